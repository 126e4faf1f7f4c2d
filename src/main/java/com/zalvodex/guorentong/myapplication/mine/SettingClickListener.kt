/*
 * Opens the settings screen when target is clicked, dropping repeat clicks that come within
 * interval ms of the last accepted one.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class SettingClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: with interval 800 and the last accepted click at 2000, a click at 2801 opens
        // settings but a click at 2700 does not.
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // target must be a LinearLayout, or this cast throws ClassCastException.
            target as LinearLayout

            // fragment.activity is passed without a null check.
            SettingActivity.start(fragment.activity)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
