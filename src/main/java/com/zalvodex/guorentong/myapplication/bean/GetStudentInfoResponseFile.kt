/*
 * A Parcelable pair of a file id and a file name, both nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetStudentInfoResponseFile(val fileId: String?, val fileName: String?) : Parcelable
