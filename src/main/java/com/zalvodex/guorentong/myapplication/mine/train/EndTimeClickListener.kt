/*
 * Sends accepted clicks on the end-time row to the activity's time-field handler, targeting the
 * cached end-time value TextView. Clicks are throttled per target view and always tracked.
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

class EndTimeClickListener(private val targetView: View, 
                         private val throttleMs: Long,
                         private val activity: EditTrainExperienceActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // A click passes when more than throttleMs separates it from the stored time, or when
        // targetView is Checkable.
        if (now - targetView.getLastClickTime() > throttleMs || targetView is Checkable) {
            targetView.setLastClickTime(now)
            // The cast assumes tvEndTimeValue resolves to a TextView.
            activity.onTimeFieldClicked(activity.findCachedViewById(R.id.tvEndTimeValue) as TextView)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
