/*
 * Holds three nullable values for one entry, all kept as text.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ItemDescStatisticsStudyFileLive(
    val totalProgressStr: String?,
    val studyTime: String?,
    val name: String?
)
