/*
 * Holds one exam entry's values as an immutable data class. No property has a default, so every
 * constructor argument must be passed, with null where a value is absent.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Properties typed Any? carry no type, so callers must check or cast them. Both scores are
 * Strings, while readTime and submitTime are Longs.
 */
data class ItemDescStatisticsStudyFileExam(
    val backReason: Any?,
    val chkExam: Any?,
    val configSimpleVo: Any?,
    val coreviewNum: Any?,
    val coreviewScore: Any?,
    val coreviewState: Int?,
    val duration: Int?,
    val endTime: Any?,
    val examNum: Int?,
    val examOrder: Any?,
    val examResourceId: String?,
    val examType: Any?,
    val id: String?,
    val lastScore: String?,
    val memberNum: Any?,
    val memberScoreList: Any?,
    val name: String?,
    val passScore: Any?,
    val readState: String?,
    val readTime: Long?,
    val realExamPaperId: Any?,
    val resitMode: Int?,
    val score: String?,
    val scoreMode: Int?,
    val startTime: Any?,
    val submitState: String?,
    val submitTime: Long?,
    val viewDetailsMode: Int?
)
