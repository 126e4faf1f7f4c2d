/*
 * Paging details; totalCount arrives as a nullable string, pageSize as Int.
 */
package com.zalvodex.guorentong.myapplication.bean

data class DicsAllChildrenResponsePage(
    val pageSize: Int?,
    val totalCount: String?
)
