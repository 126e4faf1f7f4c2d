/*
 * Wraps a click callback so that clicks close together run it only once, keeping the last accepted
 * click time on the target view through getLastClickTime and setLastClickTime; every click is
 * still reported to SensorsDataAutoTrackHelper.
 */
package com.zalvodex.guorentong.vocationedu.wxapi

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class DebouncedClickListener(
    private val target: View,
    private val intervalMillis: Long,
    private val listener: () -> Unit
) : View.OnClickListener {

    // Clicks within intervalMillis of the previous one are ignored, except on Checkable views
    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // The comparison is strict: with 800 ms and a last click at 1000, a click at 1800 is
        // dropped and one at 1801 runs. Dropped clicks leave the stored time unchanged.
        if (currentTimeMillis - target.getLastClickTime() > intervalMillis || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            listener()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
