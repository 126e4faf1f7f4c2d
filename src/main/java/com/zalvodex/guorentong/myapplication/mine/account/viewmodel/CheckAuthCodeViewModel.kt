/*
 * Sends a mobile number, verification code and channel to AuthApi.checkAuthCode and reports the
 * outcome through two LiveData streams: the parsed response on success, and a display message on
 * failure. A screen observes resultData and messageData, then calls requestCheckAuthCode. Each
 * call starts one request, and its subscription is handed to the base class. Unlike the other
 * ViewModels in this package, errors use ERROR_MODEL.TOAST.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.CheckAuthCodeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.verifyLoginMessage
import app.api.AuthApi
import app.api.NetworkErrors

class CheckAuthCodeViewModel: BaseNetViewModel() {

    /**
     * The backing field stays private so only the observer callbacks can publish; views read it
     * through resultData.
     */
    private val _resultData = MutableLiveData<CheckAuthCodeResponseBean>()
    val resultData: LiveData<CheckAuthCodeResponseBean>
        get() = _resultData

    private val _messageData = MutableLiveData<String>()
    val messageData: LiveData<String>
        get() = _messageData

    fun requestCheckAuthCode(
            url: String,
            mobile: String,
            verificationCode: String,
            channel: Int
    ) {
        val disposable = AuthApi.checkAuthCode(
                url,
                mobile,
                verificationCode,
                channel,
                object : BaseObserver<CheckAuthCodeResponseBean>(
                        uiState,
                        BaseObserver.ERROR_MODEL.TOAST,
                        BaseObserver.LOADING_STYLE.CUSTOMIZE
                ) {
                    // super runs first so BaseObserver's own failure handling happens before the
                    // message is published.
                    override fun onFailure(response: CheckAuthCodeResponseBean?, t: Throwable?) {
                        super.onFailure(response, t)
                        // A server response wins over the throwable: its code and message go
                        // through verifyLoginMessage. A null from that step falls through to
                        // NetworkErrors, and with neither the value is an empty string, so
                        // observers always get a non-null String.
                        _messageData.value = response?.let { verifyLoginMessage(errorCode = it.resultCode, errorMsg = it.message) } ?: t?.let { NetworkErrors.getErrorMessage(it) } ?: ""
                    }

                    override fun onSuccess(bean: CheckAuthCodeResponseBean) {
                        super.onSuccess(bean)
                        _resultData.value = bean
                    }
                }
        )
        // The subscription is registered through addDisposable from BaseNetViewModel; this class
        // keeps no reference of its own to the request.
        addDisposable(disposable)
    }
}
