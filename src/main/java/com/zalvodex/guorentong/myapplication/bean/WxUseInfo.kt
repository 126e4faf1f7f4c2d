/*
 * WeChat user info as the platform returns it; only the unionid is read.
 */
package com.zalvodex.guorentong.myapplication.bean

data class WxUseInfo(val unionid: String)
