/*
 * Carries a boolean result, an optional ct and a reassignable clickFlag within BaseResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class ExistInSelResponseBean(val data: Boolean, val ct: Long?, var clickFlag: Int?) :
    BaseResponse()
