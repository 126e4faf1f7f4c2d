/*
 * Handles taps on the project level row. If no children of the projectLevelDictid dictionary are
 * cached, it loads them through the activity's view model; otherwise it shows the picker for that
 * id.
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
 *点击项目层级
 */
class ProjectLevelClickListener(val targetView: View, val interval: Long, val activity: EditTrainExperienceActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击忽略，Checkable 控件不受限制
        if (now - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            // Throws ClassCastException if targetView is not a LinearLayout.
            targetView as LinearLayout
            if(!activity?.projectLevelDictid.isNullOrEmpty()){
                // The lookup uses an empty string key when the id is null, and a null value is
                // treated like a missing entry.
                if (activity?.dicsChildrenMap?.get(activity?.projectLevelDictid ?: "") == null) {
                    activity?.dicsViewModel?.loadChildren(
                        ApiUrls.getInstance().getDicsAllChildrenUrl(activity, activity?.projectLevelDictid),
                        activity?.projectLevelDictid?: "",
                        true
                    )
                } else {
                    // The non-empty check above has already rejected a null id before this !! is
                    // reached.
                    activity?.showDictPickerFor(activity?.projectLevelDictid!!)
                }
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
