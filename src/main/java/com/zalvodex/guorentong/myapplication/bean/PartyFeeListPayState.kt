/*
 * Code and name pair, both nullable; equals compares the two values.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PartyFeeListPayState(val code: Int?, val name: String?)
