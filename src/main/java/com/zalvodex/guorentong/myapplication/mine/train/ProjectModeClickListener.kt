/*
 * Routes taps on the project form row to a dictionary picker keyed by projectModeDictid. If the
 * activity's dicsChildrenMap has nothing for that id, the dictionary's children are fetched first.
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
 *点击进入 项目形式
 */
class ProjectModeClickListener(val targetView: View, val interval: Long, val activity: EditTrainExperienceActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击忽略，Checkable 控件不受限制
        if (now - targetView.getLastClickTime() > interval || targetView is Checkable) {
            // The tap time is stored only when the tap is accepted. For example, with interval 800
            // and a last tap at 2000, a tap at 2500 is ignored and a tap at 2900 proceeds.
            targetView.setLastClickTime(now)
            targetView as LinearLayout
            // A null or empty id skips both loading and the picker.
            if(!activity?.projectModeDictid.isNullOrEmpty()){
                if (activity?.dicsChildrenMap?.get(activity?.projectModeDictid ?: "") == null) {
                    // The URL is built from the same id that is passed as the second argument.
                    activity?.dicsViewModel?.loadChildren(
                        ApiUrls.getInstance().getDicsAllChildrenUrl(activity, activity?.projectModeDictid),
                        activity?.projectModeDictid ?: "",
                        true
                    )
                } else {
                    activity?.showDictPickerFor(activity?.projectModeDictid!!)
                }
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
