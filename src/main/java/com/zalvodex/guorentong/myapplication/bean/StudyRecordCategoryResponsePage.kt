/*
 * Category list paging; totalCount is a String, unlike the Int pageSize.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordCategoryResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
