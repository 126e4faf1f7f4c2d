/*
 * Login data of an account, as returned by the phone login and carried on to the third-party
 * bind request (built positionally or by name from the other login responses).
 */
package com.zalvodex.guorentong.myapplication.bean

data class MobileLoginResponseData(
    val lastLoginTime: Long?,
    val service: Any?,
    val mobileState: String?,
    val activeState: Int?,
    val mobile: String?,
    val userId: Long?,
    val account: String?,
    val token: String?,
    val realName: String?
)
