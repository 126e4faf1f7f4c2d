/*
 * Account fields returned by the server on activation; any may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ActiveAccountResponseData(
    val lastLoginTime: Long?,
    val mobile: String?,
    val userId: Long?,
    val account: String?,
    val token: String?,
    val realName: String?
)
