/*
 * Response body that adds a nullable verify-code payload to the fields inherited from
 * BaseResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class VerifyCodeResponse(
    var data : VerifyCodeResponseData?
) : BaseResponse()
