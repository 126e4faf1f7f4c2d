/*
 * When the verification dialog succeeds, stores its token on the activity and requests an SMS code
 * (voice 0, checkMobile true). It then shows the voice tip in its clickable form.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.text.method.LinkMovementMethod
import android.view.View
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_forget_password.*

class VerifyDialogCallback(private val activity: ForgetPasswordActivity, private val phone: String): VerifyDialog.ResultListener {

    override fun onSuccess(responseBean: BehaviorVerifyResultResponseBean?) {
        // A null response or null data ends here with no request and no token change.
        val dataBean = responseBean?.data?: return

        activity.resetToken = dataBean.token
        val checkToken = activity.resetToken
        // If the token is null, it is still stored, but no code is requested and the tip stays as
        // it was.
        checkToken?.let {
            activity.requestVerifyCode(phone, 0, true, checkToken)
            activity.tvResetVoiceVerifyCode.visibility = View.VISIBLE
            activity.tvResetVoiceVerifyCode.text = activity.verifyCodeSpannableString
            activity.tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        }

    }

    override fun onFailed(errorMessage: String?) {

    }
}
