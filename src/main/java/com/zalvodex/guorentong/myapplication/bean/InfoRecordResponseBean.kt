package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/** The archive: basic info plus business and other info items. */
data class InfoRecordResponseBean(val data: InfoRecordResponseData?) : BaseResponse()
