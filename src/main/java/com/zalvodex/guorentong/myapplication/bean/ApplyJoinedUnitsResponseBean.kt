/*
 * One page of my applications to join units.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class ApplyJoinedUnitsResponseBean(
    val data: List<ApplyJoinedUnitsResponseData>?,
    val page: ApplyJoinedUnitsResponsePage?
) : BaseResponse()

data class ApplyJoinedUnitsResponsePage(val totalCount: String?)
