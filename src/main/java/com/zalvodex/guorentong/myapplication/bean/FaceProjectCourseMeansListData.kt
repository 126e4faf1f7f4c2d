/*
 * One course of a face-to-face class with its material files. The list view model flattens it
 * into one row per file (itemType 0 for the first file of a course, 1 for the others).
 */
package com.zalvodex.guorentong.myapplication.bean

data class FaceProjectCourseMeansListData(
    val itemType: Int = 0,
    val classesId: String? = null,
    val courseId: String? = null,
    val courseName: String? = null,
    val id: String? = null,
    val classCourseId: String? = null,
    val createTime: Long? = null,
    val createUserId: String? = null,
    val createUserName: String? = null,
    val fileName: String? = null,
    val fileUrl: String? = null,
    val fileId: String? = null,
    val fileUpdateTime: Long? = null,
    val fileList: List<FaceProjectCourseMeansFile?>? = null
)

data class FaceProjectCourseMeansFile(
    val classCourseId: String?,
    val createTime: Long?,
    val createUserId: String?,
    val createUserName: String?,
    val fileName: String?,
    val fileUrl: String?,
    val id: String?,
    val updateTime: Long?
)
