/*
 * Handles clicks on the middle-school party school login icon. A click is accepted when more than
 * actionIntervalMillis has passed since the last accepted click, or always for Checkable views. An
 * accepted click starts third-party login with the current privacy-checkbox state.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class MiddleSchoolLoginClickListener(private val target: View, private val actionIntervalMillis: Long, private val activity: MobileLoginActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防止重复点击
        if (currentTimeMillis - target.getLastClickTime() > actionIntervalMillis || target is Checkable) {
            // Only accepted clicks store their time, so with 800 ms, clicks at 0, 500 and 900 ms
            // accept the first and third.
            target.setLastClickTime(currentTimeMillis)
            onLoginClick(activity, activity.secretChecked)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
