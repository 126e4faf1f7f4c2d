/*
 * Holds the fields of one study record, each of them nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Because mobile, statisticsTime, userName and workUnitName are typed Any?, callers must check
 * their runtime type before using them.
 */
data class StudyRecordInfoResponseInfo(
    val businessCode: String?,
    val hour: Int?,
    val hourConcat: String?,
    val idCard: String?,
    val mobile: Any?,
    val score: Int?,
    val scoreConcat: String?,
    val statisticsTime: Any?,
    val trainingYear: Int?,
    val userId: String?,
    val userName: Any?,
    val workUnitName: Any?
)
