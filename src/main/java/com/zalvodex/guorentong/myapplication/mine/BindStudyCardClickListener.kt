/*
 * Opens the bind-study-card screen when target is clicked. Clicks are debounced by comparing the
 * current time with the last accepted time stored on target, and the analytics call is reported on
 * every click.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.mine.bindcard.BindStudyCardActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class BindStudyCardClickListener constructor(private val target: View, private val interval: Long, private val fragment: PersonCenterFragment): View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // A click passes only when more than interval ms have elapsed since the last accepted one,
        // or when target is Checkable, which skips the time check entirely.
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // target must be a LinearLayout, or this cast throws ClassCastException.
            target as LinearLayout

            // When the fragment is not attached to an activity, the click is still recorded but no
            // screen opens.
            fragment.activity?.let {
                BindStudyCardActivity.start(it)
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
