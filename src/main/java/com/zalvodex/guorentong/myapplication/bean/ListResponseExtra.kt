package com.zalvodex.guorentong.myapplication.bean

/** Extra part of a list response: the server time (ct) the client compares dates with. */
data class ListResponseExtra(val ct: Long?)
