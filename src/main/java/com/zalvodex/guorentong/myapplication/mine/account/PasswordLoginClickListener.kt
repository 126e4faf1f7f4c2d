package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * Opens password login with the same per-view debounce. With 800 ms, a tap 900 ms after the
 * previous accepted one goes through. From the mobile login screen, in bind mode it passes on
 * bindAccount, thirdParty and unionId so the binding continues there; either way clearTop is set
 * there, which makes start add FLAG_ACTIVITY_CLEAR_TOP.
 */
open class PasswordLoginClickListener(
    private val view: View,
    private val actionIntervalMillis: Long,
    private val activity: Activity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防抖：距上次点击超过 actionIntervalMillis 才响应，Checkable 控件不受限制
        if (currentTimeMillis - view.getLastClickTime() > actionIntervalMillis || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            val activity = activity
            if (activity !is MobileLoginActivity) {
                PasswordLoginActivity.start(activity)
            } else if (activity.bindAccount) {
                // Outside bind mode the defaults of start apply, so no third-party values are passed.
                PasswordLoginActivity.start(context = activity, bindAccountFlag = activity.bindAccount, clearTop = true, thirdParty = activity.thirdParty, unionid = activity.unionId)
            } else {
                PasswordLoginActivity.start(context = activity, clearTop = true)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
