/*
 * Holds a status as a nullable numeric code and its text value.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceDescResponseStatus(
    val code: Int?,//	Integer		状态编号
    val value: String?,
)
