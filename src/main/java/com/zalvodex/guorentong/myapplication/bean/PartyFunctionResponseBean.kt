/*
 * Wraps a nullable PartyFunctionResponseData, to be checked before reading either state.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class PartyFunctionResponseBean(val data: PartyFunctionResponseData?) : BaseResponse()
