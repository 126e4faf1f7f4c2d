/*
 * One teacher of a face-to-face class.
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectTeacherListResponseData(
    val id: String?,
    val teacherName: String?,
    val courseName: String?,
    val unitName: String?,
    val introduction: String?
)
