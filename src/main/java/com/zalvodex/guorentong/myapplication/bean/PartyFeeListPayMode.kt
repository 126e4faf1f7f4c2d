/*
 * A nullable code and name; data class equality compares both.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PartyFeeListPayMode(val code: Int?, val name: String?)
