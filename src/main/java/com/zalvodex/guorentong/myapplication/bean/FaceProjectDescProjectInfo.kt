/*
 * The class of a face-to-face project: names, slogan, which tabs it has and its certificate.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class FaceProjectDescProjectInfo(
    val classesId: String?,
    val projectName: String?,
    val classesName: String?,
    val classesSlogan: String?,
    val hasTask: Boolean?,
    val hasFile: Boolean?,
    val hasNaire: Boolean?,
    val accountCount: Int?,
    val certificateState: Int?,
    val certificateCreateTime: String?,
    val certificateNumber: String?,
    val discription: String?
) : Parcelable
