/*
 * Shows the third-party profile passed in through the launching Intent and offers two ways on:
 * binding an existing account through PasswordLoginActivity or registering through SignUpActivity.
 * start packs the extras, initView reads them into unionId and thirdParty, and the two nested
 * click listeners hand those fields to the next screen. The title bar's right text opens
 * Html5CurrencyActivity with the common_question resource id as the Events extra.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.activity_bind_account.*
import app.util.StringUtils

public class WechatBindAccountActivity : CommonBaseActivity() {

    /**
     * Holds the empty default until initView reads the extra; both click listeners read it when
     * launching the next screen.
     */
    private var unionId: String = ""
    /**
     * Stays 1 only when the extra is absent; start always writes it, with 0 as its own default.
     */
    private var thirdParty: Int = 1

    override fun initView() {
        showTitleLayout(null, rightText = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14)
        ) {
            val intent = Intent(this@WechatBindAccountActivity, Html5CurrencyActivity::class.java)
            intent.putExtra("Events", R.string.common_question)
            startActivity(intent)
        }
        unionId = intent.getStringExtra("unionId")
        thirdParty = intent.getIntExtra("thirdParty", 1)
        val thirdNickName = intent.getStringExtra("thirdName")
        val thirdIcon = intent.getStringExtra("thirdHraderUrl")
        // Name and avatar are optional: a missing extra leaves the view as the layout defines it.
        thirdNickName?.let {
            tvUserName.text = it
        }
        thirdIcon?.let {
            ImageLoader.getInstance().loadImage(this,
                it,
                ivAvatar, R.drawable.wechat_default_head)
        }
        // The tips string is a format pattern whose placeholder receives the app's name.
        tvTips.text = String.format(resources.getString(R.string.wechat_bind_tips), StringUtils.getAppName(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_account)
    }

    override fun initData() {

    }

    override fun initListeners() {
        // Both listeners drop a second click on the same view that comes within 800 ms of the last
        // accepted one.
        tvBindAccount.setOnClickListener(BindAccountClickListener(tvBindAccount, 800L, this))
        tvSignInBindAccount.setOnClickListener(SignUpClickListener(tvSignInBindAccount, 800L, this))
    }

    /**
     * Debounces clicks, then opens PasswordLoginActivity with the activity's thirdParty and
     * unionId. Example: an accepted click at 1000 ms and the next at 1500 ms differ by 500, which
     * is not above 800, so it is dropped; one at 1900 ms differs by 900 and goes through. A
     * Checkable target skips the time check.
     */
    public class BindAccountClickListener(_target: View, _intevalTime: Long, _activity: WechatBindAccountActivity) : View.OnClickListener {
        private var target = _target
        private var intevalTime = _intevalTime
        private val activity = _activity
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - target.getLastClickTime() > intevalTime || target is Checkable) {
                // The time is stored before launching, so the window counts from this accepted
                // click and not from dropped ones.
                target.setLastClickTime(currentTime)
                (target as TextView).let {
                    PasswordLoginActivity.start(activity, true, thirdParty = activity.thirdParty, unionid = activity.unionId)
                }
            }
        }
    }

    /**
     * Same debounce as BindAccountClickListener, but leads to SignUpActivity with the same
     * third-party fields.
     */
    public class SignUpClickListener(_target: View, _intevalTime: Long, _activity: WechatBindAccountActivity) : View.OnClickListener {
        private var target = _target
        private var intevalTime = _intevalTime
        private val activity = _activity

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - target.getLastClickTime() > intevalTime || target is Checkable) {
                target.setLastClickTime(currentTime)
                (target as TextView).let {
                    SignUpActivity.start(activity, true, thirdParty = activity.thirdParty, unionid = activity.unionId)
                }
            }
        }
    }

    companion object {

        /**
         * The parameter unionid is stored under the key unionId, the key initView reads; null
         * thirdName or thirdHraderUrl reach initView as null and are skipped there.
         */
        fun start(context: Context, thirdParty: Int = 0, unionid: String = "", thirdName: String?, thirdHraderUrl: String?) {
            val intent = Intent(context, WechatBindAccountActivity::class.java);
            intent.putExtra("unionId", unionid)
            intent.putExtra("thirdParty", thirdParty)
            intent.putExtra("thirdName", thirdName)
            intent.putExtra("thirdHraderUrl", thirdHraderUrl)
            context.startActivity(intent)
        }
    }

}
