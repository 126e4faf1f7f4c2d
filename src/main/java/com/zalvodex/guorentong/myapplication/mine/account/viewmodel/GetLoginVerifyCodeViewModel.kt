/*
 * Requests a verification code. It builds a timestamped token for the mobile number, encrypts and
 * encodes it, and sends it with the request parameters through AuthApi.getVerifyCode. Successes
 * and failures are published on separate LiveData, verifyCodeLiveData and resultLiveData. In both
 * cases the response is rewritten so its data carries the caller's sendType and its message comes
 * from buildMessage. That helper turns a server result code or a thrown error into display text,
 * and its type argument selects scene-specific wording for some codes.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.LogUtils
import app.util.NetworkUtils
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import crypto.CryptoUtil
import java.net.URLEncoder
import app.api.AuthApi

class GetLoginVerifyCodeViewModel: BaseNetViewModel() {

    /**
     * For sendType, TYPE_CUSTOMIZE (0) shows the CUSTOMIZE loading style during the request; any
     * other value, including TYPE_NONE, shows no loading.
     */
    companion object {
        const val TYPE_CUSTOMIZE = 0
        const val TYPE_NONE= 1
    }

    private val verifyCodeData = MutableLiveData<VerifyCodeResponse>()
    private val verifyCodeResultData = MutableLiveData<VerifyCodeResponse>()
    val verifyCodeLiveData: LiveData<VerifyCodeResponse>
        get() = verifyCodeData
    val resultLiveData: LiveData<VerifyCodeResponse>
        get() = verifyCodeResultData

    // Maps the server result code (or the request error) to a user-facing message; type is the request scene
    private fun buildMessage(
            bean: VerifyCodeResponse? = null,
            e: Throwable? = null,
            type: Int
    ): String? {
        // The response is checked first: known codes map to fixed text. Code 1000 has different
        // text when type is 4, code 1004 returns null when type is 7, and unknown codes use
        // failMessage() or "". Without a response, a GrtException yields its own message, and
        // other errors return "" unless getNetworkType reports 0, which gives the no-network text.
        // With neither argument the result is null.
        return if (bean != null) {
            when(bean.code()) {
                0 -> "验证码已发送，30分钟内有效"
                500 -> "验证码发送失败！"
                504 -> "请输入有效验证码"
                501 -> "您1分钟内已获取过验证码，请1分钟后再获取"
                502, 503 ->"获取验证码超过上限，24小时后再试"
                1000 -> if (type == 4) "该手机号未注册,无法找回密码" else "该手机号未注册"
                1004 -> if (type == 7) null else "该手机号已被注册"
                1001 -> "当前用户不可用"
                1002 -> "您的账号已被冻结，请15分钟后再登录"
                else -> bean.failMessage() ?: ""
            }
        } else e?.let {
            if (it is GrtException)
                it.message ?: ""
            else {
                if (NetworkUtils.getNetworkType(MyApplication.instance) != 0)
                    ""
                else
                    "当前网络不可用，请检查你的网络设置"
            }
        }
    }

    /**
     * type defaults to 5, which matches none of buildMessage's special cases, so default calls get
     * the generic text for codes 1000 and 1004.
     */
    fun requestVerifyCode(
            sendType: Int,
            tType: Int,
            mobile: String,
            captchaValue: String? = "",
            url: String,
            type: Int = 5,
            checkMobile: Boolean,
            newMobile: String? = null
    ) {
        // The token has the form "<current millis>,2,<mobile>"; for example, millis 1000 and
        // mobile 123 give "1000,2,123". The timestamp makes the token differ on every call.
        val verificationString = System.currentTimeMillis().toString() + ",2," + mobile
        LogUtils.e("GetLoginVerifyCodeViewModel", "verificationString:$verificationString")
        val encrypt = CryptoUtil.encrypt(verificationString, "")
        LogUtils.e("GetLoginVerifyCodeViewModel", "encrypt:$encrypt")
        // URL-encoding runs before Base64, so the Base64 text decodes to a percent-encoded string
        // rather than to the raw encrypted text.
        val encode = URLEncoder.encode(encrypt, "utf-8")
        LogUtils.e("GetLoginVerifyCodeViewModel", "encode:$encode")
        // Base64.DEFAULT ends its output with a newline; trim removes it, along with any other
        // leading or trailing whitespace, before the value goes into the request.
        val verificationStringBase64 = Base64.encodeToString(encode.toByteArray(Charsets.UTF_8), Base64.DEFAULT).trim()
        LogUtils.e("GetLoginVerifyCodeViewModel", "verificationStringBase64:$verificationStringBase64")
        addDisposable(
                AuthApi.getVerifyCode(
                        sendType,
                        tType,
                        mobile,
                        captchaValue,
                        checkMobile,
                        url,
                        verificationStringBase64,
                        newMobile,
                        object : BaseObserver<VerifyCodeResponse>(
                                uiState,
                                BaseObserver.ERROR_MODEL.NONE,
                                if (sendType == TYPE_CUSTOMIZE) BaseObserver.LOADING_STYLE.CUSTOMIZE else BaseObserver.LOADING_STYLE.NONE
                        ) {

                            override fun onFailure(
                                    response: VerifyCodeResponse?,
                                    t: Throwable?
                            ) {
                                super.onFailure(response, t)
                                // The message is computed before the response is mutated, so
                                // buildMessage sees the server's original code.
                                val message = buildMessage(response, t, type)
                                // A server response is updated in place: it keeps the account from
                                // its old data while taking the caller's sendType. With only a
                                // throwable, a new response is built with resultCode -100 and
                                // success false. If both are null, null is posted.
                                val result = response?.apply {
                                    data = VerifyCodeResponseData(sendType, data?.account)
                                    this.message = message
                                } ?: t?.let {
                                    VerifyCodeResponse(VerifyCodeResponseData(sendType)).apply {
                                        this.message = message
                                        resultCode = -100
                                        success = false
                                    }
                                }
                                verifyCodeResultData.value = result
                            }

                            override fun onSuccess(bean: VerifyCodeResponse) {
                                super.onSuccess(bean)
                                val result = bean.apply {
                                    // On success, data is rebuilt from sendType alone, unlike the
                                    // failure path, which copies data?.account.
                                    data = VerifyCodeResponseData(sendType)
                                    message = buildMessage(this, null, type)
                                }
                                // Successes go to verifyCodeData and failures to
                                // verifyCodeResultData, so a screen must observe both streams to
                                // see every outcome.
                                verifyCodeData.value = result
                            }
                        }
                )
        )
    }
}
