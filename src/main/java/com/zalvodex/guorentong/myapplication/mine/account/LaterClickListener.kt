/*
 * Finishes the activity on click, ignoring clicks within clickInterval milliseconds of the last
 * accepted one on targetView unless targetView is Checkable.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 注销条件-暂时退出：关闭页面
 *
 * @param targetView 目标view，用于设置点击间隔
 * @param clickInterval 点击间隔，单位为毫秒
 */
class LaterClickListener(private val targetView: View, private val clickInterval: Long = 800, private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentMillis = System.currentTimeMillis()
        // The clicked view passed to onClick is not consulted, and timing is read from and written
        // to targetView only.
        if (currentMillis - targetView.getLastClickTime() > clickInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentMillis)
            activity.finish()
        }
    }
}
