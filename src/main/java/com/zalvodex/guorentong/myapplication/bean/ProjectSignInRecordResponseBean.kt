/*
 * A month of sign-in records of a project. schemeMap is filled on the client with one calendar
 * mark per signed day.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar

data class ProjectSignInRecordResponseBean(
    val data: ProjectSignInRecordData?
) : BaseResponse()

data class ProjectSignInRecordData(
    val punch: List<ProjectSignInPunch>?,
    val stuPunchState: Int?,
    var schemeMap: Map<String, Calendar>? = null
)

data class ProjectSignInPunch(
    val punchTime: String?
)
