/*
 * Runs account activation. The user sets a new password, and depending on the mode also enters a
 * phone number and an SMS code. activeFlag picks the mode, and the mode decides which fields show
 * and which values are sent. The get-code button and the voice-code link both open a
 * behaviour-verification dialog first, then ask GetLoginVerifyCodeViewModel for a code. The
 * activate button checks the input and calls ActiveUserAccountViewModel. When it succeeds, it
 * either completes login directly or first binds the third-party account through
 * ThirdBindViewModel. initData reads the extras and subscribes the observers, and refreshUi keeps
 * the buttons and links in step with the inputs. requestType decides which button swaps with its
 * spinner while a request runs, and onStop wipes the inputs and the model state.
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
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ActiveAccountResponseBean
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseData
import com.zalvodex.guorentong.myapplication.bean.ThirdPlatformBindBean
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ActiveUserAccountViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ThirdBindViewModel
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog
import crypto.CryptoUtil
import app.util.SpanUtils

/**
 * 激活账号页
 */
class ActiveUserAccountActivity : CommonBaseActivity() {

    /**
     * activeFlag is compared with these values; any other value takes the else branches, which
     * mostly behave like MODE_PHONE.
     */
    companion object{
        const val MODE_NEW_PASSWORD = 0 // 手机号已知，只需设置新密码

        const val MODE_PHONE = 1 // 输入手机号与验证码

        const val MODE_VERIFY_CODE = 2 // 手机号已知，输入验证码

        /**
         * Packs every argument as an extra under the keys that initData and onNewIntent read back,
         * so a key renamed here must be renamed there too. A null mobile reads back as "", and a
         * null verifyType reads back as the default 1.
         */
        fun start(
            context: Context,
            bindAccountFlag: Boolean,
            activeFlag:Int,
            mobile: String? = null,
            verifyType:Int?,
            verifyCode: String? = null,
            tempToken: String?,
            thirdParty: Int = 1,
            unionid: String = "",
        ) {
            val intent = Intent(context, ActiveUserAccountActivity::class.java)
            intent.putExtra("mobile", mobile)
            intent.putExtra("activeFlag", activeFlag)
            intent.putExtra("verifyType", verifyType)
            intent.putExtra("verifyCode", verifyCode)
            intent.putExtra("tempToken", tempToken)
            intent.putExtra("bindAccountFlag", bindAccountFlag)
            // The key is "unionId" even though the parameter is unionid; the readers use the
            // "unionId" spelling.
            intent.putExtra("unionId", unionid)
            intent.putExtra("thirdParty", thirdParty)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access and scoped to this activity. NewInstanceFactory builds it
     * reflectively, so the ViewModel needs a no-argument constructor. The same holds for the two
     * models below.
     */
    private val loginVerifyCodeModel:GetLoginVerifyCodeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(GetLoginVerifyCodeViewModel::class.java)
    }

    private val activeAccountModel:ActiveUserAccountViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(ActiveUserAccountViewModel::class.java)
    }

    private val thirdBindModel: ThirdBindViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            ThirdBindViewModel::class.java)
    }

    /**
     * Token from the latest successful behaviour-verification dialog; each success overwrites it
     * before it goes to requestVerifyCode.
     */
    private var verifyToken:String? = null


    /**
     * 表示账号重复绑定类型
     */
    private var rebindType = 1
    /**
     * 已绑定的账号名称
     */
    private var accountName = ""

    /**
     * 是否绑定账号页进入
     */
    private var bindAccountFlag = false

    /**
     * 三方唯一id
     */
    private var unionId = ""
    /**
     * 三方平台类型
     */
    private var thirdParty = 1

    /**
     * 重新绑定账号:点击跳转到重新绑定页
     */
    private var bindAccountLink: SpannableString? = null

    /**
     * 重新绑定账号提示(不可点击样式)
     */
    private var rebindAccountLink: SpannableString? = null


    /**
     * 验证码临时token
     */
    private lateinit var tempToken:String

    /**
     * Code passed in by the caller. In MODE_NEW_PASSWORD the activate button sends it unchanged
     * with a non-null assertion, so that mode needs the extra.
     */
    private var verifyCode:String? = null

    /**
     * 手机号
     */
    private var mobile:String = ""

    /**
     * 语音验证码提示
     */
    private var voiceVerifyText:SpannableString? = null

    /**
     * 语音验证码辅助提示
     */
    private var voiceVerifyHintText:SpannableString? = null

    /**
     * 验证类型
     */
    private  var verifyType: Int = 1

    /**
     * Selects the MODE_* layout and input rules; when the extra is missing it defaults to 0, which
     * is MODE_NEW_PASSWORD.
     */
    private var activeFlag = 0



    /**
     * Each tick rewrites the get-code label as the remaining value plus "s" (a tick of 42 shows
     * "42s"), disables the button, and sets countingDown so refreshUi leaves the label alone.
     * onFinish clears countingDown before calling refreshUi, so refreshUi restores the "获取" label
     * and enables the button only if the phone is valid.
     */
    private fun startCountdown(second:Int = 60) {
        CountdownUtil.start(this,second,
            onTick = { value ->
                findViewById<TextView>(R.id.tvGetActiveVerifyCode).text = "${value}s"
                findViewById<TextView>(R.id.tvGetActiveVerifyCode).isEnabled = false
                countingDown = true
                findViewById<TextView>(R.id.tvGetActiveVerifyCode).setTextColor(resources.getColor(R.color.white))
                canRequestCode = false
            },
            onFinish = {
                countingDown = false
                refreshUi()
                canRequestCode = true
            }
        )
    }


    /**
     * Handles a successful code request: shows a toast, replaces the rebind link with the
     * clickable voice-code link, and may start the countdown.
     */
    private fun onVerifyCodeResponse(response: VerifyCodeResponse?) {
        val code = response?.resultCode
        val message = response?.message
        val type = response?.data?.codeType
        val msg = verifyLoginMessage(code, message, type)
        StringUtils.showToast(this@ActiveUserAccountActivity,msg)
        val accountNumber =when(activeFlag){
            MODE_NEW_PASSWORD->mobile
            MODE_PHONE-> findViewById<EditText>(R.id.etPhone).text.toString()
            MODE_VERIFY_CODE->mobile
            else-> findViewById<EditText>(R.id.etPhone).text.toString()
        }
        findViewById<TextView>(R.id.tvBindAccount).visibility = View.GONE
        findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).visibility = View.VISIBLE
        // The countdown starts only when the response reports codeType 0. The get-code button
        // requests type 0 and the voice link requests type 1.
        if (response?.data?.codeType == 0) {
            startCountdown()
        }
        // LinkMovementMethod is set again because the ClickableSpan in voiceVerifyText only
        // receives taps while the TextView uses it.
        findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).text = voiceVerifyText
        findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A null failure is ignored. Otherwise the toast shows failMessage, and refreshUi runs before
     * the visibility changes below so that those changes win.
     */
    private fun onVerifyCodeFailed(response: VerifyCodeResponse?) {
        response ?: return
        val message = response.failMessage()
        StringUtils.showToast(this@ActiveUserAccountActivity,message)

        refreshUi()
        findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).text = voiceVerifyText
        findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).movementMethod = LinkMovementMethod.getInstance()
        // On result code 1004, the account name from the response is kept for the rebind page, and
        // the rebind link takes the voice link's place. Any other code shows the voice link and
        // hides the rebind link.
        if (response.code() == 1004 ) {
            accountName = response.data?.account?:""
            findViewById<TextView>(R.id.tvBindAccount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).visibility = View.GONE
            // The rebind link's click handler compares rebindType with -1 to decide which verify
            // type to forward.
            rebindType = verifyType
        } else {
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBindAccount).visibility = View.GONE
        }

    }


    /**
     * Copies the extras into fields, using defaults of 1 for thirdParty and verifyType, 0 for
     * activeFlag, and "" for a missing mobile or tempToken. tempToken is lateinit, so this must
     * run before requestVerifyCode, the activate button or the rebind link read it. All observers
     * are tied to this activity's lifecycle.
     */
    override fun initData() {
        bindAccountFlag = intent.getBooleanExtra("bindAccountFlag",false)
        unionId = intent.getStringExtra("unionId")?:""
        thirdParty = intent.getIntExtra("thirdParty",1)
        mobile = intent.getStringExtra("mobile")?:""
        activeFlag = intent.getIntExtra("activeFlag",0)
        verifyCode = intent.getStringExtra("verifyCode")
        verifyType = intent.getIntExtra("verifyType",1)
        tempToken = intent.getStringExtra("tempToken")?:""
        loginVerifyCodeModel.uiState.observeStates(this,this)
        // verifyCodeLiveData carries successful code responses, and resultLiveData carries failed
        // ones, which use the same VerifyCodeResponse type.
        loginVerifyCodeModel.verifyCodeLiveData.observe(this) { data ->
            onVerifyCodeResponse(data)
        }
        loginVerifyCodeModel.resultLiveData.observe(this) { message ->
            onVerifyCodeFailed(message)
        }
        activeAccountModel.uiState.observeStates(this,this)
        // resultLiveData delivers the activation response, and messageLiveData delivers a failure
        // message.
        activeAccountModel.getResultLiveData().observe(this){active->
            onActiveSuccess(active)
        }
        activeAccountModel.getMessageLiveData().observe(this){message->
            onActiveFailed(message)
        }
        thirdBindModel.uiState.observeStates(this,this)
        thirdBindModel.thirdBindResultLiveData.observe(this) { data ->
            onThirdBindSuccess(data)
        }
        // Third-party bind errors are observed with an empty body, so this page changes nothing
        // when a bind fails.
        thirdBindModel.errorMessageLiveData.observe(this) { }
    }

    /**
     * refreshUi runs first, so the inputs are re-evaluated even when the bean is null. The
     * activation data is repacked into a MobileLoginResponseData, passing the fixed values null,
     * "0" and 1 by position, so the argument order must follow that constructor.
     */
    private fun onActiveSuccess(bean: ActiveAccountResponseBean?) {
        refreshUi()
        bean ?: return
        StringUtils.showToast(this@ActiveUserAccountActivity,getString(R.string.account_active_success))
        val data = bean.data
        val mlrData = MobileLoginResponseData(
            data.lastLoginTime,
            null,
            "0",
            1,
            data.mobile,
            data.userId,
            data.account,
            data.token,
            data.realName
        )
        // When the page was opened for account binding, the bind request runs first and login
        // completes later in onThirdBindSuccess. Otherwise login completes immediately with the
        // activation token.
        if (bindAccountFlag) { // 绑定账号
            thirdBindModel.thirdBind(
                mlrData,
                thirdParty,
                unionId,
                ApiUrls.getInstance().getBindRelationUrl(this)
            )
        } else {
            storeAndLogin(
                context = this,
                userId = data.userId,
                account = data.account,
                token = data.token
            )
        }
    }
    /**
     * The message is not used; only the button and link states are refreshed.
     */
    private fun onActiveFailed(message: String?) {
        refreshUi()
    }

    /**
     * Completes login with the login data carried inside the bind result, not with the data from
     * the activation response; a null result is ignored.
     */
    private fun onThirdBindSuccess(data: ThirdPlatformBindBean?) {
        data ?: return
        val loginData = data.mMobileLoginResponseData
        storeAndLogin(
            context = this,
            userId = loginData.userId,
            account = loginData.account,
            token = loginData.token
        )
    }



    /**
     * Every edit in the four inputs calls refreshUi, so the activate button's enabled state always
     * follows the current mode's required fields. Each click handler below runs only if more than
     * 800 ms have passed since that view's last accepted click, or if the view is Checkable.
     */
    override  fun initListeners() {
        val markRefreshState: () -> Unit = { refreshUi() }

        findViewById<EditText>(R.id.etPhone).bindClearButton(findViewById<ImageView>(R.id.ivPhoneClear), onTextChanged = markRefreshState )
        findViewById<EditText>(R.id.etVerifyCode).bindClearButton(findViewById<ImageView>(R.id.ivActiveVerifyCodeClear), onTextChanged = markRefreshState )
        findViewById<EditText>(R.id.etNewPassword).bindClearButton(findViewById<ImageView>(R.id.ivClearNewPassword), onTextChanged = markRefreshState)
        findViewById<EditText>(R.id.etConfirmPassword).bindClearButton(findViewById<ImageView>(R.id.ivClearConfirmPassword), onTextChanged = markRefreshState)

        findViewById<EditText>(R.id.etNewPassword).bindPasswordToggle(findViewById<ImageView>(R.id.ivPwdSwitch))
        findViewById<EditText>(R.id.etConfirmPassword).bindPasswordToggle(findViewById<ImageView>(R.id.confirmPwdSwitchIv))

        // 各点击事件 800ms 内只响应一次
        val descView = findViewById<ConstraintLayout>(R.id.clDesc)
        descView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The last-click time is updated only on accepted clicks. Clicks at 1000 and 1500 ms
            // accept the first and drop the second (500 ≤ 800); a click at 1900 ms is accepted
            // (900 > 800).
            if (currentTimeMillis - descView.getLastClickTime() > 800L || descView is Checkable) {
                descView.setLastClickTime(currentTimeMillis)
                StringUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
            }
        }


        // The account comes from the fixed mobile in MODE_NEW_PASSWORD and MODE_VERIFY_CODE, and
        // from the typed phone otherwise. validatePhone receives the empty-number and bad-format
        // messages. Only then does the verification dialog open.
        val getCodeView = findViewById<TextView>(R.id.tvGetActiveVerifyCode)
        getCodeView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - getCodeView.getLastClickTime() > 800L || getCodeView is Checkable) {
                getCodeView.setLastClickTime(currentTimeMillis)
                StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etPhone),false,this)
                val accountNumber =when(activeFlag){
                    MODE_NEW_PASSWORD->mobile
                    MODE_PHONE-> findViewById<EditText>(R.id.etPhone).text.toString()
                    MODE_VERIFY_CODE->mobile
                    else-> findViewById<EditText>(R.id.etPhone).text.toString()
                }
                if (StringUtils.validatePhone(
                        this,
                        accountNumber,
                        getString(R.string.fill_in_phone_num),
                        getString(R.string.phone_num_format_error)
                    )
                ) {
                    // 先通过行为验证，再请求短信验证码
                    VerifyDialog.show2(
                        this@ActiveUserAccountActivity,
                        object : VerifyDialog.ResultListener {
                            // Returns silently when the result, its data or its token is null.
                            // accountNumber is captured when the button was clicked, so edits made
                            // while the dialog is open are not sent. This requests codeType 0 with
                            // the loading spinner.
                            override fun onSuccess(result: BehaviorVerifyResultResponseBean?) {
                                result ?: return
                                result.data?: return
                                verifyToken = result.data?.token
                                val token = verifyToken ?: return
                                requestVerifyCode(accountNumber,0, true, token)
                                findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).text = voiceVerifyText
                                findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).movementMethod = LinkMovementMethod.getInstance()

                            }

                            // A failed or cancelled verification requests no code and changes
                            // nothing on screen.
                            override fun onFailed(message: String?) {
                                // 不处理
                            }
                        },
                    )
                }
            }
        }

        // Checks run in this order: phone, minimum length, isPasswordValid, then matching
        // confirmation. The first failure shows a toast and returns without any request.
        val activeButton = findViewById<Button>(R.id.btnActive)
        activeButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - activeButton.getLastClickTime() > 800L || activeButton is Checkable) {
                activeButton.setLastClickTime(currentTimeMillis)
                StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etPhone),false,this)
                // The request sends this encrypted value, while the checks below work on the plain
                // text read again from the fields.
                val newPassword = CryptoUtil.md5(findViewById<EditText>(R.id.etNewPassword).text.toString())
                val confirmPwd = findViewById<EditText>(R.id.etConfirmPassword).text.toString()
                val accountNumber:String =when(activeFlag){
                    MODE_NEW_PASSWORD->mobile

                    MODE_PHONE-> findViewById<EditText>(R.id.etPhone).text.toString()

                    MODE_VERIFY_CODE->mobile
                    else-> findViewById<EditText>(R.id.etPhone).text.toString()
                }
                val verifyCode:String =when(activeFlag){
                    // The non-null assertion throws if MODE_NEW_PASSWORD was started without a
                    // verifyCode extra.
                    MODE_NEW_PASSWORD-> this.verifyCode!!
                    MODE_PHONE-> findViewById<EditText>(R.id.etVerifyCode).text.toString()
                    MODE_VERIFY_CODE->findViewById<EditText>(R.id.etVerifyCode).text.toString()
                    else-> findViewById<EditText>(R.id.etVerifyCode).text.toString()
                }
                if (StringUtils.validatePhone(
                        this,
                        accountNumber,
                        getString(R.string.fill_in_phone_num),
                        getString(R.string.phone_num_format_error)
                    )
                ) {
                    val password = findViewById<EditText>(R.id.etNewPassword).text.toString()
                    val confirmPassword = findViewById<EditText>(R.id.etConfirmPassword).text.toString()

                    // Only the lower bound is checked here: "Abc1234" (7 characters) stops here,
                    // while "Abc12345" (8 characters) goes on to isPasswordValid.
                    if (password.length < 8) {
                        showToast("密码长度为8-25位字符")
                        return@setOnClickListener
                    }
                    if (!StringUtils.isPasswordValid(findViewById<EditText>(R.id.etNewPassword).text.toString())) {
                        showToast("密码长度为8-25位，需同时包含大小写字母、数字")
                        return@setOnClickListener
                    }
                    // Compares the two plain-text fields; a difference such as a trailing space
                    // counts as a mismatch.
                    if (password != confirmPassword) {
                        showToast("密码输入不一致，请重新输入")
                        return@setOnClickListener
                    }
                    // Set before the request so that showCustomizeLoading and onStateReset swap
                    // the activate button and its spinner, not the get-code pair.
                    requestType = RequestType.ACTIVE_USER_ACCOUNT
                    val activeUserAccountUrl = ApiUrls.getInstance().activeAccountUrl(this)
                    activeAccountModel.activeAccount(
                        verifyCode,
                        newPassword,
                        accountNumber,
                        verifyType,
                        tempToken,
                        activeUserAccountUrl
                    )
                }
            }
        }


    }

    // 当前请求类型
    var requestType:RequestType = RequestType.REQUEST_VERIFY_CODE

    /**
     * True while a countdown runs. Ticks set it; onFinish and resetGetCodeButton clear it.
     * refreshUi reads it so that it does not overwrite a running "42s" label.
     */
    var countingDown = false

    private var canRequestCode = true
    

    /**
     * The help text opens Html5CurrencyActivity with the string resource id as the "Events" extra.
     * The voice and rebind texts are each built twice from the same full text. One copy is grey
     * and not clickable, the other is blue and clickable, and the page swaps between them to show
     * whether the action is available.
     */
    override fun initView() {
        showTitleLayout(
            null,
            rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            rightAction = {
                val intent = Intent(this,Html5CurrencyActivity::class.java)
                intent.putExtra("Events",R.string.common_question)
                startActivity(intent)
            },
        )
        clearFocusOnTouch = false
        setupRootClickListener()


        val warmTips = SpanUtils.highlight(
            getString(R.string.active_warm_tips),
            resources.getColor(R.color.color_3e7efe),
            getString(R.string.warm_tips)
        )
        voiceVerifyHintText = SpanUtils.highlight(
            getString(R.string.voice_verify_tips),
            resources.getColor(R.color.color_999999),
            getString(R.string.voice_verify_code)
        )

        // Validates the phone for the current mode and opens the verification dialog. On success
        // it requests a voice code, codeType 1, without the loading spinner.
        voiceVerifyText = SpanUtils.clickable(
            getString(R.string.voice_verify_tips),
            resources.getColor(R.color.color_ff3e7efe),
            getString(R.string.voice_verify_code),
            {
                StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etVerifyCode), false, this)
                val accountNumber =when(activeFlag){
                    MODE_NEW_PASSWORD->mobile
                    MODE_PHONE-> findViewById<EditText>(R.id.etPhone).text.toString()
                    MODE_VERIFY_CODE->mobile
                    else-> findViewById<EditText>(R.id.etPhone).text.toString()
                }
                if (StringUtils.validatePhone(
                        this,
                        accountNumber,
                        getString(R.string.fill_in_phone_num),
                        getString(R.string.phone_num_format_error)
                    )
                ) {
                    VerifyDialog.show2(
                        this@ActiveUserAccountActivity,
                        object : VerifyDialog.ResultListener {
                            override fun onSuccess(result: BehaviorVerifyResultResponseBean?) {
                                result ?: return
                                result.data?: return
                                verifyToken = result.data?.token
                                val token = verifyToken ?: return
                                // After a voice request the grey hint replaces the link, so it
                                // can't be pressed again until refreshUi or resetGetCodeButton
                                // puts the clickable text back.
                                requestVerifyCode(accountNumber,1, false, token)
                                findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).text = voiceVerifyHintText
                            }

                            override fun onFailed(message: String?) {
                                // 不处理
                            }
                        },
                    )
                }
            }
        )

        // Grey, non-clickable copy of the rebind text, built from the same strings as
        // bindAccountLink.
        rebindAccountLink = SpanUtils.highlight(
            getString(R.string.rebind_account_tips),
            resources.getColor(R.color.color_999999),
            getString(R.string.rebind_account)
        )

        // Opens ActiveRebindAccountActivity with the account for the current mode, the accountName
        // stored by a 1004 failure, the temp token and the binding extras.
        bindAccountLink = SpanUtils.clickable(
            getString(R.string.rebind_account_tips),
            resources.getColor(R.color.color_ff3e7efe),
            getString(R.string.rebind_account),
            {
                StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etVerifyCode), false, this)
                val accountNumber =when(activeFlag){
                    MODE_NEW_PASSWORD->mobile
                    MODE_PHONE-> findViewById<EditText>(R.id.etPhone).text.toString()
                    MODE_VERIFY_CODE->mobile
                    else-> findViewById<EditText>(R.id.etPhone).text.toString()
                }
                if (rebindType == -1) {

                    // verifyType is forwarded only when rebindType is -1. Otherwise the fixed 3 is
                    // sent; for example, the default rebindType of 1 sends 3.
                    ActiveRebindAccountActivity.start(this,accountNumber,accountName,tempToken,bindAccountFlag,thirdParty,unionId, verifyType)
                } else {

                    ActiveRebindAccountActivity.start(this,accountNumber,accountName,tempToken,bindAccountFlag,thirdParty,unionId,3)
                }
            }
        )

        // Initial state: both links are hidden until a code response, a code failure or refreshUi
        // shows one of them. LinkMovementMethod lets their ClickableSpans receive taps.
        findViewById<TextView>(R.id.tvWarmTips).text = warmTips
        findViewById<TextView>(R.id.tvBindAccount).text = bindAccountLink
        findViewById<TextView>(R.id.tvBindAccount).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvBindAccount).visibility = View.GONE
        findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).text = voiceVerifyText
        findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).visibility = View.GONE
    }

    /**
     * Sets requestType first so the loading hooks target the get-code button. It sends the
     * codeType, the verifyType from the intent, the phone, tempToken, the SMS URL, the fixed 7,
     * the loading flag and the behaviour-verification token.
     */
    private fun requestVerifyCode(phone: String, codeType: Int, showLoading: Boolean, verifyToken: String) {
        requestType = RequestType.REQUEST_VERIFY_CODE
        val smsCodeUrl = ApiUrls.getInstance().getSmsCodeUrl(this)
        loginVerifyCodeModel.requestVerifyCode(
            codeType,
            verifyType,
            phone,
            tempToken,
            smsCodeUrl,
            7,
            showLoading,
            verifyToken
        )
    }

    /**
     * 与 [refreshUi] 相同的输入状态刷新，但不处理重新绑定提示。
     */
    private fun refreshInputState() {
        // Picks the phone for the current mode and, as a side effect, enables the activate button.
        // MODE_PHONE takes the else branch here, which also copies the typed phone into mobile.
        val phone = when(activeFlag){
            MODE_NEW_PASSWORD->{
                findViewById<Button>(R.id.btnActive).isEnabled = findViewById<EditText>(R.id.etNewPassword).text.isNotEmpty()&&findViewById<EditText>(R.id.etConfirmPassword).text.isNotEmpty()
                mobile
            }
            MODE_VERIFY_CODE->{
                findViewById<Button>(R.id.btnActive).isEnabled = findViewById<EditText>(R.id.etVerifyCode).text.toString().isNotEmpty()&&
                        findViewById<EditText>(R.id.etNewPassword).text.isNotEmpty()&&
                        findViewById<EditText>(R.id.etConfirmPassword).text.isNotEmpty()
                mobile
            }
            else->{
                findViewById<Button>(R.id.btnActive).isEnabled = StringUtils.isValidPhone(findViewById<EditText>(R.id.etPhone).text.toString())&&
                        findViewById<EditText>(R.id.etVerifyCode).text.toString().isNotEmpty()&&
                        findViewById<EditText>(R.id.etNewPassword).text.isNotEmpty()&&
                        findViewById<EditText>(R.id.etConfirmPassword).text.isNotEmpty()
                mobile= findViewById<EditText>(R.id.etPhone).text.toString()
                mobile
            }
        }
        // Same countdown and voice-link handling as the second half of refreshUi, with the phone's
        // validity in phoneValid.
        val phoneValid = StringUtils.isValidPhone(phone)
        if (!countingDown) {
            findViewById<TextView>(R.id.tvGetActiveVerifyCode).isEnabled = phoneValid
            resetGetCodeButton()
        } else if (!phoneValid) {
            CountdownUtil.cancel()
            resetGetCodeButton()
        }
        if (phoneValid) {
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).text = voiceVerifyText
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).movementMethod = LinkMovementMethod.getInstance()
        } else {
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).text = voiceVerifyHintText
        }
    }

    /**
     * 统一刷新激活按钮与获取验证码按钮状态。
     * 规则：
     * 1. 激活按钮在当前模式所需的输入都填写后才可点击。
     * 2. 获取验证码按钮在手机号正确时可点击；倒计时中手机号变为无效时停止倒计时并重置按钮。
     */
    private fun refreshUi() {
        // Stores the rebind link's visibility before any change, so that a valid phone restores
        // whatever onVerifyCodeFailed last chose.
        val bindAccountLinkVisibility = findViewById<TextView>(R.id.tvBindAccount).visibility
        // Despite its name, enableSubmit holds the phone chosen for the mode; setting the activate
        // button's enabled state is a side effect of each branch. MODE_PHONE and else copy the
        // typed phone into mobile, so resetGetCodeButton checks the current input.
        val enableSubmit = when(activeFlag){
            MODE_NEW_PASSWORD->{
                findViewById<Button>(R.id.btnActive).isEnabled = findViewById<EditText>(R.id.etNewPassword).text.isNotEmpty()&&findViewById<EditText>(R.id.etConfirmPassword).text.isNotEmpty()
                mobile
            }
            MODE_PHONE->{
                findViewById<Button>(R.id.btnActive).isEnabled = StringUtils.isValidPhone(findViewById<EditText>(R.id.etPhone).text.toString())&&
                        findViewById<EditText>(R.id.etVerifyCode).text.isNotEmpty()&&
                        findViewById<EditText>(R.id.etNewPassword).text.isNotEmpty()&&
                        findViewById<EditText>(R.id.etConfirmPassword).text.isNotEmpty()
                mobile= findViewById<EditText>(R.id.etPhone).text.toString()
                mobile
            }
            MODE_VERIFY_CODE->{
                findViewById<Button>(R.id.btnActive).isEnabled = findViewById<EditText>(R.id.etVerifyCode).text.toString().isNotEmpty()&&
                        findViewById<EditText>(R.id.etNewPassword).text.isNotEmpty()&&
                        findViewById<EditText>(R.id.etConfirmPassword).text.isNotEmpty()
                mobile
            }
            else->{
                findViewById<Button>(R.id.btnActive).isEnabled = StringUtils.isValidPhone(findViewById<EditText>(R.id.etPhone).text.toString())&&
                        findViewById<EditText>(R.id.etVerifyCode).text.toString().isNotEmpty()&&
                        findViewById<EditText>(R.id.etNewPassword).text.isNotEmpty()&&
                        findViewById<EditText>(R.id.etConfirmPassword).text.isNotEmpty()
                mobile= findViewById<EditText>(R.id.etPhone).text.toString()
                mobile
            }
        }
        // This local shadows the field of the same name and is true when the chosen phone is
        // valid.
        val canRequestCode = StringUtils.isValidPhone(enableSubmit)
        // When no countdown is running, the button is re-enabled by validity and its label reset.
        // A running countdown is stopped only if the phone became invalid. If the countdown runs
        // and the phone stays valid, the label is left alone.
        if (!countingDown) {
            findViewById<TextView>(R.id.tvGetActiveVerifyCode).isEnabled = canRequestCode
            resetGetCodeButton()
        } else if (!canRequestCode) {
            CountdownUtil.cancel()
            resetGetCodeButton()
        }
        // A valid phone restores the earlier rebind visibility and the clickable voice link. An
        // invalid one hides the rebind link and shows the grey hint.
        if (canRequestCode) {
            findViewById<TextView>(R.id.tvBindAccount).visibility = bindAccountLinkVisibility
            findViewById<TextView>(R.id.tvBindAccount).text = bindAccountLink
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).text = voiceVerifyText
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).movementMethod = LinkMovementMethod.getInstance()
        } else {
            findViewById<TextView>(R.id.tvBindAccount).visibility = View.GONE
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).text = voiceVerifyHintText
        }
    }

    /**
     * Reads mobile, which refreshUi keeps equal to the typed phone in the editable modes. It
     * restores the "获取" label, enables the button by validity, clears countingDown, and picks the
     * voice text to match.
     */
    private fun resetGetCodeButton() {
        val phone = mobile
        val phoneValid = StringUtils.isValidPhone(phone)
        findViewById<TextView>(R.id.tvGetActiveVerifyCode).text = "获取"
        findViewById<TextView>(R.id.tvGetActiveVerifyCode).isEnabled = phoneValid
        countingDown = false
        findViewById<TextView>(R.id.tvGetActiveVerifyCode).setTextColor(resources.getColor(R.color.white))
        if (phoneValid) {
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).text = voiceVerifyText
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).movementMethod = LinkMovementMethod.getInstance()
        } else {
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).text = voiceVerifyHintText
        }
    }

    // 各个请求类型
    enum class RequestType {
        /**
         * Chooses which control and spinner pair the loading hooks swap; the other pair is never
         * touched.
         */
        REQUEST_VERIFY_CODE, ACTIVE_USER_ACCOUNT
    }

    /**
     * Shows the control and hides the spinner for the pair selected by requestType.
     */
    override fun onStateReset() {
        super.onStateReset()
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                findViewById<TextView>(R.id.tvGetActiveVerifyCode).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.pbLoadingActiveGetVerifyCode).visibility = View.GONE
            }

            RequestType.ACTIVE_USER_ACCOUNT -> {
                findViewById<Button>(R.id.btnActive).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.pbLoadingActive).visibility = View.GONE
            }
        }
    }

    /**
     * The reverse of onStateReset: hides the control for requestType and shows its spinner.
     */
    override fun showCustomizeLoading() {
        when (requestType) {
            RequestType.REQUEST_VERIFY_CODE -> {
                findViewById<TextView>(R.id.tvGetActiveVerifyCode).visibility = View.GONE
                findViewById<ProgressBar>(R.id.pbLoadingActiveGetVerifyCode).visibility = View.VISIBLE
            }

            RequestType.ACTIVE_USER_ACCOUNT -> {
                findViewById<Button>(R.id.btnActive).visibility = View.GONE
                findViewById<ProgressBar>(R.id.pbLoadingActive).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every findViewById in this class looks up ids from this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_user_account)
    }

    /**
     * Re-reads the extras with the same keys and defaults as initData, hides both links, and lays
     * out the form for the new mode. It does not clear the inputs or call refreshUi.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            bindAccountFlag = getBooleanExtra("bindAccountFlag",false)
            unionId = getStringExtra("unionId")?:""
            thirdParty = getIntExtra("thirdParty",1)
            mobile = getStringExtra("mobile")?:""
            activeFlag = getIntExtra("activeFlag",0)
            verifyCode = getStringExtra("verifyCode")
            verifyType = getIntExtra("verifyType",1)
            tempToken = getStringExtra("tempToken")?:""
            findViewById<TextView>(R.id.tvBindAccount).visibility = View.GONE
            findViewById<TextView>(R.id.tvActiveVoiceVerifyCode).visibility = View.GONE
        }
        updateLayoutForMode()
    }

    /**
     * Resets both loading pairs to idle so that a spinner from a request left in progress is not
     * shown on return. refreshUi runs before updateLayoutForMode.
     */
    override fun onStart() {
        super.onStart()
        findViewById<TextView>(R.id.tvBindAccount).visibility = View.GONE
        refreshUi()
        updateLayoutForMode()
        findViewById<TextView>(R.id.tvGetActiveVerifyCode).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pbLoadingActiveGetVerifyCode).visibility = View.GONE
        findViewById<Button>(R.id.btnActive).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pbLoadingActive).visibility = View.GONE
    }

    /**
     * Each time the page leaves the foreground, all four inputs are emptied, so a return starts
     * with blank fields; then the state of all three models is cleared.
     */
    override fun onStop() {
        super.onStop()
        findViewById<EditText>(R.id.etPhone).setText(null)
        findViewById<EditText>(R.id.etVerifyCode).setText(null)
        findViewById<EditText>(R.id.etNewPassword).setText(null)
        findViewById<EditText>(R.id.etConfirmPassword).setText(null)
        activeAccountModel.cancelRequests()
        loginVerifyCodeModel.cancelRequests()
        thirdBindModel.cancelRequests()
    }

    /**
     * 根据 [activeFlag] 重新排列激活页面的表单字段。
     *
     * - [MODE_NEW_PASSWORD]：手机号已知，隐藏手机号与验证码输入，聚焦到新密码框。
     * - [MODE_PHONE] 及其它值：手机号可编辑，并聚焦到手机号输入框。
     * - [MODE_VERIFY_CODE]：隐藏手机号输入，展示校验码输入框，聚焦到校验码输入框。
     */
    private fun updateLayoutForMode() {
        // Every branch finally calls setEditFocus on the new-password field with true, whichever
        // field requested focus. tvPhone is rewritten only when mobile is non-empty, so otherwise
        // its earlier text stays.
        when (activeFlag) {
            MODE_NEW_PASSWORD -> {
                // 手机号已固定，验证码输入区不需要
                findViewById<EditText>(R.id.etPhone).visibility = View.GONE
                findViewById<Group>(R.id.groupVerifyCode).visibility = View.GONE
                findViewById<ImageView>(R.id.ivActiveVerifyCodeClear).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flPhone).visibility = View.VISIBLE
                if (mobile.isNotEmpty()) { findViewById<TextView>(R.id.tvPhone).text = "手机号：$mobile" }
                // 聚焦到新密码输入框
                findViewById<EditText>(R.id.etNewPassword).apply {
                    isFocusable = true; isFocusableInTouchMode = true; requestFocus()
                }
                StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etNewPassword),true,this)
            }
            MODE_PHONE -> {
                // 手机号可编辑模式：展示手机号和验证码输入框
                findViewById<EditText>(R.id.etPhone).visibility = View.VISIBLE
                findViewById<Group>(R.id.groupVerifyCode).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.flPhone).visibility = View.GONE
                findViewById<EditText>(R.id.etPhone).apply {
                    isFocusable = true; isFocusableInTouchMode = true; requestFocus()
                }
                StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etNewPassword),true,this)
            }
            MODE_VERIFY_CODE -> {
                // 校验码模式：不显示手机号输入框，聚焦到校验码输入框
                findViewById<EditText>(R.id.etPhone).visibility = View.GONE
                findViewById<Group>(R.id.groupVerifyCode).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.flPhone).visibility = View.VISIBLE
                if (mobile.isNotEmpty()) { findViewById<TextView>(R.id.tvPhone).text = "手机号：$mobile" }
                findViewById<EditText>(R.id.etVerifyCode).apply {
                    isFocusable = true; isFocusableInTouchMode = true; requestFocus()
                }
                StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etNewPassword),true,this)
            }
            else -> {
                findViewById<EditText>(R.id.etPhone).visibility = View.VISIBLE
                findViewById<Group>(R.id.groupVerifyCode).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.flPhone).visibility = View.GONE
                findViewById<EditText>(R.id.etPhone).apply {
                    isFocusable = true; isFocusableInTouchMode = true; requestFocus()
                }
                StringUtils.setSoftInputVisible(findViewById<EditText>(R.id.etNewPassword),true,this)
            }
        }
    }
}
