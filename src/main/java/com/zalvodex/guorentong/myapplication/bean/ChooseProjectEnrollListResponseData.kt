package com.zalvodex.guorentong.myapplication.bean

/** A sub-project with its quota and my enrolment state; meProjectState is worked out by the client. */
data class ChooseProjectEnrollListResponseData(
    val projectId: String?,
    val subid: String?,
    val projectSubName: String?,
    val orgName: String?,
    val dicts: List<ChooseProjectEnrollListResponseDict>?,
    val maxCount: Int?,
    val realUserCount: Int?,
    var meProjectState: Int?,
    val failReason: String?,
    val signupedOnce: Int?,
    val signupStartTime: Long?,
    val signupEndTime: Long?,
    val signState: Int?,
    val inBlacklist: Boolean?,
    val haveSignup: Int?,
    val failType: Int?,
    val failTypeProject: Int?,
    val checkState: Int?
)
