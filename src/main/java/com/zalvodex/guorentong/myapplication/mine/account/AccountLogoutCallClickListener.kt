/*
 * Throttles taps on the call button and opens the customer-service phone popup anchored to that
 * button.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.ServicePhonePopupHelper

/**
 * 账户注销-拨打电话按钮点击监听器
 *
 * @param targetView 目标view，用于设置点击间隔
 * @param clickInterval 点击间隔，单位为毫秒
 * @param activity Activity，拨打电话的时候需要用到它
 */
class AccountLogoutCallClickListener(private val targetView: View, private val clickInterval: Long = 800, private val activity: AccountLogoutActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentMillis = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        // The last tap time is read from and written to the target view through its extension
        // functions, so a tap within clickInterval ms is ignored. With 800 ms, taps at 1000 and
        // 1500 open one popup, and a tap at 1900 opens another. Checkable views skip the check.
        if (currentMillis - lastClickTime > clickInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentMillis)
            //拨打电话
            val tv = targetView as TextView
            ServicePhonePopupHelper.getInstance(activity).showAt(tv, 80)
        }
    }
}
