/*
 * Holds the shared login helpers: turning server result codes into messages, choosing one-key
 * login or the login selection screen for each build flavor, saving the session, loading member
 * details before opening MainActivity, and building the privacy-consent text and checkbox. A
 * normal login passes the protocolNotAccepted gate and then reaches storeAndLogin. storeAndLogin
 * saves id, account and token on the User singleton and calls handleLoginSuccess, which fetches
 * the profile and navigates. thirdPartyLogin, reached through handleWangYuanLogin, is a separate
 * path that authorizes through AuthorizeManager and stores only the returned token. The helpers
 * share state through User.getInstance() and MyApplication.uri: handleLoginSuccess reads uri, and
 * handlePendingUri consumes it and clears it.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.verifysdk.api.JVerificationInterface

import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.myapplication.BuildConfig
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.AutoLoginBean
import com.zalvodex.guorentong.myapplication.bean.BaseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean
import com.zalvodex.guorentong.myapplication.bean.WxUseInfo
import com.zalvodex.guorentong.myapplication.login.ThirdPlatformLoginActivity

import app.util.ApiUrls
import app.util.EventBusUtils
import app.util.JsonUtil
import app.util.LazyUtils
import app.util.LogUtils
import app.util.StringUtils

import app.project.StudyProgressCallback

import app.api.ApiClientManager

import http.ResponseHandler

import org.apache.http.Header

import auth.AuthorizeManager

//登录等页面相关的message
const val MSG_REAL_NAME_DONE = "该账户已实名认证，无法再次实名认证"
const val MSG_ID_CARD_DONE = "该身份证号已实名认证，不可再次认证"
const val MSG_WECHAT_BOUND = "该账户已绑定微信，无法再绑定"
const val MSG_WECHAT_ALREADY_BOUND = "该微信号已被绑定，无法再绑定"

//验证码登录
const val CODE_0 = 0
/**
 * Result codes for verification-code requests, compared in verifyLoginMessage. That function uses
 * the RESULT_ constants below for codes 1004 to 1008.
 */
const val CODE_1000 = 1000
const val CODE_1001 = 1001
const val CODE_1002 = 1002
const val CODE_1003 = 1003
const val MSG_LOGIN_SUCCESS = "登录成功"
const val MSG_ACCOUNT_OR_PASSWORD_ERROR = "账号或密码错误"
const val MSG_USER_UNAVAILABLE = "当前用户不可用"
const val MSG_ACCOUNT_FROZEN = "您的账号已被冻结，请15分钟后再登录"
const val MSG_CALL_ATTENTION = "请注意来电"
const val MSG_CODE_SENT = "验证码已发送，30分钟内有效"
const val MSG_PHONE_UNREGISTERED = "该手机号未注册"
/**
 * Same text as MSG_USER_UNAVAILABLE. verifyLoginMessage uses this copy as its default and fallback
 * message.
 */
const val MSG_USER_UNAVAILABLE_2 = "当前用户不可用"
const val MSG_ACCOUNT_FROZEN_2 = "您的账号已被冻结，请15分钟后再登录"
const val MSG_PHONE_REGISTERED = "该手机号已被注册"

//密码登录
const val RESULT_0: Int = 0 //登录成功
/**
 * Result codes for password login, mapped to text by passwordLoginMessage. verifyLoginMessage also
 * uses codes 1004 to 1008 from this group.
 */
const val RESULT_1000: Int = 1000 //账号或密码错误
const val RESULT_1001: Int = 1001 //当前用户不可用
const val RESULT_1002: Int = 1002 //您的账号被冻结，15分钟后再登录
const val RESULT_1003: Int = 1003 //密码连续输错5次，账户将冻结
const val RESULT_1004: Int = 1004 //该手机号已被注册
const val RESULT_1005: Int = 1005 //该账户已实名认证，无法再次实名认证
const val RESULT_1006: Int = 1006 //该身份证号已实名认证，不可再次认证
const val RESULT_1007: Int = 1007 //该账户已绑定微信，无法再绑定
const val RESULT_1008: Int = 1008 //该微信号已被绑定，无法再绑定

// 登录界面第三方登录（自动登录）
fun thirdPartyLogin(
    context: Activity,
    p: String,
    ak: String,
    timestamp: Long,
    nonce: Long,
    thirdType: String,
    accessToken: String
) {
    // AuthorizeManager sends the parameters unchanged, and the callback below handles both
    // outcomes.
    AuthorizeManager.getInstance().authorize(
        context,
        p,
        ak,
        timestamp,
        nonce,
        thirdType,
        accessToken,
        object : StudyProgressCallback() {
            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray,
                error: Throwable
            ) {
                try {
                    // Returns before toasting when the activity is finishing or already destroyed,
                    // because the response can arrive after the user has left the screen.
                    if (context.isFinishing || context.isDestroyed) return
                    // Parses the failure body as a BaseBean and shows its message. A body that is
                    // not JSON throws, is caught below, and shows no toast.
                    val baseBean = JsonUtil.fromJson(
                        String(responseBody, Charsets.UTF_8),
                        BaseBean::class.java
                    )
                    StringUtils.showToast(context, baseBean.message)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: ByteArray) {
                try {
                    if (context.isFinishing || context.isDestroyed) return
                    val result = String(response, Charsets.UTF_8)
                    LogUtils.e("passwordLogin", "onSuccess")
                    val autoLoginBean = JsonUtil.fromJson(result, AutoLoginBean::class.java)
                    // When isSuccess is false, nothing happens: there is no toast, and the user
                    // stays on the current screen.
                    if (autoLoginBean.isSuccess) {
                        // Sets the token in memory and also persists it. redirectIfLoggedIn reads
                        // the stored copy on later launches.
                        User.getInstance().token = autoLoginBean.data.token
                        User.getInstance().storeUserToken(
                            context,
                            autoLoginBean.data.token
                        )
                        val intent = Intent(context, MainActivity::class.java)
                        context.startActivity(intent)
                        // Finishing this activity means Back from MainActivity does not return to
                        // the login screen.
                        context.finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
}

/**
 * 清除用户信息
 * @param context
 */
fun clearLoginState(context: Activity, code: Int) {
    // Every code clears the stored token, and only 1102 and 1103 also show a toast. For example,
    // clearLoginState(activity, 500) clears the token silently.
    when (code) {
        1102 -> {
            User.getInstance().clearUserToken(context)
            StringUtils.showToast(context, context.getString(R.string.my_login_outdate))
        }

        1103 -> {
            User.getInstance().clearUserToken(context)
            StringUtils.showToast(context, context.getString(R.string.my_login_invalid))
        }

        else -> User.getInstance().clearUserToken(context)
    }
}

fun passwordLoginMessage(
    code: Int?,
    minutes: Int?,
    remain: Int?
): String? {
    // Codes 1007, 1008 and null fall to the else branch and give the wrong-account-or-password
    // text. For RESULT_1003 with minutes=15 and remain=2, the text ends "冻结15分钟，您还可以输入2次". A null
    // minutes or remain is concatenated as the text "null".
    return when (code) {
        RESULT_1000 -> MSG_ACCOUNT_OR_PASSWORD_ERROR
        RESULT_0 -> MSG_LOGIN_SUCCESS
        RESULT_1003 -> "密码连续输错5次，账户将冻结" + minutes + "分钟，您还可以输入" + remain + "次"
        RESULT_1001 -> MSG_USER_UNAVAILABLE
        RESULT_1002 -> MSG_ACCOUNT_FROZEN
        RESULT_1005 -> MSG_REAL_NAME_DONE
        RESULT_1006 -> MSG_ID_CARD_DONE
        RESULT_1004 -> MSG_PHONE_REGISTERED
        else -> MSG_ACCOUNT_OR_PASSWORD_ERROR
    }
}

/**
 * 获取登录Message,使用默认值
 * @param errorCode 错误码
 * @param errorMsg 未匹配错误码时返回的错误信息
 * @param isCall 为1时提示注意来电
 * @param type 调用场景，4：找回密码，6：登录
 */
fun verifyLoginMessage(
    errorCode: Int? = -100,
    errorMsg: String? = MSG_USER_UNAVAILABLE_2,
    isCall: Int? = 0,
    type: Int = 5,
    minutes: Int? = -1,
    remain: Int? = -1
): String? {
    // type changes the wording for some codes. For example, code 0 with type 6 gives the
    // login-success text, while code 0 with type 5 and isCall=1 gives the incoming-call notice,
    // and isCall=0 gives the code-sent notice.
    return when (errorCode) {
        CODE_1000 -> when (type) {
            4 -> "该手机号未注册,无法找回密码"
            6 -> MSG_ACCOUNT_OR_PASSWORD_ERROR
            else -> MSG_PHONE_UNREGISTERED
        }

        CODE_0 -> if (type == 6) MSG_LOGIN_SUCCESS else if (isCall == 1) MSG_CALL_ATTENTION else MSG_CODE_SENT
        CODE_1002 -> MSG_ACCOUNT_FROZEN_2
        CODE_1003 -> "密码连续输错5次，账户将冻结" + minutes + "分钟，您还可以输入" + remain + "次"
        CODE_1001 -> MSG_USER_UNAVAILABLE_2
        // With type 7, code 1004 returns null, so the caller receives no message for an
        // already-registered phone number.
        RESULT_1004 -> if (type == 7) null else MSG_PHONE_REGISTERED
        RESULT_1005 -> MSG_REAL_NAME_DONE
        RESULT_1006 -> MSG_ID_CARD_DONE
        RESULT_1007 -> MSG_WECHAT_BOUND
        RESULT_1008 -> MSG_WECHAT_ALREADY_BOUND
        // Codes 500 to 504 are failures when sending or entering a code. Codes 502 and 503 share
        // the same daily-limit text.
        500 -> "验证码发送失败"
        501 -> "您1分钟内已获取过验证码，请1分钟后再获取"
        502 -> "获取验证码超过上限，24小时后再试"
        503 -> "获取验证码超过上限，24小时后再试"
        // Unmatched codes, including a null errorCode, return errorMsg. If the caller passes
        // errorMsg as null explicitly, the literal text is returned instead.
        504 -> if (type == 4) "请输入有效的验证码" else "请输入有效验证码"
        else -> errorMsg ?: "当前用户不可用"
    }
}

//已登录时直接跳转到首页
fun redirectIfLoggedIn(context: Activity) {
    // Any non-empty stored token counts as logged in. The token is not checked with the server
    // here.
    if (!TextUtils.isEmpty(User.getInstance().getUserToken(context))) {
        val intent = Intent(context, MainActivity::class.java)
        context.startActivity(intent)
        context.finish()
    }
}

//一键登录
fun openLoginByApp(context: Context) {
    // Flavors in this first group try one-key login when JVerification reports it available, and
    // otherwise use the login selection screen. Flavors not named in either condition do nothing.
    if ("teach" == BuildConfig.FLAVOR || "minzheng" == BuildConfig.FLAVOR
        || "buildingedu" == BuildConfig.FLAVOR || "partybuilding" == BuildConfig.FLAVOR
        || "teachcommune" == BuildConfig.FLAVOR || "bbmg" == BuildConfig.FLAVOR || "eduparty" == BuildConfig.FLAVOR
        || "nce" == BuildConfig.FLAVOR
    ) {
        if (!JVerificationInterface.checkVerifyEnable(context)) {
            LoginSelectActivity.startNewTask(context)
        } else {
            openOneKeyLogin(context, 1)
        }
    } else if ("parentsnetschool" == BuildConfig.FLAVOR ||
        "studyhome" == BuildConfig.FLAVOR || "bjteacher" == BuildConfig.FLAVOR
    ) {
        LoginSelectActivity.startNewTask(context)
    }
}

//问题登录
fun openLoginByAppWithTips(context: Context) {
    // Uses the same flavor groups as openLoginByApp but with the relogin entry points:
    // startRelogin instead of startNewTask, and mode 2 instead of 1 for openOneKeyLogin.
    if ("teach" == BuildConfig.FLAVOR || "minzheng" == BuildConfig.FLAVOR
        || "buildingedu" == BuildConfig.FLAVOR || "partybuilding" == BuildConfig.FLAVOR
        || "teachcommune" == BuildConfig.FLAVOR || "bbmg" == BuildConfig.FLAVOR || "eduparty" == BuildConfig.FLAVOR
        || "nce" == BuildConfig.FLAVOR
    ) {
        if (!JVerificationInterface.checkVerifyEnable(context)) {
            LoginSelectActivity.startRelogin(context)
        } else {
            openOneKeyLogin(context, 2)
        }
    } else if ("parentsnetschool" == BuildConfig.FLAVOR ||
        "studyhome" == BuildConfig.FLAVOR || "bjteacher" == BuildConfig.FLAVOR
    ) {
        LoginSelectActivity.startRelogin(context)
    }
}

//bit竖着拼接
fun stackBitmap(
    bit: Bitmap,
    moveY: Int
): Bitmap {
    var moveY = moveY
    val widthMax = bit.width
    // The result is twice as tall as the source, with the second copy drawn at y equal to the
    // source height. For example, a 100x40 input gives a 100x80 bitmap with copies at y=0 and
    // y=40. RGB_565 has no alpha channel, so transparent source pixels end up black.
    val heightMax = bit.height + bit.height
    val result = Bitmap.createBitmap(widthMax, heightMax, Bitmap.Config.RGB_565)
    val canvas = Canvas(result)
    canvas.drawBitmap(bit, 0f, 0f, null)
    moveY = bit.height
    canvas.drawBitmap(bit, 0f, moveY.toFloat(), null)
    return result
}

// 按高度等比缩放
fun scaleBitmapToHeight(bitmap: Bitmap, height: Int): Bitmap {
    // Multiplies in Long so that width times height cannot overflow Int. For example, 300x200
    // scaled to height 100 gives width 150. coerceAtLeast keeps a very narrow image at least 1
    // pixel wide.
    val width = (bitmap.width.toLong() * height / bitmap.height).toInt().coerceAtLeast(1)
    return Bitmap.createScaledBitmap(bitmap, width, height, true)
}

/**
 * 更新登录各种按钮状态
 */
fun updateLoginViews(
    llThirdLoginBtn: View,
    clOneKeyAndWeChat: View,
    ivOneKeyLogin: View,
    ivWechat: View,
    clThird: View
) {
    // Each flavor sets its own visibility pattern. The parentsnetschool, studyhome and bjteacher
    // branches leave ivOneKeyLogin and ivWechat unchanged.
    if ("teach" == BuildConfig.FLAVOR) {
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.VISIBLE
        clThird.visibility = View.VISIBLE
    } else if ("minzheng" == BuildConfig.FLAVOR) {
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.VISIBLE
        clThird.visibility = View.GONE
    } else if ("buildingedu" == BuildConfig.FLAVOR) {
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.VISIBLE
        clThird.visibility = View.GONE
    } else if ("partybuilding" == BuildConfig.FLAVOR) {
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.VISIBLE
        clThird.visibility = View.GONE
    } else if ("teachcommune" == BuildConfig.FLAVOR) {
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.VISIBLE
        clThird.visibility = View.GONE
    } else if ("bbmg" == BuildConfig.FLAVOR) {
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else if ("eduparty" == BuildConfig.FLAVOR) {
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else if ("nce" == BuildConfig.FLAVOR) {
        llThirdLoginBtn.visibility = View.VISIBLE
        clOneKeyAndWeChat.visibility = View.VISIBLE
        ivOneKeyLogin.visibility = View.VISIBLE
        ivWechat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else if ("parentsnetschool" == BuildConfig.FLAVOR) {
        llThirdLoginBtn.visibility = View.GONE
        clOneKeyAndWeChat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else if ("studyhome" == BuildConfig.FLAVOR) {
        llThirdLoginBtn.visibility = View.GONE
        clOneKeyAndWeChat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else if ("bjteacher" == BuildConfig.FLAVOR) {
        llThirdLoginBtn.visibility = View.GONE
        clOneKeyAndWeChat.visibility = View.GONE
        clThird.visibility = View.GONE
    } else {
        // Flavors not listed above reach this branch, which changes only llThirdLoginBtn.
        if (StringUtils.isEmpty("433464365829283840")) {
            llThirdLoginBtn.visibility = View.VISIBLE
            if ("parentsnetschool" == BuildConfig.FLAVOR) {
                llThirdLoginBtn.visibility = View.GONE
            } else {
                llThirdLoginBtn.visibility = View.VISIBLE
            }
        } else {
            llThirdLoginBtn.visibility = View.GONE
        }
    }
}

/**
 * 登录前检查是否已同意协议
 * true：未同意，已拦截；false：未拦截
 */
fun protocolNotAccepted(
    context: Context,
    secretFlag: Boolean
): Boolean {
    // Returns true when consent is missing, so callers such as onLoginClick must stop when the
    // result is true.
    if (!secretFlag) {
        StringUtils.showToast(context, context.getString(R.string.remind_user_read_protocol))
        return true
    }
    return false
}

/**
 * 登录通用处理：获取用户信息后跳转首页
 */
fun handleLoginSuccess(
    context: Activity, userId: Long?, account: String?, token: String?,
    isOneKeyLogin: Int = 1
) {
    // The member-info request runs after the token has already been saved, for example by
    // storeAndLogin.
    ApiClientManager.getInstance(context.application).createClient()
        .get(ApiUrls.getInstance().memInfoV2Url(context), object : ResponseHandler(context) {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, response: String) {
                // The loading indicator is hidden first on both the success and failure paths.
                StringUtils.hideLoading()
                val memInfoResponse = JsonUtil.fromJson(response, MemInfoResponseBean::class.java)
                // If the response, data or memInfoVo is null, nothing else runs: the loading
                // indicator is gone, but there is no navigation and no message.
                if (memInfoResponse != null) {
                    val data = memInfoResponse.data
                    if (data != null) {
                        val memInfoVo = data.memInfoVo
                        if (memInfoVo != null) {
                            val logoImage = memInfoVo.logoImage
                            val name = memInfoVo.name
                            val nickname = memInfoVo.nickname
                            val realName = memInfoVo.realName
                            val mobile = memInfoVo.mobile
                            val activeState = memInfoVo.activeState
                            val mobileState = memInfoVo.mobileState
                            val attestState = memInfoVo.attestState
                            val idCard = memInfoVo.idCard
                            // A null activeState or attestState is stored as 0, and an empty
                            // mobileState is stored as "0".
                            User.getInstance().storeUserDetail(
                                context, logoImage, name, nickname, realName,
                                mobile,
                                activeState ?: 0,
                                if (StringUtils.isEmpty(mobileState)) "0" else mobileState,
                                attestState ?: 0, idCard
                            )

                            // These two application ids always open MainActivity and finish the
                            // current activity. Every other id branches on the pending start link.
                            if (BuildConfig.APPLICATION_ID != "com.zalvodex.guorentong.studyhome"
                                && BuildConfig.APPLICATION_ID != "com.zalvodex.guorentong.bjteacher"
                            ) {
                                // When a start link is pending, opens MainActivity and finishes
                                // this activity. uri is left set so that handlePendingUri can
                                // consume it later.
                                if ((context.application as MyApplication).uri != null) {
                                    val intent =
                                        Intent(context, MainActivity::class.java)
                                    context.startActivity(intent)
                                    context.finish()
                                } else {
                                    // Rebuilds the client and posts event 35 before navigating. In
                                    // this branch the current activity is not finished.
                                    ApiClientManager.getInstance(context)
                                        .createClient()
                                    EventBusUtils.post(EventMessage<Any>(35))
                                    // Mode 2 also closes the JVerification one-key authorization
                                    // page after starting MainActivity.
                                    if (isOneKeyLogin == 2) {
                                        val intent =
                                            Intent(context, MainActivity::class.java)
                                        context.startActivity(intent)
                                        JVerificationInterface.dismissLoginAuthActivity()
                                    } else {
                                        val intent =
                                            Intent(context, MainActivity::class.java)
                                        context.startActivity(intent)
                                    }
                                }
                            } else {
                                val intent = Intent(context, MainActivity::class.java)
                                context.startActivity(intent)
                                context.finish()
                            }
                        }
                    }
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray,
                error: Throwable
            ) {
                StringUtils.hideLoading()
                // Both branches start MainActivity and finish this activity, so a failed profile
                // fetch still lets the user in with the token already stored.
                if (BuildConfig.APPLICATION_ID != "com.zalvodex.guorentong.studyhome"
                    && BuildConfig.APPLICATION_ID != "com.zalvodex.guorentong.bjteacher"
                ) {
                    val intent = Intent(context, MainActivity::class.java)
                    context.startActivity(intent)
                    context.finish()
                } else {
                    val intent = Intent(context, MainActivity::class.java)
                    context.startActivity(intent)
                    context.finish()
                }
            }
        })
}

/**
 * 隐私协议设置
 */
fun setupSecretTips(
    context: Context,
    ll: LinearLayout,
    element: Boolean,
    selectTipsBlock: (element: Boolean) -> Unit
) {
    var tempContext: Context? by LazyUtils.createLazy { context }
    // Local copy of the consent flag that is toggled by taps on clTips. The caller learns each new
    // value only through selectTipsBlock.
    var secretFlag = element

    val tvTips = ll.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvSecretTips)
    val ivTips = ll.findViewById<ImageView>(R.id.ivSecretTips)
    val clTips = ll.findViewById<ConstraintLayout>(R.id.clIv)

    setSecretIcon(secretFlag, ivTips)

    val ssb = SpannableStringBuilder()
    val text = context.getString(R.string.login_tips)
    ssb.append(text)
    val privacySpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(tempContext, Html5CurrencyActivity::class.java)
            // Passes the string resource id, an Int, rather than the text itself as the "Events"
            // extra.
            intent.putExtra("Events", R.string.privacy_policy)
            tempContext?.startActivity(intent)
        }

        // 重写此方法将链接下划线去掉
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
    val agreementSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(tempContext, Html5CurrencyActivity::class.java)
            intent.putExtra("Events", R.string.server_agreement)
            tempContext?.startActivity(intent)
        }

        // 重写此方法将链接下划线去掉
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    // Each span covers a fixed 6 characters from the match. For example, a match at index 8 styles
    // characters 8 to 14. If the phrase is not found, indexOf returns -1 and no link is added.
    var strIndex = text.indexOf(context.getString(R.string.secret_policy))
    if (strIndex >= 0) {
        ssb.setSpan(privacySpan, strIndex, strIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The text is assigned again after both spans are added, so the TextView ends up showing
        // every span.
        tvTips.text = ssb
        ssb.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.color_3e7efe)),
            strIndex,
            strIndex + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvTips.movementMethod = LinkMovementMethod.getInstance()
    }

    // Repeats the link and colour setup for the service-agreement phrase, using the same
    // 6-character span length.
    strIndex = text.indexOf(context.getString(R.string.service_protocol))
    if (strIndex >= 0) {
        ssb.setSpan(agreementSpan, strIndex, strIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvTips.text = ssb
        ssb.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.color_3e7efe)),
            strIndex,
            strIndex + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvTips.movementMethod = LinkMovementMethod.getInstance()
    }
    tvTips.text = ssb
    // Each tap flips the flag, reports it to the caller, and then updates the icon.
    clTips.setOnClickListener {
        secretFlag = !secretFlag
        selectTipsBlock.invoke(secretFlag)
        setSecretIcon(secretFlag, ivTips)
    }
}

// 设置隐私政策勾选图标
fun setSecretIcon(
    secretFlag: Boolean,
    ivTips: ImageView
) {
    // A checked state shows ic_login_right, and an unchecked state shows the unselected drawable.
    if (secretFlag) {
        ivTips.setImageResource(R.drawable.ic_login_right)
    } else {
        ivTips.setImageResource(R.drawable.ic_train_experience_unselect)
    }
}

// 保存登录信息后获取用户详情
fun storeAndLogin(
    context: Activity,
    userId: Long?,
    account: String?,
    token: String?,
    isOneKeyLogin: Int = 1
) {
    val mAoUser = User.getInstance()
    // A null userId is stored as the text "null", because toString is called on the nullable
    // value.
    mAoUser.storeID(context, userId.toString())
    mAoUser.storeAccount(context, account)
    mAoUser.token = token
    // The token is stored before handleLoginSuccess runs, so the member-info request that follows
    // sends it with the session already saved.
    mAoUser.storeUserToken(context, token)// 存储Token
    handleLoginSuccess(context, userId, account, token, isOneKeyLogin)
}

// 登录界面点击-登陆按钮
fun onLoginClick(context: Context, secretFlag: Boolean) {
    // Stops here and shows a toast when the protocol has not been accepted.
    if (protocolNotAccepted(context, secretFlag)) return
    // When the external study app is installed, versions below 16 go to ThirdPlatformLoginActivity
    // with showVersionCodeFlag 1. Newer versions are opened directly at their login activity.
    if (StringUtils.hasCommuneApp(context)) {
        val appInfo = StringUtils.getAppInfo(context, "com.nd.hy.android.edu.study.commune")
        if (appInfo.versionCode < 16) {
            val intent = Intent(context, ThirdPlatformLoginActivity::class.java)
            intent.putExtra("thirdVersionCode", appInfo.versionCode)
            intent.putExtra("showVersionCodeFlag", 1)
            context.startActivity(intent)
        } else {
            // Passes this app's package name and display name to the external activity. If the
            // launch throws, for example because the activity is not found, it falls back to
            // ThirdPlatformLoginActivity.
            try {
                val toIntent = Intent()
                toIntent.putExtra("packageName", context.packageName)
                toIntent.putExtra("appName", StringUtils.getAppName(context))
                val comp = ComponentName(
                    "com.nd.hy.android.edu.study.commune",
                    "com.nd.hy.android.edu.study.commune.view.login.LoginActivity"
                )
                toIntent.component = comp
                context.startActivity(toIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                val intent = Intent(context, ThirdPlatformLoginActivity::class.java)
                intent.putExtra("thirdVersionCode", appInfo.versionCode)
                intent.putExtra("showVersionCodeFlag", 1)
                context.startActivity(intent)
            }
        }
    } else {
        val intent = Intent(context, ThirdPlatformLoginActivity::class.java)
        // When the app is not installed, opens ThirdPlatformLoginActivity with flag 0 and no
        // version code.
        intent.putExtra("showVersionCodeFlag", 0)
        context.startActivity(intent)
    }
}

// 网院登录信息处理
fun handleWangYuanLogin(context: Activity, data: WangYuanLoginInfoBean, token: String?) {
    // Returns early for an empty token. Otherwise third-party login runs only when thirdLoginFlag
    // is 1, with ct passed as the timestamp and r as the nonce.
    if (StringUtils.isEmpty(token)) {
        return
    } else {
        if (1 == data.thirdLoginFlag) {
            thirdPartyLogin(
                context, data.p, data.ak, data.ct,
                data.r, data.type, data.accessToken
            )
        }
    }
}

/**
 * 判断是否是1100~1103以外的其他Code
 */
fun isOtherCode(errorCode: Int): Boolean {
    // For example, 1102 returns false and 500 returns true.
    return when (errorCode) {
        1100, 1101, 1102, 1103 -> {
            false
        }
        else -> {
            true
        }
    }
}

fun getWeChatUserInfo(
    context: Context,
    completeCallback: (
        platformConf: Platform?,
        action: Int,
        data: BaseResponseInfo?,
        unionid: String
    ) -> Unit,
    cancelCallback: (platformConf: Platform?, action: Int) -> Unit,
    errorCallback: (platformConf: Platform?, action: Int, errorCode: Int, error: Throwable?) -> Unit
) {
    // The not-installed toast does not stop the flow: getUserInfo below is still called.
    val wechatInstalled = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").isWXAppInstalled

    if (!wechatInstalled) {
        StringUtils.showToast(context, context.getString(R.string.no_install_wechat))
    }
    JShareInterface.getUserInfo(Wechat.Name, object : AuthListener() {
        override fun onComplete(
            platformConf: Platform?,
            action: Int,
            data: BaseResponseInfo?
        ) {
            // unionid stays an empty string when data is not a UserInfo. Otherwise it is read from
            // the raw originData JSON parsed as WxUseInfo.
            var unionid = ""
            if (data is UserInfo) {
                val userInfo = data
                val openId = userInfo.openid
                val wxUseInfo = JsonUtil.fromJson(userInfo.originData, WxUseInfo::class.java)
                unionid = wxUseInfo.unionid
            }
            completeCallback(platformConf, action, data, unionid)
            // Removes the WeChat authorization after completeCallback has run, with no listener.
            JShareInterface.removeAuthorize(Wechat.Name, null)
        }

        // Both cancel and error are logged under the MobileLoginActivity tag and then forwarded
        // unchanged.
        override fun onCancel(platformConf: Platform?, action: Int) {
            LogUtils.e("MobileLoginActivity", "onCancel:$platformConf,action:$action")
            cancelCallback(platformConf, action)
        }

        override fun onError(
            platformConf: Platform?,
            action: Int,
            errorCode: Int,
            error: Throwable?
        ) {
            LogUtils.e(
                "MobileLoginActivity",
                "onError:$platformConf,action:$action,errorCode:$errorCode,error:$error"
            )
            errorCallback(platformConf, action, errorCode, error)
        }
    })
}

/** Opens the link the app was started with (MyApplication.uri), once. */
fun handlePendingUri(context: Activity) {
    val application = context.application as MyApplication
    // Returns when no link is pending. uri is cleared before the link is handled, so calling this
    // again does nothing.
    val uri = application.uri ?: return
    application.uri = null
    app.util.WebLaunchUtils.getInstance(context).handleDeepLink(uri)
}
