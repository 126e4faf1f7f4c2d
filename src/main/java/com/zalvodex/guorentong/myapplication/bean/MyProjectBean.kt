/*
 * One page of "my projects" (or team projects) as the list screens show it.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MyProjectBean(
    val isSuccess: Boolean,
    val resultCode: Int?,
    val resultMsg: String?,
    val data: List<Project>,
    val pageIndex: Int,
    val totalCount: Int?,
    val pageSize: Int?
)
