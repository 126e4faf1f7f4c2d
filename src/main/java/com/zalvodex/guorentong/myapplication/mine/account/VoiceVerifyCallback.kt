/*
 * Receives the verify dialog opened by the get-code button. On success it stores the token,
 * requests a code with type 0 and voiceCheck true, and shows the voice-code link in its clickable
 * form.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.text.method.LinkMovementMethod
import android.view.View

import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

import kotlinx.android.synthetic.main.activity_mobile_login.*

class VoiceVerifyCallback(private val activity: MobileLoginActivity, private val mobile:String) : VerifyDialog.ResultListener {

    override fun onSuccess(data: BehaviorVerifyResultResponseBean?) {
        data?:return
        // A null response or a response without data ends here, so no code is requested.
        if (data.data == null){
            return
        }
        activity.token = data.data!!.token
        activity.token?.let {
            // Type 0 is the code type for which onVerifyCodeResult starts the countdown.
            activity.sendVerifyCode(mobile,0,true, it)
        }
        activity.tvPhoneVoice.visibility = View.VISIBLE
        activity.tvPhoneVoice.text = activity.verifyCodeSpannableString
        //可以点击的时候设置语音文案
        activity.tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onFailed(errorMsg: String?) {

    }

}
