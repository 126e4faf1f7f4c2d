/*
 * Asks the fragment's exist-in-unit view model for a type 3 check of the user's stored unit when a
 * throttled tap passes. The URL and unit id are read from the fragment's context at tap time, not
 * when the listener is built.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import app.util.ApiUrls
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

internal class ExistInUnitType3ClickListener(
    private val targetView: View,
    private val minInterval: Long,
    private val fragment: PersonCenterFragment
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // A tap passes when the gap since the stored time exceeds minInterval or the view is
        // Checkable.
        if (currentTime - targetView.getLastClickTime() > minInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            fragment.mExistInUnitViewModel.requestExistInUnit(
                ApiUrls.getInstance().getExistInUnitUrl(fragment.context),
                User.getInstance().getUnitId(fragment.context),
                3
            )
        }
        // Runs whether or not the tap passed the throttle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
