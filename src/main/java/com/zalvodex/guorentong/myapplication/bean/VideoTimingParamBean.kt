/*
 * What a timed course study reports its time against: course, item, segment, video and the
 * opening screen's tag.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoTimingParamBean(
    var courseId: String? = null,
    var itemId: Long = 0,
    var segId: Long = 0,
    var videoIdLong: Long = 0,
    var openClassTag: Int = 0
) : Parcelable
