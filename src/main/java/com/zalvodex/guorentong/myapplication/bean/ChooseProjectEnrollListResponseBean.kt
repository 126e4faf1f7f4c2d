package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse
import app.api.ListResponsePage

/** One page of a project's sub-projects open for enrolment. */
data class ChooseProjectEnrollListResponseBean(
    val data: List<ChooseProjectEnrollListResponseData>?,
    val extra: ListResponseExtra?,
    val page: ListResponsePage?
) : BaseResponse()
