/*
 * Handles clicks on the channel field of EditTrainExperienceActivity. A click that passes the
 * throttle opens the picker for the activity's projectChannelTwoDictid when its children are
 * already in dicsChildrenMap, and otherwise asks the dictionary view model to load them first.
 * Every click is reported to the Sensors tracker, even a throttled one.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable
import app.util.ApiUrls
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ChannelClickListener(private val targetView: View, 
                         private val throttleMs: Long,
                         private val activity: EditTrainExperienceActivity) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // A click counts only when more than throttleMs has passed since the time stored on
        // targetView; with 800, clicks at 1000 and 1500 leave the second ignored. Checkable views
        // always pass.
        if (now - targetView.getLastClickTime() > throttleMs || targetView is Checkable) {
            targetView.setLastClickTime(now)
            if (!activity.projectChannelTwoDictid.isNullOrEmpty()) {
                    // With no cached children for this id, the flow goes through a network load,
                    // passing the id as the map key.
                    if (activity.dicsChildrenMap[activity.projectChannelTwoDictid ?: ""] == null) {
                        activity.dicsViewModel.loadChildren(ApiUrls.getInstance().getDicsAllChildrenUrl(activity, activity.projectChannelTwoDictid), activity.projectChannelTwoDictid ?: "", true)
                    } else {
                        activity.showDictPickerFor(activity.projectChannelTwoDictid!!)
                    }
                }
            }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
