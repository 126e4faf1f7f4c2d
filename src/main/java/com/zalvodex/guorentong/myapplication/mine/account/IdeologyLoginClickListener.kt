/*
 * Handles clicks on the ideology login icon. An accepted click starts third-party login with the
 * activity's privacy-checkbox state. A click is accepted only after actionIntervalMillis since the
 * last accepted one, or always for Checkable views.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class IdeologyLoginClickListener(private val target: View, private val actionIntervalMillis: Long, private val activity: MobileLoginActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防止重复点击
        if (currentTimeMillis - target.getLastClickTime() > actionIntervalMillis || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            onLoginClick(activity, activity.secretChecked)
        }
        // Runs for ignored clicks too, so analytics sees every tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
