/*
 * One attempt of a course test: its score (memberScoreStr is the text shown, e.g. "待评阅"
 * while the attempt waits for review) and its submit/read states.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CourseTestExamInfoMemberScoreListResponseData(
    val memberScore: String?,
    val submitState: Int?,
    val id: String?,
    val examNum: Int?,
    val readState: Int?,
    val readTime: Long?,
    var memberScoreStr: String?
) : Parcelable
