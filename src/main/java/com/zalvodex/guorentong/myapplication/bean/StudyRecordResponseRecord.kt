package com.zalvodex.guorentong.myapplication.bean

/** Study hours of one category (dics) of the year's summary. */
data class StudyRecordResponseRecord(val hour: String?, val dics: StudyRecordCategoryResponseData?)
