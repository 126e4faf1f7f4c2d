/*
 * Throttles taps on one view and, when a tap passes, opens the activity's commodity sheet from its
 * loaded order list. The last accepted tap time is kept on the target view through
 * getLastClickTime and setLastClickTime. For example, with interval 800 and a last accepted tap at
 * 1000 ms, a tap at 1500 ms is ignored because 500 is not above 800, and a tap at 1801 ms passes.
 */
package com.zalvodex.guorentong.teachcommune.wxapi

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 防抖
 */
internal class ThrottledOrderListClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: WXPayEntryActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // A target that implements Checkable skips the throttle on every tap.
        if (now - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(now)
            (target as TextView).apply {
                // orderDetail stays null until the order detail response arrives, so taps before
                // that do nothing beyond tracking.
                val orderXList = activity.orderDetail?.orderList
                if (orderXList != null) {
                    activity.showCommodityDialog(orderXList)
                }
            }
        }
        // Tracking runs for every tap, including the ones the throttle drops.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
