/*
 * One course of a face-to-face class, as the course info request answers it.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class MyCourseDescBean(
    val data: CourseListData?
) : BaseResponse()
