/*
 * Response of the registration: the login data of the new account.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class SignUpAccountResponseBean(val data: SignUpAccountResponseData) : BaseResponse()

data class SignUpAccountResponseData(
    val userId: Long?,
    val account: String?,
    val token: String?,
    val lastLoginTime: Long?,
    val service: Any?,
    val mobileState: String?,
    val activeState: Int?,
    val mobile: String?,
    val realName: String?
)
