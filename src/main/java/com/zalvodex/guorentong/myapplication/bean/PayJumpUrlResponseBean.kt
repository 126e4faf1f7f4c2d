/*
 * Extends BaseResponse with a non-null data field of type PayJumpUrlResponseData.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class PayJumpUrlResponseBean(
    val data: PayJumpUrlResponseData
) : BaseResponse()
