/*
 * The member's profile: avatar, names, mobile and the activation, certification and mobile-bound
 * states (mobileState "0" = bound, "1" = no mobile).
 */
package com.zalvodex.guorentong.myapplication.bean

data class MemInfoVo(
    val id: String?,
    val logoImage: String?,
    val name: String?,
    val nickname: String?,
    val realName: String?,
    val mobile: String?,
    val idCard: String?,
    val activeState: Int?,
    val attestState: Int?,
    val mobileState: String?
)
