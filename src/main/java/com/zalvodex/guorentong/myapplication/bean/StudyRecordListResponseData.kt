/*
 * One project's study-hour row, in which every field, studyHours and studyScore included, is
 * nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordListResponseData(
    val projectName: String?,
    val orgName: String?,
    val trainingWorkUnit: String?,
    val trainingType: String?,
    val studyHours: Int?,
    val studyScore: Int?
)
