package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * Forwards loginSelectLaunchFlag to one-key login. The flag defaults to 1 when the screen was
 * started without it, the same value startNewTask sets. Used by the login-select and the mobile
 * login screens.
 */
open class OneKeyLoginClickListener(
    private val view: View,
    private val actionIntervalMillis: Long,
    private val activity: Activity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防抖：距上次点击超过 actionIntervalMillis 才响应，Checkable 控件不受限制
        if (currentTimeMillis - view.getLastClickTime() > actionIntervalMillis || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            val intExtra = activity.intent.getIntExtra(
                "loginSelectLaunchFlag",
                1
            )
            openOneKeyLogin(activity, intExtra, 82)
        }
    }
}
