/*
 * Holds one course test exam's times, scores, review and submission states and member scores, and
 * lets Android pass it between components via a Parcel.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code from these constructor properties. The last four are vars
 * that callers may set later; trueLastScore defaults to "--" and projectState to 0, but
 * segmentState has no default and must always be passed.
 */
@Parcelize
data class CourseTestExamInfoExam(
    val backReason: String?,
    val chkExam: Boolean?,
    val coreviewNum: Int?,
    val coreviewScore: Double?,
    val coreviewState: Int?,
    val duration: Int?,
    val endTime: Long?,
    val examNum: Int?,
    val examOrder: Int?,
    val examResourceId: String?,
    val examType: Int?,
    val id: String?,
    val lastScore: Double?,
    val memberNum: Int?,
    val memberScoreList: List<CourseTestExamInfoMemberScoreListResponseData>?,
    val name: String?,
    val passScore: String?,
    val readState: String?,
    val readTime: Long?,
    val realExamPaperId: String?,
    val resitMode: Int?,
    val score: String?,
    val scoreMode: Int?,
    val startTime: Long?,
    val submitState: String?,
    val submitTime: Long?,
    val viewDetailsMode: Int?,
    var courseName: String?,
    var trueLastScore: String? = "--",
    var projectState: Int = 0,
    var segmentState: Int
) : Parcelable
