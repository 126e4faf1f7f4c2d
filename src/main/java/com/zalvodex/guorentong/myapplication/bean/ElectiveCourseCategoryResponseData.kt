/*
 * A flat category record whose id, name, parentId and sort are nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ElectiveCourseCategoryResponseData(
    val id: String?,
    val name: String?,
    val parentId: String?,
    val sort: Int?
)
