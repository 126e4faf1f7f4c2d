/*
 * data may be null as well as empty; check before iterating.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class PartyFeeListResponseBean(val data: List<PartyFeeListResponseData>?) : BaseResponse()
