/*
 * A payload whose only field, reEnroll, is a nullable Int.
 */
package com.zalvodex.guorentong.myapplication.bean

data class JudgeOpenCourseReenrollResponseData(
    val reEnroll: Int?
)
