/*
 * Sends accepted clicks on the start-time row to the activity's time-field handler, targeting the
 * cached start-time value TextView. Clicks are throttled per target view and always tracked.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class StartTimeClickListener(private val targetView: View, 
                           private val throttleMs: Long,
                           private val activity: EditTrainExperienceActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Same throttle as the other field listeners: more than throttleMs since the stored click
        // time, or any Checkable view.
        if (now - targetView.getLastClickTime() > throttleMs || targetView is Checkable) {
            targetView.setLastClickTime(now)
            // The handler receives the value TextView rather than the clicked view, so the row and
            // its label can differ.
            activity.onTimeFieldClicked(activity.findCachedViewById(R.id.tvStartTimeValue) as TextView)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
