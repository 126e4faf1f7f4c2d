/*
 * A payload with the icourseUrl string, which is null when the reply omits it.
 */
package com.zalvodex.guorentong.myapplication.bean

data class JudgeAiCourseResponseData(
    val icourseUrl: String?
)
