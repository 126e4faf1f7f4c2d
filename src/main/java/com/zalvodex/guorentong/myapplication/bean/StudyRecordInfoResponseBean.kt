/*
 * Wraps a nullable study record payload in the shared BaseResponse envelope.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class StudyRecordInfoResponseBean(
    val data: StudyRecordInfoResponseData?
) : BaseResponse()
