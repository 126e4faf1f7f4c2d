/*
 * One attached file of a face-to-face homework (its name and download link). Gson writes a list
 * of these into the attachmentInfo field of a homework update.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class FaceHomeworkAttachmentInfo(
    var fileName: String? = null,
    var fileUrl: String? = null
) : Parcelable
