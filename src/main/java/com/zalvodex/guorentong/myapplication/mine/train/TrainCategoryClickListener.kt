/*
 * Shows the training category picker when the children of the projectTrainCategoryDictid
 * dictionary are already in the activity's dicsChildrenMap. When they are not, it requests them
 * from the view model.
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
 *点击 获取培训类别
 */
class TrainCategoryClickListener(val targetView: View, val interval: Long, val activity: EditTrainExperienceActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击忽略，Checkable 控件不受限制
        if (now - targetView.getLastClickTime() > interval || targetView is Checkable) {
            // Checkable views skip the interval check, so every tap on them is accepted and
            // updates the stored time.
            targetView.setLastClickTime(now)
            targetView as LinearLayout
            if(!activity?.projectTrainCategoryDictid.isNullOrEmpty()){
                // Map.get returns null both for an absent key and for a key stored with null, so
                // either case triggers a load.
                if (activity?.dicsChildrenMap?.get(activity?.projectTrainCategoryDictid ?: "") == null) {
                    activity?.dicsViewModel?.loadChildren(
                        ApiUrls.getInstance().getDicsAllChildrenUrl(activity, activity?.projectTrainCategoryDictid),
                        activity?.projectTrainCategoryDictid ?: "",
                        true
                    )
                } else {
                    activity?.showDictPickerFor(activity?.projectTrainCategoryDictid!!)
                }
            }

        }
        // Tracking runs whether or not the tap was accepted.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
