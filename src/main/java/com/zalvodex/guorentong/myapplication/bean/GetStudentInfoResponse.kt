/*
 * This is a data class, so equals and hashCode use only data and not the inherited BaseResponse
 * fields.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class GetStudentInfoResponse(val data: GetStudentInfoResponseData?) : BaseResponse()
