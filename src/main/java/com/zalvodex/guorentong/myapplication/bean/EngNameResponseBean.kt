package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/** Dictionary items of one field (engName); clickFlag says whether the picker should open. */
data class EngNameResponseBean(
    val data: List<EngNameResponseData>?,
    var engName: String,
    var clickFlag: Boolean
) : BaseResponse()
