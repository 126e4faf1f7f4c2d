/*
 * The time of a view's last accepted click, kept on the view itself (a tag), read by the
 * debouncing click listeners.
 */
package com.zalvodex.guorentong.myapplication.util

import android.view.View
import com.zalvodex.guorentong.myapplication.R

fun View.getLastClickTime(): Long = getTag(R.id.tag_last_click_time) as? Long ?: 0L

fun View.setLastClickTime(time: Long) {
    setTag(R.id.tag_last_click_time, time)
}
