/*
 * Runs the forgot-password screen: a phone field, a code fetched by SMS or voice after a
 * verification dialog, and a new password typed twice. Any text change calls updateConfirmButton,
 * which enables the confirm and get-code buttons and picks a clickable or grey voice-code tip.
 * Click listeners and dialog callbacks in this package call back in through internal members such
 * as requestVerifyCode, resetPasswordViewModel, resetToken and the two tip spannables. Two view
 * models report through LiveData observed in initData. requestType records which request is
 * running, so the loading hooks show the matching progress bar, and a countdown after an SMS code
 * blocks new requests while isCounting is true.
 */
package com.zalvodex.guorentong.myapplication.mine.account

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
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ResetPasswordViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_forget_password.*
import app.util.SpanUtils

class ForgetPasswordActivity : CommonBaseActivity() {


    /**
     * Passed to both the code request and the reset request; initData sets it back to 3.
     */
    internal var verifyCodeType = 3
    /**
     * Built on first use; NewInstanceFactory can only create a view model that has a no-argument
     * constructor.
     */
    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(GetLoginVerifyCodeViewModel::class.java)
    }

    private var canRequestCode = true
    internal val resetPasswordViewModel: ResetPasswordViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(ResetPasswordViewModel::class.java)
    }

    /**
     * Read by showCustomizeLoading and hideCustomLoading to choose which button to swap for a
     * spinner. ConfirmClickListener sets REQUEST_LOGIN and requestVerifyCode sets
     * REQUEST_VERIFY_CODE.
     */
    var requestType: RequestType = RequestType.REQUEST_VERIFY_CODE
    /**
     * True while the code countdown runs. updateConfirmButton then leaves the get-code button
     * alone unless the phone becomes invalid.
     */
    var isCounting = false
    /**
     * Token from the last successful verification dialog, written by both dialog callbacks.
     */
    internal var resetToken : String? = null

    /**
     * Both spannables are built in initView, and updateConfirmButton reads them, so it must not
     * run before initView or the lateinit access throws.
     */
    internal lateinit var verifyCodeSpannableString: SpannableString
    internal lateinit var verifyCodeNoClickSpannableString: SpannableString

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
    }

    override fun onStart() {
        super.onStart()

        // onStart runs each time the screen returns to the foreground, so button states are
        // rebuilt and the phone field takes focus and the keyboard each time.
        updateConfirmButton()
        etPhone.isFocusable = true
        etPhone.isFocusableInTouchMode = true
        etPhone.requestFocus()
        StringUtils.setSoftInputVisible(etPhone, true, this)
    }

    override fun onStop() {
        super.onStop()
        // Fields are cleared only when the activity is finishing; stopping because the app went to
        // the background keeps the input.
        if (isFinishing) {
            etPhone.setText(null)
            etVerifyCode.text = null
            etNewPassword.text = null
            etConfirmPassword.text = null
        }

        // Requests in flight are cancelled on every stop, including a move to the background.
        resetPasswordViewModel.cancelRequests()
        verifyCodeViewModel.cancelRequests()
    }

    override fun initListeners() {

        // All four fields trigger the same refresh of button and tip states.
        val onPhoneNumberChanged: () -> Unit = {
            updateConfirmButton()
        }

        val onVerifyCodeChanged: () -> Unit = {
            updateConfirmButton()
        }

        val onNewPasswordChanged: () -> Unit = {
            updateConfirmButton()
        }

        val onConfirmPasswordChanged: () -> Unit = {
            updateConfirmButton()
        }

        // Each field is paired with its clear icon and reports text changes to the refresh
        // callbacks above.
        etPhone.bindClearButton(ivPhoneClear, onTextChanged = onPhoneNumberChanged)

        etVerifyCode.bindClearButton(ivVerifyCodeClear, onTextChanged = onVerifyCodeChanged)

        etNewPassword.bindClearButton(ivClearNewPassword, onTextChanged = onNewPasswordChanged)

        etConfirmPassword.bindClearButton(ivClearConfirmPassword, onTextChanged = onConfirmPasswordChanged)


        etNewPassword.bindPasswordToggle(ivPwdSwitch)

        etConfirmPassword.bindPasswordToggle(confirmPwdSwitchIv)

        // All three listeners share an 800 ms click window and get this activity to find fields by
        // id.
        tvGetVerifyCode.setOnClickListener(VerifyCodeClickListener(tvGetVerifyCode,800,this))
        clDesc.setOnClickListener(RootClickListener(clDesc,800,this))
        btnConfirm.setOnClickListener(ConfirmClickListener(btnConfirm,800,this))
    }

    override fun initData() {
        verifyCodeType = 3
        verifyCodeViewModel.uiState.observeStates(this, this)
        // A code response goes to onVerifyCodeResponse, and a failure result goes to
        // onVerifyCodeFailed.
        verifyCodeViewModel.verifyCodeLiveData.observe(this) {
            onVerifyCodeResponse(it)
        }
        verifyCodeViewModel.resultLiveData.observe(this) {
            onVerifyCodeFailed(it)
        }

        resetPasswordViewModel.uiState.observeStates(this, this)
        // A reset result finishes the screen; a reset message is only shown as a toast.
        resetPasswordViewModel.getResetResult().observe(this) {
            onResetSuccess(it)
        }
        resetPasswordViewModel.getResetMessage().observe(this) {
            onResetError(it)
        }
    }

    override fun initView() {
        showTitleLayout(
            null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            showLine = false
        ) {
            // The help page gets the resource id of common_question under "Events", not its text.
            val intent = Intent(this, Html5CurrencyActivity::class.java)
            intent.putExtra("Events", R.string.common_question)
            startActivity(intent)
        }

        etPhone.isFocusable = true
        etPhone.isFocusableInTouchMode = true
        etPhone.requestFocus()
        StringUtils.setSoftInputVisible(etPhone, true, this)

        // Two forms of the same tip, each highlighting voice_verify_code: a grey one that cannot
        // be clicked and a blue one that can.
        verifyCodeNoClickSpannableString = SpanUtils.highlight(getString(R.string.voice_verify_tips), resources.getColor(R.color.color_dd666666), getString(R.string.voice_verify_code))

        // Tapping the voice link hides the keyboard and checks the phone. Only a valid phone opens
        // the dialog, whose callback asks for a voice code.
        verifyCodeSpannableString = SpanUtils.clickable(getString(R.string.voice_verify_tips), resources.getColor(R.color.color_3e7efe), getString(R.string.voice_verify_code)) {
            StringUtils.setSoftInputVisible(etVerifyCode, false, this)
            val phone = etPhone.text.toString()
            val phoneValid =
                StringUtils.validatePhone(this, phone, getString(R.string.fill_in_phone_num), getString(R.string.phone_num_format_error))

            if(phoneValid) {
                VerifyDialog.show2(this, VoiceVerifyDialogCallback(this, phone))
            }
        }

        tvResetVoiceVerifyCode.text = verifyCodeSpannableString
        tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        // The voice tip stays hidden until a code request fails or a verification dialog succeeds.
        tvResetVoiceVerifyCode.visibility = View.GONE

        // Fills the phone from the "mobile" extra that Launcher.start puts in; a missing or null
        // extra leaves the field empty.
        intent.getStringExtra("mobile")?.let {
            etPhone.setText(it)
        }
    }


    private fun updateConfirmButtonByPasswordRule() {
        val isValidNewPassword =
            StringUtils.isPasswordValid(etNewPassword.text.toString())

        val isValidConfirmPassword =
            StringUtils.isPasswordValid(etConfirmPassword.text.toString())

        btnConfirm.isEnabled = StringUtils.isValidPhone(etPhone.text.toString()) && etVerifyCode.text.toString().isNotEmpty() && isValidNewPassword && isValidConfirmPassword

        val isValidPhoneNumber = StringUtils.isValidPhone(etPhone.text.toString())

        if(!isCounting)  {
            tvGetVerifyCode.isEnabled = isValidPhoneNumber
            resetGetCodeButton()
        } else if(!isValidPhoneNumber){
            CountdownUtil.cancel()
            resetGetCodeButton()
        }


        if (isValidPhoneNumber) {
            tvResetVoiceVerifyCode.text = verifyCodeSpannableString
            tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        }
        else {
            tvResetVoiceVerifyCode.text = verifyCodeNoClickSpannableString
        }
    }


    /**
     * Confirm is enabled once the phone passes isValidPhone and the other three fields are not
     * empty. Length, format and match are checked only on tap, in ConfirmClickListener.
     */
    private fun updateConfirmButton() {
        // The password rule results are not used for the button state here
        val isValidNewPasswordNumber =
            StringUtils.isPasswordValid(etNewPassword.text.toString())

        val isValidConfirmPasswordNumber =
            StringUtils.isPasswordValid(etConfirmPassword.text.toString())

        val isValidPhoneNumber = StringUtils.isValidPhone(etPhone.text.toString())

        val isValid =  isValidPhoneNumber && etVerifyCode.text.toString().isNotEmpty() && etNewPassword.text.toString().isNotEmpty() && etConfirmPassword.text.toString().isNotEmpty()
        btnConfirm.isEnabled = isValid

        // With no countdown, the get-code button follows phone validity. During a countdown,
        // making the phone invalid, for example by deleting one digit, cancels the countdown and
        // restores the button.
        if(!isCounting)  {
            tvGetVerifyCode.isEnabled = isValidPhoneNumber
            resetGetCodeButton()
        } else if(!isValidPhoneNumber){
            CountdownUtil.cancel()
            resetGetCodeButton()
        }


        // The voice tip is clickable only while the phone is valid.
        if (isValidPhoneNumber) {
            tvResetVoiceVerifyCode.text = verifyCodeSpannableString
            tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        }
        else {
            tvResetVoiceVerifyCode.text = verifyCodeNoClickSpannableString
        }
    }


    /**
     * Restores the get-code label and clears isCounting. Because updateConfirmButton calls this
     * whenever no countdown runs, any field change outside a countdown resets the label.
     */
    private fun resetGetCodeButton() {
        val isValidPhoneNumberNumber =
            StringUtils.isValidPhone(etPhone.text.toString())

        tvGetVerifyCode.text = "获取"
        tvGetVerifyCode.isEnabled = isValidPhoneNumberNumber
        isCounting = false

        tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))

        if (isValidPhoneNumberNumber) {
            tvResetVoiceVerifyCode.text = verifyCodeSpannableString
            tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        }
        else {
            tvResetVoiceVerifyCode.text = verifyCodeNoClickSpannableString
        }
    }

    /**
     * The countdown starts only when codeType is 0. A null response or any other type shows the
     * toast but leaves the get-code button as it was.
     */
    private fun onVerifyCodeResponse(response: VerifyCodeResponse?) {
        StringUtils.showToast(
            this,
            verifyLoginMessage(
                response?.resultCode,
                response?.message,
                response?.data?.codeType,
                4
            )
        )
        if(response?.data?.codeType == 0) {
            startCountdown()
        }
        tvResetVoiceVerifyCode.text = verifyCodeSpannableString
        tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onVerifyCodeFailed(response: VerifyCodeResponse?) {
        StringUtils.showToast(this, response?.failMessage())
        tvResetVoiceVerifyCode.visibility = View.VISIBLE
        // The clickable tip is set after updateConfirmButton, so it stays clickable even when that
        // refresh chose the grey version for an invalid phone.
        updateConfirmButton()
        tvResetVoiceVerifyCode.text = verifyCodeSpannableString
        tvResetVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Each tick shows the seconds left, such as "59s", and disables the button. isCounting turns
     * true only at the first tick. onFinish clears it and calls updateConfirmButton, which enables
     * the button again if the phone is valid.
     */
    private fun startCountdown(seconds: Int = 60) {
        CountdownUtil.start(
            this,
            seconds,
            onTick = { secondsUntilFinished ->
                tvGetVerifyCode.text = "${secondsUntilFinished}s"
                tvGetVerifyCode.isEnabled = false
                isCounting = true
                tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))

                canRequestCode = false
            },
            onFinish = {
                isCounting = false
                updateConfirmButton()
                canRequestCode = true
            }
        )
    }

    /**
     * voice is 0 from VerifyDialogCallback and 1 from VoiceVerifyDialogCallback. clickVerify goes
     * in as checkMobile and the dialog token as newMobile, and type is fixed at 4. requestType is
     * set first so the loading hooks target the get-code button.
     */
    internal fun requestVerifyCode(phone: String, voice: Int, clickVerify: Boolean, checkToken: String?) {
        requestType = RequestType.REQUEST_VERIFY_CODE
        val url = ApiUrls.getInstance().getSmsCodeUrl(this)
        verifyCodeViewModel.requestVerifyCode(voice, verifyCodeType, phone, url = url, type = 4, checkMobile = clickVerify, newMobile = checkToken)
    }

    /**
     * finish() makes onStop see isFinishing and clear all four fields.
     */
    private fun onResetSuccess(response: BaseResponse?) {
        StringUtils.showToast(this, "重置成功")

        updateConfirmButton()
        finish()
    }

    /**
     * A null message shows nothing.
     */
    private fun onResetError(message: String?) {
        message?.let {
            StringUtils.showToast(this, it)
        }
    }

    enum class RequestType {
        REQUEST_VERIFY_CODE,
        REQUEST_LOGIN
    }

    companion object Launcher {
        /**
         * phoneNum may be null, and initView then leaves the phone field empty.
         */
        fun start(context: Context, phoneNum: String? = null) {
            val intent = Intent(context, ForgetPasswordActivity::class.java)

            intent.putExtra("mobile", phoneNum)

            context.startActivity(intent)
        }
    }

    public override fun showCustomizeLoading() {
        // Hides the button of the running request and shows its progress bar. hideCustomLoading
        // reverses the same branch, so requestType must not change between the two calls.
        if(requestType == RequestType.REQUEST_VERIFY_CODE ) {
            tvGetVerifyCode.visibility = View.GONE
            pbViewGetVerifyCode.visibility = View.VISIBLE
        } else if(requestType == RequestType.REQUEST_LOGIN) {
            btnConfirm.visibility = View.GONE
            pbLoadingConfirm.visibility = View.VISIBLE
        }
    }

    /**
     * Calls super first, then shows the button again for whichever request requestType names.
     */
    public override fun hideCustomLoading() {
        super.hideCustomLoading()
        if(requestType == RequestType.REQUEST_VERIFY_CODE ) {
            tvGetVerifyCode.visibility = View.VISIBLE
            pbViewGetVerifyCode.visibility = View.GONE
        }else if(requestType == RequestType.REQUEST_LOGIN) {
            btnConfirm.visibility = View.VISIBLE
            pbLoadingConfirm.visibility = View.GONE
        }
    }
}
