/*
 * Answer to posting a reply.
 */
package com.zalvodex.guorentong.myapplication.bean

class CommunicationReplyBean {
    var success: Boolean = false
    var message: String? = null

    fun isSuccess(): Boolean = success
}
