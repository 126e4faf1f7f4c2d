/*
 * A Parcelable pair of a nullable integer code and its text value.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetStudentInfoResponseGender(val code: Int?, val value: String?) : Parcelable
