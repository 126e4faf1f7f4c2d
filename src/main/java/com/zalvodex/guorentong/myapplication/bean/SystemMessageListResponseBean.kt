package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse
import app.api.ListResponsePage

/** One page of system messages (also the page shape of the to-do list). */
data class SystemMessageListResponseBean(
    val data: List<SystemMessageListResponseData>?,
    val page: ListResponsePage?
) : BaseResponse()
