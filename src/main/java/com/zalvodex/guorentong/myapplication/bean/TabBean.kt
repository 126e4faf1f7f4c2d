package com.zalvodex.guorentong.myapplication.bean

/** A section tab of the archive screen. */
data class TabBean(val name: String?)
