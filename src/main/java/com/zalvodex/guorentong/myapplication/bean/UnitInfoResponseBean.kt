/*
 * The unit found for a unit code.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class UnitInfoResponseBean(val data: UnitInfoResponseData?) : BaseResponse()

data class UnitInfoResponseData(val unitName: String?, val unitId: String?)
