/*
 * Response of the WeChat (relation) login: the account bound to the WeChat identity.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class WeChatLoginResponseBean(val data: WeChatLoginResponseData) : BaseResponse()

data class WeChatLoginResponseData(val userId: Long?, val account: String?, val token: String?)
