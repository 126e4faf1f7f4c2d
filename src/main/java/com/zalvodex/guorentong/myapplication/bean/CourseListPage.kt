/*
 * Carries paging details for a course list. totalCount is kept as a String, while pageSize is an
 * Int.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CourseListPage(
    val pageSize: Int?,
    val totalCount: String?
) : Parcelable
