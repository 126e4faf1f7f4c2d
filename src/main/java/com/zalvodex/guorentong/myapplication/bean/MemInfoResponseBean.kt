/*
 * Member info of the logged-in user.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class MemInfoResponseBean(val data: MemInfoResponseData?) : BaseResponse()
