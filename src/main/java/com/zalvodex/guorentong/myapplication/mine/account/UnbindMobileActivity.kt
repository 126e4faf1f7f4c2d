/*
 * Unbinds the phone number bound to the account: the number arrives in the launching intent, the
 * user passes a verification dialog to request a code, then submits that code. Two view models
 * send the requests, and their LiveData results come back to the handler methods, which show a
 * toast, start a countdown or finish the screen. The shared requestType field tells the loading
 * hooks which button to animate, so each request method sets it before calling its view model.
 * updateButtons, resetVerifyButton and the countdown callbacks keep both buttons and the
 * tvPhoneVoice link text in step with the input and the counting flag.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.api.BaseResponse
import app.util.ApiUrls
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.UnbindMobileViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import kotlinx.android.synthetic.main.activity_unbind_mobile.*
import app.util.SpanUtils

/**
 * 描述 解绑手机号
 */
class UnbindMobileActivity : CommonBaseActivity() {

    /**
     * Set only in initData from the "mobile" extra; updateButtons, both click paths and the
     * current-number label read it, so none of them may run before it is assigned.
     */
    private lateinit var mobile: String
    /**
     * Falls back to 3 when the intent carries no "verifyType", which is always the case when
     * launched through start; it is sent with both the code request and the unbind request.
     */
    private var verifyType: Int = 3
    /**
     * Clickable and plain versions of the same prompt, built in initView; every method that puts
     * one of them into tvPhoneVoice relies on initView having run first.
     */
    private lateinit var verifyCodeSpannableString: SpannableString
    private lateinit var verifyCodeNoClickSpannableString: SpannableString

    /**
     * Holds the token from the last successful verification dialog, which the listeners then pass
     * to requestVerifyCode.
     */
    private var verifyToken: String? = null


    /**
     * Records which request is in flight so that showCustomizeLoading and onStateReset animate the
     * matching button.
     */
    enum class RequestType {
        REQUEST_VERIFY_CODE,
        REQUEST_LOGIN
    }

    /**
     * Created lazily on first access, scoped to this activity; NewInstanceFactory needs the view
     * model to have a no-argument constructor.
     */
    private val verifyCodeViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(GetLoginVerifyCodeViewModel::class.java)
    }

    private val unbindMobileViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            UnbindMobileViewModel::class.java
        )
    }


    private var ready = true
    var requestType = RequestType.REQUEST_VERIFY_CODE
    /**
     * True only while a countdown is ticking; updateButtons reads it to avoid resetting the
     * get-code button mid-countdown.
     */
    var counting = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unbind_mobile)
    }

    /**
     * Runs each time the screen becomes visible: re-evaluates the buttons, focuses the code field
     * with the keyboard up, and clears any spinner left on either button.
     */
    override fun onStart() {
        super.onStart()
        updateButtons()
        etVerifyCode.isFocusable = true
        etVerifyCode.isFocusableInTouchMode = true
        etVerifyCode.requestFocus()
        StringUtils.setSoftInputVisible(etVerifyCode, true, this)

        lbGetVerifyCode.visibility = View.VISIBLE
        lbUnbind.visibility = View.VISIBLE
        lbGetVerifyCode.stopLoading()
        lbUnbind.stopLoading()
    }

    /**
     * Empties the typed code and asks both view models to clear their data, so returning to the
     * screen starts from a blank entry.
     */
    override fun onStop() {
        super.onStop()
        etVerifyCode.setText(null)
        unbindMobileViewModel.cancelRequests()
        verifyCodeViewModel.cancelRequests()
    }

    override fun initListeners() {
        // The watcher runs updateButtons on every edit, so the unbind button is enabled exactly
        // while the field is non-empty.
        etVerifyCode.bindClearButton(ivVerifyCodeClear, onTextChanged = { updateButtons() })

        lbGetVerifyCode.setOnLoadingClickListener {
            StringUtils.setSoftInputVisible(etVerifyCode, false, this)
            // A successful dialog reaches VoiceVerifyListener, which requests code type 0 with
            // isVoice set to true.
            VerifyDialog.show2(this, VoiceVerifyListener(this))
        }

        lbUnbind.setOnLoadingClickListener {
            StringUtils.setSoftInputVisible(etVerifyCode, false, this)
            val mobile = mobile
            val verifyCode = etVerifyCode.text.toString()
            // When checkMobile returns false, nothing is sent.
            if (!StringUtils.validatePhone(
                    this,
                    mobile,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
            ) {
                return@setOnLoadingClickListener
            }
            if (verifyCode.isEmpty()) {
                StringUtils.showToast(this, getString(R.string.verification_code_dont_empty))
                return@setOnLoadingClickListener
            }
            // The code is sent untrimmed; only an empty string is rejected above.
            submitUnbind(mobile, verifyCode)
        }

    }

    override fun initData() {
        // The "!!" throws if the extra is missing, so every launcher must put "mobile".
        mobile = intent.getStringExtra("mobile")!!
        verifyType = intent.getIntExtra("verifyType", 3)

        unbindMobileViewModel.uiState.observeStates(this, this)
        verifyCodeViewModel.uiState.observeStates(this, this)
        // Success with codeType 0 starts the countdown; resultLiveData carries failed code
        // requests to handleVerifyCodeFailure.
        verifyCodeViewModel.verifyCodeLiveData.observe(this, Observer { handleVerifyCodeResponse(it) })
        verifyCodeViewModel.resultLiveData.observe(this, Observer { handleVerifyCodeFailure(it) })
        // A non-null unbind result closes the screen, while an error message re-enables the inputs
        // and is shown as a toast.
        unbindMobileViewModel.unbindResultLiveData.observe(this, Observer { handleUnbindSuccess(it) })
        unbindMobileViewModel.errorMessageLiveData.observe(this, Observer { handleUnbindError(it) })
    }

    override fun initView() {
        showTitleLayout(
            null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14)
        ) {
            // The "帮助" title action opens the question page through the "Events" extra.
            startActivity(Intent(this, Html5CurrencyActivity::class.java).apply {
                putExtra("Events", R.string.common_question)
            })
        }
        clearFocusOnTouch = false
        setupRootClickListener()
        ivVerifyCodeClear.visibility = View.GONE

        val warmTips = getString(R.string.rebind_account_warm_tips)
        SpanUtils.highlight(warmTips, resources.getColor(R.color.color_3e7efe), getString(R.string.warm_tips))

        val verifyCodeAble = getString(R.string.voice_verify_tips)
        val verifyText = getString(R.string.voice_verify_code)
        verifyCodeNoClickSpannableString = SpanUtils.highlight(verifyCodeAble, resources.getColor(R.color.color_dd666666), verifyText)

        // Tapping the link checks the number again, then opens the dialog with SmsVerifyListener,
        // which asks for code type 1 without voice.
        verifyCodeSpannableString = SpanUtils.clickable(verifyCodeAble, resources.getColor(R.color.color_ff4d83ef), verifyText) {
            StringUtils.setSoftInputVisible(etVerifyCode, false, this)
            val mobile = mobile
            if (!StringUtils.validatePhone(
                    this,
                    mobile,
                    getString(R.string.fill_in_phone_num),
                    getString(R.string.phone_num_format_error)
                )
            ) {
                return@clickable
            }
            VerifyDialog.show2(this, SmsVerifyListener(this, mobile))

        }
        etVerifyCode.isFocusable = true
        etVerifyCode.isFocusableInTouchMode = true
        etVerifyCode.requestFocus()
        StringUtils.setSoftInputVisible(etVerifyCode, true, this)


        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        // Stays hidden until one of the dialog listeners succeeds and shows it.
        tvPhoneVoice.visibility = View.GONE
        tvCurrentMobile.text = "当前已绑定：$mobile"
    }

    override fun showCustomizeLoading() {
        // For example, after submitUnbind sets REQUEST_LOGIN, the unbind button spins rather than
        // the get-code button.
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> lbGetVerifyCode.startLoading()
            RequestType.REQUEST_LOGIN -> lbUnbind.startLoading()
        }
    }

    override fun onStateReset() {
        super.onStateReset()
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> lbGetVerifyCode.stopLoading()
            RequestType.REQUEST_LOGIN -> lbUnbind.stopLoading()
        }
    }

    /*
     * 获取验证码返回结果
     */
    private fun handleVerifyCodeResponse(response: VerifyCodeResponse?) {
        response ?: return
        StringUtils.showToast(this, verifyLoginMessage(response.resultCode, response.message, response.data?.codeType))

        // Only codeType 0 disables the button and starts the 60-second countdown; any other type
        // just shows the toast.
        if(response.data?.codeType==0){
            lbGetVerifyCode.setmBtnEnabled(false)
            startCountdown()
        }

        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 获取验证码失败
     */
    private fun handleVerifyCodeFailure(response: VerifyCodeResponse?) {
        StringUtils.showToast(this, response?.failMessage())
        // Re-enables the get-code button unless a countdown is still running.
        updateButtons()

        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    /*
     * 解绑返回结果
     */
    private fun handleUnbindSuccess(response: BaseResponse?) {
        response ?: return
        StringUtils.showToast(this, "手机号解绑成功")
        // Closing the screen is the only follow-up to a successful unbind.
        finish()
    }

    /*
     * 解绑失败
     */
    private fun handleUnbindError(message: String?) {
        message ?: return
        updateButtons()
        StringUtils.showToast(this, message)
    }


    private fun submitUnbind(mobile: String, verifyCode: String) {
        // Must be set before the call so the loading callbacks target the unbind button.
        requestType = RequestType.REQUEST_LOGIN
        val requestUrl = ApiUrls.getInstance().getUnBindMobileUrl(this)
        unbindMobileViewModel.requestUnbindMobile(mobile, verifyCode, verifyType, requestUrl)
    }

    /**
     * type is 0 when called from the get-code button path and 1 when called from the link path;
     * verifyType comes from the intent.
     */
    private fun requestVerifyCode(mobile: String, type: Int,isVoice:Boolean,verifyToken:String) {
        requestType = RequestType.REQUEST_VERIFY_CODE
        val requestUrl = ApiUrls.getInstance().getSmsCodeUrl(this)
        verifyCodeViewModel.requestVerifyCode(type, verifyType, mobile, url = requestUrl,checkMobile = isVoice,newMobile = verifyToken)
    }

    private fun updateButtons() {
        lbUnbind.setmBtnEnabled(etVerifyCode.text.isNotEmpty())
        val mobileEnable = StringUtils.isValidPhone(mobile)

        // With no countdown, the get-code button and link are reset, and an invalid number leaves
        // the non-clickable prompt in place.
        if (counting.not()) {
            lbGetVerifyCode.setmBtnEnabled(mobileEnable)
            resetVerifyButton()
            if (mobileEnable) {
                tvPhoneVoice.text = verifyCodeSpannableString
                tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
            } else {
                tvPhoneVoice.text = verifyCodeNoClickSpannableString
            }
        } else {
            // During a countdown, a number that no longer validates cancels it and restores the
            // button at once.
            if (mobileEnable.not()) {
                CountdownUtil.cancel()
                resetVerifyButton()
            }
        }
    }

    private fun resetVerifyButton() {
        lbGetVerifyCode.setmBtnText("获取")
        lbGetVerifyCode.setmBtnEnabled(true)
        // Clearing counting here also makes a later updateButtons treat the countdown as over.
        counting = false
        lbGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))


        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Each tick shows the remaining count, such as "42s", and keeps the button disabled; when it
     * ends, counting is cleared and updateButtons restores the button from the current input.
     */
    private fun startCountdown(seconds: Int = 60) {
        CountdownUtil.start(this, seconds, onTick = {
            lbGetVerifyCode.setmBtnEnabled(false)
            lbGetVerifyCode.setmBtnText("${it}s")
            counting = true
            lbGetVerifyCode.setmBtnTextColor(resources.getColor(R.color.white))
            ready = false
        }, onFinish = {
            counting = false
            updateButtons()
            ready = true
        })
    }

    companion object {
        /**
         * Puts only the number, so the screen uses the default verifyType of 3.
         */
        fun start(context: Context, mobile: String) {
            val intent = Intent(context, UnbindMobileActivity::class.java)
            intent.putExtra("mobile", mobile)
            context.startActivity(intent)
        }
    }

    class VoiceVerifyListener(private val activity: UnbindMobileActivity) :
        VerifyDialog.ResultListener {
        override fun onSuccess(result: BehaviorVerifyResultResponseBean?) {
            // A null result or missing data leaves the screen unchanged, with no request sent.
            if (result == null || result.data == null) return

            activity.verifyToken = result.data?.token
            activity.verifyToken?.let {
                // Uses the activity's own number and shows the clickable prompt right after
                // sending the request.
                activity.requestVerifyCode(activity.mobile, 0,true,it)
                activity.tvPhoneVoice.visibility = View.VISIBLE
                activity.tvPhoneVoice.text = activity.verifyCodeSpannableString
                activity.tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        override fun onFailed(message: String?) {
        }
    }

    class SmsVerifyListener(private val activity:UnbindMobileActivity,private val phone:String):VerifyDialog.ResultListener{
        override fun onSuccess(result: BehaviorVerifyResultResponseBean?) {
            if (result == null || result.data == null) return

            activity.verifyToken = result.data?.token
            activity.verifyToken?.let {
                // Uses the number captured when the link was tapped; the plain prompt shown next
                // stops the link from being tapped again until a response handler puts the
                // clickable version back.
                activity.requestVerifyCode(phone, 1,false,it)
                activity.tvPhoneVoice.visibility = View.VISIBLE
                activity.tvPhoneVoice.text = activity.verifyCodeNoClickSpannableString
            }
        }

        override fun onFailed(message: String?) {
        }

    }


}
