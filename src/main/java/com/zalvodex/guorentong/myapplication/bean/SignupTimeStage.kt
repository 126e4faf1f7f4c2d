/*
 * Pairs a nullable numeric code with a nullable display name.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SignupTimeStage(val code: Int?, val name: String?)
