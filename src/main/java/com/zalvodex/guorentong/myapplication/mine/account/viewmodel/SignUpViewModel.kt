/*
 * Registers an account by sending the mobile number, verification code, type, password and
 * platform id through AuthApi.signUp. The callbacks fill two LiveData fields declared at the
 * bottom of the class: signUpResult with the response bean on success, and signUpMessage with text
 * on failure.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.NetworkErrors
import com.zalvodex.guorentong.myapplication.bean.SignUpAccountResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.verifyLoginMessage

/**
 * 注册账号ViewModel
 * 负责处理注册账号的业务逻辑
 */
class SignUpViewModel : BaseNetViewModel() {

    /**
     * 注册账号
     */
    fun signUpAccount(mobile: String, verificationCode: String, type: Int, password: String, platformId: String, url: String) {
        // The six arguments go to AuthApi unchanged, and the observer uses LOADING_STYLE.CUSTOMIZE
        // with ERROR_MODEL.NONE.
        val disposable =
            AuthApi.signUp(mobile, verificationCode, type, password, platformId, url,
                object :
                    BaseObserver<SignUpAccountResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
                    override fun onFailure(response: SignUpAccountResponseBean?, e: Throwable?) {
                        super.onFailure(response, e)
                        val message = when {
                            response != null -> {
                                // verifyLoginMessage gets only the code and message here, so its
                                // other parameters keep their default values.
                                verifyLoginMessage(response.resultCode, response.message)
                            }

                            e != null -> {
                                NetworkErrors.getErrorMessage(e)
                            }

                            else -> ""
                        }
                        // An empty string is published when neither a response nor a throwable is
                        // present.
                        signUpMessage.value = message
                    }

                    override fun onSuccess(signUpAccountBean: SignUpAccountResponseBean) {
                        super.onSuccess(signUpAccountBean)
                        signUpResult.value = signUpAccountBean
                    }
                })

        addDisposable(disposable)
    }


    /**
     * Declared after signUpAccount, but property initializers run during construction, so both
     * fields exist before any request can call back.
     */
    private val signUpResult = MutableLiveData<SignUpAccountResponseBean?>()

    fun getSignUpResult(): LiveData<SignUpAccountResponseBean?> = signUpResult

    private val signUpMessage = MutableLiveData<String>()

    /**
     * Exposed as read-only LiveData, so only this class can write the message.
     */
    fun getSignUpMessage(): LiveData<String> = signUpMessage
}
