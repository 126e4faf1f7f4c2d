/*
 * Opens the training content dictionary picker for projectTrainContentDictid. If the activity has
 * no children cached under that id, it asks dicsViewModel to load them from the all-children URL
 * built by ApiUrls.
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
 *点击input 获取培训内容
 */
class TrainContentClickListener(val targetView: View, val interval: Long, val activity: EditTrainExperienceActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击忽略，Checkable 控件不受限制
        if (now - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            // Throws ClassCastException if the clicked row is not a LinearLayout.
            targetView as LinearLayout
            // When the id is null or empty, the only effects are the recorded time and the
            // tracking call.
            if(!activity?.projectTrainContentDictid.isNullOrEmpty()){
                if (activity?.dicsChildrenMap?.get(activity?.projectTrainContentDictid ?: "") == null) {
                    activity?.dicsViewModel?.loadChildren(
                        ApiUrls.getInstance().getDicsAllChildrenUrl(activity, activity?.projectTrainContentDictid),
                        activity?.projectTrainContentDictid?: "",
                        true
                    )
                } else {
                    // The cached branch opens the picker directly, with no network request.
                    activity?.showDictPickerFor(activity?.projectTrainContentDictid!!)
                }
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
