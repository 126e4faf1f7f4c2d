/*
 * One page of business-info entries together with its page data, on top of the common response
 * fields.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class BusinessInfoResponseBean(
    val data: List<BusinessInfoResponseData>?,
    val page: BusinessInfoResponsePage?
) : BaseResponse()
