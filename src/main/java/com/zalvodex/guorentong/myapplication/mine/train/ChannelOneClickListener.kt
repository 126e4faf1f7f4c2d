/*
 * Opens the dictionary picker for training channel one. If the activity has no cached entry for
 * that dictionary's id, it first asks the activity's view model to load the dictionary's children.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.ApiUrls

/**
 *点击 培训渠道1
 */
class ChannelOneClickListener(val targetView: View, val interval: Long, val activity: EditTrainExperienceActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击忽略，Checkable 控件不受限制
        if (now - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            // The cast throws ClassCastException unless the clicked view is a LinearLayout.
            targetView as LinearLayout
            // When projectChannelOneDictid is null or empty, the tap is only recorded and tracked.
            if(!activity?.projectChannelOneDictid.isNullOrEmpty()){
                // A key mapped to null counts as not loaded, just like a missing key, so both
                // cases take the load branch.
                if (activity?.dicsChildrenMap?.get(activity?.projectChannelOneDictid ?: "") == null) {
                    activity?.dicsViewModel?.loadChildren(
                        ApiUrls.getInstance().getDicsAllChildrenUrl(activity, activity?.projectChannelOneDictid),
                        activity?.projectChannelOneDictid ?: "",
                        true
                    )
                } else {
                    activity?.showDictPickerFor(activity?.projectChannelOneDictid!!)
                }
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
