/*
 * What a timed live study reports its time against: course, source (project/item/course and its
 * type), item and the opening screen's tag.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LiveTimingParamBean(
    var courseId: String? = null,
    var sourceId: String? = null,
    var sourceType: String? = null,
    var itemId: String? = null,
    var openClassTag: Int = 0
) : Parcelable
