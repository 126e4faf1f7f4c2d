/*
 * Outcome of a failed third-party login: the identity and profile that came back from the
 * platform, the error text and the server's result code (1000 = identity not bound yet).
 */
package com.zalvodex.guorentong.myapplication.bean

data class ThirdParams(
    val type: Int,
    val unionid: String,
    val thirdName: String,
    val thirdHeadimgurl: String,
    val errorMsg: String?,
    val code: Int? = null
)
