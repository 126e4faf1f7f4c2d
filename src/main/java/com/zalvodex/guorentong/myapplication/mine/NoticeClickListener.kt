/*
 * Opens the notice screen when target is clicked and hands it the fragment's systemMessageData as
 * it stands at click time. Quick repeat clicks are dropped using the last accepted time stored on
 * target.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.mine.notice.NoticeActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class NoticeClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: with interval 1000, clicks at 0 and 300 leave only the first accepted, unless
        // target is Checkable.
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // target must be a ConstraintLayout, or this cast throws ClassCastException.
            target as ConstraintLayout
            fragment.activity?.let {
                // systemMessageData is read when the click is accepted, so whatever the fragment
                // last stored is what the notice screen receives.
                NoticeActivity.start(it,fragment.systemMessageData)
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
