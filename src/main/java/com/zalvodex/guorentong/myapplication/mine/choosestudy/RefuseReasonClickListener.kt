/*
 * Applies throttled forwarding to the rejection-reason text. A tap goes to the adapter's
 * OnItemClickListener with the bound data and position only when more than interval ms have passed
 * since the last accepted tap on this view. Sensors Data tracking runs for each tap.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class RefuseReasonClickListener(
    private val target: View,
    private val interval: Long,
    private val adapter: ChooseProjectEnrollAdapter,
    private val data: ChooseProjectEnrollListResponseData?,
    private val position: Int
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val current = System.currentTimeMillis()
        // Checkable views bypass the throttle, but a plain TextView does not implement Checkable,
        // so for tvRefuseReason the interval always applies.
        if (current - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(current)
            adapter.onItemClickListener.onItemClick(target as TextView, data, position)
        }
        // Tracking sits outside the throttle check, so dropped taps are still reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
