/*
 * A page of replies to a topic or diary (sfDiary 0 marks the member's own reply).
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class CommunicationReplyListBean {
    var page: PageBean? = null
    var data: MutableList<DataBean>? = null

    class PageBean {
        var totalCount: String? = null
    }

    @Parcelize
    data class DataBean(
        var id: String? = null,
        var bbsId: String? = null,
        var content: String? = null,
        var memberName: String? = null,
        var memberId: String? = null,
        var replyTime: Long = 0,
        var headerUrl: String? = null,
        var replyCount: String? = null,
        var sfDiary: Int = 0
    ) : Parcelable
}
