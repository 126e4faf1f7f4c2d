/*
 * Opens the fix-password screen from the person-center fragment when target is clicked, with the
 * same interval-based debounce used by the sibling listeners.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.login.FixPasswordActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class FixPasswordClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // target must be a LinearLayout, or this cast throws ClassCastException.
            target as LinearLayout

            // fragment.activity is nullable and is passed without a null check, unlike the
            // listeners that wrap start in let. The 1 is forwarded unchanged.
            FixPasswordActivity.start(fragment.activity,1)
        }

        // Runs whether or not the click passed the interval check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
