/*
 * Drives WeChat sign-in in two stages: wechatThirdLogin obtains the user's WeChat identity through
 * getWeChatUserInfo, and requestWechatLogin sends that identity to the server. Authorization
 * progress is reported through callbackResult, a server success through loginResult, and a server
 * or network failure through thirdParams, which repeats the WeChat identity next to the error.
 * Each authorization callback switches to the Activity's UI thread before writing LiveData, since
 * setting value is only allowed on the main thread. wechatThirdLogin calls requestWechatLogin only
 * after a non-empty unionid arrives.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.NetworkErrors
import app.util.ApiUrls
import app.util.LogUtils
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.android.model.UserInfo
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.WechatCallbackResultStateBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.protocolNotAccepted
import com.zalvodex.guorentong.myapplication.mine.account.getWeChatUserInfo
import crypto.CryptoUtil

/**
 * 微信登录 ViewModel
 */
class WechatLoginViewModel : BaseNetViewModel() {

    companion object {
        /**
         * Passed as the type argument when an authorization success leads straight into the server
         * login.
         */
        const val TYPE_LOGIN = 1
        /**
         * Values for the state field of WechatCallbackResultStateBean: authorized, cancelled or
         * failed.
         */
        const val STATE_AUTHORIZED = 2
        const val STATE_CANCELLED = 3
        const val STATE_FAILED = 4
    }

    private val loginResult = MutableLiveData<WeChatLoginResponseBean?>()
    private val callbackResult = MutableLiveData<WechatCallbackResultStateBean?>()
    /**
     * Filled only on a failed server login, so observers can tell a failure apart from a success
     * on loginResult.
     */
    private val thirdParams = MutableLiveData<ThirdParams?>()
    val thirdParamsLiveData: LiveData<ThirdParams?> get() = thirdParams
    val loginResultLiveData: LiveData<WeChatLoginResponseBean?> get() = loginResult
    val callbackResultLiveData: LiveData<WechatCallbackResultStateBean?> get() = callbackResult

    /**
     * 判断是否可登录：再次以微信的信息判断
     * @param type Int
     * @param unionid String
     * @param name String
     * @param headerUrl String
     * @param url String
     */
    fun requestWechatLogin(
        type: Int,
        unionid: String,
        name: String,
        headerUrl: String,
        url: String
    ) {
        val timestamp = System.currentTimeMillis().toString()
        // Built as in the bind request: the token digests the constant plus the timestamp sent
        // with it, and the unionid travels only inside the encrypted JSON.
        val token = CryptoUtil.md5("YOUR_TOKEN_SALT" + timestamp)
        val unionidJson = "{\"unionid\":\"" + unionid + "\"}"
        val encryptData = CryptoUtil.encrypt(unionidJson, "YOUR_ENCRYPT_KEY")
        val disposable = AuthApi.wechatLogin(
            type,
            timestamp,
            token,
            encryptData,
            "YOUR_CLIENT_ID",
            url,
            object : BaseObserver<WeChatLoginResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.DIALOG,
                0L
            ) {
                override fun onFailure(bean: WeChatLoginResponseBean?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // Server failures carry the response's fail message and code, and network
                    // failures carry a message from NetworkErrors with no result code. With
                    // neither a response nor a throwable, nothing is posted.
                    if (bean != null) {
                        val errorMsg = bean.failMessage()
                        val resultCode = bean.code()
                        val params = ThirdParams(
                            type,
                            unionid,
                            name,
                            headerUrl,
                            errorMsg,
                            resultCode
                        )
                        thirdParams.value = (params)
                    } else {
                        throwable?.let {
                            val errorMsg = NetworkErrors.getErrorMessage(it)
                            val params =
                                ThirdParams(type, unionid, name, headerUrl, errorMsg)
                            thirdParams.value = (params)
                        }
                    }
                }

                override fun onSuccess(bean: WeChatLoginResponseBean) {
                    super.onSuccess(bean)
                    loginResult.value = (bean)
                }
            }
        )
        addDisposable(disposable)
    }

    /**
     * 发起微信授权登录
     */
    fun wechatThirdLogin(
        context: Activity,
        isNeedCheckAccountPwd: Boolean,
    ) {
        // Stops before any authorization when protocolNotAccepted returns true for this context
        // and flag.
        if (protocolNotAccepted(context, isNeedCheckAccountPwd)) {
            return
        }
        getWeChatUserInfo(context, { platform: Platform?, action: Int, data: BaseResponseInfo?, unionid: String? ->
            LogUtils.e(
                "MobileLoginActivity",
                "onComplete:$platform,action:$action,data:$data"
            )
            context.runOnUiThread {
                // A null or empty unionid counts as failure even on the completion callback, so no
                // server request is made; for example, an empty string posts STATE_FAILED with the
                // returned data.
                if (unionid != null && unionid.isNotEmpty()) {
                    // 授权成功
                    callbackResult.value =
                        WechatCallbackResultStateBean(
                            state = STATE_AUTHORIZED, platform = platform,
                            loginType = action, userInfo = data
                        )
                    // The cast assumes the completion data is a UserInfo; its name and image URL
                    // become the nickname and avatar sent to the server.
                    val userInfo = data as UserInfo
                    val nikeName = userInfo.name
                    val headerUrl = userInfo.imageUrl
                    // The endpoint is resolved here from ApiUrls instead of being passed in by the
                    // caller.
                    val url = ApiUrls.getInstance().getThirdLoginUrl(context)
                    requestWechatLogin(TYPE_LOGIN, unionid, nikeName, headerUrl, url)
                } else {
                    // 授权失败
                    callbackResult.value =
                        WechatCallbackResultStateBean(
                            state = STATE_FAILED, platform = platform,
                            loginType = action, userInfo = data
                        )
                }
            }
        }, { platform: Platform?, action: Int ->
            LogUtils.e(
                "MobileLoginActivity",
                "onCancel:$platform,action:$action"
            )
            // Cancellation posts a state without user data or error details.
            context.runOnUiThread {
                // 授权取消
                callbackResult.value =
                    WechatCallbackResultStateBean(
                        state = STATE_CANCELLED, platform = platform,
                        loginType = action
                    )
            }
        }) { platform: Platform?, action: Int, errorCode: Int, error: Throwable? ->
            LogUtils.e(
                "MobileLoginActivity",
                "onError:$platform,action:$action,errorCode:$errorCode,error:$error"
            )
            // Errors keep the SDK's error code and throwable in the posted state for observers.
            context.runOnUiThread {
                // 授权失败
                callbackResult.value =
                    WechatCallbackResultStateBean(
                        state = STATE_FAILED, platform = platform,
                        loginType = action, errorCode = errorCode, throwable = error
                    )
            }
        }
    }
}
