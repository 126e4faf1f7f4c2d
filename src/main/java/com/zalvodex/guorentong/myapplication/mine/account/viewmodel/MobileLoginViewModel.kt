/*
 * Logs in with a mobile number and verification code through AuthApi.mobileLogin, passing flag and
 * platformId through unchanged. On success the login response is posted to resultData; on failure,
 * a message built from the response code or the error is posted to messageData. The request is
 * created inline inside addDisposable, so its subscription is registered with the base class as
 * soon as it is created.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.verifyLoginMessage
import app.api.AuthApi
import app.api.NetworkErrors

class MobileLoginViewModel: BaseNetViewModel() {

    /**
     * A private mutable holder; resultData exposes it read-only so only the callbacks below can
     * publish a login result.
     */
    private val _resultData = MutableLiveData<MobileLoginResponseBean>()
    val resultData: LiveData<MobileLoginResponseBean>
        get() = _resultData

    private val _messageData = MutableLiveData<String>()
    val messageData: LiveData<String>
        get() = _messageData

    fun requestMobileLogin(
            mobile: String,
            verifyCode: String,
            flag: Int,
            platformId: String,
            url: String
    ) {
        addDisposable(
                AuthApi.mobileLogin(
                        mobile,
                        verifyCode,
                        flag,
                        platformId,
                        url,
                        object : BaseObserver<MobileLoginResponseBean>(
                                uiState,
                                BaseObserver.ERROR_MODEL.NONE,
                                BaseObserver.LOADING_STYLE.CUSTOMIZE
                        ) {
                            override fun onFailure(response: MobileLoginResponseBean?, t: Throwable?) {
                                super.onFailure(response, t)
                                // The response code is tried first through verifyLoginMessage with
                                // its default type, then NetworkErrors for the throwable, then "",
                                // so the posted value is never null.
                                _messageData.value = response?.let { verifyLoginMessage(errorCode = it.resultCode, errorMsg = it.message) } ?: t?.let { NetworkErrors.getErrorMessage(it) } ?: ""
                            }

                            override fun onSuccess(bean: MobileLoginResponseBean) {
                                super.onSuccess(bean)
                                // super.onSuccess runs before publishing, so BaseObserver's own
                                // success handling happens before observers see the bean.
                                _resultData.value = bean
                            }
                        }
                )
        )
    }
}
