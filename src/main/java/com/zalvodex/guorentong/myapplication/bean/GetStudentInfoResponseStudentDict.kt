/*
 * A Parcelable record of the dictId, pid, name and contents strings plus a nullable Long dateTime.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetStudentInfoResponseStudentDict(
    val dictId: String?,
    val pid: String?,
    val name: String?,
    val contents: String?,
    val dateTime: Long?
) : Parcelable
