/*
 * Debounces taps on the bound view. Each accepted tap calls onLoginClick with the login-select
 * screen and its consent flag as it stands at the moment of the tap.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

open class CollegePartySchoolClickListener(
    private val view: View,
    private val debounceMillis: Long,
    private val activity: LoginSelectActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防抖：距上次点击超过 debounceMillis 才响应，Checkable 控件不受限制
        if (currentTimeMillis - view.getLastClickTime() > debounceMillis || view is Checkable) {
            // With 800 ms, a tap 500 ms after an accepted one is ignored and a tap at 900 ms goes
            // through.
            view.setLastClickTime(currentTimeMillis)
            onLoginClick(activity, activity.isSecretChecked)
        }
    }
}
