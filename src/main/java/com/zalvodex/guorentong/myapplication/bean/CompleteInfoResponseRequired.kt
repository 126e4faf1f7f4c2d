/*
 * One field of an enrolment / trainee form. type -1000 marks a section header row. value/valueId
 * hold a single choice, first/second the two levels of a cascade choice.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CompleteInfoResponseRequired(
    var editable: Boolean,
    val id: String?,
    val name: String?,
    val remark: String?,
    val placeholder: String?,
    val type: Int,
    var value: String?,
    var flag: Int,
    val must: Boolean,
    var valueId: String?,
    var firstValue: String?,
    var firstValueId: String?,
    var secondValue: String?,
    var secondValueId: String?,
    val showName: String?,
    var secondShowFlag: Int? = null,
    val dicType: String? = null,
    val dicCode: String? = null,
    val sequence: Int? = null
)
