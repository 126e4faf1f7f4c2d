/*
 * Opens the commodity dialog for the order in WXPayEntryActivity when a click isn't throttled, and
 * stores the time of each accepted click on the view.
 */
package com.zalvodex.guorentong.greencollege.wxapi

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ThrottledClickListener(
    private val view: View,
    private val intervalMillis: Long,
    private val activity: WXPayEntryActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // A click passes when more than intervalMillis has gone by since the stored time, and
        // Checkable views always pass; with 800 ms, a click 500 ms after an accepted one is
        // dropped.
        if (currentTime - view.getLastClickTime() > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            val textView = view as TextView

            activity.order.let { orderInfo ->
                orderInfo?.orderList?.let {
                    activity.showCommodityDialog( it)
                }
            }

        }
    }
}
