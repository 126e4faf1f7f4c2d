/*
 * Holds the fields of a password live-entry response; only platformRange is non-nullable, and the
 * rest may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PasswordIntoLiveResponseData(
    val domain: String?,
    val roomnum: String?,
    val type: String?,
    val url: String?,
    val liveType: Int?,
    val liveUserId: String?,
    val platformRange: Int
)
