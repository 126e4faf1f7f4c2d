/*
 * One field of the trainee form of a face-to-face project. value/valueId hold a single choice;
 * first/second hold the two levels of a cascade choice (secondShowFlag 1 shows the second level).
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectCompleteInfoResponseRequired(
    val id: String?,
    val name: String?,
    val editable: Boolean,
    val type: Int,
    val flag: Int,
    var value: String?,
    var valueId: String?,
    var firstValue: String?,
    var firstValueId: String?,
    var secondValue: String?,
    var secondValueId: String?,
    var secondShowFlag: Int
)
