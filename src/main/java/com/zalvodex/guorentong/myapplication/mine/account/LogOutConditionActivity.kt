/*
 * Shows the account cancellation conditions screen under a title bar without a divider line. Taps
 * on tvLater and tvConfirmLogout are handed to LaterClickListener and ConfirmLogoutClickListener,
 * each given its own view, an 800 ms interval and this activity; initData loads nothing.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import kotlinx.android.synthetic.main.activity_log_out_condition.*

/**
 * 账户注销条件界面
 *
 */
class LogOutConditionActivity : CommonBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_out_condition)
    }

    override fun initView() {
        showTitleLayout(title = "账户注销", showLine = false)
    }

    override fun initData() {
    }

    /**
     * 点击事件监听
     */
    override fun initListeners() {
        tvLater.setOnClickListener(LaterClickListener(tvLater, 800L, this))//暂时退出
        tvConfirmLogout.setOnClickListener(ConfirmLogoutClickListener(tvConfirmLogout, 800L, this))//确定退出
    }

    companion object {
        /**
         * Lets Java callers write LogOutConditionActivity.start(context) without going through
         * Companion.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LogOutConditionActivity::class.java))
        }
    }
}
