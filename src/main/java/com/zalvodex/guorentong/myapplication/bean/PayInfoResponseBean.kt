/*
 * Pairs BaseResponse with a non-null PayInfoResponseData payload in its data field.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class PayInfoResponseBean(
    val data: PayInfoResponseData
) : BaseResponse()
