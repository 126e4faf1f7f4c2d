package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/** Unread count of system messages. */
data class SystemMessageNoReadResponseBean(val data: SystemMessageNoReadResponseData?) : BaseResponse()
