/*
 * Study summary shown before closing an account.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/**
 * Both data and its memStudySituationVo are nullable, so reaching the summary takes two null-safe
 * steps.
 */
data class StudySituationResponseBean(val data: StudySituationResponseData?) : BaseResponse()

data class StudySituationResponseData(val memStudySituationVo: MemStudySituationVo?)

/**
 * Every count arrives as a nullable String, so parse it before doing arithmetic.
 */
data class MemStudySituationVo(
    val logoImage: String?,
    val nickname: String?,
    val name: String?,
    val projectNum: String?,
    val openCourseNum: String?,
    val insEntNum: String?,
    val liveCourseNum: String?
)
