package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse
import app.api.ListResponsePage

/** One page of projects open for enrolment. */
data class ChooseStudyEnrollResponseBean(
    val data: List<ChooseStudyEnrollResponseData>?,
    val extra: ListResponseExtra?,
    val page: ListResponsePage?
) : BaseResponse()
