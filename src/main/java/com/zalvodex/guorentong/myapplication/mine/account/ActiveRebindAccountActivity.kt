/*
 * Lets a user whose phone number already exists rebind it by entering an SMS or voice verification
 * code, then opens ActiveUserAccountActivity once the rebind succeeds. The mobile, old account,
 * temp token and third-party values arrive as intent extras from start() and are read in initData.
 * Both code buttons first pass a behaviour verification dialog, whose callbacks call back into
 * requestVerifyCode. Results come back through the view models' LiveData observers registered in
 * initData. requestType must be set before each request so that showCustomizeLoading and
 * onStateReset toggle the right button and spinner pair. countingDown is shared between the
 * countdown callbacks and refreshViewState.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.StringUtils
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ActiveRebindAccountViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_rebind_account.*
import app.util.SpanUtils

/**
 * 功能及需求：手机号已存在，重新绑定手机号页面
 */
class ActiveRebindAccountActivity : CommonBaseActivity() {
    /**
     * Token returned by the verification dialog; the callbacks store it here and pass it on as the
     * sessionId of the code request.
     */
    internal var token: String? = null
    private var bindAccount: Boolean = false
    private lateinit var oldAccount: String
    lateinit var mobile:String
    lateinit var verifyCodeSpannableString: SpannableString
    lateinit var verifyCodeNoClickSpannableString: SpannableString
    /**
     * True while the get-code countdown runs; refreshViewState leaves the get-code button alone
     * while it is set, unless the mobile is invalid.
     */
    var countingDown: Boolean = false
    private var unionId: String = ""
    private var thirdParty: Int = 1
    internal var tempToken: String = ""
    /**
     * Defaults to 3 and is overwritten by the "verifyType" extra; sent with both the code request
     * and the rebind request.
     */
    private var verifyType: Int = 3  //验证码类型
    private var getCodeEnabled: Boolean = true
    /**
     * Records which request is in flight; set at the start of submitRebind and requestVerifyCode
     * so that the loading and reset hooks pick the matching views.
     */
    var requestType: RequestType = RequestType.REQUEST_VERIFY_CODE

    /**
     * Both view models are scoped to this activity through NewInstanceFactory, which requires a
     * no-argument constructor.
     */
    private val verifyCodeViewModel: GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(GetLoginVerifyCodeViewModel::class.java)
    }

    private val rebindViewModel: ActiveRebindAccountViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(ActiveRebindAccountViewModel::class.java)
    }

    /**
     * Swaps the button of the pending request for its progress bar; any other requestType value
     * changes nothing.
     */
    override fun showCustomizeLoading() {
        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            tvGetUnbindVerifyCode.visibility = View.GONE
            pbRebindGetVerifyCode.visibility = View.VISIBLE
        } else if (requestType == RequestType.REQUEST_LOGIN) {
            btnRebind.visibility = View.GONE
            pbRebind.visibility = View.VISIBLE
        }
    }

    /**
     * Undoes showCustomizeLoading for the same pair, again chosen by requestType.
     */
    override fun onStateReset() {
        super.onStateReset()

        if (requestType == RequestType.REQUEST_VERIFY_CODE) {
            tvGetUnbindVerifyCode.visibility = View.VISIBLE
            pbRebindGetVerifyCode.visibility = View.GONE
        } else if (requestType == RequestType.REQUEST_LOGIN) {
            btnRebind.visibility = View.VISIBLE
            pbRebind.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rebind_account)
    }

    /**
     * Extra keys must match the ones written in start(); the fallback is false for
     * "bindAccountFlag" and 3 for "verifyType".
     */
    override fun initData() {
        bindAccount = intent.getBooleanExtra("bindAccountFlag", false)
        unionId = intent.getStringExtra("unionId")
        thirdParty = intent.getIntExtra("thirdParty", 1)
        mobile = intent.getStringExtra("mobile")
        oldAccount = intent.getStringExtra("oldAccount")
        tempToken = intent.getStringExtra("tempToken")
        verifyType = intent.getIntExtra("verifyType", 3)
        // Routes both view models' state to this activity so the loading and reset hooks above
        // fire for either request.
        rebindViewModel.uiState.observeStates(this, this)
        verifyCodeViewModel.uiState.observeStates(this, this)
        verifyCodeViewModel.verifyCodeLiveData.observe(this, { it ->
            onVerifyCodeResponse(it)
        })
        verifyCodeViewModel.resultLiveData.observe(this, { it ->
            onVerifyCodeFailed(it)
        })
        rebindViewModel.getResultLiveData().observe(this, { it ->
            onRebindSuccess(it)
        })
        rebindViewModel.getMessageLiveData().observe(this, { it ->
            onRebindError(it)
        })
    }

    /**
     * Shows a toast built from resultCode, message and codeType. Only codeType 0 starts the
     * 60-second countdown; any other type only shows the toast. The clickable voice link is then
     * restored, replacing the grey one the voice path shows.
     */
    private fun onVerifyCodeResponse(response: VerifyCodeResponse?) {
        if (response == null) return
        val resultCode = response.resultCode
        val message = response.message
        val data = response.data
        StringUtils.showToast(this, verifyLoginMessage(resultCode, message, data?.codeType))
        if (response.data?.codeType == 0) {
            startCountdown()
        }

        tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
        tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shows the failure text, re-evaluates the buttons and restores the clickable voice link so
     * the user can request again.
     */
    private fun onVerifyCodeFailed(response: VerifyCodeResponse?) {
        StringUtils.showToast(this, response?.failMessage())
        refreshViewState()
        tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
        tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Hands the typed code and temp token to the next screen. The code is read from the field at
     * this moment, and onStop later clears that field.
     */
    private fun onRebindSuccess(response: BaseResponse?) {
        if (response == null) return
        StringUtils.showToast(this, "当前账号绑定成功")
        ActiveUserAccountActivity.start(
            this,
            bindAccount,
            0,
            mobile,
            verifyType,
            etVerifyCode.text.toString(),
            tempToken,
            thirdParty,
            unionId,
        )
    }

    /**
     * A null message is ignored; otherwise the buttons are re-evaluated before the error is shown.
     */
    private fun onRebindError(message: String?) {
        if (message == null) return
        refreshViewState()
        StringUtils.showToast(this, message)
    }


    override fun initListeners() {
        // Each edit re-runs refreshViewState, so the rebind button follows whether any code has
        // been typed.
        etVerifyCode.bindClearButton(ivBindVerifyCodeClear) {
            refreshViewState()
        }

        // Both buttons use listeners that drop clicks arriving within 800 ms of the last accepted
        // one.
        tvGetUnbindVerifyCode.setOnClickListener(
            GetCodeClickListener(
                tvGetUnbindVerifyCode,
                800L,
                this@ActiveRebindAccountActivity
            )
        )
        btnRebind.setOnClickListener(
            RebindClickListener(
                btnRebind,
                800L,
                this@ActiveRebindAccountActivity
            )
        )
    }

    override fun initView() {
        showTitleLayout(
            null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14)
        ) {
            // The "Events" extra carries the resource id of R.string.common_question as an Int,
            // not the string text.
            val intent = Intent(this, Html5CurrencyActivity::class.java)
            intent.putExtra("Events", R.string.common_question)
            startActivity(intent)
        }

        clearFocusOnTouch = false
        setupRootClickListener()

        ivBindVerifyCodeClear.visibility = View.GONE

        var warmTips =
            SpanUtils.highlight(
                getString(R.string.rebind_account_warm_tips),
                resources.getColor(R.color.color_3e7efe),
                getString(R.string.warm_tips)
            )

        // Grey, non-clickable version of the voice prompt, shown while a voice request is pending
        // or when the mobile is invalid.
        verifyCodeNoClickSpannableString =
            SpanUtils.highlight(
                getString(R.string.voice_verify_tips),
                resources.getColor(R.color.color_dd666666),
                getString(R.string.voice_verify_code)
            )
        // Blue clickable version of the same text. Tapping it hides the keyboard, checks the
        // mobile and opens the dialog with VoiceCodeVerifyCallback for a voice code.
        verifyCodeSpannableString =
            SpanUtils.clickable(
                getString(R.string.voice_verify_tips),
                resources.getColor(R.color.color_ff4d83ef),
                getString(R.string.voice_verify_code)
            ) {
                StringUtils.setSoftInputVisible(etVerifyCode, false, this)
                mobile.let { it ->
                    if (StringUtils.validatePhone(
                            this,
                            it,
                            getString(R.string.fill_in_phone_num),
                            getString(R.string.phone_num_format_error)
                        )
                    )
                        VerifyDialog.show2(
                            this,
                            VoiceCodeVerifyCallback(this, it)
                        )
                }

            }

        tvWarmTips.text = warmTips
        etVerifyCode.run {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        StringUtils.setSoftInputVisible(etVerifyCode, true, this)


        tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
        tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
        // The voice link starts hidden; the dialog callbacks make it visible after a successful
        // check.
        tvRebindVoiceVerifyCode.visibility = View.GONE

        tvPhone.text = "手机号：" + mobile
        // The old_account_tips format string receives oldAccount as its argument.
        tvOldAccount.text = String.format(resources.getString(R.string.old_account_tips), oldAccount)
    }

    /**
     * requestType is switched before the call so that the loading state shows on the rebind
     * button.
     */
    internal fun submitRebind(mobile: String, verifyCode: String, tempToken: String) {
        requestType = RequestType.REQUEST_LOGIN
        rebindViewModel.requestActiveRebindAccount(
            mobile,
            verifyCode,
            verifyType,
            tempToken,
            ApiUrls.getInstance().getRebindMobileUrl(this),
        )
    }

    /**
     * verifyChannel is 0 with isSmsCode true from GetCodeVerifyCallback, and 1 with isSmsCode
     * false from VoiceCodeVerifyCallback.
     */
    internal fun requestVerifyCode(
        mobile: String,
        verifyChannel: Int,
        isSmsCode: Boolean,
        sessionId: String
    ) {
        requestType = RequestType.REQUEST_VERIFY_CODE
        val smsCodeUrl = ApiUrls.getInstance().getSmsCodeUrl(this)
        verifyCodeViewModel.requestVerifyCode(
            verifyChannel,
            verifyType,
            mobile,
            tempToken,
            smsCodeUrl,
            checkMobile = isSmsCode,
            newMobile = sessionId,
        )
    }


    enum class  RequestType {
        REQUEST_VERIFY_CODE, REQUEST_LOGIN
    }

    /**
     * The rebind button is enabled only when the code field is non-empty. When no countdown runs,
     * the get-code button is reset and the voice link is made clickable only for a valid mobile.
     * During a countdown, only an invalid mobile cancels it and resets the button.
     */
    private fun refreshViewState() {
        btnRebind.run {
            isEnabled = etVerifyCode.text.isNotEmpty()
        }

        val mobileValid = StringUtils.isValidPhone(mobile)

        if (!countingDown) {
            tvGetUnbindVerifyCode.run {
                isEnabled = mobileValid
            }
            resetVerifyCodeButton()
            if (mobileValid) {
                tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
                tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance()
            } else {
                tvRebindVoiceVerifyCode.text = verifyCodeNoClickSpannableString
            }
        } else {
            if (!mobileValid) {
                CountdownUtil.cancel()
                resetVerifyCodeButton()
            }
        }
    }

    /**
     * Restores the "获取" label, clears countingDown and puts back the clickable voice link; it is
     * called both after a countdown and on an invalid mobile.
     */
    private fun resetVerifyCodeButton() {
        tvGetUnbindVerifyCode.text = "获取"
        tvGetUnbindVerifyCode.run {
            isEnabled = true
        }
        countingDown = false

        tvGetUnbindVerifyCode.setTextColor(resources.getColor(R.color.white))
        tvRebindVoiceVerifyCode.text = verifyCodeSpannableString
        tvRebindVoiceVerifyCode.movementMethod = LinkMovementMethod.getInstance() }

    /**
     * The length is in seconds, 60 by default. Each tick shows the value CountdownUtil passes, for
     * example "45s", and keeps the button disabled. The finish lambda clears countingDown before
     * refreshViewState so the button is reset rather than skipped.
     */
    private fun startCountdown(// 秒
        time: Int = 60,
    ) {
        CountdownUtil.start(
            this,
            time,
            { t ->
                tvGetUnbindVerifyCode.text = "${t}s"
                tvGetUnbindVerifyCode.run {
                    isEnabled = false
                }
                countingDown = true
                tvGetUnbindVerifyCode.setTextColor(resources.getColor(R.color.white))
                getCodeEnabled = false
            },
            {
                countingDown = false
                refreshViewState()
                getCodeEnabled = true
            }
        )
    }

    override fun onStart() {
        super.onStart()
        refreshViewState()
        etVerifyCode.run {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        StringUtils.setSoftInputVisible(etVerifyCode, true, this)

        // Both pairs are set directly, so returning to the screen shows the buttons again even
        // when onStop cancelled a request that had shown a spinner.
        tvGetUnbindVerifyCode.visibility = View.VISIBLE
        pbRebindGetVerifyCode.visibility = View.GONE
        btnRebind.visibility = View.VISIBLE
        pbRebind.visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        // Clears the typed code and cancels both view models' pending requests whenever the screen
        // stops.
        etVerifyCode.setText(null)
        rebindViewModel.cancelRequests()
        verifyCodeViewModel.cancelRequests()
    }

    companion object {
        /**
         * Parameter names differ from the extra keys: tempUToken is stored as "tempToken", unionid
         * as "unionId" and bindAccount as "bindAccountFlag". These keys must stay in step with
         * initData.
         */
        fun start(
            context: Context,
            mobile: String,
            oldAccount: String,
            tempUToken: String = "",
            bindAccount: Boolean,
            thirdParty: Int = 1,//第三方信息
            unionid: String = "",
            verifyType: Int
        ) {
            context.startActivity(Intent(context, ActiveRebindAccountActivity::class.java).apply {
                putExtra("mobile", mobile)
                putExtra("oldAccount", oldAccount)
                putExtra("tempToken", tempUToken)

                putExtra("bindAccountFlag", bindAccount)
                putExtra("unionId", unionid)
                putExtra("thirdParty", thirdParty)
                putExtra("verifyType", verifyType)
            })
        }
    }
}
