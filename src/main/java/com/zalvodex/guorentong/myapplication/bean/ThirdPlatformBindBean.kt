/*
 * Outcome of binding a third-party identity to an account, with the login data to finish the
 * login with.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ThirdPlatformBindBean(
    val isCanLogin: Boolean?,
    val resultCode: Int?,
    val errorMsg: String?,
    val mMobileLoginResponseData: MobileLoginResponseData
)
