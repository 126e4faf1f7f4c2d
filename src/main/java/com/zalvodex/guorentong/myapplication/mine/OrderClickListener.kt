/*
 * Opens the order screen when target is clicked, dropping clicks that come within interval ms of
 * the last accepted one. The accepted timestamp is stored on target, and analytics tracking runs
 * for every click.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class OrderClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {

        val currentTimeMillis = System.currentTimeMillis()
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // target must be a LinearLayout, or this cast throws ClassCastException.
            target as LinearLayout

            // fragment.activity is passed directly, with no null check.
            OrderActivity.start(fragment.activity)

        }


        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
