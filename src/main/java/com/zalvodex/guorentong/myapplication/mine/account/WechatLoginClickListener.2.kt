/*
 * Starts the WeChat login through the activity's WechatLoginViewModel, passing the
 * privacy-checkbox state. Clicks within actionIntervalMillis of the last accepted one are dropped
 * unless the view is Checkable. Results return through the observers registered in the activity's
 * initData.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class WechatLoginClickListener(private val target: View, private val actionIntervalMillis: Long, private val activity: MobileLoginActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防止重复点击
        if (currentTimeMillis - target.getLastClickTime() > actionIntervalMillis || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            activity.wechatLoginViewModel.wechatThirdLogin(context = activity,secretChecked = activity.secretChecked)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
