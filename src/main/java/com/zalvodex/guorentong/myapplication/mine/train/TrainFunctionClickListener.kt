/*
 * Handles taps on the training function row. When projectTrainFunctionDictid is set, it either
 * loads that dictionary's children through the activity's view model or, if they are already in
 * dicsChildrenMap, opens the picker.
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
 *点击培训功能
 */
class TrainFunctionClickListener(val targetView: View, val interval: Long, val activity: EditTrainExperienceActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击忽略，Checkable 控件不受限制
        if (now - targetView.getLastClickTime() > interval || targetView is Checkable) {
            // Example with interval 1000: after an accepted tap at 3000, a tap at 3900 is ignored,
            // and a tap at 4100 is accepted and stored.
            targetView.setLastClickTime(now)
            targetView as LinearLayout
            if (!activity?.projectTrainFunctionDictid.isNullOrEmpty()) {
                if (activity?.dicsChildrenMap?.get(activity?.projectTrainFunctionDictid ?: "") == null) {
                    // Passes the request URL, the dictionary id and true. The id falls back to an
                    // empty string only in the null case, which the check above already excludes.
                    activity?.dicsViewModel?.loadChildren(
                        ApiUrls.getInstance()
                            .getDicsAllChildrenUrl(activity, activity?.projectTrainFunctionDictid),
                        activity?.projectTrainFunctionDictid ?: "",
                        true
                    )
                } else {
                    activity?.showDictPickerFor(activity?.projectTrainFunctionDictid!!)
                }
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
