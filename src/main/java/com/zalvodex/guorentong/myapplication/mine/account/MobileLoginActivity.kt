/*
 * Runs the phone-number-and-code login screen, which can also link a third-party account when
 * started in bind mode. Text edits, click listeners and ViewModel results all lead back to
 * updateButtonState, which keeps the confirm button, the get-code button with its countdown, and
 * the voice-code link in step with whether the number is valid. A code request first passes a
 * VerifyDialog whose callback calls sendVerifyCode, while the confirm button calls
 * loginWithMobile. requestType is set just before each request and tells the loading hooks which
 * button to swap for a spinner. A login result either finishes the login, binds the account, or
 * sends the user to account activation.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.ViewModelProvider

import app.util.ApiUrls
import app.util.StringUtils

import com.zalvodex.guorentong.myapplication.BuildConfig
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.ThirdPlatformBindBean
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.MobileLoginViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ThirdBindViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.WechatLoginViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog

import kotlinx.android.synthetic.main.activity_mobile_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.util.SpanUtils

/**
 * Holds state shared with the listener and callback classes, which read bindAccount, thirdParty,
 * unionId, secretChecked and the views and call loginWithMobile and sendVerifyCode, so those
 * members stay public.
 */
@BindEventBus
class MobileLoginActivity : CommonBaseActivity() {

    companion object {
        /**
         * The extras are read back in initData. thirdParty defaults to 0 here, so initData's
         * fallback of 1 applies only to intents built elsewhere without the extra. newTask sets
         * FLAG_ACTIVITY_CLEAR_TOP as the only flag.
         */
        fun start(context: Context,bindAccountFlag:Boolean = false, newTask:Boolean = false, thirdParty:Int = 0,unionid:String = ""){
            val intent = Intent(context, MobileLoginActivity::class.java)
            intent.putExtra("unionId",unionid)
            intent.putExtra("thirdParty",thirdParty)
            intent.putExtra("bindAccountFlag",bindAccountFlag)
            if (newTask){
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }
    /**
     * In bind mode a successful login links the third-party account named by unionId and
     * thirdParty instead of finishing directly; the password and sign-up listeners pass these
     * three values on.
     */
    var bindAccount = false
    var unionId = ""

    var thirdParty = 1
    /**
     * Reset to 3 in initData and sent with both the verification-code request and the login
     * request.
     */
    private var loginType = 3
    /**
     * Each ViewModel is created lazily on first use and scoped to this activity;
     * wechatLoginViewModel is public because WechatLoginClickListener calls it.
     */
    private val thirdBindViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ThirdBindViewModel::class.java)
    }
    val wechatLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(WechatLoginViewModel::class.java)
    }
    private val getLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GetLoginVerifyCodeViewModel::class.java)
    }
    private val mobileLoginViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MobileLoginViewModel::class.java)
    }
    private var sendCodeEnabled = true
    /**
     * Token from the last successful VerifyDialog, stored by SmsVerifyCallback and
     * VoiceVerifyCallback just before they request a code.
     */
    var token:String? = null
    // 隐私协议是否已勾选
    var secretChecked = false
    //语音验证码没点击是时候的文案
    lateinit var verifyCodeNoClickSpannableString:SpannableString
    //语音验证码可以点击的文案
    lateinit var verifyCodeSpannableString:SpannableString
    /**
     * True while a countdown runs; updateButtonState leaves the get-code button alone while it is
     * set, and resetVerifyButton clears it when a countdown is cancelled.
     */
    var countingDown = false
    /**
     * Set immediately before each request so showCustomizeLoading and onStateReset swap the right
     * button for its progress bar; any other request reuses whichever value was set last.
     */
    var requestType = RequestType.REQUEST_VERIFY_CODE
    //接口类型
    enum class RequestType {
        REQUEST_VERIFY_CODE,
        REQUEST_LOGIN
    }
    /**
     * 倒计时更新按钮
     * @param count 倒计时秒数
     */
    private fun startCountdown(count: Int = 1 * 60) {
        // Each tick shows the remaining seconds, 60s down to 1s, and keeps the button disabled. On
        // finish, countingDown is cleared first so that updateButtonState re-enables the button
        // only if the number is still valid.
        CountdownUtil.start(lifecycleOwner = this, seconds = count, onTick = {
            tvGetVerifyCode.text = "${it}s"
            tvGetVerifyCode.isEnabled = false
            countingDown = true
            tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))
            sendCodeEnabled = false
        }, onFinish = {
            countingDown = false
            updateButtonState()
            sendCodeEnabled = true
        })
    }

    override fun initListeners() {
        // Any edit to either field re-runs updateButtonState, so the buttons follow the text as it
        // is typed.
        val textListener:()->Unit = {
            updateButtonState()
        }
        etMobile.bindClearButton(ivUsernameClear, onTextChanged = textListener)
        etVerifyCode.bindClearButton(ivVerifyCodeClear, onTextChanged = textListener)
        // 获取验证码
        tvGetVerifyCode.setOnClickListener(SendVerifyCodeClickListener(target = tvGetVerifyCode, actionIntervalMillis = 800L, activity = this))
        // 登录
        btnConfirm.setOnClickListener(MobileLoginClickListener(target = btnConfirm, actionIntervalMillis = 800L, activity = this))
        // 密码登录
        tvPasswordLogin.setOnClickListener(PasswordLoginClickListener(tvPasswordLogin, actionIntervalMillis = 800L, activity = this))
        // 新用户注册
        tvSignInAccount.setOnClickListener(SignUpClickListener(tvSignInAccount, actionIntervalMillis = 800L, activity = this))
        // 微信登录
        ivWechat.setOnClickListener(WechatLoginClickListener(ivWechat, actionIntervalMillis = 800L, activity = this))
        // 一键登录
        ivOneKeyLogin.setOnClickListener(OneKeyLoginClickListener(ivOneKeyLogin, actionIntervalMillis = 800L, activity = this))
        //网缘一体化登录
        ivWangyuan.setOnClickListener(WangyuanLoginClickListener(ivWangyuan, actionIntervalMillis = 800L, activity = this))
        //辅导员学校登录
        ivCounsellorSchool.setOnClickListener(CounsellorSchoolLoginClickListener(ivCounsellorSchool, actionIntervalMillis = 800L, activity = this))
        //高校党校登录
        ivCollegePartySchool.setOnClickListener(CollegePartySchoolLoginClickListener(ivCollegePartySchool, actionIntervalMillis = 800L, activity = this))
        //中学党校登录
        ivMiddleSchoolPartySchool.setOnClickListener(MiddleSchoolLoginClickListener(ivMiddleSchoolPartySchool, actionIntervalMillis = 800L, activity = this))
        //意识形态登录
        ivIdeology.setOnClickListener(IdeologyLoginClickListener(ivIdeology, actionIntervalMillis = 800L, activity = this))

    }

    override fun initData() {
        // Reads the extras written by start; unionId falls back to an empty string when absent.
        bindAccount = intent.getBooleanExtra("bindAccountFlag",false)
        unionId = intent.getStringExtra("unionId")?:""
        thirdParty = intent.getIntExtra("thirdParty",1)
        loginType = 3
        // Results reach the activity through LiveData observers tied to its lifecycle, so they are
        // delivered only while it is started.
        wechatLoginViewModel.uiState.observeStates(this, this)
        wechatLoginViewModel.loginResultLiveData.observe(this){ data ->
            onWechatLoginResult(data)
        }
        wechatLoginViewModel.thirdParamsLiveData.observe(this){ data ->
            onThirdParamsResult(data)
        }
        mobileLoginViewModel.uiState.observeStates(this, this)
        getLoginVerifyCodeViewModel.uiState.observeStates(this,this)
        getLoginVerifyCodeViewModel.verifyCodeLiveData.observe(this){ data ->
            onVerifyCodeResult(data)
        }
        // Failures of the code request arrive here, separately from the success path in
        // verifyCodeLiveData.
        getLoginVerifyCodeViewModel.resultLiveData.observe(this){ data ->
            onVerifyCodeFailed(data)
        }
        mobileLoginViewModel.resultData.observe(this){ data ->
            onMobileLoginResult(data)
        }
        mobileLoginViewModel.messageData.observe(this){ data ->
            onToastMessage(data)
        }
        thirdBindViewModel.uiState.observeStates(this,this)
        thirdBindViewModel.thirdBindResultLiveData.observe(this) { data ->
            onThirdBindResult(data)
        }
        // Bind error messages go to ignoreResult, which takes no action on them.
        thirdBindViewModel.errorMessageLiveData.observe(this) { message ->
            ignoreResult(message)
        }
    }

    override fun initView() {
        // The right-hand title text opens the help page, passing the common-question string
        // resource id as the Events extra.
        showTitleLayout(
            title = null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            rightAction = {
                val intent = Intent(this,Html5CurrencyActivity::class.java)
                intent.putExtra("Events", R.string.common_question)
                startActivity(intent)
            }
        )
        clearFocusOnTouch = false
        setupRootClickListener()
        // Grey, non-clickable form of the voice-code text, shown while the number is not valid.
        verifyCodeNoClickSpannableString =  SpanUtils.highlight(this.getString(R.string.voice_verify_tips),resources.getColor(R.color.color_dd666666),this.getString(R.string.voice_verify_code))
        // 语音验证码文案
        verifyCodeSpannableString = SpanUtils.clickable(
            this.getString(R.string.voice_verify_tips),
            resources.getColor(R.color.color_3e7efe),
            this.getString(R.string.voice_verify_code)
        ) {
            // Clicking the link hides the keyboard and validates the number, with toasts for empty
            // or malformed input. Only after that does it show the verify dialog, whose
            // SmsVerifyCallback requests the code.
            StringUtils.setSoftInputVisible(etVerifyCode, false, this)
            val mobile = etMobile.text.toString()
            if (StringUtils.validatePhone(this,mobile,getString(R.string.fill_in_phone_num),getString(R.string.phone_num_format_error))){
                VerifyDialog.show2(this,SmsVerifyCallback(activity = this,mobile = mobile))
            }
        }
        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        // Hidden at first; both verify callbacks make it visible after a dialog succeeds.
        tvPhoneVoice.visibility = View.GONE
        // Bind mode hides the third-party login row. Otherwise the bjteacher flavor hides sign-up,
        // and the third-party layout is set up.
        if (bindAccount){
            btnConfirm.text = "登录并绑定账号"
            tvSignInAccount.text = "新用户注册"
            llThirdLoginBtn.visibility = View.GONE
        }else{
            btnConfirm.text = "登录"
            tvSignInAccount.text = "新用户注册"
            if (BuildConfig.FLAVOR == "bjteacher"){
                tvSignInAccount.visibility = View.GONE
            }else{
                tvSignInAccount.visibility = View.VISIBLE
            }
            updateLoginViews(llThirdLoginBtn, clOneKeyAndWeChat, ivOneKeyLogin, ivWechat, clThird)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_login)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }
    override fun onStart() {
        super.onStart()
        // Re-binds the privacy checkbox with the remembered state; its callback keeps
        // secretChecked current for the click listeners.
        setupSecretTips(this, llSecretTips, secretChecked) {
            secretChecked = it
        }
        // Re-evaluates the buttons against the current field contents each time the screen becomes
        // visible.
        updateButtonState()
        etMobile.isFocusable = true
        etMobile.isFocusableInTouchMode = true
        etMobile.requestFocus()
        StringUtils.setSoftInputVisible(etMobile,true,this)
        // Shows both buttons and hides both progress bars, whatever state a request cancelled in
        // onStop left them in.
        tvGetVerifyCode.visibility = View.VISIBLE
        pbViewGetVerifyCode.visibility = View.GONE
        btnConfirm.visibility = View.VISIBLE
        pbLoadingConfirm.visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        // Whenever the screen stops being visible, both fields are cleared and every pending
        // request is cancelled.
        etMobile.setText(null)
        etVerifyCode.setText(null)
        wechatLoginViewModel.cancelRequests()
        thirdBindViewModel.cancelRequests()
        getLoginVerifyCodeViewModel.cancelRequests()
        mobileLoginViewModel.cancelRequests()
    }

    private fun updateButtonState() {
        // Confirm needs a non-empty code and a valid number.
        val isMobileCodeReady = etVerifyCode.text.isNotEmpty() &&
                StringUtils.isValidPhone(etMobile.text.toString())
        btnConfirm.isEnabled = isMobileCodeReady
        val isMobileReady = StringUtils.isValidPhone(etMobile.text.toString())
        // There are three cases. With no countdown, the get-code button follows the number. During
        // a countdown, an invalid number cancels it: deleting a digit at 42s restores a disabled
        // 获取. During a countdown with a valid number, the countdown keeps running.
        if (!countingDown) {
            tvGetVerifyCode.isEnabled = isMobileReady
            resetVerifyButton()
        } else if (!isMobileReady) {
            CountdownUtil.cancel()
            resetVerifyButton()
        }
        // The voice-code text is clickable only while the number is valid.
        if (isMobileReady){
            //可以点击的时候设置语音文案
            tvPhoneVoice.text = verifyCodeSpannableString
            tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        }else{
            //不能点击的时候设置语音文案
            tvPhoneVoice.text = verifyCodeNoClickSpannableString
        }
    }

    /**
     * 恢复获取验证码按钮
     */
    private fun resetVerifyButton() {
        val isMobileReady = StringUtils.isValidPhone(etMobile.text.toString())
        tvGetVerifyCode.text = "获取"
        tvGetVerifyCode.isEnabled = isMobileReady
        // Cleared here as well as in onFinish, because the cancel path in updateButtonState relies
        // on this reset to leave the countdown state.
        countingDown = false
        tvGetVerifyCode.setTextColor(resources.getColor(R.color.white))
        if (isMobileReady){
            //可以点击的时候设置语音文案
            tvPhoneVoice.text = verifyCodeSpannableString
            tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
        }else{
            //不能点击的时候设置语音文案
            tvPhoneVoice.text = verifyCodeNoClickSpannableString
        }
    }

    /**
     * Called when a request starts; requestType decides which button is replaced by a progress
     * bar.
     */
    override fun showCustomizeLoading() {
        //请求开始的时候，显示对应的加载进度
        if (requestType == RequestType.REQUEST_VERIFY_CODE){
            tvGetVerifyCode.visibility = View.GONE
            pbViewGetVerifyCode.visibility = View.VISIBLE
        }else if (requestType == RequestType.REQUEST_LOGIN){
            btnConfirm.visibility = View.GONE
            pbLoadingConfirm.visibility = View.VISIBLE
        }
    }
    /**
     * Undoes showCustomizeLoading for the same requestType once the request returns.
     */
    override fun onStateReset() {
        super.onStateReset()
        //接口返回的时候，要做些特殊处理
        if (requestType == RequestType.REQUEST_VERIFY_CODE){
            tvGetVerifyCode.visibility = View.VISIBLE
            pbViewGetVerifyCode.visibility = View.GONE
        }else if (requestType == RequestType.REQUEST_LOGIN){
            btnConfirm.visibility = View.VISIBLE
            pbLoadingConfirm.visibility = View.GONE
        }
    }

    /**
     * 微信登录回调
     */
    private fun onWechatLoginResult(data: WeChatLoginResponseBean?){
        // Null results are ignored; otherwise login completes with the user id, account and token
        // from the response.
        data?:return
        storeAndLogin(this,
            userId = data.data.userId,
            account = data.data.account,
            token = data.data.token
        )
    }

    /**
     * 第三方登录回调
     */
    private fun onThirdParamsResult(data: ThirdParams?){
        data?:return
        // Only code 1000 counts as authorised and opens the account-binding screen with the
        // third-party unionid, name and avatar; any other code shows a failure toast.
        if (data.code != 1000){
            StringUtils.showToast(this, "授权失败")
        }else{
            WechatBindAccountActivity.start(this, 1, data.unionid, data.thirdName, data.thirdHeadimgurl)
        }
    }

    /**
     * 获取验证码成功
     */
    private fun onVerifyCodeResult(data: VerifyCodeResponse?){
        // The toast text is built from the result code, message and code type. The countdown
        // starts only when the response's codeType is 0. The get-code button path sends
        // verifyCodeType 0, and the voice link sends 1.
        StringUtils.showToast(this, verifyLoginMessage(data?.resultCode, data?.message, data?.data?.codeType))

        if (data?.data?.codeType == 0){
            startCountdown()
        }
        //可以点击的时候设置语音文案
        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 获取验证码失败
     */
    private fun onVerifyCodeFailed(data: VerifyCodeResponse?){
        // Shows the failure message and re-evaluates the buttons, so the get-code button follows
        // the number again.
        StringUtils.showToast(this, data?.failMessage())
        updateButtonState()
        //可以点击的时候设置语音文案
        tvPhoneVoice.text = verifyCodeSpannableString
        tvPhoneVoice.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 手机号登录成功
     */
    private fun onMobileLoginResult(data:MobileLoginResponseBean?){
        data?:return
        // With activeState 1 the login finishes, or in bind mode the account is bound first. Any
        // other value goes to activation with the entered code and the token, plus thirdParty and
        // unionId in bind mode.
        if (data.data.activeState == 1){
            if (!bindAccount){
                storeAndLogin(this,
                    userId = data.data.userId,
                    account = data.data.account,
                    token = data.data.token
                )
            }else{
                thirdBindViewModel.thirdBind(data = data.data, bindType = thirdParty, unionid = unionId, url = ApiUrls.getInstance().getBindRelationUrl(this))
            }
        } else {
            if (!bindAccount){
                ActiveUserAccountActivity.start(this, bindAccount, 0, data.data.mobile, 3, etVerifyCode.text.toString(), data.data.token)
            } else {
                ActiveUserAccountActivity.start(this, bindAccount, 0, data.data.mobile, 3, etVerifyCode.text.toString(), data.data.token, thirdParty, unionId)
            }
        }
        // The code field is read by the activation calls above before it is cleared here, so this
        // line must stay last.
        etVerifyCode.setText(null)
    }

    /**
     * toast message
     */
    private fun onToastMessage(data: String?){
        data?:return
        StringUtils.showToast(this, data)
    }

    /**
     * 三方账号绑定成功
     */
    private fun onThirdBindResult(data: ThirdPlatformBindBean?){
        // Login completes with the mobile-login data carried inside the bind result.
        data?:return
        storeAndLogin(this,
            userId = data.mMobileLoginResponseData.userId,
            account = data.mMobileLoginResponseData.account,
            token = data.mMobileLoginResponseData.token
        )
    }

    /**
     * 手机验证码登录
     */
    fun loginWithMobile(mobile: String, verifyCode: String){
        // Set before the request so the loading hook swaps the confirm button, not the get-code
        // button.
        requestType = RequestType.REQUEST_LOGIN
        mobileLoginViewModel.requestMobileLogin(mobile, verifyCode, loginType, "13145854983311", ApiUrls.getInstance().getMobileLoginUrl(this))
    }

    /**
     * 获取验证码
     */
    fun sendVerifyCode(mobile: String , verifyCodeType:Int , voiceCheck:Boolean, verify:String){
        // verifyCodeType and voiceCheck come from the caller: 0 and true from the get-code button
        // path, 1 and false from the voice link. verify is the token from the dialog.
        requestType = RequestType.REQUEST_VERIFY_CODE
        val smsCodeUrl = ApiUrls.getInstance().getSmsCodeUrl(this)
        getLoginVerifyCodeViewModel.requestVerifyCode(sendType = verifyCodeType, tType = loginType, mobile = mobile, url = smsCodeUrl, checkMobile = voiceCheck, newMobile = verify)
    }

    private fun ignoreResult(data:String?){

    }

    /**
     * Delivered on the main thread. Only eventType 1 with thirdLoginFlag 1 starts the integrated
     * login; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<WangYuanLoginInfoBean>) {
        if (msg.eventType == 1) {
            // 网缘一体认证
            msg.data.let {
                if(it.thirdLoginFlag == 1){
                    handleWangyuanLogin(
                        info = it
                    )
                }
            }
        }
    }

    /**
     * 网缘一体化登录处理
     */
    private fun handleWangyuanLogin(info:WangYuanLoginInfoBean){
        // Opens the integrated login for the package named in the event, then keeps the soft
        // keyboard hidden on this window.
        handleWangYuanLogin(this, info, info.thirdPackageName)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

}
