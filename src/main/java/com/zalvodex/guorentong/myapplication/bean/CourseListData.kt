/*
 * Holds one course entry as an immutable, parcelable record. Every property is nullable, so
 * readers must handle missing values.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the creator, so the lint check for a missing one is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class CourseListData(
	val classesId: String?,
	val courseId: String?,
	val courseName: String?,
	val courseState: Int?,
	val endTime: String?,
	val id: String?,
	val location: String?,
	val meetLiveId: String?,
	val meetLiveType: Int?,
	val recordUrl: String?,
	val showFlag: String?,
	val teachType: Int?,
	val teachWay: Int?,
	val teacherName: String?,
	val signState:Int?,
	val startTime: String?,
	val description: String?
) : Parcelable
