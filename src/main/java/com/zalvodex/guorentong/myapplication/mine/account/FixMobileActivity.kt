/*
 * Runs a two-step phone-number change. Step 0 sends a code to the user's stored mobile and checks
 * it. Step 1 sends a code to a new number typed into etMobile and submits the change. Each
 * get-code action first opens a behavior-verification dialog, whose token is handed to
 * requestVerifyCode, and three view models report back through the LiveData observers registered
 * in initData. Click handlers, countdown callbacks and observers share the fields step,
 * requestType and countingDown. The authCode captured in step 0 is sent again with the step-1
 * request, so step 1 depends on step 0 having been submitted first.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.api.BaseResponse
import app.util.ApiUrls
import app.util.EventBusUtils
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.CheckAuthCodeResponseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ChangeUserMobileViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.CheckAuthCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import crypto.CryptoUtil
import kotlinx.android.synthetic.main.activity_fix_mobile.*
import app.util.SpanUtils
import java.net.URLEncoder

/**
 * 修改手机号
 */
class FixMobileActivity : CommonBaseActivity() {
    /**
     * 请求验证码
     */
    private fun requestVerifyCode(mobile: String, voiceCode: Int, isLazy: Boolean, currentStep: Int, behaviorVerifyToken: String) {
        // Set before sending so that showCustomizeLoading and onStateReset drive a get-code button
        // rather than lbBind.
        requestType = RequestType.REQUEST_VERIFY_CODE
        val smsCodeUrl = ApiUrls.getInstance().getMemSmsCodeUrl(this)
        // The field becomes 1 only for step 0 and 2 for any other value, so a call with
        // currentStep 1 stores 2.
        this.verifyType = if (currentStep == 0) {
            1
        } else {
            2
        }
        val timeStamp = System.currentTimeMillis()
        val timeAndMobile = timeStamp.toString() + "" + mobile
        val encode = URLEncoder.encode(CryptoUtil.encrypt(timeAndMobile, ""), "utf-8")
        val encryptBytes = encode.toByteArray()
        Base64.encodeToString(encryptBytes, Base64.DEFAULT)
        // Callers pass voiceCode 1 with isLazy false from the voice-code link, and voiceCode 0
        // with isLazy true from the two get-code buttons.
        loginVerifyCodeModel.requestVerifyCode(voiceCode, verifyType, mobile, null, smsCodeUrl, 8, isLazy, behaviorVerifyToken)
    }

    /**
     * Latest token from a successful VerifyDialog; it is overwritten on each success and passed
     * straight into requestVerifyCode.
     */
    private var token: String? = null
    /**
     * Account taken from a code-request result whose code is 1004, or empty when that result has
     * no account; in step 1 it is handed to ActiveMobileBindInfoActivity.
     */
    private var bindAccount: String = ""
    /**
     * Code typed in step 0 when lbBind was tapped; the step-1 change request sends it again,
     * substituting an empty string if it is still null.
     */
    private var authCode: String? = null
    /**
     * Clickable voice-code tip, shown until a voice code is requested.
     */
    private lateinit var verifyCodeSpannableString: SpannableString
    /**
     * Same text highlighted but not clickable, swapped in after a voice code is requested so the
     * link cannot be tapped again.
     */
    private lateinit var verifyCodeNoClickSpannableString: SpannableString
    /**
     * Clickable and plain variants of the rebind-account tip, built in initView.
     */
    private var rebindAccountSpan: SpannableString? = null
    private var noClickRebindAccountSpan: SpannableString? = null
    /**
     * 当前步骤(0为第一步，1代表第二部)
     */
    private var step = 0
    /**
     * 是否在倒计时状态中
     */
    var countingDown = false
    /**
     * 当前验证码的类型
     */
    private var verifyType = 3
    /**
     * 是否可以重新获取验证码
     */
    private var canResend = true
    /**
     * Chooses which button spins in the loading hooks; it stays REQUEST_BIND after an lbBind tap
     * until the next requestVerifyCode call.
     */
    var requestType: RequestType = RequestType.REQUEST_VERIFY_CODE

    enum class RequestType {
        REQUEST_VERIFY_CODE,
        REQUEST_BIND
    }

    /**
     * Each view model is created lazily on first use and scoped to this activity through
     * ViewModelProvider; NewInstanceFactory needs a no-argument constructor.
     */
    private val loginVerifyCodeModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java) }
    private val checkAuthCodeModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CheckAuthCodeViewModel::class.java) }
    private val changeUserMobileModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ChangeUserMobileViewModel::class.java) }

    /**
     * 开始倒计时
     */
    private fun startCountdown(startVal: Int = 60) {
        // The tick callback disables the get-code button of the current step and shows the tick
        // value on it. The finish callback re-enables it only for a valid number: the stored
        // mobile in step 0, or the typed etMobile text in step 1.
        CountdownUtil.start(this, startVal, {
            if (step == 0) {
                lbFirstGetVerifyCode.setmBtnEnabled(false)
                lbFirstGetVerifyCode.setmBtnText("$it${""}")
                lbFirstGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))
            } else if (step == 1) {
                lbSecondGetVerifyCode.setmBtnEnabled(false)
                lbSecondGetVerifyCode.setmBtnText("$it${""}")
                lbSecondGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))
            }
            // Set on every tick, so updateStepUi leaves the step-1 button disabled while the
            // countdown runs.
            countingDown = true
            canResend = false

        }, {
            countingDown = false
            if (step == 0) {
                val hasMobile = StringUtils.isValidPhone(User.getInstance().getMobile(this))
                lbFirstGetVerifyCode.setmBtnEnabled(hasMobile)
                lbFirstGetVerifyCode.setmBtnText("")

            } else if (step == 1) {
                val hasMobile = StringUtils.isValidPhone(etMobile.text.toString())
                lbSecondGetVerifyCode.setmBtnEnabled(hasMobile)
                lbSecondGetVerifyCode.setmBtnText("")
            }
            // Redraws lbBind and, in step 1, the get-code button now that countingDown is false;
            // canResend is reopened afterwards.
            updateStepUi(step)
            canResend = true
        })
    }

    /**
     * Opens this screen from any Context with a plain Intent and no extras.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, FixMobileActivity::class.java))
        }
    }

    override fun onBack() {
        this.onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun initView() {
        // The right title action opens Html5CurrencyActivity and passes the common_question
        // resource id, an Int, as the "Events" extra.
        this.showTitleLayout(null, rightText = "", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14), rightAction = {
            val intent = Intent(this, Html5CurrencyActivity::class.java)
            intent.putExtra("Events", R.string.common_question)
            this.startActivity(intent)
        })
        step = 0
        twoStepView.setCurrentStep(0)
        twoStepView.setFirstText("")
        twoStepView.setSecondText("")
        // The first get-code button starts enabled only if the stored mobile passes isValidPhone.
        val hasMobile = StringUtils.isValidPhone(User.getInstance().getMobile(this))
        lbFirstGetVerifyCode.setmBtnEnabled(hasMobile)
        lbFirstGetVerifyCode.setmBtnText("")
        lbSecondGetVerifyCode.setmBtnText("")
        val dsc = getString(R.string.voice_verify_tips)
        val dsc2Color = resources.getColor(R.color.color_dd666666)
        val dsc2 = getString(R.string.voice_verify_code)
        // Both spans use the same tip strings: a grey highlighted one that cannot be clicked, and
        // a blue one that can.
        verifyCodeNoClickSpannableString = SpanUtils.highlight(dsc, dsc2Color, dsc2)
        val gene = getString(R.string.voice_verify_tips)
        val clickColor = resources.getColor(R.color.color_3e7efe)
        val clickText = getString(R.string.voice_verify_code)
        // Voice-code link: hide both keyboards, take the stored mobile in step 0 or the typed
        // number otherwise, and continue only if validatePhone accepts it. A successful
        // verification dialog then requests a voice code and shows the non-clickable tip in both
        // halves.
        verifyCodeSpannableString = SpanUtils.clickable(gene, clickColor, clickText, {
            StringUtils.setSoftInputVisible(etFirstVerifyCode, false, this)
            StringUtils.setSoftInputVisible(etSecondVerifyCode, false, this)
            var mobile = ""
            if (step == 0) {
                mobile = User.getInstance().getMobile(this)
            } else {
                mobile = etMobile.text.toString()
            }
            if (StringUtils.validatePhone(this, mobile, getString(R.string.fill_in_phone_num), getString(R.string.phone_num_format_error))) {//校验手机号格式是否为正确格式
                VerifyDialog.show2(this, object : VerifyDialog.ResultListener {
                    override fun onSuccess(result: BehaviorVerifyResultResponseBean?) {
                        if (result != null && result.data != null) {
                            token = result.data!!.token
                            if (token != null) {
                                // token is re-read with !! because it is a mutable field, although
                                // the line above has just checked it for null.
                                requestVerifyCode(mobile, 1, false, step, token!!)
                                tvFirstPhoneVoice.visibility = View.VISIBLE
                                tvFirstPhoneVoice.text = verifyCodeNoClickSpannableString
                                tvSecondPhoneVoice.visibility = View.VISIBLE
                                tvSecondPhoneVoice.text = verifyCodeNoClickSpannableString
                            }
                        }
                    }

                    override fun onFailed(errorMsg: String?) {
                    }
                })
            }
        })
        // Both voice-code tips stay hidden until a code request result arrives or a get-code
        // button succeeds.
        tvFirstPhoneVoice.text = verifyCodeSpannableString
        tvFirstPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        tvFirstPhoneVoice.visibility = View.GONE
        tvSecondPhoneVoice.text = verifyCodeSpannableString
        tvSecondPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        tvSecondPhoneVoice.visibility = View.GONE
        tvCurrentMobile.text = "" + User.getInstance().getMobile(this) + " 收到的验证码"
        updateStepUi(step)

        val bindAd = getString(R.string.rebind_account_tips)
        val bindAdColor = resources.getColor(R.color.color_999999)
        val bindAdText = getString(R.string.rebind_account)
        noClickRebindAccountSpan = SpanUtils.highlight(bindAd, bindAdColor, bindAdText)
        val rebindAd = getString(R.string.rebind_account_tips)
        val rebindAdClickableColor = resources.getColor(R.color.color_ff3e7efe)
        val rebindAdText = getString(R.string.rebind_account)
        // Rebind link: step 0 passes the stored mobile and account, and step 1 passes the typed
        // number with bindAccount from the last 1004 result.
        rebindAccountSpan = SpanUtils.clickable(rebindAd, rebindAdClickableColor, rebindAdText, {
            StringUtils.setSoftInputVisible(etFirstVerifyCode, false, this)
            StringUtils.setSoftInputVisible(etSecondVerifyCode, false, this)
            if (step == 0) {
                val mobile = User.getInstance().getMobile(this)
                val account = User.getInstance().getAccount(this)
                ActiveMobileBindInfoActivity.start(this, mobile, account)
            } else {
                ActiveMobileBindInfoActivity.start(this, etMobile.editableText.toString(), bindAccount)
            }
        })
        tvFirstBindAccount.text = rebindAccountSpan
        tvFirstBindAccount.movementMethod = LinkMovementMethod.getInstance()
        // Both rebind tips start hidden and are shown only by the resultLiveData observer.
        tvFirstBindAccount.visibility = View.GONE
        tvSecondBindAccount.text = rebindAccountSpan
        tvSecondBindAccount.movementMethod = LinkMovementMethod.getInstance()
        tvSecondBindAccount.visibility = View.GONE
    }

    override fun initListeners() {
        // Any edit re-evaluates whether lbBind is enabled for the current step.
        etFirstVerifyCode.bindClearButton(ivFirstVerifyCodeClear, onTextChanged = {
            updateStepUi(step)
        })
        etSecondVerifyCode.bindClearButton(ivSecondVerifyCodeClear, onTextChanged = {
            updateStepUi(step)
        })
        // Editing the new number cancels any running countdown, redraws, and then re-enables the
        // second get-code button according to the edited text.
        etMobile.bindClearButton(ivMobileClear, onTextChanged = {
            CountdownUtil.cancel()
            updateStepUi(step)
            resetVerifyButton()
        })
        // First get-code button: a verification dialog must return a non-null result, data and
        // token, or nothing happens. The request then goes to the stored mobile as an SMS code
        // with isLazy true. onFailed does nothing.
        lbFirstGetVerifyCode.setOnLoadingClickListener {
            StringUtils.setSoftInputVisible(etFirstVerifyCode, false, this)
            VerifyDialog.show2(this, object : VerifyDialog.ResultListener {
                override fun onSuccess(result: BehaviorVerifyResultResponseBean?) {
                    if (result == null) {
                        return
                    }
                    if (result.data == null) {
                        return
                    }
                    token = result.data!!.token
                    if (token == null) {
                        return
                    }
                    requestVerifyCode(User.getInstance().getMobile(this@FixMobileActivity), 0, true, step, token!!)
                    tvFirstPhoneVoice.visibility = View.VISIBLE
                    tvFirstPhoneVoice.text = verifyCodeSpannableString
                    tvFirstPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
                }

                override fun onFailed(errorMsg: String?) {
                }
            })
        }
        // Second get-code button: same guard chain, but it requests a code for the trimmed typed
        // number. It hides the rebind tip and cancels the countdown; a new countdown starts only
        // when verifyCodeLiveData reports codeType 0.
        lbSecondGetVerifyCode.setOnLoadingClickListener {
            StringUtils.setSoftInputVisible(etSecondVerifyCode, false, this)
            VerifyDialog.show2(this, object : VerifyDialog.ResultListener {
                override fun onSuccess(result: BehaviorVerifyResultResponseBean?) {
                    if (result == null) {
                        return
                    }
                    if (result.data == null) {
                        return
                    }
                    token = result.data!!.token
                    if (token == null) {
                        return
                    }
                    requestVerifyCode(etMobile.editableText.trim().toString(), 0, true, step, token!!)
                    tvSecondBindAccount.visibility = View.GONE
                    tvSecondPhoneVoice.visibility = View.VISIBLE
                    tvSecondPhoneVoice.text = verifyCodeSpannableString
                    tvSecondPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
                    CountdownUtil.cancel()
                }

                override fun onFailed(errorMsg: String?) {
                }
            })
        }
        // Changing step stores it first, so that updateStepUi and resetVerifyButton act on the
        // newly shown half. The countdown is then cancelled.
        twoStepView.setStepChangeListener { currentStep ->
            step = currentStep
            updateStepUi(currentStep)
            resetVerifyButton()
            CountdownUtil.cancel()
        }
        // In step 0, lbBind checks the typed code against the stored mobile and keeps it in
        // authCode. In step 1, it sends the old mobile, that authCode, the trimmed new mobile and
        // the second code in one change request.
        lbBind.setOnLoadingClickListener {
            requestType = RequestType.REQUEST_BIND
            if (step == 0) {
                StringUtils.setSoftInputVisible(etFirstVerifyCode, false, this@FixMobileActivity)
                authCode = etFirstVerifyCode.editableText.trim().toString()
                checkAuthCodeModel.requestCheckAuthCode(ApiUrls.getInstance().getCheckAuthCodeUrl(this), User.getInstance().getMobile(this), authCode
                        ?: "", 1)
            } else if (step == 1) {
                changeUserMobileModel.requestChangeUserMobile(ApiUrls.getInstance().getChangeUserMobileUrl(this), User.getInstance().getMobile(this), authCode
                        ?: "", 1, etMobile.editableText.trim().toString(), etSecondVerifyCode.editableText.trim().toString(), 2)
            }
        }
    }

    /**
     * 重置获取验证码状态
     */
    private fun resetVerifyButton() {
        // Clears countingDown and hides the tips for the current half, but does not stop the
        // countdown itself; its callers call CountdownUtil.cancel separately.
        if (step == 0) {
            val hasMobile = StringUtils.isValidPhone(User.getInstance().getMobile(this))
            lbFirstGetVerifyCode.setmBtnText("")
            lbFirstGetVerifyCode.setmBtnEnabled(hasMobile)
            countingDown = false
            lbFirstGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))
            tvFirstBindAccount.visibility = View.GONE
            tvFirstPhoneVoice.visibility = View.GONE
        } else {
            val mobile = etMobile.editableText.trim()
            val hasMobile = StringUtils.isValidPhone(mobile.toString())
            lbSecondGetVerifyCode.setmBtnText("")
            lbSecondGetVerifyCode.setmBtnEnabled(hasMobile)
            countingDown = false
            lbSecondGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))
            tvSecondBindAccount.visibility = View.GONE
            tvSecondPhoneVoice.visibility = View.GONE
        }
    }

    /**
     * The parameter shadows the field. Step 0 enables lbBind when the first code is non-empty.
     * Step 1 needs both the number and the code to be non-empty, without validating them. Any
     * other value enables lbBind unconditionally and shows the second half.
     */
    private fun updateStepUi(step: Int) {
        when (step) {
            0 -> {
                val authCode = etFirstVerifyCode.editableText.toString()
                lbBind.setmBtnEnabled(authCode.isNotEmpty())
                lbBind.setmBtnText("")
                clStepFirst.visibility = View.VISIBLE
                clStepTwo.visibility = View.GONE
            }
            1 -> {
                val mobile = etMobile.editableText.toString()
                val verifyCode = etSecondVerifyCode.editableText.toString()
                lbBind.setmBtnEnabled(mobile.isNotEmpty() && verifyCode.isNotEmpty())
                // While counting down, the tick callback owns the button state, so it is not
                // re-enabled here.
                if (!countingDown) {
                    val hasMobile = StringUtils.isValidPhone(mobile)
                    lbSecondGetVerifyCode.setmBtnEnabled(hasMobile)
                }
                lbBind.setmBtnText("")
                clStepFirst.visibility = View.GONE
                clStepTwo.visibility = View.VISIBLE
            }
            else -> {
                lbBind.setmBtnEnabled(true)
                lbBind.setmBtnText("")
                clStepFirst.visibility = View.GONE
                clStepTwo.visibility = View.VISIBLE
            }
        }
    }

    override fun initData() {
        // Registers every observer for the three view models; their uiState also feeds the base
        // class's loading and reset hooks.
        changeUserMobileModel.uiState.observeStates(this, this)
        // On a successful change: toast, store the trimmed new number in User, post EventMessage
        // 20, and close the screen.
        changeUserMobileModel.getResultLiveData().observe(this, Observer<BaseResponse> {
            // 更换手机号成功
            StringUtils.showToast(this, "")
            User.getInstance().storeMobile(this, etMobile.editableText.trim().toString())
            EventBusUtils.post(EventMessage<Any>(20))
            this@FixMobileActivity.finish()
        })
        changeUserMobileModel.getMessageLiveData().observe(this, Observer<String> {
        })
        checkAuthCodeModel.uiState.observeStates(this, this)
        // Moves to step two only when the check result arrives while still on step 0, cancelling
        // the countdown and hiding the step-two voice tip.
        checkAuthCodeModel.resultData.observe(this, Observer<CheckAuthCodeResponseBean> {
            if (step == 0) {
                twoStepView.setCurrentStep(1)
                CountdownUtil.cancel()
                countingDown = false
                tvSecondPhoneVoice.visibility = View.GONE
            }
        })
        checkAuthCodeModel.messageData.observe(this, Observer<String> {
        })

        loginVerifyCodeModel.uiState.observeStates(this, this)
        // Shows a toast only if verifyLoginMessage returns a message, and starts the countdown
        // only when codeType is 0. It always shows both voice tips and hides both rebind tips,
        // whichever step is active.
        loginVerifyCodeModel.verifyCodeLiveData.observe(this, Observer {
            val code = it?.resultCode
            val msg = it?.message
            val codeType = it?.data?.codeType
            val message = verifyLoginMessage(code, msg, codeType, 8)
            if (message != null) {
                StringUtils.showToast(this, message)
            }
            if (it?.data?.codeType == 0) {
                startCountdown()
            }
            tvFirstBindAccount.visibility = View.GONE
            tvFirstPhoneVoice.visibility = View.VISIBLE
            tvSecondBindAccount.visibility = View.GONE
            tvSecondPhoneVoice.visibility = View.VISIBLE
        })
        // Shows the failure message if there is one, then redraws. For the current step, result
        // code 1004 stores the returned account and shows the rebind tip in place of the voice
        // tip; any other code shows the voice tip.
        loginVerifyCodeModel.resultLiveData.observe(this, Observer {
            val msg = it?.failMessage()
            msg?.let { message -> StringUtils.showToast(this, message) }
            updateStepUi(step)
            if (step == 0) {
                if (it != null && it.code() == 1004) {
                    bindAccount = it.data?.account ?: ""
                    tvFirstBindAccount.visibility = View.VISIBLE
                    tvFirstPhoneVoice.visibility = View.GONE
                } else {
                    tvFirstBindAccount.visibility = View.GONE
                    tvFirstPhoneVoice.visibility = View.VISIBLE
                }
            } else if (step == 1) {
                if (it != null && it.code() == 1004) {
                    bindAccount = it.data?.account ?: ""
                    tvSecondBindAccount.visibility = View.VISIBLE
                    tvSecondPhoneVoice.visibility = View.GONE
                } else {
                    tvSecondBindAccount.visibility = View.GONE
                    tvSecondPhoneVoice.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * requestType and step together pick the spinner. For example, tapping lbBind sets
     * REQUEST_BIND so lbBind spins, while a step-1 code request spins lbSecondGetVerifyCode.
     */
    override fun showCustomizeLoading() {
        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            if (step == 0) {
                lbFirstGetVerifyCode.startLoading()
            } else if (step == 1) {
                lbSecondGetVerifyCode.startLoading()
            }
        } else if (requestType == RequestType.REQUEST_BIND) {
            lbBind.startLoading()
        }
    }

    /**
     * Mirrors showCustomizeLoading, using requestType and step as they are at reset time.
     */
    override fun onStateReset() {
        super.onStateReset()
        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            if (step == 0) {
                lbFirstGetVerifyCode.stopLoading()
            } else if (step == 1) {
                lbSecondGetVerifyCode.stopLoading()
            }
        } else if (requestType == RequestType.REQUEST_BIND) {
            lbBind.stopLoading()
        }
    }

    /**
     * The synthetic view properties used throughout resolve against this layout, so it must be set
     * before any of them are touched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fix_mobile)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks stop updating this activity's views after it is
        // destroyed.
        CountdownUtil.cancel()
    }
}
