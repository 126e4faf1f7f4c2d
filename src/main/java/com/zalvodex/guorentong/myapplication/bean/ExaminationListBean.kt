/*
 * The older exam list page: total count and exams with their times, attempts, scores and states.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class ExaminationListBean {
    /**
     * page and data are separate fields and both start null, so a reply without paging leaves page
     * null.
     */
    var page: PageBean? = null
    var data: MutableList<DataBean>? = null

    class PageBean {
        /**
         * totalCount arrives as text, so it must be parsed before any count arithmetic.
         */
        var totalCount: String? = null
    }

    @Parcelize
    data class DataBean(
        var id: String? = null,
        var name: String? = null,
        var examResourceId: String? = null,
        var finalScoreId: String? = null,
        var passScore: String? = null,
        var btnDisplay: Int = 0,
        var examState: Int = 0,
        var examType: Int = 0,
        var viewDetailsMode: Int = 0,
        var customItemType: Int = 0,
        var examNum: Int = 0,
        var memberNum: Int = 0,
        var resitMode: Int = 0,
        var resitState: Int = 0,
        var scoreMode: Int = 0,
        var duration: Int = 0,
        var finalScore: Double = 0.0,
        var score: Double = 0.0,
        var startTime: Long = 0,
        var endTime: Long = 0,
        var finalReadTime: Long = 0,
        var finalSubmitTime: Long = 0
    ) : Parcelable
}
