/*
 * Binds the account to the phone number passed in the intent: it shows that number and the old
 * account, gets a verification code after a behaviour-verification dialog succeeds, and submits
 * the typed code to rebind. The get-code button and the tappable span both open the dialog, and
 * its callback stores the token and asks GetLoginVerifyCodeViewModel for a code. The rebind button
 * checks the input and calls RebindAccountViewModel, and LiveData observers set up in initData
 * handle every result. requestType is set just before each request so the shared loading callbacks
 * toggle the right progress bar, and counting links the countdown to refreshViewState.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.api.BaseResponse
import app.util.ApiUrls
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.RebindAccountViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_rebind_account.*
import app.util.SpanUtils

class RebindAccountActivity : CommonBaseActivity() {

    enum class RequestType {
        REQUEST_VERIFY_CODE, REQUEST_LOGIN
    }

    companion object {
        /**
         * Supplies the "mobile" and "oldAccount" extras that initData reads; no "verifyType" extra
         * is added, so initData falls back to 3.
         */
        fun start(context: Context, mobile: String, oldAccount: String) {
            val intent =
                Intent(context, com.zalvodex.guorentong.myapplication.mine.account.RebindAccountActivity::class.java)
            intent.putExtra("mobile", mobile)
            intent.putExtra("oldAccount", oldAccount)
            context.startActivity(intent)
        }
    }

    private lateinit var mobile: String
    private lateinit var oldAccount: String
    /**
     * Token from the most recent successful verification dialog; both dialog callbacks overwrite
     * it before requesting a code.
     */
    private var verifyToken: String? = null
    /**
     * Clickable version of the voice-code tip, shown whenever a new code may be requested.
     */
    private lateinit var verifyCodeSpannableString: SpannableString
    /**
     * Same tip text with only a colour highlight, so tapping it does nothing; used while a code
     * request is pending or the mobile is invalid.
     */
    private lateinit var verifyCodeNoClickSpannableString: SpannableString
    /**
     * True while a countdown runs; refreshViewState reads it so it won't re-enable the get button
     * mid-countdown.
     */
    var counting = false
    /**
     * Sent with both the code request and the rebind request; initData replaces it with the intent
     * extra when present.
     */
    private var verifyType = 3
    private var resendEnabled = true
    /**
     * Decides whether onLoadingStart and onStateReset toggle the get-code spinner or the rebind
     * spinner.
     */
    var requestType = RequestType.REQUEST_VERIFY_CODE

    /**
     * Both view models are created lazily and scoped to this activity through the default factory,
     * so they need no constructor arguments.
     */
    private val loginVerifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(GetLoginVerifyCodeViewModel::class.java)
    }
    private val rebindViewModel: RebindAccountViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(RebindAccountViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rebind_account)
    }

    /**
     * Shows both buttons and hides both spinners, because onStop resets the view models and a
     * request that was loading then never reports its end.
     */
    override fun onStart() {
        super.onStart()
        refreshViewState()
        etVerifyCode.isFocusable = true
        etVerifyCode.isFocusableInTouchMode = true
        etVerifyCode.requestFocus()
        StringUtils.setSoftInputVisible(etVerifyCode, true, this)
        tvGetUnbindVerifyCode.visibility = View.VISIBLE
        pbRebindGetVerifyCode.visibility = View.GONE
        btnRebind.visibility = View.VISIBLE
        pbRebind.visibility = View.GONE
    }

    /**
     * Clears the typed code and resets both view models, so a return to the screen does not show
     * stale input or results.
     */
    override fun onStop() {
        super.onStop()
        etVerifyCode.setText(null)
        rebindViewModel.cancelRequests()
        loginVerifyCodeViewModel.cancelRequests()
    }

    /**
     * Only the control for the current request is swapped for its spinner; the other button stays
     * usable.
     */
    override fun showCustomizeLoading() {
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                tvGetUnbindVerifyCode.visibility = View.GONE
                pbRebindGetVerifyCode.visibility = View.VISIBLE
            }
            RequestType.REQUEST_LOGIN -> {
                btnRebind.visibility = View.GONE
                pbRebind.visibility = View.VISIBLE
            }
        }
    }

    override fun onStateReset() {
        super.onStateReset()
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                tvGetUnbindVerifyCode.visibility = View.VISIBLE
                pbRebindGetVerifyCode.visibility = View.GONE
            }
            RequestType.REQUEST_LOGIN -> {
                btnRebind.visibility = View.VISIBLE
                pbRebind.visibility = View.GONE
            }
        }
    }

    override fun initListeners() {
        // Every text change re-runs refreshViewState, which enables the rebind button only while
        // the code field is non-empty.
        etVerifyCode.bindClearButton(ivBindVerifyCodeClear) {
            refreshViewState()
        }
        // Both buttons ignore repeat taps within 800 ms; see the listeners' onClick for the timing
        // check.
        tvGetUnbindVerifyCode.setOnClickListener(GetCodeClickListener(tvGetUnbindVerifyCode, 800, this))
        btnRebind.setOnClickListener(RebindClickListener(btnRebind, 800, this))
    }

    override fun initData() {
        mobile = intent.getStringExtra("mobile")
        oldAccount = intent.getStringExtra("oldAccount")
        verifyType = intent.getIntExtra("verifyType", 3)
        // Attaches both load states to this activity, which overrides onLoadingStart and
        // onStateReset to show and hide the spinners.
        rebindViewModel.uiState.observeStates(this, this)
        loginVerifyCodeViewModel.uiState.observeStates(this, this)
        // Successful code responses and failed ones arrive on separate LiveData and go to separate
        // handlers.
        loginVerifyCodeViewModel.verifyCodeLiveData.observe(this, {
            onVerifyCodeResponse(it)
        })
        loginVerifyCodeViewModel.resultLiveData.observe(this, {
            onVerifyCodeFailed(it)
        })
        // The rebind result and the rebind error message are likewise observed separately.
        rebindViewModel.getRebindResult().observe(this, {
            onRebindSuccess(it)
        })
        rebindViewModel.getRebindMessage().observe(this, {
            onRebindFailed(it)
        })
    }

    override fun initView() {
        // The title bar's right "help" text opens the common-question page, passing a string
        // resource id under the "Events" key.
        showTitleLayout(
            null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            showLine = false
        ) {
            val intent = Intent(this, Html5CurrencyActivity::class.java)
            intent.putExtra("Events", R.string.common_question)
            startActivity(intent)
        }
        clearFocusOnTouch = false
        setupRootClickListener()
        ivBindVerifyCodeClear.visibility = View.GONE
        val string = getString(R.string.rebind_account_warm_tips2)
        val warmTipsSpannerString =
            SpanUtils.highlight(string, resources.getColor(R.color.color_3e7efe), getString(R.string.warm_tips))
        val voiceVerifyTips = SpanUtils.highlight(getString(R.string.voice_verify_tips), resources.getColor(R.color.color_dd666666), getString(R.string.voice_verify_code))
        verifyCodeNoClickSpannableString = voiceVerifyTips
        // Tapping the voice-code words hides the keyboard, checks the mobile format, and only then
        // opens the verification dialog, whose callback asks for a codeType 1 code.
        verifyCodeSpannableString =
            SpanUtils.clickable(getString(R.string.voice_verify_tips), resources.getColor(R.color.color_ff4d83ef),
                getString(R.string.voice_verify_code)
            ) {
                StringUtils.setSoftInputVisible(etVerifyCode, false, this)
                // Reads the activity's mobile field explicitly, because the name is shadowed
                // inside the span lambda.
                val mobile = this@RebindAccountActivity.mobile
                val checkInput: Boolean = StringUtils.validatePhone(
                    this,
                    mobile,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
                if (!checkInput) {
                    return@clickable
                }
                VerifyDialog.show2(
                    this, SmsCodeVerifyCallback(
                        this,
                        mobile
                    )
                )
            }
        tvWarmTips.text = warmTipsSpannerString
        etVerifyCode.isFocusable = true
        etVerifyCode.isFocusableInTouchMode = true
        etVerifyCode.requestFocus()
        StringUtils.setSoftInputVisible(etVerifyCode, true, this)
        tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
        tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        // Kept hidden until a verification dialog callback succeeds and makes it visible.
        tvRebindVoiceVerifyCode.visibility = View.GONE
        tvPhone.text = "手机号：$mobile"
        // Puts the old account into the formatted template.
        tvOldAccount.text = String.format(resources.getString(R.string.old_account_tips), oldAccount)
    }

    /**
     * Shows a toast built from the result code, message and code type. Only a response with
     * codeType 0 starts the countdown: the get button's request (codeType 0) starts the 60-second
     * timer, while the span's request (codeType 1) does not.
     */
    private fun onVerifyCodeResponse(response: VerifyCodeResponse?) {
        if (response == null) {
            return
        }
        val resultCode = response.resultCode
        val message = response.message
        val responseBean = response.data
        val codeType = responseBean?.codeType
        StringUtils.showToast(this, verifyLoginMessage(resultCode, message, codeType))
        val data = response.data
        if (data != null && data.codeType == 0) {
            startCountdown()
        }
        // Makes the voice-code tip tappable again after any response, including after a codeType 1
        // request set it to the plain version.
        tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
        tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * On failure it shows the response's fail message and refreshes the view, so the get button
     * and the voice tip become usable again.
     */
    private fun onVerifyCodeFailed(response: VerifyCodeResponse?) {
        StringUtils.showToast(this, response?.failMessage())
        refreshViewState()
        tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
        tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A null value is ignored; otherwise it shows a toast and opens MainActivity with
     * currCheckedId 3.
     */
    private fun onRebindSuccess(response: BaseResponse?) {
        if (response == null) {
            return
        }
        StringUtils.showToast(this, "当前账号绑定成功")
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("currCheckedId", 3)
        startActivity(intent)
    }

    /**
     * Null messages are ignored; otherwise refreshViewState restores the button states before the
     * error toast is shown.
     */
    private fun onRebindFailed(message: String?) {
        if (message == null) {
            return
        }
        refreshViewState()
        StringUtils.showToast(this, message)
    }

    /**
     * Dialog callback for the get-code button. With a non-null token it requests a codeType 0 code
     * with isVoice true, then shows the tappable voice tip.
     */
    private class VoiceCodeVerifyCallback(private val activity: RebindAccountActivity) :
        VerifyDialog.ResultListener {

        override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
            if (bean == null) {
                return
            }
            val dataBean = bean.data
            if (dataBean == null) {
                return
            }
            activity.verifyToken = dataBean.token
            val verifyToken = activity.verifyToken
            if (verifyToken != null) {
                activity.requestVerifyCode(activity.mobile, 0, true, verifyToken)
                activity.tvRebindVoiceVerifyCode.visibility = View.VISIBLE
                activity.tvRebindVoiceVerifyCode.text = activity.verifyCodeSpannableString
                activity.tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        /**
         * A failed or cancelled verification changes nothing on screen.
         */
        override fun onFailed(message: String?) {}
    }

    /**
     * requestType must be set before the view model starts loading, or onLoadingStart would toggle
     * the wrong control.
     */
    private fun requestVerifyCode(mobile: String, codeType: Int, voiceType: Boolean, token: String) {
        requestType = RequestType.REQUEST_VERIFY_CODE
        val smsCodeUrl = ApiUrls.getInstance().getSmsCodeUrl(this)
        loginVerifyCodeViewModel.requestVerifyCode(
            codeType, verifyType, mobile,
            url = smsCodeUrl, checkMobile = voiceType, newMobile = token
        )
    }

    /**
     * Marks the request as REQUEST_LOGIN so the rebind button is the one swapped for its spinner.
     */
    private fun requestRebind(mobile: String, code: String) {
        requestType = RequestType.REQUEST_LOGIN
        rebindViewModel.requestRebindAccount(
            mobile, code, verifyType,
            ApiUrls.getInstance().getFixBindMobileUrl2(this@RebindAccountActivity)
        )
    }

    private class GetCodeClickListener(
        private val targetView: View,
        private val delay: Long,
        private val activity: RebindAccountActivity
    ) : View.OnClickListener {
        /**
         * Debounces taps per view. If the last accepted tap was at 1000 ms, a tap at 1500 gives
         * 500, which is not over 800, so it is ignored. A tap at 1900 gives 900 and is accepted
         * and recorded. Checkable views skip the check.
         */
        override fun onClick(v: View) {
            val t = System.currentTimeMillis()
            if (t - targetView.getLastClickTime() > delay || targetView is Checkable) {
                targetView.setLastClickTime(t)

                targetView as TextView
                StringUtils.setSoftInputVisible(activity.etVerifyCode, false, activity)
                VerifyDialog.show2(
                    activity,
                    VoiceCodeVerifyCallback(
                        activity
                    )
                )
            }
        }
    }

    /**
     * Dialog callback for the voice-code span. With a token it requests a codeType 1 code with
     * isVoice false and shows the plain tip until the response makes it tappable again.
     */
    private class SmsCodeVerifyCallback(
        private val activity: RebindAccountActivity,
        private val mobile: String
    ) : VerifyDialog.ResultListener {

        override fun onSuccess(bean: BehaviorVerifyResultResponseBean?) {
            if (bean == null) {
                return
            }
            val dataBean = bean.data
            if (dataBean == null) {
                return
            }
            activity.verifyToken = dataBean.token
            val verifyToken = activity.verifyToken
            if (verifyToken != null) {
                activity.requestVerifyCode(mobile, 1, false, verifyToken)
                activity.tvRebindVoiceVerifyCode.visibility = View.VISIBLE
                activity.tvRebindVoiceVerifyCode.text = activity.verifyCodeNoClickSpannableString
            }
        }

        override fun onFailed(message: String?) {}
    }

    private class RebindClickListener(
        private val targetView: View,
        private val delay: Long,
        private val activity: RebindAccountActivity
    ) : View.OnClickListener {
        /**
         * Uses the same 800 ms debounce as the get-code listener before any checks run.
         */
        override fun onClick(v: View) {
            val t = System.currentTimeMillis()
            if (t - targetView.getLastClickTime() > delay || targetView is Checkable) {
                targetView.setLastClickTime(t)
                targetView as Button
                val etVerifyCode = activity.etVerifyCode
                StringUtils.setSoftInputVisible(etVerifyCode, false, activity)
                val mobile = activity.mobile
                val code = activity.etVerifyCode.text.toString()
                // The mobile is checked first, then the code must be non-empty; either check can
                // stop the request after its toast.
                val checkInput: Boolean = StringUtils.validatePhone(
                    activity,
                    mobile,
                    activity.getString(R.string.fill_in_phone_num),
                    activity.getString(R.string.phone_num_format_error)
                )
                if (!checkInput) {
                    return
                }
                if (code.isEmpty()) {
                    StringUtils.showToast(activity, activity.getString(R.string.verification_code_dont_empty))
                    return
                }
                activity.requestRebind(mobile, code)
            }
        }
    }

    /**
     * Worked case: with an empty code field and a valid mobile while not counting, rebind is
     * disabled, the get button is enabled and reset, and the tip is tappable. If the mobile is
     * invalid during a countdown, the countdown is cancelled and the button is reset.
     */
    private fun refreshViewState() {
        btnRebind.isEnabled = !etVerifyCode.text.isEmpty()
        val isMobileValid = StringUtils.isValidPhone(mobile)
        if (!counting) {
            tvGetUnbindVerifyCode.isEnabled = isMobileValid
            resetVerifyCodeButton()
            if (isMobileValid) {
                tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
                tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
            } else {
                tvRebindVoiceVerifyCode.text = verifyCodeNoClickSpannableString
            }
        } else if (!isMobileValid) {
            CountdownUtil.cancel()
            resetVerifyCodeButton()
        }
    }

    /**
     * Clears counting together with the label, so a later refreshViewState may enable the button
     * again.
     */
    private fun resetVerifyCodeButton() {
        tvGetUnbindVerifyCode.text = "获取"
        tvGetUnbindVerifyCode.isEnabled = true
        counting = false
        tvGetUnbindVerifyCode.setTextColor(resources.getColor(R.color.white))
        tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
        tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Each tick shows the remaining seconds, e.g. "42s", and keeps the get button disabled with
     * counting true. When it finishes, counting is cleared and refreshViewState enables the button
     * again if the mobile is valid.
     */
    private fun startCountdown(seconds: Int = 60) {
        CountdownUtil.start(this, seconds, {
            tvGetUnbindVerifyCode.text = "${it}s"
            tvGetUnbindVerifyCode.isEnabled = false
            counting = true
            tvGetUnbindVerifyCode.setTextColor(resources.getColor(R.color.white))
            resendEnabled = false
        }, {
            counting = false
            refreshViewState()
            resendEnabled = true
        })
    }

}
