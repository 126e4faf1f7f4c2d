/*
 * The enrolment form of a project for the current student, with its explanation text.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CompleteInfoResponseStudentRequired(
    val id: String?,
    val orgId: String?,
    val fillState: Int?,
    val perfect: Boolean?,
    var requiredList: List<CompleteInfoResponseRequired>?,
    val student: CompleteInfoStudent?,
    val infoDesc: String = "",
    val onlyInvoiceInfo: Boolean = false
)

data class CompleteInfoStudent(
    val name: String?
)
