/*
 * A response holding a nullable list of units and extending BaseResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class JoinedUnitsResponseBean(
    val data: List<JoinedUnitsResponseData>?
) : BaseResponse()
