/*
 * Drives one-key login through JVerificationInterface and builds its custom auth page. The public
 * openOneKeyLogin goes through the private overload into checkAndLogin, which checks availability
 * and shows a loading dialog. It then calls startLoginAuth, which installs the page from
 * buildAuthPageConfig and calls loginAuth. onVerifyResult receives the result; on code 6000 the
 * success callback posts the token to AuthApi.oneKeyLogin, and OneKeyLoginObserver handles the
 * reply. startLoginAuth's page-event listener and onVerifyResult share an IntRef that holds the
 * latest page event code, and both of them dismiss the loading dialog.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean

import com.zalvodex.guorentong.myapplication.BaseActivity
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import io.reactivex.rxjava3.disposables.Disposable

import app.util.ApiConstants
import app.util.ApiUrls
import app.util.LogUtils
import app.util.StatusBarUtils
import app.util.StringUtils

import app.api.AuthApi


import kotlin.jvm.internal.Ref

/**
 * These are the type values that handleAuthPageClick routes on; onVerifyResult also compares the
 * page event code with ACTION_ONE, which equals 1.
 */
const val ACTION_ONE = 1
const val ACTION_TWO = 2
const val ACTION_THREE = 3
const val ACTION_FOUR = 4

/**
 * The server request is sent only when context is an Activity; for other contexts a success does
 * nothing further. mode defaults to 81, the value checkAndLogin and onVerifyResult treat
 * specially.
 */
fun openOneKeyLogin(context: Context, type: Int, mode: Int = 81) {
    openOneKeyLogin(context, type, mode) { resultCode, authContent, operator ->
        if (context is Activity) {
            StringUtils.showLoading()
            // authContent is the login token delivered with code 6000. The observer uses NONE for
            // its error model and loading style because loading is already shown through
            // StringUtils.showLoading just above.
            AuthApi.oneKeyLogin(
                ApiUrls.getInstance().oneKeyLoginUrl(context),
                authContent,
                "bbmg"
            )
                .doOnSubscribe { disposable: Disposable ->
                    if (context is BaseActivity) {
                        context.requestTracker.addDisposable(disposable)
                    } else if (context is MainActivity) {
                        context.requestManager.addDisposable(disposable)
                    }
                }
                .subscribe(
                    OneKeyLoginObserver(
                        context,
                        BaseObserver.ERROR_MODEL.NONE,
                        BaseObserver.LOADING_STYLE.NONE
                    )
                )
        }
    }
}

/**
 * Builds a new auth page config on each call. type is captured into the click handler of the
 * "other login" text, so the page's exit route depends on the caller. The page carries two privacy
 * entries, a tip line, the other-login link and a close image in the nav bar.
 */
fun buildAuthPageConfig(
    context: Context,
    type: Int
): JVerifyUIConfig {
    val builder = JVerifyUIConfig.Builder()
    val privacyList = ArrayList<PrivacyBean>()
    privacyList.add(
        PrivacyBean(
            "服务协议",
            ApiUrls.getInstance().serviceAgreementUrl(
                context,
                ApiConstants.CODE_THREE
            ),
            ""
        )
    )
    privacyList.add(
        PrivacyBean(
            "隐私政策",
            ApiUrls.getInstance().privacyPolicyUrl(context),
            ""
        )
    )

    // The link is a fixed 30dp-resource-high TextView. It is centred horizontally and pushed down
    // by the dp_422 top margin, which places it inside the page's RelativeLayout.
    val otherLoginView = TextView(context)
    otherLoginView.text = "其他登录方式"
    otherLoginView.setTextColor(context.resources.getColor(R.color.color_3b70ff))
    otherLoginView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        context.resources.getDimension(R.dimen.sp_14)
    )
    val otherLoginViewLayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        context.resources.getDimensionPixelOffset(R.dimen.dp_30)
    )
    otherLoginViewLayoutParams.setMargins(
        0,
        context.resources.getDimensionPixelOffset(R.dimen.dp_422),
        0,
        0
    )
    otherLoginViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    otherLoginView.layoutParams = otherLoginViewLayoutParams
    otherLoginView.gravity = Gravity.CENTER

    // The tip sits at a dp_247 top margin. That is above the login button, which is offset by
    // dp_333 further down.
    val tipView = TextView(context)
    tipView.text = "若手机号未注册，登录后将自动创建账号"
    tipView.setTextColor(context.resources.getColor(R.color.color_e2241d))
    tipView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        context.resources.getDimension(R.dimen.sp_13)
    )
    val tipViewLayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    tipViewLayoutParams.setMargins(
        0,
        context.resources.getDimensionPixelOffset(R.dimen.dp_247),
        0,
        0
    )
    tipViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
    tipView.layoutParams = tipViewLayoutParams

    val closeView = ImageView(context)
    closeView.setImageDrawable(context.resources.getDrawable(R.drawable.close))
    val closeViewLayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    // RelativeLayout reads any non-zero subject as true, and RelativeLayout.TRUE is -1, so this
    // call aligns the close image to the left edge.
    closeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1)
    closeViewLayoutParams.setMargins(
        context.resources.getDimensionPixelOffset(R.dimen.dp_50), 
        context.resources.getDimensionPixelOffset(R.dimen.dp_50), 
        0, 
        0
    )
    closeView.layoutParams = closeViewLayoutParams

    // Sizes and offsets are read from dimension resources in pixels and passed through
    // StatusBarUtils into dp or sp values. The privacy checkbox starts unticked, and a toast
    // asking the user to read and tick the agreements is configured instead of a dialog.
    builder.setAuthBGImgPath("bg_white") //设置背景图片
        .setNavColor(context.resources.getColor(R.color.white)) //设置导航栏颜色
        .setNavText("") //设置导航栏标题文字内容
        .setNavReturnBtnHidden(true)
        .setNavTransparent(false)
        .setStatusBarHidden(false)
        .setNavHidden(false)
        .setStatusBarTransparent(false)
        .setStatusBarColorWithNav(true)
        .setStatusBarDarkMode(false)
        .setPrivacyNavReturnBtnPath("one_key_privacy_back") //设置协议web页面的返回按钮图片(支持本地图片)
        .setNeedCloseAnim(true) //设置页面关闭动画
        .setNeedStartAnim(true)
        .setLogoWidth(StatusBarUtils.px2dpFromResource(context, R.dimen.dp_90))
        .setLogoHeight(StatusBarUtils.px2dpFromResource(context, R.dimen.dp_90))
        .setLogoHidden(false)
        .setNumberColor(context.resources.getColor(R.color.color_333333)) //设置号码栏字体颜色
        .setLogBtnText("本机号码一键登录") //设置登录按钮文字
        .setLogBtnTextColor(context.resources.getColor(R.color.white)) //设置登录按钮文字颜色
        .setLogBtnImgPath("bg_select_login") //设置登录按钮图片(本地图片名称)
        .setPrivacyNameAndUrlBeanList(privacyList)
        .setPrivacyWithBookTitleMark(true)
        .setPrivacyUnderlineText(false)
        .setPrivacyText(
            "登录即代表您已经阅读并同意",
            ""
        )
        .setAppPrivacyColor(
            context.resources.getColor(R.color.color_666666),  //协议文字颜色
            context.resources.getColor(R.color.color_3e7efe) //协议名称颜色
        )
        .setUncheckedImgPath("bg_rect_round_stroke_2_26000000")
        .setCheckedImgPath("one_key_login_privacy_selected")
        .setPrivacyCheckboxSize(
            StatusBarUtils.px2dpFromResource(context, R.dimen.dp_13)
        )
        .setSloganTextColor(context.resources.getColor(R.color.color_999999))
        .setSloganTextSize(
            StatusBarUtils.px2spFromResource(context, R.dimen.sp_16)
        )
        .setLogoOffsetY(
            StatusBarUtils.px2dpFromResource(context, R.dimen.dp_56)
        )
        .setLogoImgPath("logo")
        .setNumFieldOffsetY(StatusBarUtils.px2dpFromResource(context, R.dimen.dp_161))
        .setNumberColor(context.resources.getColor(R.color.color_333333)) //设置号码栏字体颜色
        .setSloganOffsetY(
            StatusBarUtils.px2dpFromResource(context, R.dimen.dp_215)
        )
        .setLogBtnOffsetY(
            StatusBarUtils.px2dpFromResource(context, R.dimen.dp_333)
        )
        .setNumberSize(StatusBarUtils.px2spFromResource(context, R.dimen.sp_28)) //设置号码栏字体大小
        .setPrivacyState(false) //设置默认勾选
        .setVirtualButtonHidden(false)
        .setVirtualButtonTransparent(false)
        .setPrivacyVirtualButtonTransparent(false)
        .enablePrivacyCheckDialog(false)
        .enableHintToast(true, StringUtils.makeToast(context, "请阅读并勾选页面协议"))
        .setPrivacyTextSize(
            StatusBarUtils.px2spFromResource(context, R.dimen.sp_11)
        )
        .setPrivacyTextCenterGravity(false)
        .setPrivacyMarginL(
            StatusBarUtils.px2dpFromResource(context, R.dimen.dp_22)
        )
        .setPrivacyMarginR(
            StatusBarUtils.px2dpFromResource(context, R.dimen.dp_22)
        )
        .setPrivacyCheckboxInCenter(true)
        .setPrivacyOffsetX(StatusBarUtils.px2dpFromResource(context, R.dimen.dp_60))
        .setPrivacyCheckboxHidden(false)
        .setIsPrivacyViewDarkMode(false)
        .setPrivacyStatusBarDarkMode(false)
        .setPrivacyStatusBarColorWithNav(false)
        .setPrivacyNavColor(context.resources.getColor(R.color.white))
        .setPrivacyNavTitleTextColor(context.resources.getColor(R.color.color_333333))
        .setLogBtnHeight(
            StatusBarUtils.px2dpFromResource(context, R.dimen.dp_49)
        )
        .setLogBtnWidth(
            StatusBarUtils.px2dpFromResource(context, R.dimen.dp_330)
        )
        .setLogBtnOffsetY(
            StatusBarUtils.px2dpFromResource(context, R.dimen.dp_333)
        )
        .setLogBtnTextSize(StatusBarUtils.px2spFromResource(context, R.dimen.sp_18)) //设置登录按钮文字大小
        .setLogBtnTextColor(context.resources.getColor(R.color.white))
        .addCustomView(tipView, false, null)
        .addCustomView(otherLoginView, false) { _context: Context, _view: View ->
            handleAuthPageClick(
                type, _context, _view
            )
        }
        .addNavControlView(closeView) { _context: Context, _view: View ->
            onCloseClick(
                _context, _view
            )
        }
    return builder.build()
}

/**
 * Adapts checkAndLogin to a single success callback. Success passes straight through, failures
 * become toasts, and page events are only logged.
 */
private fun openOneKeyLogin(
    context: Context,
    type: Int,
    mode: Int,
    successCallback: (Int, String, String?) -> Unit,
) {
    checkAndLogin(context, type, mode,
        { code, content, operatorName ->
            successCallback.invoke(code, content, operatorName)
        },
        { code, content, operatorName ->
            //用户取消登录时不toast提示。
            if (code != 6002 && code != 2016) {
                // Every code except 6002 and 2016 toasts here. 2016, which checkAndLogin reports
                // when one-key login is unavailable, toasts in the next branch, so only 6002 stays
                // silent.
                StringUtils.showToast(context, content)
            } else if (code == 2016) {
                StringUtils.showToast(context, content)
            }
        }) { cmd, msg ->
        val message = "$cmd:$msg"
        // Page events are logged as "code:message", for example "1:..." after an event with code
        // 1.
        LogUtils.e("openOneKeyLogin", "eventCallback:$message")
    }
}

/**
 * If the availability check fails, verifyFailed is called and the method returns. After that
 * check, a context that is not an Activity, or whose application is not MyApplication, returns
 * without calling any callback. The loading dialog opened below is dismissed later by the page
 * event listener, by onVerifyResult, or by the fallback branch.
 */
fun checkAndLogin(
    context: Context, type: Int, mode: Int,
    verifySuccess: (Int, String, String?) -> Unit,
    verifyFailed: (Int, String, String?) -> Unit,
    eventCallback: (Int, String) -> Unit
) {
    // The check runs before the loading dialog opens, so this early return leaves nothing to
    // dismiss; the operator name passed on is an empty string.
    if (!JVerificationInterface.checkVerifyEnable(context)) {
        val content = "当前网络环境不支持一键登录认证!"
        verifyFailed.invoke(
            2016,
            content,
            ""
        )
        return
    }
    if (context is Activity) {
        val app = context.application
        if (app is MyApplication) {
            val verifyState = app.verifyState
            val isCommonBaseActivity = context is CommonBaseActivity
            if (isCommonBaseActivity) {
                (context as CommonBaseActivity).showLoadingDialog()
            } else if (context is BaseActivity) {
                context.showLoadingDialog()
            }
            // In mode 81 an unavailable check does not report a failure: it dismisses the dialog
            // and opens LoginSelectActivity.startRelogin. In any other mode, startLoginAuth runs
            // without a second check.
            if (mode == 81) {
                val enable = JVerificationInterface.checkVerifyEnable(context)
                if (enable) {
                    startLoginAuth(
                        context,
                        type,
                        mode,
                        eventCallback,
                        verifySuccess,
                        verifyFailed
                    )
                } else {
                    if (isCommonBaseActivity) {
                        (context as CommonBaseActivity).dismissLoading()
                    } else if (context is BaseActivity) {
                        context.dismissLoading()
                    }
                    //不可用时启动登录界面
                    LoginSelectActivity.startRelogin(context)
                }
            } else {
                startLoginAuth(
                    context,
                    type,
                    mode,
                    eventCallback,
                    verifySuccess,
                    verifyFailed
                )
            }
        }
    }
}

/**
 * Installs the custom page and starts loginAuth. With autoFinish set to false, the page is closed
 * through dismissLoginAuthActivity by handleAuthPageClick, onCloseClick or the observer. The
 * timeout is 10 * 1000 = 10000.
 */
fun startLoginAuth(
    context: Context,
    type: Int,
    mode: Int,
    eventCallback: (Int, String) -> Unit,
    verifySuccess: (Int, String, String?) -> Unit,
    verifyFailed: (Int, String, String?) -> Unit
) {
    setupAuthUi(context, type)
    //调用sdk一键登录请求接口
    val operator = Ref.IntRef()
    operator.element = -1
    val settings = LoginSettings()
    settings.setAutoFinish(false)
    settings.setTimeout(10 * 1000)
    settings.setAuthPageEventListener(object : AuthPageEventListener() {
        // Each event overwrites the stored code, so onVerifyResult sees only the most recent one.
        // The loading dialog is dismissed here because the page has produced an event.
        override fun onEvent(element: Int, message: String) {
            LogUtils.e(
                "oneKeyLogin",
                "AuthPageEventListener:onEvent:ThreadName:" + Thread.currentThread().name
            )
            LogUtils.e("oneKeyLogin", "AuthPageEventListener:onEvent：[$element]message=$message")
            operator.element = element
            if (context is CommonBaseActivity) {
                context.dismissLoading()
            } else if (context is BaseActivity) {
                context.dismissLoading()
            }
            eventCallback.invoke(element, message)
        }
    })
    // The result callback receives the same operator box that the event listener writes, together
    // with mode, so onVerifyResult can choose between failure and re-login.
    JVerificationInterface.loginAuth(
        context,
        settings
    ) { code, content, operatorName ->
        onVerifyResult(
            context,
            verifySuccess,
            mode,
            operator,
            verifyFailed,
            code,
            content,
            operatorName
        )
    }
}

/**
 * This must run before loginAuth so that the page uses this config. A new config is built each
 * time from context and type.
 */
fun setupAuthUi(
    context: Context,
    type: Int
) {
    JVerificationInterface.setCustomUIWithConfig(
        buildAuthPageConfig(context, type),
        null
    )
}

/**
 * The auth page is dismissed before navigation. Type 1 or 3 starts LoginSelectActivity as a new
 * task, 2 starts re-login, and 4 opens MainActivity; any other value only dismisses the page.
 */
fun handleAuthPageClick(type: Int, context: Context, view: View?) {
    JVerificationInterface.dismissLoginAuthActivity()
    when (type) {
        ACTION_ONE -> {
            LoginSelectActivity.startNewTask(context)
        }
        ACTION_TWO -> {
            LoginSelectActivity.startRelogin(context)
        }
        ACTION_THREE -> {
            LoginSelectActivity.startNewTask(context)
        }
        ACTION_FOUR -> {
            MainActivity.start(context)
        }
    }
}

/**
 * Dismisses the loading dialog and then branches on the code. On 6000 a LoginSelectActivity
 * context is finished before verifySuccess runs. For failures in mode 81, verifyFailed is called
 * only for 6002 when the last event code was ACTION_ONE, and every other failure restarts
 * LoginSelectActivity without a message. For example, code 6001 in mode 81 leads to re-login,
 * while in another mode it leads to verifyFailed with the mapped text.
 */
fun onVerifyResult(
    context: Context,
    verifySuccess: (Int, String, String?) -> Unit,
    mode: Int,
    operator: Ref.IntRef,
    verifyFailed: (Int, String, String?) -> Unit,
    code: Int, content: String, operatorName: String?
) {
    LogUtils.e(
        "oneKeyLogin",
        "VerifyListener:onResult:ThreadName:" + Thread.currentThread().name
    )
    LogUtils.e(
        "oneKeyLogin",
        "VerifyListener:onResult:[$code]message=$content, operator=$operatorName"
    )
    if (context is Activity) {
        if (context is CommonBaseActivity) {
            context.dismissLoading()
        } else if (context is BaseActivity) {
            context.dismissLoading()
        }
    }
    // 6000：获取 loginToken 成功
    if (code == 6000) {
        // verifySuccess still receives this context, and the public openOneKeyLogin then sends its
        // request with a context that has been asked to finish.
        if (context is LoginSelectActivity) {
            context.finish()
        }
        verifySuccess.invoke(code, content, operatorName)
    } else {
        if (mode == 81) {
            // 6002：用户取消获取 loginToken
            if (code == 6002
                && operator.element == ACTION_ONE
            ) {
                val errorMessage =
                    getErrorMessage(code, content)
                verifyFailed.invoke(code, errorMessage, operatorName)
            } else {
                LoginSelectActivity.startRelogin(context)
            }
        } else {
            val errorMessage =
                getErrorMessage(code, content)
            verifyFailed.invoke(code, errorMessage, operatorName)
        }
    }
}

/**
 * The close image dismisses the auth page and opens MainActivity on tab 0.
 */
fun onCloseClick(context: Context, view: View?) {
    JVerificationInterface.dismissLoginAuthActivity()
    MainActivity.startWithTab(context, 0)
}

/**
 * GONE removes the view from layout instead of only hiding it, so the surrounding layout closes
 * the gap when one-key login is unavailable.
 */
fun updateViewVisibility(view: View) {
    if (JVerificationInterface.checkVerifyEnable(view.context)) {
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.GONE
    }
}

/**
 * Maps known verification codes to fixed messages and returns content unchanged for any other
 * code. For example, 6002 returns its fixed text, while 9999 returns content as passed in. 1008
 * and 1009 share one branch.
 */
fun getErrorMessage(
    code: Int,
    content: String
): String {
    return when (code) {
        4001 -> "参数错误"
        4014 -> "功能被禁用"
        4018 -> "没有足够的余额"
        5000 -> "服务器未知错误"
        6006 -> "预取号结果超时，需要重新预取号"
        8000 -> "初始化成功"
        8004 -> "初始化失败"
        8005 -> "初始化超时"
        1000 -> "手机号验证一致"
        1001 -> "手机号验证不一致"
        1002 -> "登录失败"
        1003 -> "请重新登录"
        1004 -> "发起认证未开启"
        1005 -> "一键登录异常"
        1006 -> "同一号码自然日内认证消耗超过限制"
        1007 -> "app自然日认证消耗超过限制"
        1008, 1009 -> "一键登录异常"
        1010 -> "同一号码连续两次提交认证间隔过短"
        1011 -> "一键登录异常"
        2000 -> "获取 token 成功"
        2001 -> "获取 token 失败"
        2002 -> "初始化失败"
        2003 -> "网络连接不通"
        2004 -> "服务注册失败"
        2005 -> "请求超时"
        2006 -> "获取应用配置失败"
        2007 -> "验证遇到代码异常"
        2008 -> "正在获取 token 中，稍后再试"
        2009 -> "正在认证中，稍后再试"
        2010 -> "未开启读取手机状态权限"
        2011 -> "获取配置时代码异常"
        2012 -> "获取 token 时代码异常"
        2013 -> "网络发生异常"
        2014 -> "请求 token 时发生内部错误"
        2016 -> "当前网络环境不支持认证"
        2017 -> "运营商配置错误"
        2018 -> "本地不支持的运营商"
        3000 -> "获取短信验证码成功"
        3001 -> "没有初始化"
        3002 -> "无效电话号码"
        3003 -> "前后两次请求少于设定时间"
        3004 -> "未知错误"
        4031 -> "一键登录异常"
        4032 -> "获取不到用户配置"
        4033 -> "不是一键登录用户"
        6000 -> "获取 loginToken 成功"
        6001 -> "获取 loginToken 失败"
        6002 -> "用户取消获取 loginToken"
        6003 -> "一键登录异常"
        6004 -> "正在登录中，稍后再试"
        7000 -> "sdk 预取号成功"
        7001 -> "sdk 预取号失败"
        7002 -> "正在预取号中，稍后再试"
        else -> content
    }
}
