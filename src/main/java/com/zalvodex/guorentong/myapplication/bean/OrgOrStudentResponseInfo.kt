package com.zalvodex.guorentong.myapplication.bean

import java.io.Serializable

/** Header of a project open for enrolment; the signup times and train mode are filled in by the client. */
data class OrgOrStudentResponseInfo(
    val projectName: String?,
    val categoryName: String?,
    val projectScore: Int?,
    val projectPeriod: Int?,
    val dicts: List<OrgOrStudentResponseDict>?,
    var signupStartTime: Long?,
    var signupEndTime: Long?,
    var trainModeName: String?,
    var trainModeId: String?
) : Serializable
