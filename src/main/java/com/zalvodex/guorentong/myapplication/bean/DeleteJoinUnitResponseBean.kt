/*
 * Response carrying a nullable string payload and a Long ct, extending BaseResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class DeleteJoinUnitResponseBean(val data:String?,val ct:Long):BaseResponse()
