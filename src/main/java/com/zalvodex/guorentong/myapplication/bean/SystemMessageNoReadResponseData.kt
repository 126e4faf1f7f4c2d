package com.zalvodex.guorentong.myapplication.bean

import java.io.Serializable

/** Number of unread system messages; passed on to the notice screen as an intent extra. */
data class SystemMessageNoReadResponseData(val count: Int?) : Serializable
