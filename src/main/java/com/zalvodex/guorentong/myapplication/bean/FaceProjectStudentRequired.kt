/*
 * The trainee form of a face-to-face project: its fields and the student they belong to.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectStudentRequired(
    val requiredList: List<FaceProjectCompleteInfoResponseRequired>?,
    val studentId: String?
)
