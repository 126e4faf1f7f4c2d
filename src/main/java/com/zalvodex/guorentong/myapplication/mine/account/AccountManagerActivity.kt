/*
 * Shows the account-management screen with a back button and a single entry, account cancellation.
 * initView wires that entry's throttled click listener with an 800 ms interval, and initListeners
 * and initData do nothing.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import kotlinx.android.synthetic.main.activity_account_manager.*

/**
 *《账户管理》页面
 *
 */
class AccountManagerActivity : CommonBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_manager)
    }

    override fun initListeners() {
    }

    override fun initData() {

    }

    override fun initView() {
        //设置头部
        showTitleLayout(title = "账户管理", showBack = true)
        //账户注销
        tvAccountLogout.setOnClickListener(AccountManagerLogoutClickListener(tvAccountLogout, 800L, this))
    }

    companion object {
        /**
         * 启动《账户管理》页面
         */
        @JvmStatic
        fun start(context: Context) {
            // Only the explicit component is set. No extras are passed, because this page reads
            // none.
            context.startActivity(Intent(context, AccountManagerActivity::class.java))
        }
    }
}
