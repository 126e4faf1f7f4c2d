/*
 * Click listener that throttles taps by a timestamp stored on targetView and, when
 * CompleteInfoActivity's fixFlag is 2, either opens the input-explanation sheet or shows a "no
 * instructions" toast. The timing uses targetView, not the clicked view v.
 */
package com.zalvodex.guorentong.myapplication.openProject

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 防重复点击监听器
 */
class DebouncedClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: CompleteInfoActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        // The time window is checked against targetView. For example, with interval 500, a last
        // click at 1000 and the current time 1400, the gap is 400, so the click is dropped. A
        // Checkable view skips the check entirely.
        if (currentTime - lastClickTime > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            val textView = targetView as TextView

            when (activity.fixFlag) {
                2 -> {
                    // The sheet opens only when infoDesc is non-empty and onlyInvoiceInfo is
                    // false. An empty infoDesc or an invoice-only requirement both show the same
                    // toast.
                    if (!StringUtils.isEmpty(activity.infoDesc)) {
                        if (!activity.studentRequired.onlyInvoiceInfo) {
                            activity.showInputExplainSheet()
                        } else {
                            StringUtils.showToast(activity, "暂无填写说明")
                        }
                    } else {
                        StringUtils.showToast(activity, "暂无填写说明")
                    }
                }
            }
        }
    }
}
