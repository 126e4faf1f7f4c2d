/*
 * Handles the confirm button. After the repeat-click check and the privacy prompt check, it
 * validates the number and requires a non-empty code before calling loginWithMobile.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable

import app.util.StringUtils

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import kotlinx.android.synthetic.main.activity_mobile_login.*

class MobileLoginClickListener(private val target: View, private val actionIntervalMillis: Long, private val activity: MobileLoginActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防止重复点击
        if (currentTimeMillis - target.getLastClickTime() > actionIntervalMillis || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            val etVerifyCode = activity.etVerifyCode
            StringUtils.setSoftInputVisible(etVerifyCode, false, activity)
            // needsSecretTips returning true ends the click, so no validation toast appears until
            // the privacy terms are accepted.
            if (!protocolNotAccepted(activity, activity.secretChecked)) {
                val mobile = activity.etMobile.text.toString()
                val verifyCode = activity.etVerifyCode.text.toString()
                if (StringUtils.validatePhone(activity,mobile,activity.getString(R.string.fill_in_phone_num),activity.getString(R.string.phone_num_format_error))){
                    // An empty code shows a toast instead of sending a request; the number has
                    // already passed validation at this point.
                    if (verifyCode.isEmpty()){
                        StringUtils.showToast(activity,activity.getString(R.string.verification_code_dont_empty))
                    }else{
                        activity.loginWithMobile(mobile = mobile,verifyCode = verifyCode)
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
