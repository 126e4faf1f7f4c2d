/*
 * Opens the join-unit list screen from a tap on a view, ignoring taps that come too soon after the
 * last accepted one; every tap is still reported to analytics.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

internal class ApplyJoinUnitClickListener2(
    private val targetView: View,
    private val minimumInterval: Long,
    private val fragment: PersonCenterFragment
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // With minimumInterval 500 and the last accepted tap at 1000, a tap at 1400 is dropped and
        // one at 1600 passes; Checkable views always pass.
        if (currentTime - targetView.getLastClickTime() > minimumInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            fragment.activity?.let { ApplyJoinUnitListActivity.start(it) }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
