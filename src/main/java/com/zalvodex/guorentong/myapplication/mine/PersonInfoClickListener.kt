/*
 * Opens the personal-info screen when target is clicked, with the same interval debounce on target
 * as the other person-center listeners.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class PersonInfoClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // A click passes only when more than interval ms have passed since the last accepted click
        // on target, or when target is Checkable.
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // target must be a LinearLayout, or this cast throws ClassCastException.
            target as LinearLayout

            // Nothing opens if the fragment is detached from its activity.
            fragment.activity?.let {
                PersonInfoActivity.start(it)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
