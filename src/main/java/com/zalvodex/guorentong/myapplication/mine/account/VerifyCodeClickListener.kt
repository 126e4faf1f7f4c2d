/*
 * On a get-code tap that passes the time check, hides the keyboard, checks the phone and opens the
 * verification dialog. A VerifyDialogCallback holding the phone then asks the activity for an SMS
 * code.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import app.util.StringUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

class VerifyCodeClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: ForgetPasswordActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // With interval 800, a tap 500 ms after the last recorded one is ignored; one after 900 ms
        // goes through.
        if ((currentClickTime - target.getLastClickTime() > interval) || (target is Checkable)) {
            target.setLastClickTime(currentClickTime)
            val textView = target as TextView
            StringUtils.setSoftInputVisible(activity.findViewById<EditText>(R.id.etPhone), false, activity)
            // The phone is read once here and handed to the callback, so edits made while the
            // dialog is open do not change the number requested.
            val phone = activity.findViewById<EditText>(R.id.etPhone).text.toString()
            val phoneValid =
                StringUtils.validatePhone(
                    activity,
                    phone,
                    activity.getString(R.string.fill_in_phone_num),
                    activity.getString(R.string.phone_num_format_error)
                )

            // An empty or malformed phone makes validatePhone return false, and no dialog opens.
            if(phoneValid) {
                VerifyDialog.show2(activity, VerifyDialogCallback(activity, phone))
            }
        }
        // Runs for every tap, including dropped ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
