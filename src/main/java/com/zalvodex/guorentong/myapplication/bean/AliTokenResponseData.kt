/*
 * Payload with one nullable token string, carried inside AliTokenResponseBean.
 */
package com.zalvodex.guorentong.myapplication.bean

data class AliTokenResponseData(val verifyToke: String?)
