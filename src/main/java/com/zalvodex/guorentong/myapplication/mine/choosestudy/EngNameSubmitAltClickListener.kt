/*
 * Routes a click on the job title row either to a network request or straight to the picker,
 * depending on whether activity.jobTitleOptions already holds entries. The request goes through
 * activity.engNameViewModel with the URL from ApiUrls, activity.rankKey and the value of
 * User.getInstance().getRootSelId(activity).
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.ApiUrls

/**
 * The same flow as EngNameSubmitClickListener, keyed by rank. A non-empty job-title list opens the
 * job title picker.
 */
class EngNameSubmitAltClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        // Repeat clicks within intervalMillis are ignored unless the row is Checkable; the
        // analytics call below still runs for ignored clicks.
        if ((currentTime - lastClickTime > intervalMillis) || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            val layout = targetView as LinearLayout
            if (activity.jobTitleOptions.isNullOrEmpty()) {
                // The job titles are the rank dictionary.
                activity.engNameViewModel.requestEngName(ApiUrls.getInstance().getEngNameUrl(activity),  activity.rankKey, User.getInstance().getRootSelId(activity), true)
            } else {
                // Reached once jobTitleOptions is non-empty, so no request is sent on this click.
                activity.showJobTitlePicker()
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
