/*
 * One row of a project study record: a stage (segment*) or one of its items (item*).
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordListData(
    val segmentId: String? = null,
    val segmentName: String? = null,
    val segmentScore: Double? = null,
    val segmentHour: Double? = null,
    var showChildren: Boolean? = null,
    var expandButtonFlag: Boolean? = null,
    val type: Int? = null,
    val itemType: Int? = null,
    val checkAssessment: Int? = null,
    val assessPassed: Int? = null,
    val itemName: String? = null,
    val requirement: String? = null,
    val finished: String? = null,
    val itemScore: Double? = null,
    val itemHour: Double? = null
)
