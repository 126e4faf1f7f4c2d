/*
 * Paging metadata, with page size as an Int and the total count kept as a String.
 */
package com.zalvodex.guorentong.myapplication.bean

data class BusinessInfoResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
