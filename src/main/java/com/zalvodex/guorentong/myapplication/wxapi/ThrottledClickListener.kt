/*
 * Opens the commodity dialog on a click, but only when more than interval milliseconds have passed
 * since the last recorded click on target; Checkable targets skip that check. For example, with
 * interval 800 and a last click at 1000, a click at 1500 is ignored and a click at 1900 goes
 * through. The order list comes from the activity's current order detail, and nothing opens while
 * that detail or its list is null. The click is passed to the analytics tracker whether or not it
 * went through.
 */
package com.zalvodex.guorentong.myapplication.wxapi

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ThrottledClickListener(private val target: View, private val interval: Long,private  val activity:  WXPayEntryActivity) :
    View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val curTime = System.currentTimeMillis()
        val lastClickTime = target.getLastClickTime()

        if (curTime - lastClickTime > interval || target is Checkable) {
            target.setLastClickTime(curTime)
            (target as TextView).apply {
                val orderDetail = activity.getOrderDetail()
                if (orderDetail!=null) {
                    orderDetail.orderList?.let {
                        activity.showCommodityDialogStatic(it)
                    }
                }

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
