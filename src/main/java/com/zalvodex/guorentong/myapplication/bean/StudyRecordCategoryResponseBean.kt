package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/**
 * 类别列表数据
 */
data class StudyRecordCategoryResponseBean(
    val `data`: List<StudyRecordCategoryResponseData>?,
    val page: StudyRecordCategoryResponsePage?
) : BaseResponse()
