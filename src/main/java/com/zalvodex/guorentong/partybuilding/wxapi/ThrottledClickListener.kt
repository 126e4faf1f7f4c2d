/*
 * Wraps a payment row's click so that repeat clicks within intervalMillis are ignored, then
 * forwards accepted clicks to the adapter's OnItemClickListener with the row's config and
 * position. The last accepted time is read and written through getLastClickTime and
 * setLastClickTime on the clicked view rather than stored in the listener.
 */
package com.zalvodex.guorentong.partybuilding.wxapi

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ThrottledClickListener(
    private val clickedView: View,
    private val intervalMillis: Long,
    private val adapter: PayConfigAdapter,
    private val itemView: View,
    private val config: PaymentConfigDataX?,
    private val position: Int
 ) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        val lastClickTime: Long = clickedView.getLastClickTime()
        // 间隔时间内的重复点击不处理
        if (currentTimeMillis - lastClickTime > intervalMillis || clickedView is Checkable) {
            clickedView.setLastClickTime(currentTimeMillis)
            // The cast requires the clicked view to be a RelativeLayout; the adapter passes rlPay.
            with(clickedView as RelativeLayout) {
                adapter.itemClickListener?.onItemClick(
                    itemView.findViewById<RelativeLayout>(R.id.rlPay),
                    config,
                    position
                )
            }
        }

        // Tracking runs for every click, including ignored ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }
}
