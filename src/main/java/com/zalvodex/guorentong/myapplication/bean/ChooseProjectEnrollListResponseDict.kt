/*
 * Holds a nullable pid and name; as a data class, equality compares both.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ChooseProjectEnrollListResponseDict(val pid: String?, val name: String?)
