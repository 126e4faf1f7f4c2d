/*
 * A page of discussion topics: total count and topics (pinned flag "0", author, time, reply and
 * browse counts).
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class CommunicationDiscussListBean {
    var page: PageBean? = null
    var data: MutableList<DataBean>? = null

    class PageBean {
        var totalCount: String? = null
    }

    @Parcelize
    data class DataBean(
        var id: String? = null,
        var title: String? = null,
        var top: String? = null,
        var memberName: String? = null,
        var memberId: String? = null,
        var createTime: Long = 0,
        var replyCount: String? = null,
        var browseCount: String? = null
    ) : Parcelable
}
