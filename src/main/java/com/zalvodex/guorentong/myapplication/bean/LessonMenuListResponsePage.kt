/*
 * Holds pageSize as an Int but totalCount as a String, and either may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LessonMenuListResponsePage(
        val pageSize: Int?,
        val totalCount: String?
)
