/*
 * Opens the activity's year selection dialog on tap. Taps that arrive within interval milliseconds
 * of the last accepted one are ignored, unless the view is Checkable.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 *点击弹出年份选择框
 */
class SimpleActionClickListener(val targetView: View, val interval: Long, val activity: EditTrainExperienceActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击忽略，Checkable 控件不受限制
        if (now - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            // Throws ClassCastException unless targetView is a LinearLayout, so the dialog opens
            // only if this cast succeeds.
            targetView as LinearLayout
            activity.showYearDialog()
        }
        // Tracking happens for every click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
