/*
 * A response whose data, when present, carries a single course URL.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class JudgeAiCourseResponseBean(
    val data: JudgeAiCourseResponseData?
) : BaseResponse()
