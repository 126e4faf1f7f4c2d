/*
 * A face-to-face homework: the task, the trainee's answer and attachments, and the teacher's
 * review. Passed to the answer fragment as a Parcelable argument.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class FaceHomeworkDescData(
    val submitStatus: Int = 0,
    val reviewStatus: Int? = null,
    val reviewType: Int? = null,
    val score: String? = null,
    val reviewResult: String? = null,
    val comment: String? = null,
    val classId: String? = null,
    val className: String? = null,
    val courseId: String? = null,
    val courseName: String? = null,
    val classCourseId: String? = null,
    val taskName: String? = null,
    val title: String? = null,
    val returnReason: String? = null,
    val memberAnswer: String? = null,
    val analysis: String? = null,
    val templateAnswer: String? = null,
    val attachment: String? = null,
    val attachmentName: String? = null,
    val attachmentInfoList: List<FaceHomeworkAttachmentInfo>? = null,
    val answerFileList: List<FaceHomeworkAttachmentInfo>? = null,
    val questionFileList: List<FaceHomeworkAttachmentInfo>? = null
) : Parcelable
