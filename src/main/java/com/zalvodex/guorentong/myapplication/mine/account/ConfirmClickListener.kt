/*
 * Checks the forgot-password form when the confirm button is tapped and, if every check passes,
 * sends a reset request through the activity's reset view model. It reads the phone, code and both
 * password fields by id from the ForgetPasswordActivity it is given, and shows a toast for the
 * first check that fails. Before the call it sets the activity's requestType to REQUEST_LOGIN, so
 * the activity's loading hooks swap the confirm button for its progress bar.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import app.util.ApiUrls
import app.util.StringUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import crypto.CryptoUtil
import app.util.SpanUtils

class ConfirmClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: ForgetPasswordActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // A tap goes on only if more than interval ms have passed since the last tap recorded on
        // target, or if target is Checkable. With interval 800 and a last tap at 1000, a tap at
        // 1500 is dropped and one at 1900 goes through.
        if ((currentClickTime - target.getLastClickTime() > interval) || (target is Checkable)) {
            // The time is stored before any work, so a second quick tap inside the window is
            // dropped.
            target.setLastClickTime(currentClickTime)
            val btnConfirm = target as Button
            StringUtils.setSoftInputVisible(activity.findViewById<EditText>(R.id.etPhone), false, activity)
            val phoneValid = StringUtils.validatePhone(
                activity,
                activity.findViewById<EditText>(R.id.etPhone).text.toString(),
                activity.getString(
                    R.string.fill_in_phone_num
                ),
                activity.getString(
                    R.string.phone_num_format_error
                )
            )

            if (phoneValid) {
                // The checks run in this order: length under 8, then isPasswordValid, then a
                // mismatch with the confirm field. Only the first failure is shown.
                if (activity.findViewById<EditText>(R.id.etNewPassword).text.toString().length < 8) {
                    activity.showToast(activity.getString(R.string.password_length_tips))
                } else if (!StringUtils.isPasswordValid(activity.findViewById<EditText>(R.id.etNewPassword).text.toString())) {
                    activity.showToast(activity.getString(R.string.password_format_tips))
                } else if (activity.findViewById<EditText>(R.id.etNewPassword).text.toString() != activity.findViewById<EditText>(R.id.etConfirmPassword).text.toString()) {
                    activity.showToast("密码输入不一致，请重新输入")
                } else {
                    // This must be set before resetPassword so the loading hooks toggle the
                    // confirm button and pbLoadingConfirm, not the get-code button.
                    activity.requestType = ForgetPasswordActivity.RequestType.REQUEST_LOGIN
                    val resetPasswordUrl = ApiUrls.getInstance().resetPasswordUrl(activity)
                    // The new password goes through CryptoUtil.md5 and is not sent as typed;
                    // verifyCodeType comes from the activity.
                    activity.resetPasswordViewModel.resetPassword(activity.findViewById<EditText>(R.id.etPhone).text.toString(), activity.findViewById<EditText>(R.id.etVerifyCode).text.toString(),activity.verifyCodeType,
                        CryptoUtil.md5(activity.findViewById<EditText>(R.id.etNewPassword).text.toString()), "13145854983311", resetPasswordUrl)
                }
            }
        }
        // Runs for every tap, including taps dropped by the time check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
