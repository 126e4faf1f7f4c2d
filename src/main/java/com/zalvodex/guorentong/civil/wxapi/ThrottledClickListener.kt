/*
 * Drops repeat clicks on a view that come within throttleMillis of the last accepted one, and
 * hands accepted clicks to the adapter's listener.
 */
package com.zalvodex.guorentong.civil.wxapi

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R.id as ViewIds
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ThrottledClickListener(
    private val target: View,
    private val throttleMillis: Long,
    private val adapter: PayConfigAdapter,
    private val itemView: View,
    private val item: PaymentConfigDataX?,
    private val position: Int,
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        val last = target.getLastClickTime()
        // With 800 ms, a last click at 1000 and a new one at 1500 gives 500, which is dropped; a
        // click at 1900 gives 900 and passes. Checkable targets always pass.
        if (now - last > throttleMillis || target is Checkable) {
            target.setLastClickTime(now)
            (target as RelativeLayout).apply {
                adapter.listener?.onItemClick(itemView.findViewById<RelativeLayout>(ViewIds.rlPay), item, position)
            }
        }
        // Runs for dropped clicks too.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
