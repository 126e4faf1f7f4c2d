/*
 * Payload of the course-purchase response, carrying only a nullable integer state.
 */
package com.zalvodex.guorentong.myapplication.bean

data class BuyOpenCourseResponseData(
    val state: Int?
)
