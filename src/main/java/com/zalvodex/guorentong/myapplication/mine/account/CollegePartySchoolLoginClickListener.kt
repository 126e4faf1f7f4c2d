/*
 * Handles the college party school login icon. Accepted clicks start third-party login with the
 * activity's privacy-checkbox state. Clicks within actionIntervalMillis of the last accepted one
 * are ignored unless the view is Checkable.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class CollegePartySchoolLoginClickListener(private val target: View, private val actionIntervalMillis: Long, private val activity: MobileLoginActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防止重复点击
        if (currentTimeMillis - target.getLastClickTime() > actionIntervalMillis || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // The privacy state is read at click time, so a change to the checkbox takes effect on
            // the next accepted click.
            onLoginClick(activity, activity.secretChecked)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
