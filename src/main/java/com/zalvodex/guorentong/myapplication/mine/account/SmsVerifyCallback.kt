/*
 * Receives the verify dialog opened from the voice-code link. On success it stores the token and
 * requests a code with type 1 and voiceCheck false. It then shows the voice text in its
 * non-clickable form.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View

import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

import kotlinx.android.synthetic.main.activity_mobile_login.*

class SmsVerifyCallback(private val activity: MobileLoginActivity, private val mobile:String) : VerifyDialog.ResultListener {

    override fun onSuccess(data: BehaviorVerifyResultResponseBean?) {
        data?:return
        // A response without data is dropped, so no request is sent and the text stays as it was.
        if (data.data == null){
            return
        }
        activity.token = data.data!!.token
        activity.token?.let {
            activity.sendVerifyCode(mobile,1,false, it)
        }
        activity.tvPhoneVoice.visibility = View.VISIBLE
        // The grey text stays until onVerifyCodeResult or updateButtonState makes it clickable
        // again.
        activity.tvPhoneVoice.text = activity.verifyCodeNoClickSpannableString
    }

    override fun onFailed(errorMsg: String?) {

    }

}
