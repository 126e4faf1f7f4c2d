/*
 * The login result of the mobile / password login: account, token and account states.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MobileLoginResponseData(
    val lastLoginTime: Long? = null,
    val service: String? = null,
    val mobileState: Int? = null,
    val activeState: Int? = null,
    val mobile: String? = null,
    val userId: String? = null,
    val account: String? = null,
    val token: String? = null,
    val realName: String? = null
)
