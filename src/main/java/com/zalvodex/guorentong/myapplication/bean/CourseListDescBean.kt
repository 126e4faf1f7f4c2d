/*
 * Pairs BaseResponse with a nullable course list and paging details. It is parcelable, so the
 * whole response can be passed along intact.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import app.api.BaseResponse
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CourseListDescBean(
	val clouddiskServerHost: String?,
	val ct: Long?,
	val data: List<CourseListData>?,
	val page: CourseListPage?
):BaseResponse(), Parcelable
