/*
 * Sends a mobile-and-password login through AuthApi.passwordLogin and turns the outcome into two
 * LiveData streams: the response bean on success, and a message on failure. A failure that carries
 * a server response is mapped by verifyLoginMessage using the response's retry data, while a bare
 * throwable is mapped by NetworkErrors.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.NetworkErrors
import com.zalvodex.guorentong.myapplication.bean.PasswordLoginResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.verifyLoginMessage

/**
 * 密码登录ViewModel
 * 负责处理密码登录的业务逻辑
 */
class PasswordLoginViewModel : BaseNetViewModel() {

    /**
     * Set only from onSuccess. Failures never clear it, so an observer can still see an earlier
     * successful value.
     */
    private val loginResult = MutableLiveData<PasswordLoginResponseBean?>()
    fun getLoginResult(): LiveData<PasswordLoginResponseBean?> = loginResult

    private val loginMessage = MutableLiveData<String>()
    fun getLoginMessage(): LiveData<String> = loginMessage

    /**
     * 执行密码登录请求
     */
    fun requestPasswordLogin(platformId: String, mobile: String, passwprd: String, url: String) {
        // Arguments go to AuthApi in the order platformId, mobile, passwprd, url. The observer
        // uses ERROR_MODEL.NONE and LOADING_STYLE.CUSTOMIZE, and failure text is published through
        // loginMessage below.
        val disposable =
            AuthApi.passwordLogin(platformId, mobile, passwprd, url,
                object : BaseObserver<PasswordLoginResponseBean>(
                    uiState,
                    BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE
                ){
                    override fun onFailure(
                        response: PasswordLoginResponseBean?,
                        e: Throwable?
                    ) {
                        super.onFailure(response, e)
                        // Precedence is the response first, then the throwable, then an empty
                        // string when both are null; the value of this when is the text set below.
                        val message = when {
                            response != null -> {
                                when (response.resultCode?.toInt()) {
                                    2001 -> {
                                        response.failMessage()
                                    }

                                    2003 -> {
                                        response.failMessage()
                                    }

                                    else -> {
                                        response.failMessage()
                                    }
                                }
                                // This call gives the branch its value. It passes the result code,
                                // failMessage(), type = 6, and the response data's loginAfter and
                                // tryTimesLeft as minutes and remain.
                                verifyLoginMessage(
                                    response.resultCode,
                                    response.failMessage(),
                                    type = 6,
                                    minutes = response.data.loginAfter,
                                    remain = response.data.tryTimesLeft
                                )
                            }

                            // Whether or not e is a GrtException, the text comes from
                            // NetworkErrors.getErrorMessage(e).
                            e != null -> { // 失败
                                if (e is GrtException) {
                                    val grtException = e
                                    val responseCode = grtException.code
                                    val responseMessage = grtException.message
                                    NetworkErrors.getErrorMessage(e)
                                } else {
                                    NetworkErrors.getErrorMessage(e)
                                }
                            }

                            else -> ""
                        }
                        // Publishing "" when both inputs are null still notifies observers,
                        // because setValue dispatches even an unchanged value.
                        loginMessage.value = message
                    } // end onComplete

                    override fun onSuccess(passwordLoginResponseBean: PasswordLoginResponseBean) {
                        super.onSuccess(passwordLoginResponseBean)
                        // Assigning value directly requires the main thread.
                        loginResult.value = passwordLoginResponseBean
                    }
                })

        // Keeps the subscription with the base view model through addDisposable.
        addDisposable(disposable)
    }
}
