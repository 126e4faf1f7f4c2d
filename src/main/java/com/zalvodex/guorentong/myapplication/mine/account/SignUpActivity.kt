/*
 * Registers a new account from a phone number, a verification code and a password, and can then
 * bind that account to a third-party identity. Getting a code goes through the agreement check, a
 * phone check and a behaviour-verify dialog. The dialog's callback stores a token and asks
 * verifyCodeViewModel for an SMS or voice code. Results come back through the LiveData observers
 * set up in initData. Registering sends the encrypted password to signUpViewModel, and on success
 * either logs in at once or hands the response to thirdBindViewModel first. requestType is shared
 * state: it picks which control the loading hooks swap for a progress bar, so it must be set
 * before each request starts.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Checkable

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseData
import com.zalvodex.guorentong.myapplication.bean.SignUpAccountResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdPlatformBindBean
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.SignUpViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ThirdBindViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

import app.util.ApiUrls
import app.util.StringUtils

import crypto.CryptoUtil

import app.util.SpanUtils

import kotlinx.android.synthetic.main.activity_sign_up.*

class SignUpActivity : CommonBaseActivity() {

    // Token from the most recent successful behaviour verification. Each success overwrites it
    // before it is passed to requestVerifyCode.
    private var token: String? = null
    // Agreement state kept in sync by the setter lambda given to bindSecretTips in onStart. Both
    // click handlers pass the current value to showSecretTipsIfUnchecked.
    private var secretTipsChecked = false

    override fun initListeners() {

        // Every edit in the three fields reruns refreshRegisterState, so button enablement always
        // follows the current input.
        val textChangeHandler: () -> Unit = { refreshRegisterState() }

        etPhone.bindClearButton(ivPhoneClear, onTextChanged = textChangeHandler)

        etVerifyCode.bindClearButton(ivVerifyCodeClear, onTextChanged = textChangeHandler)

        etPassword.bindClearButton(ivClearPassword, onTextChanged = textChangeHandler)
        etPassword.bindPasswordToggle(ivPwdSwitch)

        tvGetVerifyCode.setOnClickListener {
            val now = System.currentTimeMillis()
            // Clicks on the same view within 800 ms of the last accepted one are dropped, unless
            // the view implements Checkable. For example, a click at t=1000 followed by one at
            // t=1500 is ignored because 500 ≤ 800.
            if (now - tvGetVerifyCode.getLastClickTime() > 800L || tvGetVerifyCode is Checkable) {
                tvGetVerifyCode.setLastClickTime(now)

                StringUtils.setSoftInputVisible(etVerifyCode, false, this)

                // When this helper returns true, the handler stops here and no code is requested.
                if (protocolNotAccepted(this, secretTipsChecked)) {
                    return@setOnClickListener
                }

                val phoneNum = etPhone.text.toString()
                // The two strings are the messages for an empty number and a badly formed number.
                // The verify dialog opens only when the number passes.
                if (StringUtils.validatePhone(
                        this@SignUpActivity,
                        phoneNum,
                        getString(R.string.fill_in_phone_num),
                        getString(
                            R.string.phone_num_format_error
                        )
                    )
                ) {
                    // The phone number is captured now, so edits made while the dialog is open do
                    // not change the number the code is sent to.
                    val verifyCallback = SmsVerifyCallback(this@SignUpActivity, phoneNum)
                    VerifyDialog.show2(this@SignUpActivity, verifyCallback)
                }
            }
        }


        btnRegister.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - btnRegister.getLastClickTime() > 800L || btnRegister is Checkable) {
                btnRegister.setLastClickTime(now)

                // The keyboard is hidden before any toast or dialog appears.
                StringUtils.setSoftInputVisible(etVerifyCode, false, this)

                if (protocolNotAccepted(this@SignUpActivity, secretTipsChecked)) {
                    return@setOnClickListener
                }

                val phoneNum = etPhone.text.toString()
                val verifyCode = etVerifyCode.text.toString()
                // Encrypts the password before it is validated. checkPasswordValid below receives
                // the plain text, and only the encrypted value is sent.
                val password = CryptoUtil.md5(etPassword.text.toString())

                if (!StringUtils.validatePhone(
                        this@SignUpActivity,
                        phoneNum,
                        getString(R.string.fill_in_phone_num),
                        getString(
                            R.string.phone_num_format_error
                        )
                    )
                ) {
                    return@setOnClickListener
                }

                if (!StringUtils.validatePassword(
                        this@SignUpActivity,
                        etPassword.text.toString(),
                        getString(R.string.fill_in_password),
                        getString(R.string.password_length_tips),
                        getString(R.string.password_format_tips)
                    )
                ) {
                    return@setOnClickListener
                }

                // This check runs after the phone and password checks, so only the first failing
                // rule produces a message.
                if (verifyCode.isEmpty()) {
                    StringUtils.showToast(
                        this@SignUpActivity,
                        getString(R.string.verification_code_dont_empty)
                    )
                    return@setOnClickListener
                }

                val signUpUrl = ApiUrls.getInstance().signUpUrl(this@SignUpActivity)
                // Must be set before the request, so showCustomizeLoading swaps the register
                // button rather than the get-code button for a progress bar.
                requestType = RequestType.REQUEST_LOGIN
                signUpViewModel.signUpAccount(
                    phoneNum, verifyCode, 2,
                    password, "YOUR_DEVICE_CODE", signUpUrl
                )
            }
        }

    }

    // Runs after the verify dialog succeeds for an SMS code. A null response or null inner data is
    // ignored, and onFailed does nothing.
    private class SmsVerifyCallback(
        private val activity: SignUpActivity,
        private val phone: String
    ) : VerifyDialog.ResultListener {
        override fun onSuccess(data: BehaviorVerifyResultResponseBean?) {
            if (data == null) return
            val data1 = data.data ?: return
            activity.token = data1.token
            // The request goes out only when the verify result actually carried a token.
            activity.token?.let { tk ->
                activity.requestVerifyCode(
                    phone,
                    0,
                    isSms = true,
                    tk
                )
                // Once an SMS code is requested, the voice-code link is shown as clickable.
                // LinkMovementMethod lets its span receive taps.
                activity.tvSignUpVoiceVerifyCode.visibility = View.VISIBLE
                activity.tvSignUpVoiceVerifyCode.text = activity.verifyCodeSpannableString
                activity.tvSignUpVoiceVerifyCode.movementMethod =
                    LinkMovementMethod.getInstance()
            }
        }

        override fun onFailed(message: String?) {
        }
    }

    // Same flow as SmsVerifyCallback, but it requests type 1 with isSms false. It sets the
    // non-clickable text, so the voice link cannot be tapped again until onVerifyCodeResult or
    // onVerifyCodeFailed restores the clickable span.
    private class VoiceVerifyCallback(
        private val activity: SignUpActivity,
        private val phone: String
    ) : VerifyDialog.ResultListener {
        override fun onSuccess(data: BehaviorVerifyResultResponseBean?) {
            if (data == null) return
            val data1 = data.data ?: return
            activity.token = data1.token
            activity.token?.let { tk ->
                activity.requestVerifyCode(
                    phone,
                    1,
                    isSms = false,
                    tk
                )
                activity.tvSignUpVoiceVerifyCode.visibility = View.VISIBLE
                activity.tvSignUpVoiceVerifyCode.text =
                    activity.verifyCodeNoClickSpannableString
            }
        }

        override fun onFailed(message: String?) {
        }

    }

    // Both spans are assigned in initView and read by refreshRegisterState and the callbacks.
    // Reading either one before initView runs throws UninitializedPropertyAccessException.
    private lateinit var verifyCodeSpannableString: SpannableString
    private lateinit var verifyCodeNoClickSpannableString: SpannableString

    // When true, a successful registration binds the account to thirdParty/unionId before logging
    // in, and the login link opens password login in bind mode.
    private var bindAccountFlag = false
    override fun initData() {
        // start always writes all four extras, so these defaults apply only when the activity is
        // launched through some other Intent.
        fromFlag = intent.getIntExtra("fromFlag", DEFAULT_FROM_FLAG)
        unionId = intent.getStringExtra("unionId") ?: ""
        thirdParty =
            intent.getIntExtra("thirdParty", DEFAULT_THIRD_PARTY)
        bindAccountFlag = intent.getBooleanExtra("bindAccountFlag", false)

        // Observers are tied to this activity's lifecycle. Code results, code failures, sign-up
        // results and messages, and bind results each route to one handler below.
        verifyCodeViewModel.uiState.observeStates(this, this)
        verifyCodeViewModel.verifyCodeLiveData.observe(this) {
            onVerifyCodeResult(it)
        }
        verifyCodeViewModel.resultLiveData.observe(this) {
            onVerifyCodeFailed(it)
        }

        signUpViewModel.uiState.observeStates(this, this)
        signUpViewModel.getSignUpResult().observe(this) {
            on_signUp_signUpResult(it)
        }

        signUpViewModel.getSignUpMessage().observe(this) {
            onSignUpFailed(it)
        }

        thirdBindViewModel.uiState.observeStates(this, this)
        thirdBindViewModel.thirdBindResultLiveData.observe(this) {
            on_thirdBindViewModel_thirdBindResult(it)
        }


        thirdBindViewModel.errorMessageLiveData.observe(this) { _: String? ->
        }
    }

    // A bind result logs in with the user id, account and token carried in the bind response.
    private fun on_thirdBindViewModel_thirdBindResult(data: ThirdPlatformBindBean?) {
        data ?: return
        val response = data.mMobileLoginResponseData
        storeAndLogin(
            this@SignUpActivity,
            response.userId,
            response.account,
            response.token
        )
    }

    // Created on first access and scoped to this activity through NewInstanceFactory, so repeated
    // reads return the same instance.
    private val thirdBindViewModel: ThirdBindViewModel by lazy {
        ViewModelProvider(this, NewInstanceFactory())[ThirdBindViewModel::class.java]
    }

    private fun onSignUpFailed(message: String?) {
        message ?: return
        StringUtils.showToast(this@SignUpActivity, message)
    }

    // On success, the code and password fields are emptied and the phone number is kept. Emptying
    // them triggers the text listeners, which disables the register button.
    private fun on_signUp_signUpResult(data: SignUpAccountResponseBean?) {
        data ?: return
        etVerifyCode.setText(null)
        etPassword.setText(null)

        val responseData = data.data

        if (!bindAccountFlag) {
            storeAndLogin(
                this@SignUpActivity,
                responseData.userId,
                responseData.account,
                responseData.token
            )
        } else {
            // Copies the registration response into the login bean that the bind request expects.
            // The fields are passed positionally, in this order.
            val bean = MobileLoginResponseData(
                responseData.lastLoginTime,
                responseData.service,
                responseData.mobileState,
                responseData.activeState,
                responseData.mobile,
                responseData.userId,
                responseData.account,
                responseData.token,
                responseData.realName
            )
            val bindRelationUrl = ApiUrls.getInstance().getBindRelationUrl(this@SignUpActivity)
            // The bind request does not change requestType, so its loading state uses
            // REQUEST_LOGIN, the value set when registering.
            thirdBindViewModel.thirdBind(bean, thirdParty, unionId, bindRelationUrl)
        }
    }

    // Read from the intent. The value 1 makes the login link open PasswordLoginActivity; any other
    // value, outside bind mode, just finishes this screen.
    private var fromFlag = 2

    //第三方类型及unionid
    private var thirdParty = 1
    private var unionId = ""

    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, NewInstanceFactory())[GetLoginVerifyCodeViewModel::class.java]
    }

    private val signUpViewModel: SignUpViewModel by lazy {
        ViewModelProvider(this, NewInstanceFactory())[SignUpViewModel::class.java]
    }

    companion object {

        /**
         * The companion's start defaults thirdParty to 0, not DEFAULT_THIRD_PARTY, and always
         * writes it into the intent.
         */
        const val DEFAULT_THIRD_PARTY = 1
        const val DEFAULT_FROM_FLAG = 2
        fun start(
            context: Context,
            bindAccountFlag: Boolean = false,
            clearTop: Boolean = false,
            thirdParty: Int = 0,
            unionid: String = "",
            fromFlag: Int = 2
        ) {
            val intent = Intent(context, SignUpActivity::class.java).apply {
                this.putExtra("bindAccountFlag", bindAccountFlag)
                this.putExtra("unionId", unionid)
                this.putExtra("thirdParty", thirdParty)
                this.putExtra("fromFlag", fromFlag)
                // With clearTop, an existing instance higher in the task has the activities above
                // it removed.
                if (clearTop) {
                    this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }
            context.startActivity(intent)
        }
    }

    override fun initView() {

        // The right-hand title action opens Html5CurrencyActivity. The "Events" extra holds the
        // resource id of common_question, an Int, not the text.
        showTitleLayout(
            null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            rightAction = {
                val intent = Intent(this, Html5CurrencyActivity::class.java)
                intent.putExtra("Events", R.string.common_question)
                startActivity(intent)
            }
        )

        clearFocusOnTouch = false
        setupRootClickListener()

        etPhone.isFocusable = true
        etPhone.isFocusableInTouchMode = true
        // Focuses the phone field and shows the keyboard. onStart does the same again on every
        // return.
        etPhone.requestFocus()
        StringUtils.setSoftInputVisible(etPhone, true, this)

        // Grey, non-clickable version of the voice-code prompt. It is used while the phone is
        // invalid or a voice request is in flight.
        val voiceTipsNoClick = SpanUtils.highlight(
            getString(R.string.voice_verify_tips), resources.getColor(R.color.color_dd666666),
            getString(R.string.voice_verify_code)
        )


        verifyCodeNoClickSpannableString = voiceTipsNoClick

        // Blue, clickable version of the prompt. A tap validates the phone, then opens the verify
        // dialog with a VoiceVerifyCallback.
        val voiceTips = SpanUtils.clickable(
            getString(R.string.voice_verify_tips), resources.getColor(R.color.color_3e7efe),
            getString(R.string.voice_verify_code)
        ) {

            StringUtils.setSoftInputVisible(etVerifyCode, false, this)

            val phoneNum = etPhone.text.toString()
            if (StringUtils.validatePhone(
                    this@SignUpActivity,
                    phoneNum,
                    getString(R.string.fill_in_phone_num),
                    getString(
                        R.string.phone_num_format_error
                    )
                )
            ) {
                val verifyCallback = VoiceVerifyCallback(this@SignUpActivity, phoneNum)
                VerifyDialog.show2(this@SignUpActivity, verifyCallback)
            }
        }

        verifyCodeSpannableString = voiceTips

        tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
        tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        // The voice-code prompt stays hidden until an SMS code request has gone out.
        tvSignUpVoiceVerifyCode.visibility = View.GONE

        val loginTips = SpanUtils.clickable(
            getString(R.string.promptly_login_tips), resources.getColor(R.color.color_3e7efe),
            getString(R.string.promptly_login)
        ) {
            // Bind mode passes the third-party data on, so password login can finish the binding.
            if (bindAccountFlag) {
                PasswordLoginActivity.start(
                    this@SignUpActivity,
                    true,
                    true,
                    thirdParty,
                    unionId
                )
            } else if (fromFlag == 1) {
                PasswordLoginActivity.start(
                    this@SignUpActivity
                )
            } else {
                StringUtils.setSoftInputVisible(etVerifyCode, false, this)
                finish()
            }
        }
        tvLogin.text = loginTips

        tvLogin.movementMethod = LinkMovementMethod.getInstance()

        // Styles the hint from character offset 2 to the end of the string. For a 12-character
        // hint, the range is 2 to 12.
        val passwordHint = SpanUtils.hintSpan(
            getString(R.string.register_password_tips),
            2,
            getString(R.string.register_password_tips).length
        )
        etPassword.hint = passwordHint

    }

    // Called when a request starts. The register button becomes INVISIBLE so the layout keeps its
    // space; the get-code text is GONE and its progress bar takes its place.
    override fun showCustomizeLoading() {
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                tvGetVerifyCode.visibility = View.GONE
                pbViewGetVerifyCode.visibility = View.VISIBLE
            }
            RequestType.REQUEST_LOGIN -> {
                btnRegister.visibility = View.INVISIBLE
                pbLoadingRegistere.visibility = View.VISIBLE
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references used elsewhere resolve only after this layout is set.
        setContentView(R.layout.activity_sign_up)
    }

    override fun onStart() {
        super.onStart()

        // Passes the current agreement state together with a setter. Later toggles update
        // secretTipsChecked through the lambda.
        setupSecretTips(
            this,
            llSecretTips,
            secretTipsChecked
        ) { secretTipsChecked = it }

        refreshRegisterState()
        etPhone.isFocusable = true
        etPhone.isFocusableInTouchMode = true
        etPhone.requestFocus()
        StringUtils.setSoftInputVisible(etPhone, true, this)
        // Restores both buttons and hides both progress bars, so a request left pending when the
        // screen stopped does not leave a spinner showing.
        tvGetVerifyCode.visibility = View.VISIBLE
        pbViewGetVerifyCode.visibility = View.GONE
        btnRegister.visibility = View.VISIBLE
        pbLoadingRegistere.visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen wipes everything typed, and each setText triggers
        // refreshRegisterState. The three view models are cleared in the same step.
        etPhone.setText(null)
        etVerifyCode.setText(null)
        etPassword.setText(null)
        verifyCodeViewModel.cancelRequests()
        signUpViewModel.cancelRequests()
        thirdBindViewModel.cancelRequests()
    }


    enum class RequestType {
        REQUEST_VERIFY_CODE,
        REQUEST_LOGIN,
    }

    private var getCodeEnabled = true
    // Set to REQUEST_VERIFY_CODE by requestVerifyCode and to REQUEST_LOGIN by the register
    // handler. showCustomizeLoading and onStateReset both branch on it.
    var requestType = RequestType.REQUEST_VERIFY_CODE

    // type is 0 from the SMS callback and 1 from the voice callback. Setting requestType first
    // directs the loading UI to the get-code button.
    private fun requestVerifyCode(phone: String, type: Int, isSms: Boolean, token: String) {
        requestType = RequestType.REQUEST_VERIFY_CODE

        val smsCodeUrl = ApiUrls.getInstance().getSmsCodeUrl(this@SignUpActivity)
        verifyCodeViewModel.requestVerifyCode(
            type,
            2,
            phone,
            url = smsCodeUrl,
            checkMobile = isSms,
            newMobile = token
        )
    }


    // Undoes showCustomizeLoading for whichever request type was last set.
    override fun onStateReset() {
        super.onStateReset()
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                tvGetVerifyCode.visibility = View.VISIBLE
                pbViewGetVerifyCode.visibility = View.GONE
            }
            RequestType.REQUEST_LOGIN -> {
                btnRegister.visibility = View.VISIBLE
                pbLoadingRegistere.visibility = View.GONE
            }

        }

    }


    // Set to true on every countdown tick and back to false when the countdown finishes or
    // resetGetCodeButton runs.
    var countingDown = false

    // Register is enabled only when the code is non-empty, the phone is valid and the password is
    // non-empty; the password format is checked only on click. If the phone becomes invalid during
    // a countdown, for example by deleting one digit at 40s, the timer is cancelled and the button
    // reset.
    private fun refreshRegisterState() {
        val isPhoneValid = StringUtils.isValidPhone(etPhone.text.toString())
        val isPasswordValid = StringUtils.isPasswordValid(etPassword.text.toString())

        btnRegister.isEnabled =
            etVerifyCode.text.isNotEmpty() && isPhoneValid && etPassword.text.toString().isNotEmpty()

        if (!countingDown) {
            tvGetVerifyCode.isEnabled = isPhoneValid
            resetGetCodeButton()
        } else {
            if (!isPhoneValid) {
                CountdownUtil.cancel()
                resetGetCodeButton()
            }
        }

        if (isPhoneValid) {
            tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
            tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvSignUpVoiceVerifyCode.text = verifyCodeNoClickSpannableString
        }
    }

    // Same as refreshRegisterState, except that register also requires the password to pass
    // checkPasswordValid.
    private fun refreshVoiceState() {
        val isPhoneValid = StringUtils.isValidPhone(etPhone.text.toString())
        val isPasswordValid = StringUtils.isPasswordValid(etPassword.text.toString())

        btnRegister.isEnabled =
            etVerifyCode.text.isNotEmpty() && isPhoneValid && isPasswordValid

        if (!countingDown) {
            tvGetVerifyCode.isEnabled = isPhoneValid
            resetGetCodeButton()
        } else {
            if (!isPhoneValid) {
                CountdownUtil.cancel()
                resetGetCodeButton()
            }
        }

        if (isPhoneValid) {
            tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
            tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvSignUpVoiceVerifyCode.text = verifyCodeNoClickSpannableString
        }
    }

    // Restores the idle get-code label and enablement and clears countingDown. It does not stop
    // CountdownUtil, so callers cancel the timer first when needed.
    private fun resetGetCodeButton() {

        val isPhoneValid = StringUtils.isValidPhone(etPhone.text.toString())
        tvGetVerifyCode.isEnabled = isPhoneValid
        tvGetVerifyCode.text = "获取"
        countingDown = false
        tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))

        if (isPhoneValid) {
            tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
            tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvSignUpVoiceVerifyCode.text = verifyCodeNoClickSpannableString
        }
    }

    // Every result produces a toast built from resultCode, message and codeType. Only codeType 0
    // starts the countdown; any other value, or null data, leaves the get-code button as it is.
    private fun onVerifyCodeResult(data: VerifyCodeResponse?) {

        data ?: return

        val resultCode = data.resultCode
        val message = data.message

        val data1 = data.data

        StringUtils.showToast(this, verifyLoginMessage(resultCode, message, data1?.codeType))

        if (data1 != null && data1.codeType == 0) {
            startCountdown()
        }

        // Re-enables the voice link, which VoiceVerifyCallback replaced with the non-clickable
        // span.
        tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
        tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    // Shows the failure text, then reruns refreshRegisterState, so button state matches the
    // current input again.
    private fun onVerifyCodeFailed(data: VerifyCodeResponse?) {
        data ?: return
        StringUtils.showToast(this, data.failMessage())
        refreshRegisterState()

        tvSignUpVoiceVerifyCode.text = verifyCodeSpannableString
        tvSignUpVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    // Each tick shows the value passed to it followed by "s" and keeps the button disabled. With
    // the default of 60, the label counts down from there. The finish callback clears countingDown
    // and reruns refreshRegisterState, which re-enables the button when the phone is valid.
    private fun startCountdown(seconds: Int = 60) {
        CountdownUtil.start(this@SignUpActivity, seconds, { time ->
            tvGetVerifyCode.text = "${time}s"
            tvGetVerifyCode.isEnabled = false
            countingDown = true
            tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))
            getCodeEnabled = false
        }, {
            countingDown = false
            refreshRegisterState()
            getCodeEnabled = true
        })
    }

}
