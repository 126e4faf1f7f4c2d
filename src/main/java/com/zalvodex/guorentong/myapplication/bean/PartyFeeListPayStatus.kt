/*
 * Nullable code with its name; two instances are equal when both match.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PartyFeeListPayStatus(val code: Int?, val name: String?)
