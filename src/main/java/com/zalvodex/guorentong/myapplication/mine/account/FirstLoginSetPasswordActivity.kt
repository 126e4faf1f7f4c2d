/*
 * Lets a user set a new password on first login. start() puts the given password string into the
 * Intent, and initView reads it back into the password field. The confirm button is enabled only
 * while both inputs are non-empty. Tapping it checks the length, the format and that both inputs
 * match, then calls the view model with the stored password and the MD5 hash of the confirmation.
 * On a result it shows a toast, clears user info and starts re-login; onStop wipes both inputs and
 * cancels requests, and onStart re-evaluates the button.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import app.util.StringUtils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.FirstLoginSetPasswordViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import crypto.CryptoUtil
import kotlinx.android.synthetic.main.activity_first_login_set_password.*
import app.util.SpanUtils
import app.util.ApiUrls
import app.util.AppUtils

/**
 * 首次登录重置密码
 *
 */
class FirstLoginSetPasswordActivity : CommonBaseActivity() {

    /**
     * Built with NewInstanceFactory, so FirstLoginSetPasswordViewModel must have a no-argument
     * constructor; lazy defers creation to first use in initData or a click.
     */
    private val viewModel: FirstLoginSetPasswordViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()
        ).get(FirstLoginSetPasswordViewModel::class.java)
    }

    /**
     * Sent unchanged as the second argument of the set-password request, next to the hashed new
     * password.
     */
    private var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_login_set_password)
    }

    override fun initView() {
        showTitleLayout(
            title = null,
            rightText = "",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            showLine = false
        )
        // Falls back to an empty string when the activity is started without the "password" extra.
        password = intent.getStringExtra("password") ?: ""
        StringUtils.setSoftInputVisible(etNewPassword, true, this)
        val span = SpanUtils.highlight(
            "温馨提示：为了您的账户安全使用，请先重置密码！",
            resources.getColor(R.color.color_dd666666),
            "温馨提示："
        )
        tvTips.text = span
    }

    override fun initData() {
        // Forwards the view model's UI state to the base activity's state handling, with this
        // activity as lifecycle owner.
        viewModel.uiState.observeStates(this, this)
        viewModel.resultData.observe(this) {
            StringUtils.showToast(this, "重置成功")
            updateConfirmButton()
            // User info is cleared before the re-login screen is started.
            AppUtils.clearUserInfo()
            LoginSelectActivity.startRelogin(this)
        }
        viewModel.messageData.observe(this) {
            // A null message returns from the observer without showing anything; the run block is
            // empty.
            it ?: return@observe run {
            }
            StringUtils.showToast(this, it)
        }
    }

    /**
     * 点击事件监听
     */
    override fun initListeners() {
        // The callback re-runs updateConfirmButton so the button follows the field after it is
        // cleared.
        etNewPassword.bindClearButton(
            ivClearNewPassword
        ) {
            updateConfirmButton()
        }
        etConfirmPassword.bindClearButton(
            ivClearConfirmPassword
        ) {
            updateConfirmButton()
        }
        etNewPassword.bindPasswordToggle(ivPwdSwitch)
        etConfirmPassword.bindPasswordToggle(confirmPwdSwitchIv)

        // 800ms 内的重复点击不响应
        clDesc.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Taps within 800 ms of the last accepted one are ignored, e.g. accepted at 1000, then
            // 1500 is dropped (500) and 1900 passes (900); Checkable views are never throttled.
            if (currentTimeMillis - it.getLastClickTime() > 800L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                StringUtils.hideKeyboard(clRoot, this)
            }
        }

        btnConfirm.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 800L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                // The keyboard is hidden before any check, so it closes whether or not validation
                // passes.
                StringUtils.setSoftInputVisible(etNewPassword, false, this)
                // Checks run in order, so a 6-character input shows the length tip even if the
                // format check would also fail.
                if (etNewPassword.text.toString().length < 8) {
                    showToast(getString(R.string.password_length_tips))
                    return@setOnClickListener
                }
                if (!StringUtils.isPasswordValid(etNewPassword.text.toString())) {
                    showToast(getString(R.string.password_format_tips))
                    return@setOnClickListener
                }
                if (etNewPassword.text.toString() != etConfirmPassword.text.toString()) {
                    showToast("密码输入不一致，请重新输入")
                    return@setOnClickListener
                }
                // At this point both inputs are equal, so hashing the confirmation gives the same
                // value as hashing the new password.
                viewModel.requestFirstLoginSetPassword(
                    ApiUrls.getInstance().firstLoginSetPasswordUrl(this),
                    password,
                    CryptoUtil.md5(etConfirmPassword.text.toString())
                )
            }
        }
    }

    /**
     * 设置按钮状态
     */
    private fun checkConfirmEnable() {
        val newPwdChecked = StringUtils.isPasswordValid(etNewPassword.text.toString())
        val confirmPwdChecked = StringUtils.isPasswordValid(etConfirmPassword.text.toString())

        btnConfirm.isEnabled = newPwdChecked && confirmPwdChecked
    }

    override fun showCustomizeLoading() {
        // Swapping the button for the progress bar keeps it from being tapped again while the
        // request runs.
        btnConfirm.visibility = View.GONE
        pbLoadingConfirm.visibility = View.VISIBLE
    }

    override fun hideCustomLoading() {
        super.hideCustomLoading()
        btnConfirm.visibility = View.VISIBLE
        pbLoadingConfirm.visibility = View.GONE
    }

    override fun onBack() {
        super.onBack()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Typed passwords are not kept when the user leaves; onStart then finds both inputs empty.
        etNewPassword.setText(null)
        etConfirmPassword.setText(null)
        // Pending requests are dropped so no result arrives while the activity is stopped.
        viewModel.cancelRequests()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // After onStop has cleared the inputs, this disables the button until both are filled
        // again.
        updateConfirmButton()
        StringUtils.setSoftInputVisible(etNewPassword, true, this)
    }

    /**
     * 设置重置按钮可点击状态
     */
    private fun updateConfirmButton() {
        val newPwd = etNewPassword.text.toString()
        val confirmPwd = etConfirmPassword.text.toString()

        // Only checks that both inputs are non-empty; length, format and match are checked on tap.
        btnConfirm.isEnabled =
            newPwd.isNotEmpty() && confirmPwd.isNotEmpty()
    }

    companion object {
        fun start(
            context: Context,
            password: String
        ) {
            val intent = Intent(context, FirstLoginSetPasswordActivity::class.java)
            intent.putExtra("password", password)
            context.startActivity(intent)
        }
    }
}
