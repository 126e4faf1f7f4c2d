package com.zalvodex.guorentong.myapplication.bean

/** A project open for enrolment; projectState is worked out by the client (0 not started, 1 going, 2 ended, 3 unknown). */
data class ChooseStudyEnrollResponseData(
    val projectId: String?,
    val projectName: String?,
    val projectYear: String?,
    val logoImage: String?,
    val projectStartTime: Long?,
    val projectEndTime: Long?,
    var projectState: Int?
)
