/*
 * A response with an optional payload and ct, a Long that cannot be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class JudgeOpenCourseReenrollResponseBean(
    val data: JudgeOpenCourseReenrollResponseData?,
    val ct: Long
) : BaseResponse()
