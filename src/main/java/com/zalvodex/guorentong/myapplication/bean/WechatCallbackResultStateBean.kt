/*
 * Outcome of a WeChat authorisation as the login view model reports it: authorised, cancelled or
 * failed (state), with the platform, the login action, the user info it returned and, on an SDK
 * error, its code and throwable.
 */
package com.zalvodex.guorentong.myapplication.bean

import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo

data class WechatCallbackResultStateBean(
    val state: Int,
    val platform: Platform?,
    val loginType: Int,
    val userInfo: BaseResponseInfo? = null,
    val errorCode: Int? = null,
    val throwable: Throwable? = null
)
