/*
 * Opens the password login screen when a click passes the repeat-click check. In bind mode it
 * passes on bindAccount, thirdParty and unionId so the binding continues there. Either way newTask
 * is set, which makes start add FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class PasswordLoginClickListener(private val target: View, private val actionIntervalMillis: Long, private val activity: MobileLoginActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防止重复点击
        if (currentTimeMillis - target.getLastClickTime() > actionIntervalMillis || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // Outside bind mode the defaults of start apply, so no third-party values are passed.
            if (activity.bindAccount){
                PasswordLoginActivity.start(context = activity,bindAccount = activity.bindAccount, newTask = true, thirdParty = activity.thirdParty, unionId = activity.unionId)
            }else{
                PasswordLoginActivity.start(context = activity, newTask = true)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
