/*
 * Paging details for the list; totalCount is a String here, not a number.
 */
package com.zalvodex.guorentong.myapplication.bean

data class JoinTrainListPage (
        val pageSize:Int?,
        val totalCount:String?
)
