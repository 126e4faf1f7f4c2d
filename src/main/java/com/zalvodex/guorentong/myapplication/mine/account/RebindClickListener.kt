/*
 * Click handler for the rebind button. It hides the keyboard, checks the activity's mobile,
 * requires a non-empty code and then calls submitRebind with the activity's temp token, so the
 * activity's requestType and loading state take over from there.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import android.widget.EditText
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.activity_rebind_account.*

class RebindClickListener(
    private val clickedView: View,
    private val clickInterval: Long,
    private val activity: ActiveRebindAccountActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The same debounce as the get-code listener: taps within clickInterval ms of the last
        // accepted one are ignored unless the view is Checkable.
        if ((now - clickedView.getLastClickTime() > clickInterval ) || clickedView is Checkable) {
            //控制重复点击时间间隔
            clickedView.setLastClickTime(now)

            val etVerifyCode: EditText = activity.etVerifyCode

            StringUtils.setSoftInputVisible(etVerifyCode, false, activity)

            val mobile = activity.mobile
            val verifyCode = activity.etVerifyCode.text.toString()
           // checkMobile receives the empty-number and bad-format texts. When it returns false,
           // the click ends here without submitting.
           if (StringUtils.validatePhone(
                    activity,
                    mobile,
                    activity.getString(R.string.fill_in_phone_num),
                    activity.getString(R.string.phone_num_format_error)
                ))
                // An empty code only shows a toast; nothing is sent.
                if (verifyCode.isEmpty()) {
                    StringUtils.showToast(
                        activity,
                        activity.getString(R.string.verification_code_dont_empty)
                    )
                }else{
                    activity.submitRebind(mobile, verifyCode,activity.tempToken)

                }

        }
    }
}
