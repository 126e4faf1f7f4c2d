package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * Starts third-party login through the activity's view model. It passes the consent flag as it
 * stands at the moment of the tap. Results return through the observers registered in the
 * activity's initData.
 */
open class WechatLoginClickListener(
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
            if (activity is MobileLoginActivity) {
                activity.wechatLoginViewModel.wechatThirdLogin(activity, activity.secretChecked)
            } else if (activity is LoginSelectActivity) {
                activity.wechatLoginViewModel.wechatThirdLogin(activity, activity.isSecretChecked)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
