/*
 * Wraps a non-null PasswordLoginResponseData as the data field on top of BaseResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class PasswordLoginResponseBean(
    val data: PasswordLoginResponseData
) : BaseResponse()
