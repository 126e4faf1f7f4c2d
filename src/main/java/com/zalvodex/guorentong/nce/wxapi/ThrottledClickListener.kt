/*
 * Runs the callback only when more than interval milliseconds separate this click from the time
 * last stored on the view.
 */
package com.zalvodex.guorentong.nce.wxapi

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 防抖点击监听器
 */
class ThrottledClickListener(
    private val view: View,
    private val interval: Long,
    private val onThrottledClick: () -> Unit
) : View.OnClickListener {
    override fun onClick(clickView: View?) {
        val now = System.currentTimeMillis()
        // 判断是否超过防抖间隔
        if (now - view.getLastClickTime() > interval || view is Checkable) {
            view.setLastClickTime(now)
            onThrottledClick()
        }
    }
}
