package com.zalvodex.guorentong.myapplication.util

import android.view.View
import com.zalvodex.guorentong.myapplication.R

/** Time of the last accepted click on this view (0 before any), kept in the view's tag. */
fun View.getLastClickTime(): Long = getTag(R.id.view_last_click_time) as? Long ?: 0L

fun View.setLastClickTime(time: Long) {
    setTag(R.id.view_last_click_time, time)
}
