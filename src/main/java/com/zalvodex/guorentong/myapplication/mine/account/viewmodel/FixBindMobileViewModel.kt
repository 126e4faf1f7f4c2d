/*
 * Sends a mobile number, verification code and channel to AuthApi.fixBindMobile. It publishes the
 * raw BaseResponse on success and a readable message on failure. Observers of resultData and
 * messageData get one value per finished request. The loading indicator uses the CUSTOMIZE style,
 * and errors use ERROR_MODEL.NONE.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.verifyLoginMessage
import app.api.AuthApi
import app.api.BaseResponse
import app.api.NetworkErrors

class FixBindMobileViewModel: BaseNetViewModel() {

    private val _resultData = MutableLiveData<BaseResponse>()
    val resultData: LiveData<BaseResponse>
        get() = _resultData

    private val _messageData = MutableLiveData<String>()
    val messageData: LiveData<String>
        get() = _messageData

    fun requestFixBindMobile(
            mobile: String,
            verifyCode: String,
            channel: Int,
            url: String
    ) {
        // Arguments are positional, and url comes last here, unlike the other AuthApi calls in
        // this package, so the order must match fixBindMobile's parameter list.
        val disposable = AuthApi.fixBindMobile(
                mobile,
                verifyCode,
                channel,
                url,
                object : BaseObserver<BaseResponse>(
                        uiState,
                        BaseObserver.ERROR_MODEL.NONE,
                        BaseObserver.LOADING_STYLE.CUSTOMIZE
                ) {
                    override fun onFailure(response: BaseResponse?, t: Throwable?) {
                        super.onFailure(response, t)
                        // This uses the same fallback chain: the server code is mapped by
                        // verifyLoginMessage with its default type, else the throwable's message
                        // is used, else an empty string.
                        _messageData.value = response?.let { verifyLoginMessage(errorCode = it.resultCode, errorMsg = it.message) } ?: t?.let { NetworkErrors.getErrorMessage(it) } ?: ""
                    }

                    override fun onSuccess(bean: BaseResponse) {
                        super.onSuccess(bean)
                        _resultData.value = bean
                    }
                }
        )
        addDisposable(disposable)
    }
}
