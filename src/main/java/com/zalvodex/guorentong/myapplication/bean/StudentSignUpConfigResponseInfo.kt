/*
 * Carries one project's sign-up settings: time window, type, check flag and required fields, all
 * nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudentSignUpConfigResponseInfo(
    val id: String?,
    val needCheck: Int?,
    val projectId: String?,
    val requiredFields: String?,
    val signupDemand: String?,
    val signupEndTime: Long?,
    val signupStartTime: Long?,
    val signupTimeStage: SignupTimeStage?,
    val signupType: Int?
)
