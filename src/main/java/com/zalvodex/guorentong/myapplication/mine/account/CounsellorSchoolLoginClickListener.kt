/*
 * Handles the counsellor school login icon. A click more than actionIntervalMillis after the last
 * accepted one, or any click on a Checkable view, starts third-party login with the current
 * privacy-checkbox state.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class CounsellorSchoolLoginClickListener(private val target: View, private val actionIntervalMillis: Long, private val activity: MobileLoginActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防止重复点击
        if (currentTimeMillis - target.getLastClickTime() > actionIntervalMillis || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            onLoginClick(activity, activity.secretChecked)
        }
        // Tracked for every click, including ones the interval check dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
