/*
 * A file attached to an essay answer: name, url, size in bytes (as text) and the question/part it
 * answers.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnswerFilesV2Bean(
    var name: String? = null,
    var fileUrl: String? = null,
    var fileSize: String? = null,
    var questionId: String? = null,
    var assessId: String? = null
) : Parcelable
