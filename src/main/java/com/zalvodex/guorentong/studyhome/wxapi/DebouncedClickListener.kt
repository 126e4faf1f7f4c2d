/*
 * Opens the order's commodity list in a bottom sheet, at most once per interval, by keeping the
 * last accepted click time on the target view. A Checkable target skips the time check.
 */
package com.zalvodex.guorentong.studyhome.wxapi

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 防抖点击监听器，点击后展示订单商品列表
 *
 * @property targetView 目标视图
 * @property interval 防抖间隔时间
 * @property activity 所属支付页面
 */
class DebouncedClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: WXPayEntryActivity
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        // Example: with an interval of 800, a last click at 1000 and a tap at 1500, the gap is
        // 500, so the tap is ignored; a tap at 1900 gives 900 and passes.
        if (currentTime - lastClickTime > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            activity.order?.orderList?.let { activity.showCommodityDialog(it) }
        }
    }
}
