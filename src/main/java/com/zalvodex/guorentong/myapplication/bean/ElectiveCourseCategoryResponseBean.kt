package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/**
 * @Description 选课课程分类接口
 */
data class ElectiveCourseCategoryResponseBean(
    val data: List<ElectiveCourseCategoryResponseData>?,
    val extra: Any?,
    val page: ElectiveCourseCategoryResponsePage?
) : BaseResponse()
