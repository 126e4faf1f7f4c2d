/*
 * Forwards taps on a payment row to the adapter's item listener, and drops taps that come within
 * the interval of the last accepted one. The last accepted time is read and written through the
 * layout view rather than held in a field of this listener.
 */
package com.zalvodex.guorentong.buildingedu.wxapi

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class DebouncedClickListener(
    private val layoutView: View, private val interval: Long,
    private val adapter: PayConfigAdapter, private val itemView: View, private val item: PaymentConfigDataX?,
    private val position: Int
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Checkable views skip the interval test. With 800 ms, a tap 500 ms after the last
        // accepted one is dropped, and one at 900 ms passes.
        if (currentTime - layoutView.getLastClickTime() > interval || layoutView is Checkable) {
            layoutView.setLastClickTime(currentTime)
            adapter.listener?.onItemClick(
                itemView.findViewById<RelativeLayout>(R.id.rlPay), item, position
            )
        }
        // Analytics tracking runs for every tap, dropped ones included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
