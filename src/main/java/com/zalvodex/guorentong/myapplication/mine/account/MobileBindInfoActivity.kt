/*
 * Shows a notice page before the bound mobile number is changed, with a highlighted tip plus the
 * current mobile number and account read from User. The title bar's right-side help action opens
 * Html5CurrencyActivity, and a tap on tvFixMobile is handled by FixMobileClickListener with an 800
 * ms interval. @BindEventBus and the main-thread onEvent subscriber let another screen close this
 * one by posting an EventMessage whose eventType is 20.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.User
import kotlinx.android.synthetic.main.activity_mobile_bind_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.SpanUtils

/**
 * 手机号填写前的提示页
 */
@BindEventBus
class MobileBindInfoActivity : CommonBaseActivity() {

    /**
     * 点击事件监听
     */
    override fun initListeners() {
        tvFixMobile.setOnClickListener(
            FixMobileClickListener(
                tvFixMobile,
                800L,
                this
            )
        )//点击修改绑定手机
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_bind_info)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        showTitleLayout(
            title = null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            showLine = false,
            rightAction = {
                //帮助问题
                val intent = Intent(this, Html5CurrencyActivity::class.java)
                intent.putExtra("Events", R.string.common_question)
                startActivity(intent)
            }
        )

        // The warm_tips text is highlighted inside bind_account_warm_tips in the 3e7efe colour
        // resource.
        val span = SpanUtils.highlight(
            this.getString(R.string.bind_account_warm_tips),
            resources.getColor(R.color.color_3e7efe),
            this.getString(R.string.warm_tips)
        )
        tvTips.text = span

        // Shows "--" when User returns null for the mobile number; the account line below uses the
        // same fallback.
        tvCurrentMobile.text =
            "当前已绑定：" + (User.getInstance().getMobile(this) ?: "--")
        tvOldAccount.text =
            "（绑定账号：" + (User.getInstance().getAccount(this) ?: "--") + "）"
    }

    override fun initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        if (msg.eventType == 20) {//关闭界面的信号
            // A repeated or late event does nothing once the activity is already finishing or
            // destroyed.
            if (isFinishing || isDestroyed) return
            finish()
        }
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, MobileBindInfoActivity::class.java))
        }
    }
}
