/*
 * Posted when a lesson of the course menu is chosen: its position and the lesson itself.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CourseMenuEventMessage(
    val position: Int,
    val lessonMenuListResponseData: LessonMenuListResponseData
)
