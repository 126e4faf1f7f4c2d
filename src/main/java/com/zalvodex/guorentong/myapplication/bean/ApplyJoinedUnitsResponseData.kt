/*
 * An application to join a unit; status.code tells its review state.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ApplyJoinedUnitsResponseData(
    val applyId: String?,
    val unitName: String?,
    val unitCode: String?,
    val applyTime: Long?,
    val status: ApplyJoinedUnitsResponseStatus?,
    val auditReason: String?
)

data class ApplyJoinedUnitsResponseStatus(val code: Int?)
