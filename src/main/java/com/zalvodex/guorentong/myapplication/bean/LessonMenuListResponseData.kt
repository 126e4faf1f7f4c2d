/*
 * Holds one entry's values, each nullable so that an absent value reads as null; urls nests
 * LessonMenuListResponseUrl records.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Only progress and studyProgress are var; because the data class equals and hashCode use every
 * constructor property, changing them changes equality, so don't mutate an instance used as a hash
 * key.
 */
data class LessonMenuListResponseData(
        val ccKey: String?,
        val ccSiteId: String?,
        val ccVideoId: String?,
        val coursewareType: Int?,
        val duration: String?,
        val durationText: String?,
        val fileId: String?,
        val fileUrl: String?,
        val freetime: Int?,
        val id: String?,
        val name: String?,
        val opencourseFreetime: Int?,
        val parentId: String?,
        val playProgress: Long?,
        var progress: Double?,
        val progressId: String?,
        var studyProgress: Int?,
        val tag: String?,
        val token: String?,
        val transState: String?,
        val type: String?,
        val urls: List<LessonMenuListResponseUrl>?,
        val videoId: String?,
        val videoType: Int?
)
