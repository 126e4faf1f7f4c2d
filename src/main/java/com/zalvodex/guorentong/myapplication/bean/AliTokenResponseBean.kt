/*
 * Response envelope whose non-null data holds a single token payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class AliTokenResponseBean(val data: AliTokenResponseData) : BaseResponse()
