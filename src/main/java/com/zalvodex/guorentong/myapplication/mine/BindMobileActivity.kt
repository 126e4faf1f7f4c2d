/*
 * Runs the screen that binds a phone number to the account, using a phone field, a
 * verification-code field, a get-code button, a bind button and two tappable tip lines. Tapping
 * get-code or the voice tip first checks the phone and opens a VerifyDialog slider. Its callback
 * stores the returned token and calls requestVerifyCode with the text or voice code type.
 * Responses come back through GetLoginVerifyCodeViewModel LiveData, and a text-code reply starts a
 * countdown on the get-code button. The bind button calls requestBindMobile, and a non-null
 * BindMobileViewModel result closes the screen. The shared requestType tells the loading overrides
 * which button's spinner to toggle, and countingDown tells the refresh logic whether text edits
 * may re-enable the get-code button.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.BaseResponse
import app.util.ApiUrls
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.mine.account.RebindAccountActivity
import com.zalvodex.guorentong.myapplication.mine.account.verifyLoginMessage
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.BindMobileViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_bind_mobile.*
import app.util.SpanUtils

/**
 * 绑定手机号
 */
class BindMobileActivity : CommonBaseActivity() {

    /**
     * Clickable voice-code tip in blue, shown whenever the phone number is valid.
     */
    private lateinit var verifyCodeSpannableString: SpannableString
    /**
     * Grey, non-clickable copy of the voice tip, shown while the phone is invalid or while a voice
     * request is waiting for its reply.
     */
    private lateinit var verifyCodeNoClickSpannableString: SpannableString
    /**
     * Passed unchanged to both the code request and the bind request; initData sets it again to
     * the same value.
     */
    private var verifyType = 2
    /**
     * Read from the intent extra "bindAccountFlag" in initData, defaulting to false when the extra
     * is absent.
     */
    private var bindAccountFlag: Boolean = false
    /**
     * Nullable because it is only built in initView; the tappable form opens
     * RebindAccountActivity.
     */
    private var rebindAccountSpannable: SpannableString? = null
    private var rebindAccountNoClickSpannable: SpannableString? = null
    /**
     * Becomes true on the first countdown tick and false on finish or in resetGetCodeButton; while
     * it is true, edits leave the ticking label alone unless the phone turns invalid.
     */
    var countingDown: Boolean = false
    /**
     * Set to false on every countdown tick and back to true when the countdown finishes.
     */
    private var getCodeEnabled = true
    /**
     * Latest slider token, written by either verify callback before it is forwarded to
     * requestVerifyCode.
     */
    private var verifyToken: String? = null

    /**
     * Records which request is in flight, so the shared loading hooks can pick the right button.
     */
    enum class RequestType {
        REQUEST_VERIFY_CODE,
        REQUEST_LOGIN
    }

    /**
     * Created lazily on first access through the activity's ViewModelProvider, so both properties
     * keep the same instance for the activity's lifetime.
     */
    private val mGetLoginVerifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }
    private val mBindMobileViewModel: BindMobileViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(BindMobileViewModel::class.java)
    }

    /**
     * Account name from a 1004 login response, or an empty string if the response has none; it is
     * handed to RebindAccountActivity.
     */
    private var boundAccount = ""

    var requestType = RequestType.REQUEST_VERIFY_CODE

    // Companion object: start
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindMobileActivity::class.java))
        }
    }

    // Public/Protected Methods : start

    override fun showCustomizeLoading() {
        // Shows the spinner on the button that matches requestType, so each request helper sets
        // requestType before it fires.
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> lbGetVerifyCode.startLoading()
            RequestType.REQUEST_LOGIN -> lbBind.startLoading()
        }
    }

    /**
     * Hides the spinner on the button chosen by the current requestType, mirroring
     * showCustomizeLoading.
     */
    override fun onStateReset() {
        super.onStateReset()
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> lbGetVerifyCode.stopLoading()
            RequestType.REQUEST_LOGIN -> lbBind.stopLoading()
        }
    }

    // Public/Protected Methods : end

    // Override Methods : start
    /**
     * 设置layout
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_mobile)
    }

    override fun onStart() {
        // Runs on every return to the screen because onStop empties both fields, so the button
        // states must be recomputed before focusing the phone field and raising the keyboard.
        super.onStart()
        refreshBindViewStateOnChange()
        etMobile.isFocusable = true
        etMobile.isFocusableInTouchMode = true
        etMobile.requestFocus()
        StringUtils.setSoftInputVisible(etMobile, true, this)
    }

    override fun onStop() {
        super.onStop()
        // Clears both inputs and both view models' state, so coming back shows an empty form.
        etMobile.setText(null)
        etVerifyCode.setText(null)
        mGetLoginVerifyCodeViewModel.cancelRequests()
        mBindMobileViewModel.cancelRequests()
    }

    override fun initView() {
        showTitleLayout(
            null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            rightAction = {
                val intent = Intent(this@BindMobileActivity, Html5CurrencyActivity::class.java)
                intent.putExtra("Events", R.string.common_question)
                startActivity(intent)
            }
        )
        // Sets up the toolbar, then builds the four spans once and attaches them to the two tip
        // views.
        clearFocusOnTouch = false
        setupRootClickListener()

        verifyCodeNoClickSpannableString = SpanUtils.highlight(
            getString(R.string.voice_verify_tips),
            resources.getColor(R.color.color_dd666666),
            getString(R.string.voice_verify_code)
        )

        // The voice tip hides the keyboard and validates the phone with the two error strings.
        // Only a valid number opens the slider, and the slider success triggers a voice-code
        // request.
        verifyCodeSpannableString = SpanUtils.clickable(
            getString(R.string.voice_verify_tips),
            resources.getColor(R.color.color_3e7efe),
            getString(R.string.voice_verify_code),
            {
                StringUtils.setSoftInputVisible(etVerifyCode, false, this)
                val phone = etMobile.text.toString()
                if (StringUtils.validatePhone(this,
                        phone,
                        getString(R.string.fill_in_phone_num),
                        getString(R.string.phone_num_format_error))) {
                    //发送语音验证码
                    VerifyDialog.show2(this, VoiceVerifyCallback(this, phone))
                }

            }
        )

        rebindAccountNoClickSpannable = SpanUtils.highlight(
                getString(R.string.rebind_account_tips),
                resources.getColor(R.color.color_999999),
                getString(R.string.rebind_account))

        // The rebind tip checks the number with isValidPhone and shows its own toast when the
        // number is invalid; otherwise it opens the rebind screen with the phone and boundAccount.
        rebindAccountSpannable = SpanUtils.clickable(
                getString(R.string.rebind_account_tips),
                resources.getColor(R.color.color_ff3e7efe),
                getString(R.string.rebind_account),
                {
                    StringUtils.setSoftInputVisible(etVerifyCode, false, this)
                    val phone = etMobile.text.toString()
                    if (StringUtils.isValidPhone(phone)) {
                        RebindAccountActivity.start(this, phone, boundAccount)
                    } else {
                        StringUtils.showToast(this, "请输入正确的手机号")
                    }
                }
        )

        tvBindAccount.text = rebindAccountSpannable
        // LinkMovementMethod is what lets the ClickableSpan inside the text receive taps.
        tvBindAccount.movementMethod = LinkMovementMethod.getInstance()
        // Both tip lines start hidden and only appear after a verify callback or a login response
        // makes them visible.
        tvBindAccount.visibility = View.GONE

        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        tvPhoneVoice.visibility = View.GONE
    }

    override fun initData() {
        bindAccountFlag = intent.getBooleanExtra("bindAccountFlag", false)
        verifyType = 2

        // 加载中状态绑定当前Activity
        mBindMobileViewModel.uiState.observeStates(this, this)
        // Ties each view model's loading state to this activity, which drives showCustomizeLoading
        // and onStateReset.
        mGetLoginVerifyCodeViewModel.uiState.observeStates(this, this)

        mGetLoginVerifyCodeViewModel.verifyCodeLiveData.observe(this, { response ->
            onVerifyCodeResponse(response)
        })

        // Login-style results go to onLoginResponse, which may reveal the rebind entry.
        mGetLoginVerifyCodeViewModel.resultLiveData.observe(this, { response ->
            onLoginResponse(response)
        })

        // A bind result finishes the activity, while error text from the same view model is only
        // toasted.
        mBindMobileViewModel.getResult().observe(this, { baseResponse ->
            onBindSuccess(baseResponse)
        })

        mBindMobileViewModel.getErrorMessage().observe(this, { message ->
            onToastMessage(message)
        })
    }

    override fun initListeners() {
        // One shared listener, so an edit in either field recomputes the bind and get-code button
        // states.
        val textListener = {
            refreshBindViewStateOnChange()
        }

        etMobile.bindClearButton(ivUsernameClear, onTextChanged = textListener)

        etVerifyCode.bindClearButton(ivVerifyCodeClear, onTextChanged = textListener)

        // 获取验证码
        lbGetVerifyCode.setOnLoadingClickListener {
            StringUtils.setSoftInputVisible(etVerifyCode, false, this)
            val phone = etMobile.text.toString()
            // validatePhone receives both the empty-number and bad-format messages; a false result
            // stops the flow before any dialog opens.
            if (StringUtils.validatePhone(this,
                    phone,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error))) {
                VerifyDialog.show2(this, GetCodeVerifyCallback(this@BindMobileActivity, phone))
            }
        }

        lbBind.setOnLoadingClickListener {
            StringUtils.setSoftInputVisible(etVerifyCode, false, this)
            val phone = etMobile.text.toString()
            val code = etVerifyCode.text.toString()
            // The phone is checked before the code, so an invalid number is reported first even
            // when the code is also empty.
            if (!StringUtils.validatePhone(this,
                    phone,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error))) {
                return@setOnLoadingClickListener
            }

            if (code.isEmpty()) {
                StringUtils.showToast(this, getString(R.string.verification_code_dont_empty))
                return@setOnLoadingClickListener
            }

            requestBindMobile(phone, code)
        }
    }

    // Override Methods : end

    // self Methods : start

    private fun requestBindMobile(phone: String, code: String) {
        // Set before the call so the spinner goes to the bind button rather than the get-code
        // button.
        requestType = RequestType.REQUEST_LOGIN
        mBindMobileViewModel.bindMobile(phone, code, verifyType, ApiUrls.getInstance().getBindMobileUrl(this))
    }

    /**
     * @param phone 手机号
     * @param codeType 验证码类型 0 文字 1 语音
     * @param isText 是否为文字验证码
     * @param verifyToken 行为验证返回的token
     */
    private fun requestVerifyCode(phone: String, codeType: Int, isText: Boolean, verifyToken: String) {
        // Marks the get-code button as the loading target, then sends the slider token with the
        // chosen code type to the SMS code URL.
        requestType = RequestType.REQUEST_VERIFY_CODE
        val smsCodeUrl = ApiUrls.getInstance().getSmsCodeUrl(this)
        mGetLoginVerifyCodeViewModel.requestVerifyCode(codeType, verifyType,
                phone, url = smsCodeUrl, checkMobile = isText, newMobile = verifyToken)
    }
    // self Methods : end

    // Customize Methods : start

    /**
     * 开始倒计时
     */
    private fun countDown(seconds: Int = 60) {
        // Each tick shows the remaining seconds, such as "42s", on a disabled button. Finishing
        // clears countingDown and recomputes the states, which re-enables the button only if the
        // phone is still valid.
        CountdownUtil.start(this, seconds, onTick = { sec ->
            lbGetVerifyCode.setmBtnText("${sec}s")
            lbGetVerifyCode.setmBtnEnabled(false)
            countingDown = true
            lbGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))
            getCodeEnabled = false
        }, onFinish = {
            countingDown = false
            refreshBindViewStateOnChange()
            getCodeEnabled = true
        })
    }

    /**
     * A null response passes nulls into verifyLoginMessage. The countdown starts only for
     * codeType 0 (text); a voice reply (codeType 1) starts no countdown. In both cases the voice
     * tip turns clickable again after VoiceVerifyCallback greyed it.
     */
    private fun onVerifyCodeResponse(response: VerifyCodeResponse?) {
        val code = response?.resultCode
        val message = response?.message
        val codeType = response?.data?.codeType
        StringUtils.showToast(this, verifyLoginMessage(code, message, codeType))
        if (response?.data?.codeType == 0) {
            //文字验证码发送成功，进入倒计时
            countDown()
        }

        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * Ignores null, then recomputes the button states before deciding which tip line to show.
     */
    private fun onLoginResponse(response: VerifyCodeResponse?) {
        if (response == null) return

        refreshBindViewStateOnChange()

        when (response.resultCode) {
            // Result code 1004 swaps the voice tip for the rebind entry and keeps the returned
            // account for the rebind screen.
            1004 -> {
                // 显示换绑账号入口
                tvPhoneVoice.visibility = View.GONE
                tvBindAccount.visibility = View.VISIBLE
                boundAccount = response.data?.account ?: ""
            }
            else -> {
                // Any other code brings back the voice tip, hides the rebind entry and toasts the
                // failure message.
                tvPhoneVoice.visibility = View.VISIBLE
                tvBindAccount.visibility = View.GONE
                StringUtils.showToast(this, response.failMessage())
            }
        }
    }

    private fun onToastMessage(message: String?) {
        if (message != null) {
            StringUtils.showToast(this, message)
        }
    }

    /**
     * Null results are ignored; otherwise the activity toasts, clears the code field and closes.
     */
    private fun onBindSuccess(result: BaseResponse?) {
        if (result == null) return
        StringUtils.showToast(this, "手机号绑定成功")
        etVerifyCode.setText(null)
        finish()
    }

    /**
     * Runs the same steps as refreshBindViewStateOnChange below.
     */
    private fun refreshBindViewState() {
        val phone = etMobile.text.toString()
        val vLoginPassword = etVerifyCode.text.isNotEmpty()
        lbBind.setmBtnEnabled(vLoginPassword && StringUtils.isValidPhone(phone))
        val valid = StringUtils.isValidPhone(phone)
        if (!countingDown) {
            lbGetVerifyCode.setmBtnEnabled(valid)
            resetGetCodeButton()
        } else {
            if (!valid) {
                CountdownUtil.cancel()
                resetGetCodeButton()
            }
        }

        tvPhoneVoice.apply {
            if (valid) {
                text = verifyCodeSpannableString
                movementMethod = LinkMovementMethod.getInstance()
            } else {
                text = verifyCodeNoClickSpannableString
            }
        }
    }

    /**
     * The bind button is enabled only when the code is non-empty and the phone is valid. When no
     * countdown is running, the get-code button is reset and follows phone validity. During a
     * countdown, turning the phone invalid cancels it and resets the button, while a valid number
     * leaves the countdown running.
     */
    private fun refreshBindViewStateOnChange() {
        val phone = etMobile.text.toString()
        val vLoginPassword = etVerifyCode.text.isNotEmpty()
        lbBind.setmBtnEnabled(vLoginPassword && StringUtils.isValidPhone(phone))
        val valid = StringUtils.isValidPhone(phone)
        if (!countingDown) {
            lbGetVerifyCode.setmBtnEnabled(valid)
            resetGetCodeButton()
        } else {
            if (!valid) {
                CountdownUtil.cancel()
                resetGetCodeButton()
            }
        }

        tvPhoneVoice.apply {
            if (valid) {
                text = verifyCodeSpannableString
                movementMethod = LinkMovementMethod.getInstance()
            } else {
                text = verifyCodeNoClickSpannableString
            }
        }
    }

    /**
     * Restores the label "获取", enables the button only for a valid phone, clears countingDown and
     * makes the voice tip clickable only for a valid phone.
     */
    private fun resetGetCodeButton() {
        val phone = etMobile.text.toString()
        val valid = StringUtils.isValidPhone(phone)
        lbGetVerifyCode.setmBtnText("获取")
        lbGetVerifyCode.setmBtnEnabled(valid)
        countingDown = false
        lbGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))

        tvPhoneVoice.apply {
            if (valid) {
                text = verifyCodeSpannableString
                movementMethod = LinkMovementMethod.getInstance()
            } else {
                text = verifyCodeNoClickSpannableString
            }
        }
    }

    // Customize Methods : end

    class VoiceVerifyCallback(private val activity: BindMobileActivity, private val phone: String): VerifyDialog.ResultListener {
        override fun onSuccess(data: BehaviorVerifyResultResponseBean?) {
            // A null result or a null payload stops here, so no request is sent and the views stay
            // as they were.
            if (data == null) return
            if (data.data == null) return

            // As a nested class it can reach the activity's private members, so the token and
            // request go through the activity itself.
            activity.apply {
                verifyToken = data.data?.token
                val token = verifyToken
                if (token != null) {
                    //发送语音验证码
                    requestVerifyCode(phone, 1, false, token)

                    tvBindAccount.visibility = View.GONE
                    tvPhoneVoice.visibility = View.VISIBLE
                    // The voice tip stays grey until onVerifyCodeResponse puts the clickable
                    // version back, which blocks a second voice request while one is pending.
                    tvPhoneVoice.text = verifyCodeNoClickSpannableString
                }
            }
        }

        override fun onFailed(msg: String?) {

        }
    }

    /**
     * 获取验证码,点击文字tips，弹出滑块校验
     */
    class GetCodeVerifyCallback(private val activity: BindMobileActivity, private val phone: String): VerifyDialog.ResultListener {
        /**
         * Same null guards as the voice callback, but it requests codeType 0 as text and shows the
         * clickable voice tip right away, so the user can switch to voice while waiting.
         */
        override fun onSuccess(data: BehaviorVerifyResultResponseBean?) {
            if (data == null) return
            if (data.data == null) return

            activity.apply {
                verifyToken = data.data?.token
                val token = verifyToken
                if (token != null) {
                    //发送文字验证码
                    requestVerifyCode(phone, 0, true, token)

                    tvBindAccount.visibility = View.GONE

                    tvPhoneVoice.apply {
                        visibility = View.VISIBLE
                        text = verifyCodeSpannableString
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            }
        }

        override fun onFailed(msg: String?) {

        }
    }
    // Innder class : end
}
