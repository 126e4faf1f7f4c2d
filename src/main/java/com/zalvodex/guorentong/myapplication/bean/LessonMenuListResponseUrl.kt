/*
 * Describes one element of LessonMenuListResponseData.urls, with every field read-only and
 * nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LessonMenuListResponseUrl(
        val encrypted: Int?,
        val hwVedioId: String?,
        val id: String?,
        val metaData: String?,
        val playType: String?,
        val quality: String?,
        val url: String?
)
