/*
 * Sends a request for the position list through activity.engNameViewModel when
 * activity.positionOptions is null or empty, and otherwise opens the position picker with what is
 * already loaded. The request is keyed by activity.dutiesKey and the root selection id that User
 * returns for this activity.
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

class EngNameSubmitClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        if ((currentTime - lastClickTime > intervalMillis) || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            // The cast requires the bound view to be a LinearLayout; any other view type throws
            // ClassCastException here.
            val layout = targetView as LinearLayout
            if (activity.positionOptions.isNullOrEmpty()) {
                activity.engNameViewModel.requestEngName(
                    ApiUrls.getInstance().getEngNameUrl(activity),
                    activity.dutiesKey,
                    User.getInstance().getRootSelId(activity),
                    true
                )
            } else {
                // No request is sent here: a non-empty positionOptions is reused as it stands.
                activity.showPositionPicker()
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
