/*
 * Pairs a nullable host string with the nullable study record info object.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordInfoResponseData(
    val clouddiskServerHost: String?,
    val info: StudyRecordInfoResponseInfo?
)
