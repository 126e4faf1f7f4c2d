/*
 * Study-card verification reply that adds a nullable VerifyStudyCardResponseData payload to
 * BaseResponse, so callers must handle a missing payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class VerifyStudyCardResponseBean(
    val data: VerifyStudyCardResponseData?
) : BaseResponse()
