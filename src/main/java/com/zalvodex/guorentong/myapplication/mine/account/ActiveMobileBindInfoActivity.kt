/*
 * Shows which phone number was activated and which account it was bound to before; both values
 * arrive as intent extras written by the companion start method. initData reads the extras into
 * two fields and formats them into two labels. initView sets an untitled header whose right-hand
 * "帮助" text opens the common-questions web page, and renders the unbind tips with their warm-tips
 * heading highlighted in blue.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import kotlinx.android.synthetic.main.activity_active_mobile_bind_info.*
import app.util.SpanUtils

/**
 *《激活手机号的绑定信息》页面
 *
 */
class ActiveMobileBindInfoActivity : CommonBaseActivity() {

    /**
     * 手机号
     */
    private var mobile: String? = null

    /**
     * 账号
     */
    private var account: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_mobile_bind_info)
    }

    override fun initListeners() {
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        try {
            // The keys "mobile" and "account" must match those written by start; a missing extra
            // yields null here.
            mobile = intent.getStringExtra("mobile")
            account = intent.getStringExtra("account")
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
        //手机号
        tvMobile.text = "手机号：$mobile"
        //账号
        tvAccount.text = "（原绑定账号：$account）"
    }

    override fun initView() {
        //设置头部及帮助
        showTitleLayout(
            title = null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            showBack = false
        ) {
            //常见问题
            Intent(this, Html5CurrencyActivity::class.java).run {
                // Passes the string resource id as an Int, not the resolved text.
                putExtra("Events", R.string.common_question)
                startActivity(this)
            }
        }

        //温馨提示
        val redTips = SpanUtils.highlight(
            getString(R.string.unbind_account_warm_tips),
            resources.getColor(R.color.color_3e7efe),
            getString(R.string.warm_tips)
        )
        tvTips.text = redTips
    }

    /**
     * 启动 Activity
     *
     * @param context 启动的上下文
     * @param mobileString 手机号
     * @param accountString 账号
     */
    companion object ActiveMobileBindInfoStarter {
        /**
         * Both parameters are non-null Strings, so a launch through this method always supplies
         * the two extras that initData reads.
         */
        fun start(context: Context, mobileString: String, accountString: String) {
            val intent = Intent(context, ActiveMobileBindInfoActivity::class.java).apply {
                putExtra("mobile", mobileString)
                putExtra("account", accountString)
            }
            context.startActivity(intent)
        }
    }
}
