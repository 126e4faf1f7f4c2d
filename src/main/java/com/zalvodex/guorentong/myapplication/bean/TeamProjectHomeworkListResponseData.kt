/*
 * One homework of a face-to-face class. type and homeworkState are worked out on the client from
 * the review and submit states.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TeamProjectHomeworkListResponseData(
    val startTime: String?,
    val endTime: String?,
    val courseId: String?,
    val courseName: String?,
    val taskName: String?,
    val taskMemberId: String?,
    val taskTemplateId: String?,
    val score: String?,
    val reviewResult: String?,
    val returnReason: String?,
    val reviewStatus: Int?,
    val submitStatus: Int?,
    val reviewType: Int?,
    var type: Int = 0,
    var homeworkState: Int = 0
)
