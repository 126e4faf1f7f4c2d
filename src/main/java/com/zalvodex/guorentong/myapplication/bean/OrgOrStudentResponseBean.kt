/*
 * Wraps an OrgOrStudentResponseInfo two levels deep at data.info, and both levels are nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class OrgOrStudentResponseBean(val data: OrgOrStudentResponseData?) : BaseResponse()

data class OrgOrStudentResponseData(val info: OrgOrStudentResponseInfo?)
