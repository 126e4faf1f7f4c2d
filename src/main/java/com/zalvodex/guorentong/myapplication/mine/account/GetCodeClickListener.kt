/*
 * Click handler for the get-code button: it hides the keyboard and opens the behaviour
 * verification dialog, and GetCodeVerifyCallback carries on after a successful check.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_rebind_account.*

class GetCodeClickListener(
    private val clickedView: View,
    private val clickInterval: Long,
    private val activity: ActiveRebindAccountActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // A click counts only when more than clickInterval ms have passed since the last accepted
        // one. With the activity's 800 ms, a second tap after 500 ms is dropped. Checkable views
        // always pass.
        if ((now - clickedView.getLastClickTime() > clickInterval ) || clickedView is Checkable) {
            //控制重复点击时间间隔
            clickedView.setLastClickTime(now)

            StringUtils.setSoftInputVisible(activity.etVerifyCode, false, activity)

            VerifyDialog.show2(activity, GetCodeVerifyCallback(activity))
        }
    }
}
