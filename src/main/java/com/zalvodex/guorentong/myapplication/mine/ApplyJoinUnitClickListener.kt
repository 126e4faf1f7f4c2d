/*
 * Opens the apply-join-unit list screen from the person-center fragment when target is clicked.
 * Repeat clicks that come within interval milliseconds of the last accepted one are dropped,
 * unless target is Checkable. The accepted time is stored on target itself.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ApplyJoinUnitClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: with interval 1000 and the last accepted click at 5000, a click at 5800 is
        // dropped because 800 is not greater than 1000, while a click at 6001 passes.
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // target must be a ConstraintLayout, or this cast throws ClassCastException before the
            // screen opens.
            target as ConstraintLayout
            fragment.activity?.let { ApplyJoinUnitListActivity.start(it) }
        }
        // Runs for every click, including the ones the interval check dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
