/*
 * Opens the sign-up screen once a click passes the repeat-click check. In bind mode it hands over
 * bindAccount, thirdParty and unionId so the new account can be linked. Otherwise it uses the
 * default arguments.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class SignUpClickListener(private val target: View, private val actionIntervalMillis: Long, private val activity: MobileLoginActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防止重复点击
        if (currentTimeMillis - target.getLastClickTime() > actionIntervalMillis || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            if (activity.bindAccount){
                SignUpActivity.start(context = activity,bindAccount = activity.bindAccount,thirdParty = activity.thirdParty, unionId = activity.unionId)
            }else{
                SignUpActivity.start(context = activity)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
