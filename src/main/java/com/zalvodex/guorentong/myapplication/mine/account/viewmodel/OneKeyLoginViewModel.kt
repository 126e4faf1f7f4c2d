/*
 * Drives one-key login in two stages. startOneKeyLogin runs checkAndLogin, and its first callback
 * passes the returned content to requestOneKeyLogin as the login token, which sends it to the
 * server through AuthApi. Results reach the screen only through three LiveData streams: the server
 * response in loginResult, failure text in loginMessage, and text from the third callback in
 * sdkErrorMessage.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.NetworkErrors
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.checkAndLogin
import com.zalvodex.guorentong.myapplication.mine.account.verifyLoginMessage
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 一键登录ViewModel
 * 负责处理一键登录的业务逻辑
 */
class OneKeyLoginViewModel : BaseNetViewModel() {

    /**
     * Set only from onSuccess, so it carries successful responses only; a later failure does not
     * clear it.
     */
    private val loginResult = MutableLiveData<OneKeyLoginResponseBean?>()
    fun getLoginResult(): LiveData<OneKeyLoginResponseBean?> = loginResult

    /**
     * Fed only by the two-argument third callback of checkAndLogin, formatted as code:content; for
     * example, code 5 with content "fail" gives "5:fail".
     */
    private val sdkErrorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> = sdkErrorMessage

    private val loginMessage = MutableLiveData<String>()
    fun getLoginMessage(): LiveData<String> = loginMessage

    /**
     * 开始一键登录
     */
    fun startOneKeyLogin(context: Activity, timeOut: Int) {
        // The first callback ignores code and token and sends content as the login token, with the
        // URL from ApiUrls for this activity and the fixed source "bbmg". timeOut and 81 go to
        // checkAndLogin unchanged.
        checkAndLogin(context, timeOut, 81, { code, content, token ->       // ==== 成功
            requestOneKeyLogin(ApiUrls.getInstance().oneKeyLoginUrl(context), content, "bbmg")
        },
            { code, content, token ->       // ==== 失败
                var msg: String
                // The token is appended only when it has non-blank text. For example, code 5,
                // content "fail" and token "t" give "5:fail:t", while a null or whitespace token
                // gives "5:fail".
                if (token.isNullOrBlank()) {
                    msg = "${code}:${content}"
                } else {
                    msg = "${code}:${content}:$token"
                }
                // For code 2016 only the content is published, and the composed msg is not used.
                if (code == 2016) {
                    loginMessage.value = content
                } else {
                    loginMessage.value = msg
                }
            },
            { code, content ->
                val msg: String = "${code}:${content}"
                sdkErrorMessage.value = msg
            })
    }

    /**
     * Public, so a caller can also send a token obtained elsewhere without going through
     * checkAndLogin; sourse is passed to AuthApi as given.
     */
    fun requestOneKeyLogin(url: String, loginToken: String, sourse: String) {
        val disposable: Disposable = AuthApi.oneKeyLogin(url, loginToken, sourse,
            object : BaseObserver<OneKeyLoginResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG, 0L
            ) {
                // A non-null response takes precedence over the throwable. When both are null an
                // empty string is still set, and LiveData.setValue notifies observers even when
                // the value has not changed.
                override fun onFailure(response: OneKeyLoginResponseBean?, e: Throwable?) {
                    super.onFailure(response, e)
                    val message: String?
                    if (response != null) {
                        message = verifyLoginMessage(response.resultCode, response.message)
                    } else if (e != null) {
                        message = NetworkErrors.getErrorMessage(e)
                    } else {
                        message = ""
                    }
                    loginMessage.value = message
                }

                override fun onSuccess(oneKeyLoginResponseBean: OneKeyLoginResponseBean) {
                    super.onSuccess(oneKeyLoginResponseBean)
                    // Assigning value instead of calling postValue means this callback must run on
                    // the main thread.
                    loginResult.value = oneKeyLoginResponseBean
                }
            })
        // Keeps the returned Disposable with the base view model through addDisposable.
        addDisposable(disposable)
    } // end requestOneKeyLogin
}
