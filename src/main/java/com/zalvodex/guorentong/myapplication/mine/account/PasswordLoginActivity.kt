/*
 * Drives an account-and-password login screen and the routes from it to other login, sign-up and
 * recovery screens. Click listeners filter out rapid repeat taps, then pass work to three
 * ViewModels: password login, WeChat login and third-party binding. Their LiveData results come
 * back through observers registered in initData and are routed by the handle methods. A successful
 * password login then does one of four things, depending on activeState, preLoginTime, mobileState
 * and bindAccountFlag: it stores the session and logs in, forces a first-login password change,
 * binds a third-party account, or opens account activation. The intent extras read in initData and
 * the agreementChecked flag set from the footer tips are shared state that the nested listeners
 * read directly from this activity.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseData
import com.zalvodex.guorentong.myapplication.bean.PasswordLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.ThirdPlatformBindBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.PasswordLoginViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.ThirdBindViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.WechatLoginViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle

import app.util.ApiUrls
import app.util.StringUtils

import crypto.CryptoUtil

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import kotlin.random.Random

import kotlinx.android.synthetic.main.activity_password_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The onEvent method below is an EventBus subscriber for third-party login events delivered on the
 * main thread.
 */
@BindEventBus
class PasswordLoginActivity : CommonBaseActivity() {
    /**
     * Each ViewModel is created lazily on first access, with this activity as its store owner, so
     * repeated access returns the same instance. initData is the first place that touches all
     * three.
     */
    private val passwordLoginViewModel: PasswordLoginViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PasswordLoginViewModel::class.java)
    }

    private val wechatLoginViewModel: WechatLoginViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(WechatLoginViewModel::class.java)
    }

    private val thirdBindViewModel: ThirdBindViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(ThirdBindViewModel::class.java)
    }

    /**
     * Mirrors the agreement state of the footer tips. It is written only by the callback given to
     * setupSecretTips in onStart, and read by the confirm, WeChat and third-party listeners before
     * they go on.
     */
    private var agreementChecked = false

    /**
     * True when this screen was opened to link a third-party account. It changes the button labels
     * and hides the third-party buttons. It also makes a successful login call thirdBind instead
     * of storing the session directly.
     */
    private var bindAccountFlag = false

    /**
     * The default 1 applies only when the extra is absent. start() always puts this extra with its
     * own default of 0, so a plain start() call yields 0 here.
     */
    private var thirdParty = 1

    /**
     * A missing or null unionId extra becomes an empty string, so later calls never receive null.
     */
    private var unionId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_login)
    }

    override fun initData() {
        bindAccountFlag = intent.getBooleanExtra("bindAccountFlag", false)
        unionId = intent.getStringExtra("unionId") ?: ""
        thirdParty = intent.getIntExtra("thirdParty", 1)
        // The observers use this activity as lifecycle owner, so results are delivered only while
        // the screen is active. loginResultLiveData finishes a direct WeChat login.
        // thirdParamsLiveData instead leads to openWechatBind.
        wechatLoginViewModel.apply {
            uiState.observeStates(this@PasswordLoginActivity, this@PasswordLoginActivity)
            loginResultLiveData.observe(this@PasswordLoginActivity) { response ->
                handleWechatLoginResult(response)
            }
            thirdParamsLiveData.observe(this@PasswordLoginActivity) { openThirdParam ->
                openWechatBind(openThirdParam)
            }
        }

        passwordLoginViewModel.apply {
            uiState.observeStates(this@PasswordLoginActivity, this@PasswordLoginActivity)
            // getLoginMessage carries a failure text for a toast. getLoginResult carries the full
            // response, including non-zero result codes, which handlePasswordLoginResult also
            // handles.
            getLoginMessage().observe(this@PasswordLoginActivity) { message ->
                showLoginError(message)
            }

            getLoginResult().observe(this@PasswordLoginActivity) { response ->
                handlePasswordLoginResult(response)
            }


        }

        thirdBindViewModel.apply {
            uiState.observeStates(this@PasswordLoginActivity, this@PasswordLoginActivity)
            // A bind result completes the login that handlePasswordLoginResult started in bind
            // mode.
            thirdBindResultLiveData.observe(this@PasswordLoginActivity) {thirdPlatformBindBean ->
                handleThirdBindResult(thirdPlatformBindBean)
            }

            errorMessageLiveData.observe(this@PasswordLoginActivity) {
            }
        }

    }


    override fun initView() {
        // 设置顶部bar
        showTitleLayout(title = null, rightText = "帮助",
            rightTextColor = resources.getColor(R.color.color_666666),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            rightAction = {
                startActivity(Intent(this, Html5CurrencyActivity::class.java).apply {
                    putExtra(
                        "Events",
                        R.string.common_question
                    )
                })
            })
        // llThirdLoginBtn is made visible in both branches; only clThird depends on this check.
        // Bind mode below hides llThirdLoginBtn again.
        if (StringUtils.contains("bbmg", "teach")) {
            llThirdLoginBtn.visibility = View.VISIBLE
            clThird.visibility = View.VISIBLE
        } else {
            llThirdLoginBtn.visibility = View.VISIBLE
            clThird.visibility = View.GONE
        }
        // Bind mode relabels the confirm button and hides the third-party row, so a bind flow
        // cannot start a second third-party login from here.
        if (bindAccountFlag) {
            btnConfirm.text = "登录并绑定账号"
            tvSignInAccount.text = "新用户注册"
            llThirdLoginBtn.visibility = View.GONE
        } else {
            btnConfirm.text = "登录"
            tvSignInAccount.text = "新用户注册"
            if ("bbmg" == "bjteacher") {
                tvSignInAccount.visibility = View.GONE
                etUsername.hint = "请输入教育ID/手机号"
            } else {
                tvSignInAccount.visibility = View.VISIBLE
                etUsername.setHint(R.string.login_account_hint_new)
            }
            // updateLoginViews runs only outside bind mode.
            updateLoginViews(
                llThirdLoginBtn,
                clOneKeyAndWeChat,
                ivOneKeyLogin,
                ivWechat,
                clThird,
            )
        }
    }


    /**
     * Routes a password-login response. A null response is ignored. Only resultCode 0 counts as
     * success. Any other code shows the server message and re-evaluates the confirm button so the
     * user can retry.
     */
    private fun handlePasswordLoginResult(response: PasswordLoginResponseBean?) {
        response ?: return
        val data = response.data
        val resultCode = response.resultCode
        val message = response.message
        when (resultCode) {
            0 -> {
                // Built on every success but used only by the bind branch, where it is the payload
                // for thirdBind.
                val mobileLoginResponseData = MobileLoginResponseData(
                    lastLoginTime = data.lastLoginTime,
                    service = data.service,
                    mobileState = data.mobileState,
                    activeState = data.activeState,
                    mobile = data.mobile,
                    userId = data.userId,
                    account = data.account,
                    token = data.token,
                    realName = data.realName
                )
                // activeState 1 continues to login or binding. Any other value, for example 0,
                // opens ActiveUserAccountActivity instead.
                when (data.activeState) {
                    1 -> {
                        if (!bindAccountFlag) {
                            // preLoginTime above 0 logs in directly. A value of 0 or below is
                            // treated as a first login: the session data is stored and then the
                            // password-setting page opens.
                            if (data.preLoginTime > 0) {
                                storeAndLogin(
                                    this@PasswordLoginActivity,
                                    data.userId,
                                    data.account,
                                    data.token
                                )
                            } else {
                                // 首登强制设置密码页面
                                val enPassword =
                                    CryptoUtil.md5(etPassword.text.toString())
                                val shared = User.getInstance()
                                // A null userId is stored as "-1", so the stored id is never null.
                                shared.storeID(
                                    this@PasswordLoginActivity,
                                    data.userId?.toString() ?: "-1"
                                )
                                shared.storeAccount(
                                    this@PasswordLoginActivity,
                                    data.account
                                )
                                // The token is kept on the shared User instance and also stored
                                // through storeUserToken, so both in-memory and stored reads see
                                // it.
                                shared.token = data.token
                                shared.storeUserToken(
                                    this@PasswordLoginActivity,
                                    data.token
                                )
                                FirstLoginSetPasswordActivity.start(
                                    context = this@PasswordLoginActivity,
                                    password = enPassword
                                )
                            }
                        } else {
                            // In bind mode nothing is stored yet. thirdBind receives the login
                            // data, thirdParty as bindType and unionId. Its result reaches
                            // handleThirdBindResult, which stores the session.
                            thirdBindViewModel.thirdBind(
                                data = mobileLoginResponseData,
                                bindType = thirdParty,
                                unionId,
                                ApiUrls.getInstance().getBindRelationUrl(this)
                            )
                        }
                    }

                    else -> {
                        // mobileState is compared as the string "0". For example, "0" opens
                        // activation with activeFlag 2, and any other value, including null, uses
                        // activeFlag 1. Both branches pass the login token as tempToken and
                        // forward the bind context.
                        if ("0" == data.mobileState) {
                            ActiveUserAccountActivity.start(
                                context = this@PasswordLoginActivity,
                                bindAccountFlag = bindAccountFlag,
                                activeFlag = 2,
                                mobile = data.mobile,
                                verifyType = 1,
                                tempToken = data.token,
                                thirdParty = thirdParty,
                                unionid = unionId
                            )
                        } else {
                            ActiveUserAccountActivity.start(
                                context = this@PasswordLoginActivity,
                                bindAccountFlag = bindAccountFlag,
                                activeFlag = 1,
                                mobile = data.mobile,
                                verifyType = 1,
                                tempToken = data.token,
                                thirdParty = thirdParty,
                                unionid = unionId
                            )
                        }
                    }
                }
                // Runs on every success path, after the password has been read for the first-login
                // page, so the field is empty if the user comes back.
                etPassword.setText(null)
            }

            else -> {
                // Failure path: the server message is shown as is.
                StringUtils.showToast(this@PasswordLoginActivity, message)
                // Re-enables the confirm button only if both fields still hold text.
                updateConfirmButton()
            }
        }
    }

    /**
     * Final step of bind mode: stores the session from the bound login data and logs in. Null
     * results are ignored.
     */
    private fun handleThirdBindResult(thirdPlatformBindBean: ThirdPlatformBindBean?) {
        thirdPlatformBindBean ?: return
        val data = thirdPlatformBindBean.mMobileLoginResponseData
        storeAndLogin(this@PasswordLoginActivity, data.userId, data.account, data.token)
    }

    /**
     * Only eventType 1 with thirdLoginFlag 1 is acted on; every other message is dropped without
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<WangYuanLoginInfoBean>) {
        when (msg.eventType) {
            1 -> {
                val event = msg.data
                if (event.thirdLoginFlag == 1) {
                    handleWangYuanLogin(event)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Delegates to the three-argument handleWangYuanLogin with the event's package name, then
     * tells the window to keep the soft keyboard hidden.
     */
    private fun handleWangYuanLogin(event: WangYuanLoginInfoBean) {
        handleWangYuanLogin(this@PasswordLoginActivity, event, event.thirdPackageName)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * WeChat login succeeded without needing a bind, so the returned user id, account and token
     * are stored and the user is logged in at once. Null responses are ignored.
     */
    private fun handleWechatLoginResult(response: WeChatLoginResponseBean?) {
        response ?: return
        val data = response.data
        storeAndLogin(this@PasswordLoginActivity, data.userId, data.account, data.token)
    }

    /**
     * Opens the WeChat bind page with the fixed argument 1. thirdHeadimgurl is passed under the
     * parameter name thirdHraderUrl. Null parameters are ignored.
     */
    private fun openWechatBind(openThirdParams: ThirdParams?) {
        openThirdParams ?: return
        openThirdParams.apply {
            WechatBindAccountActivity.start(
                this@PasswordLoginActivity,
                1,
                unionid = unionid,
                thirdName = thirdName,
                thirdHraderUrl = thirdHeadimgurl
            )
        }

    }

    /**
     * Null messages are ignored. Otherwise the confirm button is re-evaluated before the toast is
     * shown.
     */
    private fun showLoginError(message: String?) {
        message ?: return
        updateConfirmButton()
        StringUtils.showToast(this@PasswordLoginActivity, message)
    }

    /**
     * Swaps the confirm button for the progress bar. A GONE button receives no taps, so no second
     * request can be started while this is showing.
     */
    override fun showCustomizeLoading() {
        btnConfirm.visibility = View.GONE
        pbLoadingConfirm.visibility = View.VISIBLE
    }

    /**
     * Restores the button. Unlike showCustomizeLoading, this one also calls the base
     * implementation.
     */
    override fun hideCustomLoading() {
        super.hideCustomLoading()
        btnConfirm.visibility = View.VISIBLE
        pbLoadingConfirm.visibility = View.GONE
    }


    companion object {
        /**
         * Launches this screen with the three extras that initData reads back.
         */
        fun start(
            context: Context,
            bindAccountFlag: Boolean = false,
            clearTop: Boolean = false,
            thirdParty: Int = 0,
            unionid: String = ""
        ) {

            val intent = Intent(context, PasswordLoginActivity::class.java).apply {
                putExtra("unionId", unionid)
                putExtra("thirdParty", thirdParty)
                putExtra("bindAccountFlag", bindAccountFlag)
                if (clearTop) {
                    // This assignment replaces the flags with FLAG_ACTIVITY_CLEAR_TOP alone, so an
                    // existing instance in the task is reused and the activities above it are
                    // cleared.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * setupSecretTips receives the current agreementChecked value, so the footer shows the earlier
     * choice when the user returns. Changes are written back through the callback.
     */
    override fun onStart() {
        super.onStart()
        //绑定底部安全提示栏
        setupSecretTips(
            this,
            llSecretTips,
            agreementChecked
        ) { agreement ->
            agreementChecked = agreement
        }
        // Because onStop empties both fields, this usually leaves the confirm button disabled
        // until the user types again.
        updateConfirmButton()

        // 强制让 EditText 获得焦点
        etUsername.isFocusable = true
        etUsername.isFocusableInTouchMode = true
        etUsername.requestFocus()

        // Shows the keyboard on the account field each time the screen becomes visible.
        StringUtils.setSoftInputVisible(etUsername, true, this)

        // Resets the loading swap, so the button is visible again on return even if a loading
        // state was still showing when the screen stopped.
        btnConfirm.visibility = View.VISIBLE
        pbLoadingConfirm.visibility = View.GONE
    }

    /**
     * Clears the typed account and password when leaving the screen, and calls cancelRequests on
     * all three ViewModels.
     */
    override fun onStop() {
        super.onStop()
        etUsername.setText(null)
        etPassword.setText(null)
        thirdBindViewModel.cancelRequests()
        passwordLoginViewModel.cancelRequests()
        wechatLoginViewModel.cancelRequests()
    }

    /**
     * Enabled only when both fields are non-empty. For example, account "abc" with an empty
     * password stays disabled. Whitespace counts as text.
     */
    private fun updateConfirmButton() {
        btnConfirm.isEnabled =
            etUsername.text.isNotEmpty() &&
                    etPassword.text.isNotEmpty()
    }


    /**
     * Every clickable view gets its own listener with an 800 ms window for ignoring repeat taps.
     * Each listener reaches into this activity for state and ViewModels.
     */
    override fun initListeners() {
        // 绑定用户名输入
        etUsername.bindClearButton(ivUsernameClear,
            onTextChanged = {
                updateConfirmButton()
            })

        // 绑定密码输入
        etPassword.bindClearButton(ivClearPassword,
            onTextChanged = {
                updateConfirmButton()
            })
        // 绑定密码可见性切换
        etPassword.bindPasswordToggle(ivPwdSwitch
        )


        // Each listener receives the view it is attached to and casts it to the type it expects.
        tvMobileLogin.setOnClickListener(MobileLoginClickListener(tvMobileLogin, 800, this))

        tvSignInAccount.setOnClickListener(
            SignUpClickListener(
                tvSignInAccount,
                800,
                this
            )
        )

        btnConfirm.setOnClickListener(
            ConfirmLoginClickListener(
                btnConfirm,
                800,
                this
            )
        )

        tvForgetPassword.setOnClickListener(
            ForgetPasswordClickListener(
                tvForgetPassword,
                800,
                this
            )
        )

        ivWechat.setOnClickListener(WechatClickListener(ivWechat, 800, this))

        ivOneKeyLogin.setOnClickListener(
            OneKeyLoginClickListener(
                ivOneKeyLogin,
                800,
                this
            )
        )

        ivWangyuan.setOnClickListener(WangyuanClickListener(ivWangyuan, 800, this))

        ivCounsellorSchool.setOnClickListener(
            CounsellorSchoolClickListener(
                ivCounsellorSchool,
                800,
                this
            )
        )

        ivCollegePartySchool.setOnClickListener(
            CollegePartySchoolClickListener(
                ivCollegePartySchool,
                800,
                this
            )
        )

        ivMiddleSchoolPartySchool.setOnClickListener(
            MiddleSchoolClickListener(
                ivMiddleSchoolPartySchool,
                800,
                this
            )
        )

        ivIdeology.setOnClickListener(IdeologyClickListener(ivIdeology, 800, this))
    }


    /**
     * Starts WeChat login. A tap counts only if more than intervalMillis has passed since the last
     * accepted tap stored on the view. With 800 ms, a tap at 1,500 ms after one accepted at 1,000
     * ms gives 500, so it is ignored. Checkable views skip the check. The stored time changes only
     * on accepted taps.
     */
    class WechatClickListener(
        val targetView: View,
        val intervalMillis: Long,
        private val activity: PasswordLoginActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            if ((currentMillis - targetView.getLastClickTime() > intervalMillis)
                || targetView is Checkable
            ) {
                targetView.setLastClickTime(currentMillis)
                (targetView as ImageView).apply {
                    // The cast just above requires an ImageView; any other type throws
                    // ClassCastException. The result returns through the wechatLoginViewModel
                    // LiveData observed in initData.
                    activity.wechatLoginViewModel.wechatThirdLogin(
                        activity,
                        activity.agreementChecked
                    )
                }
            }
            // Runs for ignored taps too, because it sits outside the repeat-tap check.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Same repeat-tap check as WechatClickListener. In bind mode, the third-party type and unionId
     * are forwarded so the mobile-login page can complete the bind. Otherwise only newTask is set.
     */
    class MobileLoginClickListener(
        val targetView: View,
        val intervalMillis: Long,
        private val activity: PasswordLoginActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            if ((currentMillis - targetView.getLastClickTime() > intervalMillis)
                || targetView is Checkable
            ) {
                targetView.setLastClickTime(currentMillis)
                (targetView as TextView).apply {
                    //go to mobile login page
                    if (with(activity) { bindAccountFlag }) {
                        MobileLoginActivity.start(
                            context = activity,
                            bindAccountFlag = activity.bindAccountFlag,
                            newTask = true,
                            thirdParty = activity.thirdParty,
                            unionid = activity.unionId
                        )
                    } else {
                        MobileLoginActivity.start(
                            context = activity,
                            newTask = true
                        )
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }

    }

    /**
     * Same repeat-tap check. The arguments given to openOneKeyLogin are fixed and do not depend on
     * bind mode.
     */
    class OneKeyLoginClickListener(
        val targetView: View,
        val intervalMillis: Long,
        val activity: PasswordLoginActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            if ((currentMillis - targetView.getLastClickTime() > intervalMillis)
                || targetView is Checkable
            ) {
                targetView.setLastClickTime(currentMillis)
                (targetView as ImageView).apply {
                    //go to one key login page
                    openOneKeyLogin(activity, 1, 82)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    /**
     * Same repeat-tap check. In bind mode, the bind context is forwarded to sign-up. Otherwise
     * SignUpActivity starts with defaults only.
     */
    class SignUpClickListener(
        val targetView: View,
        val intervalMillis: Long,
        private val activity: PasswordLoginActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            if ((currentMillis - targetView.getLastClickTime() > intervalMillis)
                || targetView is Checkable
            ) {
                targetView.setLastClickTime(currentMillis)
                (targetView as TextView).apply {
                    //go to sign up page
                    if (with(activity) { bindAccountFlag }) {
                        SignUpActivity.start(
                            context = activity,
                            bindAccountFlag = activity.bindAccountFlag,
                            thirdParty = activity.thirdParty,
                            unionid = activity.unionId
                        )
                    } else {
                        SignUpActivity.start(
                            context = activity
                        )
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }

    }

    /**
     * Same repeat-tap check. Opens password recovery without passing any of this screen's state.
     */
    class ForgetPasswordClickListener(
        val targetView: View,
        val intervalMillis: Long,
        private val activity: PasswordLoginActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            if ((currentMillis - targetView.getLastClickTime() > intervalMillis)
                || targetView is Checkable
            ) {
                targetView.setLastClickTime(currentMillis)
                (targetView as TextView).apply {
                    //go to forget password page
                    ForgetPasswordActivity.start(
                        activity
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }

    }

    /**
     * Sends the password login. The stored tap time is set before the agreement check, so a tap
     * rejected for the agreement still blocks another tap for 800 ms.
     */
    class ConfirmLoginClickListener(
        val targetView: View,
        val intervalMillis: Long,
        private val activity: PasswordLoginActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            if ((currentMillis - targetView.getLastClickTime() > intervalMillis)
                || targetView is Checkable
            ) {
                targetView.setLastClickTime(currentMillis)
                (targetView as Button).apply {
                    // The keyboard is hidden first, even if the agreement check below stops the
                    // login.
                    StringUtils.setSoftInputVisible(activity.etPassword, false, activity)

                    // When protocolNotAccepted returns true, nothing is sent and focus is not
                    // moved.
                    if (protocolNotAccepted(activity, activity.agreementChecked)
                    ) {
                        return@apply
                    }
                    // 强制让 EditText 获得焦点
                    with(activity){
                        etPassword.apply {
                            isFocusable = true
                            isFocusableInTouchMode = true
                            requestFocus()
                            requestFocusFromTouch()
                        }
                    }


                    //go to password login
                    val useraccount =
                        activity.etUsername.text.toString()

                    // Only the CryptoUtil.md5 result of the password is passed on. The account
                    // text is sent exactly as typed, without trimming.
                    val enPassword = CryptoUtil.md5(
                        activity.etPassword.text.toString()
                    )

                    // nextInt(0, 100) yields 0 to 99, so rand is 1 to 100; for example 0 gives 1
                    // and 99 gives 100. It is passed to passportLoginUrl.
                    val rand = Random.nextInt(0, 100) + 1

                    val url =
                        ApiUrls.getInstance().passportLoginUrl(activity, rand)


                    // The response arrives through getLoginResult and getLoginMessage, observed in
                    // initData. platformId is a fixed value, and the parameter name passwprd is
                    // used as declared.
                    activity.passwordLoginViewModel.requestPasswordLogin(
                        platformId = "13145854983311",
                        mobile = useraccount,
                        passwprd = enPassword,
                        url = url
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }

    }

    /**
     * Same repeat-tap check. Calls onLoginClick with the activity and the agreement state. The
     * middle-school, ideology, college and counsellor listeners make this identical call; only
     * their view differs.
     */
    class WangyuanClickListener(
        val targetView: View,
        val intervalMillis: Long,
        private val activity: PasswordLoginActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            if ((currentMillis - targetView.getLastClickTime() > intervalMillis)
                || targetView is Checkable
            ) {
                targetView.setLastClickTime(currentMillis)
                (targetView as ImageView).apply {
                    //go to wangyuan login page
                    onLoginClick(
                        activity,
                        activity.agreementChecked
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }

    }

    /**
     * Same check and the same onLoginClick call as WangyuanClickListener.
     */
    class MiddleSchoolClickListener(
        val targetView: View,
        val intervalMillis: Long,
        private val activity: PasswordLoginActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            if ((currentMillis - targetView.getLastClickTime() > intervalMillis)
                || targetView is Checkable
            ) {
                targetView.setLastClickTime(currentMillis)
                (targetView as ImageView).apply {
                    //go to middle school login page
                    onLoginClick(
                        activity,
                        activity.agreementChecked
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }

    }

    /**
     * Same check and the same onLoginClick call as WangyuanClickListener.
     */
    class IdeologyClickListener(
        val targetView: View,
        val intervalMillis: Long,
        private val activity: PasswordLoginActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            if ((currentMillis - targetView.getLastClickTime() > intervalMillis)
                || targetView is Checkable
            ) {
                targetView.setLastClickTime(currentMillis)
                (targetView as ImageView).apply {
                    //go to ideology login page
                    onLoginClick(
                        activity,
                        activity.agreementChecked
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }

    }

    /**
     * Same check and the same onLoginClick call as WangyuanClickListener.
     */
    class CollegePartySchoolClickListener(
        val targetView: View,
        val intervalMillis: Long,
        private val activity: PasswordLoginActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            if ((currentMillis - targetView.getLastClickTime() > intervalMillis)
                || targetView is Checkable
            ) {
                targetView.setLastClickTime(currentMillis)
                (targetView as ImageView).apply {
                    //go to college party school login page
                    onLoginClick(
                        activity,
                        activity.agreementChecked
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }

    }

    /**
     * Same check and the same onLoginClick call as WangyuanClickListener. The cast requires an
     * ImageView.
     */
    class CounsellorSchoolClickListener(
        val targetView: View,
        val intervalMillis: Long,
        private val activity: PasswordLoginActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentMillis = System.currentTimeMillis()
            if ((currentMillis - targetView.getLastClickTime() > intervalMillis)
                || targetView is Checkable
            ) {
                targetView.setLastClickTime(currentMillis)
                (targetView as ImageView).apply {
                    //go to counsellor school login page
                    onLoginClick(
                        activity,
                        activity.agreementChecked
                    )
                }
            }
            // As in every listener, tracking runs for ignored taps as well.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }

    }

}
