/*
 * Handles a passed verification for the voice path. It stores the token, requests a channel-1
 * non-SMS code for the mobile captured when the link was tapped, and shows the grey non-clickable
 * prompt. The clickable link returns only through the activity's response, failure or reset
 * handlers.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_rebind_account.*

class VoiceCodeVerifyCallback(
    private val activity: ActiveRebindAccountActivity,
    private val mobile
    : String,
) : VerifyDialog.ResultListener {
    override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
        if(bean == null)return
        if(bean.data==null)return

        activity.token = bean.data.token

        activity.token?.let { sessionId ->
            activity.requestVerifyCode(mobile, 1, false, sessionId)

            activity.tvRebindVoiceVerifyCode.run {
                visibility = View.VISIBLE
                text = activity.verifyCodeNoClickSpannableString
            }
        }

    }

    // A failed check leaves the screen unchanged.
    override fun onFailed(s: String?) {}

}
