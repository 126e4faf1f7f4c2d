/*
 * Opens a date picker for the certificate validity time field of EditTrainExperienceActivity, and
 * drops taps that come too soon after the last accepted one.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 点击进入证件有效时间
 */
class CertificationTimeClickListener(val targetView: View, val interval: Long, val activity: EditTrainExperienceActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // 间隔内的重复点击忽略，Checkable 控件不受限制
        if (now - targetView.getLastClickTime() > interval || targetView is Checkable) {
            // Only accepted taps store their time. With interval 500 and a last accepted tap at
            // 1000, a tap at 1400 is dropped and a tap at 1600 passes.
            targetView.setLastClickTime(now)
            targetView as LinearLayout
            activity.showDatePickerFor(activity.findViewById<TextView>(R.id.tvCertificationTimeValue))
        }
        // Every click is reported to analytics, including dropped ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
