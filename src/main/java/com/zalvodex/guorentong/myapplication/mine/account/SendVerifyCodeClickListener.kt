/*
 * Handles the get-code button. After the repeat-click check it hides the keyboard and stops if the
 * privacy prompt is still needed. It then validates the number and opens the verify dialog, whose
 * VoiceVerifyCallback sends the code request with the dialog's token.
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
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

import kotlinx.android.synthetic.main.activity_mobile_login.*

class SendVerifyCodeClickListener(private val target: View, private val actionIntervalMillis: Long, private val activity: MobileLoginActivity) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 防止重复点击
        if (currentTimeMillis - target.getLastClickTime() > actionIntervalMillis || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // The keyboard is hidden before any check, so it closes even when the click then stops
            // at the privacy prompt.
            StringUtils.setSoftInputVisible(activity.etVerifyCode, false, activity)
            if (!protocolNotAccepted(activity, activity.secretChecked)) {
                val mobile = activity.etMobile.text.toString()
                if (StringUtils.validatePhone(activity,mobile,activity.getString(R.string.fill_in_phone_num),activity.getString(R.string.phone_num_format_error))){
                    // The mobile captured here is the number the code goes to, even if the field
                    // changes while the dialog is open.
                    VerifyDialog.show2(activity, VoiceVerifyCallback(activity = activity,mobile = mobile))
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
