package com.zalvodex.guorentong.myapplication.bean

/** A system message or to-do item; readFlag 1 = unread, 0 = read. */
data class SystemMessageListResponseData(
    val id: String?,
    val content: String?,
    val createTime: Long?,
    var readFlag: Int?,
    val hyperlink: String?,
    val urlName: String?
)
