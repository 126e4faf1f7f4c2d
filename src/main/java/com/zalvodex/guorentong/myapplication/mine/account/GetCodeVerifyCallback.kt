/*
 * Handles a passed verification for the SMS path. It stores the returned token on the activity,
 * requests a channel-0 SMS code with that token as sessionId, and shows the clickable voice link.
 * A null bean or null data ends it early, and a failed check does nothing.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.text.method.LinkMovementMethod
import android.view.View
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_rebind_account.*

class GetCodeVerifyCallback(
    private val activity: ActiveRebindAccountActivity
) : VerifyDialog.ResultListener {
    override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
        if(bean == null)return
        if (bean.data == null)return

        activity.token = bean.data.token

        // No request is made if the dialog returned a null token.
        activity.token?.let { sessionId ->
            activity.mobile.let { mobile->
                activity.requestVerifyCode(mobile, 0, true, sessionId)
                activity.tvRebindVoiceVerifyCode.run {
                    visibility = View.VISIBLE
                    text = activity.verifyCodeSpannableString
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }


    }

    override fun onFailed(s: String?) {

    }

}
