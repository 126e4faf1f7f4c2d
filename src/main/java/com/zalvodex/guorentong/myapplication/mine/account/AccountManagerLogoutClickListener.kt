/*
 * Calls LogOutConditionActivity.start with the activity on click, dropping repeats within
 * clickInterval milliseconds of the last accepted click on targetView unless targetView is
 * Checkable.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 账户管理-账户注销：打开注销条件页面
 *
 * @param targetView 目标view，用于设置点击间隔
 * @param clickInterval 点击间隔，单位为毫秒
 */
class AccountManagerLogoutClickListener(private val targetView: View, private val clickInterval: Long = 800, private val activity: Activity) : View.OnClickListener {

    /**
     * The 800 ms default sits before activity, so callers that omit the interval must pass
     * activity by name.
     */
    override fun onClick(v: View) {
        val currentMillis = System.currentTimeMillis()
        if (currentMillis - targetView.getLastClickTime() > clickInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentMillis)
            LogOutConditionActivity.start(activity)
        }
    }
}
