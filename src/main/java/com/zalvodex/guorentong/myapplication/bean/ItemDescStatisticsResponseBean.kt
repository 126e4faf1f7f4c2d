/*
 * Study statistics of one stage item: recorded courses (optionally grouped), exams, lives and
 * course-with-test entries.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/**
 * This is a data class, so equality covers only data; the five statistics lists inside it are each
 * nullable and independent.
 */
data class ItemDescStatisticsResponseBean(
    val data: ItemDescStatisticsData?
) : BaseResponse()

data class ItemDescStatisticsData(
    val getcourseList: List<ItemDescStatisticsGetCourse>?,
    val studyFileCourse: List<ItemDescStatisticsStudyFileCourse>?,
    val studyFileExam: List<ItemDescStatisticsStudyFileExam>?,
    val studyFileLive: List<ItemDescStatisticsStudyFileLive>?,
    val courseExamList: List<ItemDescStatisticsCourseExam>?
)

/**
 * Groups courses: one id and one name together with the ids of the courses under them, as a list
 * of strings.
 */
data class ItemDescStatisticsGetCourse(
    val id: String?,
    val name: String?,
    val courseIds: List<String>?
)

data class ItemDescStatisticsStudyFileCourse(
    val courseId: String?,
    val name: String?,
    val durationStr: String?,
    val totalProgressStr: String?
)

/**
 * Every field is text, including durationSecond and the progress and period values, so each one
 * must be parsed before numeric use.
 */
data class ItemDescStatisticsCourseExam(
    val courseName: String?,
    val durationSecond: String?,
    val totalStudyProgress: String?,
    val period: String?,
    val periodGeted: String?,
    val examState: String?
)
