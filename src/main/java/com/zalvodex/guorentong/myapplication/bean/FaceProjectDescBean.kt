/*
 * The face-to-face project detail reply. data is always sent by the backend.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import app.api.BaseResponse
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class FaceProjectDescBean(
    val data: FaceProjectDescData
) : BaseResponse(), Parcelable

@SuppressLint("ParcelCreator")
@Parcelize
data class FaceProjectDescData(
    val projectInfo: FaceProjectDescProjectInfo
) : Parcelable
