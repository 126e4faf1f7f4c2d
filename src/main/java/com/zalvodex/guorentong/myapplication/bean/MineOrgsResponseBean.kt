/*
 * The organisation whose customer service the help centre opens.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class MineOrgsResponseBean(val data: MineOrgsResponseData) : BaseResponse()

data class MineOrgsResponseData(val org: String?)
