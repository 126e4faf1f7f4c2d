/*
 * Describes one business-info field record, with every property nullable and the last three
 * mutable.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class BusinessInfoResponseData(
    val code: String?,
    val dictId: String?,
    val dictLength: Int?,
    val dictType: Int?,
    val engName: String?,
    val id: String?,
    val isRequired: Int?,
    val isShow: Int?,
    val name: String?,
    val rootSelId: String?,
    var contents:String?,
    var dateTime:Long?,
    var selectDictId: String?, //选中的dict id
) :Parcelable
