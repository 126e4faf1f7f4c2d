package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * Opens sign-up: from the login-select screen with fromType 1; from the mobile login screen in
 * bind mode with bindAccount, thirdParty and unionId so the new account can be linked, otherwise
 * with the default arguments. The timestamp updates only on accepted taps, so ignored taps do
 * not extend the wait.
 */
open class SignUpClickListener(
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
                SignUpActivity.start(activity, fromFlag = 1)
            } else if (activity.bindAccount) {
                SignUpActivity.start(context = activity, bindAccountFlag = activity.bindAccount, thirdParty = activity.thirdParty, unionid = activity.unionId)
            } else {
                SignUpActivity.start(context = activity)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
