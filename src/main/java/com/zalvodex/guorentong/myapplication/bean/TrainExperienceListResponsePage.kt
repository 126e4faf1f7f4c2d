/*
 * Paging details; totalCount is a String, so parse it before doing arithmetic.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceListResponsePage(
    val pageSize: Int?, //每页显示条数
    val totalCount: String?, //总数
)
