/*
 * Lets the user move their account to a new mobile number by typing the number, passing a
 * behaviour check in VerifyDialog, receiving an SMS or voice code, and then submitting the number
 * with the code. Text changes in either field go through resetButtonStates, which enables the
 * buttons, runs the countdown state and sets the voice-code link. Code requests go to
 * GetLoginVerifyCodeViewModel and binding goes to FixBindMobileViewModel. Their LiveData observers
 * show toasts, start the countdown and switch between the voice and rebind links. The shared
 * requestType field tells the loading hooks which button to animate. initView reads mobileStr,
 * which only initData assigns, so initData must run first or Kotlin throws for the uninitialised
 * lateinit.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.FixBindMobileViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

import app.util.ApiUrls
import app.util.StringUtils

import app.util.SpanUtils

class FixBindMobileActivity : CommonBaseActivity(){
    /**
     * Passed as the verification type to both the code request and the bind request; initData sets
     * it to 2 again.
     */
    var verifyType: Int = 2
    /**
     * Number the account is bound to now, taken from the "mobile" extra, or an empty string when
     * the extra is absent.
     */
    lateinit var mobileStr: String
    lateinit var verifyCodeSpannableString: SpannableString
    /**
     * Read from the "bindAccountFlag" extra with false as the default; Launcher.start never sets
     * that extra.
     */
    var bindAccountFlag = false

    /**
     * Set to false on every countdown tick and back to true when the countdown finishes.
     */
    var canRequestCode: Boolean = true // 是否可以请求验证码

    /**
     * Set just before each request so that showCustomizeLoading and hideCustomLoading animate the
     * button that started it; only the most recent request type is kept.
     */
    var requestType = RequestType.REQUEST_VERIFY_CODE

    /**
     * True from the first countdown tick until the countdown finishes or resetGetCodeButton runs;
     * it decides whether resetButtonStates may touch the get-code button.
     */
    var isCountingDown = false // 跟踪倒计时状态

    /**
     * Token returned by the verification dialog; it is forwarded to the code request as the
     * newMobile argument.
     */
    var verifyToken: String? = null

    /**
     * Both ViewModels use NewInstanceFactory, so each class needs a public no-argument
     * constructor; they are created lazily on first access in initData.
     */
    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(GetLoginVerifyCodeViewModel::class.java)
    }

    private val fixBindViewModel: FixBindMobileViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            FixBindMobileViewModel::class.java
        )
    }

    // 未点击状态文本
    private lateinit var verifyCodeNoClickSpannableString: SpannableString

    /**
     * Inflates the layout that every later findViewById lookup depends on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fix_bind_mobile)
    }

    override fun initView() {
        showTitleLayout(
            null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            rightAction = {
                val intent = Intent(this, Html5CurrencyActivity::class.java)
                intent.putExtra("Events", R.string.common_question)
                startActivity(intent)
            })

        findViewById<TextView>(R.id.tvCurrentMobile).text =
            String.format(getString(R.string.current_mobile_1), mobileStr)


        // Inactive, highlighted version of the voice-code prompt, shown while the phone number is
        // invalid or while a voice request is in progress.
        verifyCodeNoClickSpannableString = SpanUtils.highlight(
            getString(R.string.voice_verify_tips),
            resources.getColor(R.color.color_dd666666),
            getString(R.string.voice_verify_code)
        )
        // Clickable version of the prompt: a tap validates the typed number, runs the behaviour
        // check and then requests a voice code (isVoice 1, checkMobile false).
        verifyCodeSpannableString = SpanUtils.clickable(
            getString(R.string.voice_verify_tips),
            resources.getColor(R.color.color_3e7efe),
            getString(R.string.voice_verify_code)
        ) {
            StringUtils.setSoftInputVisible(findViewById(R.id.etVerifyCode), false, this)
            val phone = findViewById<EditText>(R.id.etMobile).text.toString()
            if (!StringUtils.validatePhone(
                    this,
                    phone,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
            ) {
                return@clickable
            }
            VerifyDialog.show2(this, object : VerifyDialog.ResultListener {
                override fun onSuccess(result: BehaviorVerifyResultResponseBean?) {
                    // An empty result or a result without data is dropped silently, so no code is
                    // requested.
                    if (result == null) return
                    if (result.getData() == null) {
                        return
                    }
                    verifyToken = result.getData().getToken()
                    verifyToken?.let {
                        // After the voice request is sent, the link is replaced by its inactive
                        // text so it cannot be tapped again; the verifyCodeLiveData observer puts
                        // the clickable version back when the response arrives.
                        requestVerifyCode(phone, 1, false, it)
                        // 语音验证
                        findViewById<TextView>(R.id.tvPhoneVoice).visibility =
                            View.VISIBLE
                        // 未点击状态
                        findViewById<TextView>(R.id.tvPhoneVoice).text = verifyCodeNoClickSpannableString
                    }
                }

                // A failed check changes nothing on screen.
                override fun onFailed(error: String?) {
                }

            })
        }

        // 重新绑定目前的手机号
        rebindAccountText = SpanUtils.highlight(
            getString(R.string.rebind_account_tips),
            resources.getColor(R.color.color_999999),
            getString(R.string.rebind_account)
        )
        // Rebind link: a valid typed number opens UnbindMobileActivity with that number, and any
        // other input shows a toast.
        bindAccountText = SpanUtils.clickable(
            getString(R.string.rebind_account_tips),
            resources.getColor(R.color.color_ff3e7efe),
            getString(R.string.rebind_account)
        ) {
            StringUtils.setSoftInputVisible(findViewById(R.id.etVerifyCode), false, this)
            val phone = findViewById<EditText>(R.id.etMobile).text.toString()
            if (StringUtils.isValidPhone(phone)) {
                UnbindMobileActivity.start(this, phone)
            } else {
                StringUtils.showToast(this, "请输入正确的手机号")
            }
        }
        // LinkMovementMethod is needed for the ClickableSpan taps to reach their handlers; the
        // link stays hidden until a code request fails with result code 1004.
        findViewById<TextView>(R.id.tvBindAccount).text = bindAccountText
        findViewById<TextView>(R.id.tvBindAccount).movementMethod =
            LinkMovementMethod.getInstance()
        // 隐藏
        findViewById<TextView>(R.id.tvBindAccount).visibility = View.GONE

        // 语音验证
        findViewById<TextView>(R.id.tvPhoneVoice).text = verifyCodeSpannableString
        // The voice link starts hidden and becomes visible after the first code request.
        findViewById<TextView>(R.id.tvPhoneVoice).movementMethod =
            LinkMovementMethod.getInstance()
        // 隐藏
        findViewById<TextView>(R.id.tvPhoneVoice).visibility = View.GONE
    }

    /**
     * Clickable rebind text shown in tvBindAccount; both values are assigned in initView.
     */
    var bindAccountText: SpannableString? = null
    var rebindAccountText: SpannableString? = null

    /** 输入框内容变化时的处理 */
    private fun onInputChanged() {
        resetButtonStates()
    }

    /**
     * Rebuilds all enabled states from the current inputs. The bind button needs a non-empty code
     * and a valid number. While a countdown runs with a valid number, the get-code button is left
     * alone. If the number turns invalid mid-countdown, for example when the user deletes a digit
     * at "42s", the countdown is cancelled and the button goes back to "获取", disabled.
     */
    private fun resetButtonStates() {
        // 绑定按钮启用条件
        findViewById<LoadingButton>(R.id.lbBind).setmBtnEnabled(
            findViewById<EditText>(R.id.etVerifyCode).text.isNotEmpty() && StringUtils.isValidPhone(
                findViewById<EditText>(R.id.etMobile).text.toString()
            )
        )

        val phoneValid = StringUtils.isValidPhone(findViewById<EditText>(R.id.etMobile).text.toString())

        // 获取验证码按钮启用条件
        if (!isCountingDown) {
            findViewById<LoadingButton>(R.id.lbGetVerifyCode).setmBtnEnabled(phoneValid)
            resetGetCodeButton()
        } else {
            if (!phoneValid) {
                CountdownUtil.cancel()
                resetGetCodeButton()
            }
        }

        // The voice link is clickable only when the typed number is valid.
        if (phoneValid) {
            // 语音验证
            findViewById<TextView>(R.id.tvPhoneVoice).text = verifyCodeSpannableString
            findViewById<TextView>(R.id.tvPhoneVoice).movementMethod =
                LinkMovementMethod.getInstance()
        } else {
            // 未点击状态
            findViewById<TextView>(R.id.tvPhoneVoice).text = verifyCodeNoClickSpannableString
        }
    }

    /** 重置获取验证码按钮状态 */
    private fun resetGetCodeButton() {
        // 重置获取验证码按钮
        val phone = findViewById<EditText>(R.id.etMobile).text.toString()
        // The reset text, colour and enabled state come from the phone check here, so calling this
        // during a countdown ends the countdown state.
        val res = StringUtils.isValidPhone(phone)

        findViewById<LoadingButton>(R.id.lbGetVerifyCode).setmBtnText("获取")
        findViewById<LoadingButton>(R.id.lbGetVerifyCode).setmBtnEnabled(res)
        isCountingDown = false // 重置倒计时状态

        findViewById<LoadingButton>(R.id.lbGetVerifyCode).setmBtnTextColor(resources.getColor(R.color.white))


        if (res) {
            // 语音验证
            findViewById<TextView>(R.id.tvPhoneVoice).text = verifyCodeSpannableString
            findViewById<TextView>(R.id.tvPhoneVoice).movementMethod =
                LinkMovementMethod.getInstance()
        } else {
            // 未点击状态
            findViewById<TextView>(R.id.tvPhoneVoice).text = verifyCodeNoClickSpannableString
        }

    }

    /**
     * Both input fields share one change callback, so editing either one runs resetButtonStates.
     */
    override fun initListeners() {
        // 输入框变化监听
        val inputChangeListener = {
            onInputChanged()
        }

        // 手机号输入框
        findViewById<EditText>(R.id.etMobile).bindClearButton(
            findViewById<ImageView>(R.id.ivUsernameClear), onTextChanged = inputChangeListener
        )

        // 验证码输入框
        findViewById<EditText>(R.id.etVerifyCode).bindClearButton(
            findViewById<ImageView>(R.id.ivVerifyCodeClear), onTextChanged = inputChangeListener
        )

        // 解绑
        val tvUnbind = findViewById<TextView>(R.id.tvUnbind)
        tvUnbind.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 800ms 内的重复点击忽略
            if (currentTimeMillis - tvUnbind.getLastClickTime() > 800L || tvUnbind is Checkable) {
                tvUnbind.setLastClickTime(currentTimeMillis)
                // Unbinding uses the currently bound number from the intent, not the number typed
                // in the field.
                UnbindMobileActivity.start(this, mobileStr)
            }
        }

        // SMS path: after phone validation and the behaviour check, a code is requested with
        // isVoice 0 and checkMobile true.
        findViewById<LoadingButton>(R.id.lbGetVerifyCode).setOnLoadingClickListener {
            // 收起键盘
            StringUtils.setSoftInputVisible(findViewById(R.id.etVerifyCode), false, this)

            val phone = findViewById<EditText>(R.id.etMobile).text.toString()
            if (!StringUtils.validatePhone(
                    this,
                    phone,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
            ) {
                return@setOnLoadingClickListener
            }

            VerifyDialog.show2(this, object : VerifyDialog.ResultListener {
                override fun onSuccess(result: BehaviorVerifyResultResponseBean?) {
                    if (result == null) return
                    if (result.getData() == null) {
                        return
                    }
                    verifyToken = result.getData().getToken()
                    verifyToken?.let {
                        requestVerifyCode(phone, 0, true, it)
                        // 语音验证
                        findViewById<TextView>(R.id.tvPhoneVoice).visibility =
                            View.VISIBLE
                        // After an SMS request the voice link is shown and made clickable as an
                        // alternative.
                        findViewById<TextView>(R.id.tvPhoneVoice).text = verifyCodeSpannableString
                        findViewById<TextView>(R.id.tvPhoneVoice).movementMethod =
                            LinkMovementMethod.getInstance()
                    }
                }

                override fun onFailed(error: String?) {
                }

            })
        }

        // The value read from etVerifyCode is the SMS code, despite its variable name; the phone
        // number is validated first, then the code must be non-empty.
        findViewById<LoadingButton>(R.id.lbBind).setOnLoadingClickListener {
            // 收起键盘
            StringUtils.setSoftInputVisible(findViewById(R.id.etVerifyCode), false, this)

            val phone = findViewById<EditText>(R.id.etMobile).text.toString()
            val account = findViewById<EditText>(R.id.etVerifyCode).text.toString()
            if (!StringUtils.validatePhone(
                    this,
                    phone,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
            )
                return@setOnLoadingClickListener
            if (account.isEmpty()) {
                StringUtils.showToast(this, getString(R.string.verification_code_dont_empty))
                return@setOnLoadingClickListener
            }
            requestBind(phone, account)
        }
    }

    /**
     * Reads the launch extras and subscribes to both ViewModels; the generic uiState observers
     * drive the loading hooks below.
     */
    override fun initData() {
        mobileStr = intent.getStringExtra("mobile") ?: ""
        bindAccountFlag = intent.getBooleanExtra("bindAccountFlag", false)
        verifyType = 2
        // 绑定
        fixBindViewModel.uiState.observeStates(this, this)
        // 验证码
        verifyCodeViewModel.uiState.observeStates(this, this)
        // Every code response shows a toast built from its result code, message and code type. The
        // countdown starts only when codeType is 0, and the clickable voice link is restored in
        // every case.
        verifyCodeViewModel.verifyCodeLiveData.observe(this) {
            StringUtils.showToast(
                this,
                verifyLoginMessage(
                    errorCode = it?.resultCode,
                    errorMsg = it?.message,
                    isCall = it?.data?.codeType
                )
            )
            if (it?.data?.codeType == 0) {
                // 启动倒计时
                startCountdown()
            }

            // 语音验证
            findViewById<TextView>(R.id.tvPhoneVoice).text = verifyCodeSpannableString
            findViewById<TextView>(R.id.tvPhoneVoice).movementMethod =
                LinkMovementMethod.getInstance()
        }
        // Failure path: toast the failure text and rebuild the button states. Result code 1004
        // swaps the voice link for the rebind link, and any other code shows the voice link and
        // hides the rebind link.
        verifyCodeViewModel.resultLiveData.observe(this) {
            it?:return@observe
            StringUtils.showToast(this, it.failMessage())
            resetButtonStates()

            if (it.resultCode == 1004) {
                // 语音验证
                findViewById<TextView>(R.id.tvPhoneVoice).visibility =
                    View.GONE
                // 重新绑定
                findViewById<TextView>(R.id.tvBindAccount).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvPhoneVoice).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvBindAccount).visibility = View.GONE
            }
        }
        // On a successful bind the code field is cleared so the same code is not submitted again.
        fixBindViewModel.resultData.observe(this){
            it?:return@observe
            StringUtils.showToast(this, "手机号绑定成功");
            findViewById<EditText>(R.id.etVerifyCode).setText(null)
        }
        fixBindViewModel.messageData.observe(this){
            it?:return@observe
            StringUtils.showToast(this,it)
        }
    }

    /**
     * Runs on every start, including a return from UnbindMobileActivity: buttons are rebuilt from
     * the current fields, and focus and the keyboard go to the phone field.
     */
    override fun onStart() {
        super.onStart()

        resetButtonStates()

        findViewById<EditText>(R.id.etMobile).isFocusable = true
        findViewById<EditText>(R.id.etMobile).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.etMobile).requestFocus()
        StringUtils.setSoftInputVisible(findViewById(R.id.etMobile), true, this)
    }

    /**
     * Both fields are cleared and pending requests are cancelled, so the user comes back to an
     * empty form.
     */
    override fun onStop() {
        super.onStop()
        findViewById<EditText>(R.id.etMobile).setText(null)
        findViewById<EditText>(R.id.etVerifyCode).setText(null)
        verifyCodeViewModel.cancelRequests()
        fixBindViewModel.cancelRequests()
    }

    /**
     * 发送短信验证码
     */
    private fun requestVerifyCode(
        phone: String,
        isVoice: Int,
        isConfirm: Boolean,
        verifyToken: String?
    ) {
        // requestType must be set before the call so that the loading callback animates the
        // get-code button rather than the bind button.
        requestType = RequestType.REQUEST_VERIFY_CODE
        val smsCodeUrl = ApiUrls.getInstance().getSmsCodeUrl(this)
        verifyCodeViewModel.requestVerifyCode(
            isVoice,
            verifyType,
            phone,
            url = smsCodeUrl,
            checkMobile = isConfirm,
            newMobile = verifyToken
        )
    }

    /** 开始倒计时 */
    private fun startCountdown(seconds: Int = 60) {
        // Counts down from 60 seconds by default under this activity's lifecycle. Each tick shows
        // the remaining seconds, such as "59s", and keeps the button disabled, and onFinish runs
        // resetButtonStates to re-enable it for a valid number.
        CountdownUtil.start(
            lifecycleOwner = this,
            seconds = seconds,
            onTick = { seconds ->
                findViewById<LoadingButton>(R.id.lbGetVerifyCode).setmBtnText("${seconds}s")
                findViewById<LoadingButton>(R.id.lbGetVerifyCode).setmBtnEnabled(false)
                isCountingDown = true // 设置倒计时进行中
                // 设置文本颜色变为白色
                findViewById<LoadingButton>(R.id.lbGetVerifyCode).setmBtnTextColor(resources.getColor(R.color.white))
                // 倒计时开始时，设置 canRequestCode 为 false
                canRequestCode = false
            },
            onFinish = {
                isCountingDown = false // 倒计时结束
                resetButtonStates()
                canRequestCode = true
            }
        )
    }

    /**
     * 绑定手机号
     */
    private fun requestBind(phone: String, smsCode: String) {
        // Marks the request so the loading hooks animate lbBind.
        requestType = RequestType.REQUEST_LOGIN
        fixBindViewModel.requestFixBindMobile(phone, smsCode, verifyType, ApiUrls.getInstance().getFixBindMobileUrl2(this))
    }

    /**
     * Picks the button to animate from requestType, so the spinner appears on the button of the
     * request that was sent last.
     */
    override fun showCustomizeLoading() {
        super.showCustomizeLoading()
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                findViewById<LoadingButton>(R.id.lbGetVerifyCode).startLoading()
            }
            RequestType.REQUEST_LOGIN -> {
                findViewById<LoadingButton>(R.id.lbBind).startLoading()
            }
        }
    }

    /**
     * Stops the spinner on the button chosen by the current requestType; if requestType changed
     * while a request was running, the other button is stopped.
     */
    override fun hideCustomLoading() {
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                findViewById<LoadingButton>(R.id.lbGetVerifyCode).stopLoading()
            }
            RequestType.REQUEST_LOGIN -> {
                findViewById<LoadingButton>(R.id.lbBind).stopLoading()
            }
        }
    }

    /**
     * Starts the screen with only the current number, so bindAccountFlag stays false when this
     * entry point is used.
     */
    companion object Launcher {
        fun start(context: Context, mobile: String) {
            context.startActivity(
                Intent(context, FixBindMobileActivity::class.java).apply {
                    putExtra("mobile", mobile)
                }
            )
        }
    }

    /**
     * Which of the two network actions started the current loading state.
     */
    enum class RequestType {
        REQUEST_VERIFY_CODE, // 发送短信验证码
        REQUEST_LOGIN, // 绑定手机号
    }
}
