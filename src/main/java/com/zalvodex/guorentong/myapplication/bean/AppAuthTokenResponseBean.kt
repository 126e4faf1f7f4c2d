/*
 * Response envelope extending BaseResponse; data is nullable, so callers must check it.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class AppAuthTokenResponseBean(val data: AppAuthTokenResponseData?) : BaseResponse()
