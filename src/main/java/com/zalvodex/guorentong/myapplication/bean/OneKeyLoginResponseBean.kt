/*
 * Response of the one-key (carrier) login.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/**
 * data is declared non-null.
 */
data class OneKeyLoginResponseBean(val data: OneKeyLoginResponseData) : BaseResponse()

/**
 * Every field here is nullable, so callers must null-check userId, token and the rest before use.
 */
data class OneKeyLoginResponseData(
    val userId: Long?,
    val account: String?,
    val token: String?,
    val preLoginTime: Long?,
    val password: String?
)
