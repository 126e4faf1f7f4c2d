package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/**
 * 报名配置
 */
data class StudentSignUpConfigResponseBean(
    val `data`: StudentSignUpConfigResponseData?
) : BaseResponse()
