/*
 * Whether the member's student information is complete for the project (perfect), its fill state
 * and the organisation; the explanation text, whether only invoice information is asked, the fields
 * and the member.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CompleteInfoResponseStudentRequired(
    var perfect: Boolean = false,
    var fillState: Int = 0,
    var orgId: String? = null,
    var id: String? = null,
    var infoDesc: String = "",
    var onlyInvoiceInfo: Boolean = false,
    var requiredList: List<CompleteInfoResponseRequired>? = null,
    var student: Student = Student()
) {
    /** The member the form belongs to. */
    data class Student(var name: String? = null)
}
