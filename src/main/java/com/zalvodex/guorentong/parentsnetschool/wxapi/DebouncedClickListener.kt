/*
 * Wraps a payment-row click so that the adapter's item listener fires at most once per debounce
 * window. The time of each accepted click is stored on the target view through getLastClickTime
 * and setLastClickTime. Every click, accepted or dropped, is still reported to the Sensors Data
 * click tracker.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.item_pay_config.view.*

class DebouncedClickListener(
    private val target: View,
    private val debounceMillis: Long, //毫秒
    private val adapter: PayConfigAdapter,
    private val itemView: View,
    private val item: PaymentConfigDataX?,
    private val position: Int
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val lastClickTime = target.getLastClickTime()

        // With 800 ms, a last accepted click at 1000 and a new one at 1500 differ by 500 and are
        // dropped, while a click at 1900 differs by 900 and passes. A Checkable target passes
        // every time.
        if (now - lastClickTime > debounceMillis || (target is Checkable)) {
            // Only accepted clicks write the stamp, so dropped clicks don't extend the window.
            target.setLastClickTime(now)
            val rl = target as RelativeLayout// 获取传入的View
            adapter.onItemClickListener?.onItemClick(
                itemView.rlPay,
                item,
                position
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
