package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/** Result of binding a study card; data.status: 2 = card bound, 3 = project card bound. */
data class BindCardResponseBean(val data: BindCardResponseData?) : BaseResponse()

data class BindCardResponseData(val status: Int?, val msg: String?, val projectId: String?)
