/*
 * Throttles clicks: onSafeClick runs only when more than intervalMillis has passed since the last
 * accepted click recorded on targetView, or at any time for a Checkable view, and each accepted
 * click records the new time.
 */
package com.zalvodex.guorentong.eduparty.wxapi

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

abstract class ThrottledClickListener(
    private val targetView: View,
    private val intervalMillis: Long
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
            targetView.setLastClickTime(currentTimeMillis)
            onSafeClick(v)
        }
    }

    /**
     * 限流通过后的单击事件
     */
    abstract fun onSafeClick(v: View?)
}
