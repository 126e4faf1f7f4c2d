package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse
import app.api.ListResponsePage

/** One page of study-hour records. */
data class StudyRecordListResponseBean(
    val data: List<StudyRecordListResponseData>?,
    val page: ListResponsePage?
) : BaseResponse()
