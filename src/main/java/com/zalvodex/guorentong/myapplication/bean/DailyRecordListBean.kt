/*
 * A page of study diaries (sfDiary 0 marks the member's own diary).
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class DailyRecordListBean {
    /**
     * totalCount is text, so using it as a number needs parsing.
     */
    var page: PageBean? = null
    var data: MutableList<DataBean>? = null

    class PageBean {
        var totalCount: String? = null
    }

    /**
     * sfDiary defaults to 0, the value that marks the member's own diary, so a row built without
     * it reads as the member's own.
     */
    @Parcelize
    data class DataBean(
        var id: String? = null,
        var title: String? = null,
        var createTime: Long = 0,
        var categoryName: String? = null,
        var memberName: String? = null,
        var memberId: String? = null,
        var commentNumber: String? = null,
        var sfDiary: Int = 0,
        var temAssessLogId: String? = null
    ) : Parcelable
}
