/*
 * A discussion topic with its body and attachment.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * The topic sits two levels down, reached through data and then vo, and each of those may be null.
 */
class CommunicationDescBean {
    var data: DataBean? = null

    class DataBean {
        var vo: VoBean? = null

        class VoBean {
            var title: String? = null
            var memberName: String? = null
            /**
             * A non-null Long starting at 0, so an unset time reads as 0, not null.
             */
            var createTime: Long = 0
            var replyCount: String? = null
            var content: String? = null
            var fileUrl: String? = null
            var fileId: String? = null
            var fileName: String? = null
        }
    }
}
