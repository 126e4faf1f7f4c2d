/*
 * Whether the member's student information is complete for the project (perfect), its fill state
 * and the organisation.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CompleteInfoResponseStudentRequired(
    var perfect: Boolean = false,
    var fillState: Int = 0,
    var orgId: String? = null
)
