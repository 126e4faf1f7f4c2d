/*
 * Opens the mobile login screen from the login-select screen on each accepted tap. Repeat taps
 * within debounceMillis of the last accepted one are dropped unless the view is Checkable.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

open class PhoneLoginClickListener(
    private val view: View,
    private val debounceMillis: Long,
    private val activity: LoginSelectActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防抖：距上次点击超过 debounceMillis 才响应，Checkable 控件不受限制
        if (currentTimeMillis - view.getLastClickTime() > debounceMillis || view is Checkable) {
            // The time is stored before the screen starts, so a second tap during the launch falls
            // inside the window.
            view.setLastClickTime(currentTimeMillis)
            MobileLoginActivity.start(activity)
        }
    }
}
