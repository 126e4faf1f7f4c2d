/*
 * Sends a sign-up cancel request for a project and subid through AuthApi and exposes the outcome
 * as two LiveData streams: result gets the whole BaseResponse on success and message gets the
 * failure text. The anonymous BaseObserver is built with this view model's net UI state, TOAST
 * errors and a DIALOG loader. Each callback calls its super method before posting, and the
 * returned disposable is handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class SignUpCancelViewModel : BaseNetViewModel() {

    val result: LiveData<BaseResponse>
        get() = _result
    private val _result = MutableLiveData<BaseResponse>()

    val message: LiveData<String>
        get() = _message
    private val _message = MutableLiveData<String>()

    fun requestSignUpCancel(url: String, projectId: String, subid: String) {
        val disposable =
            AuthApi.signUpCancel(url, projectId, subid, object : BaseObserver<BaseResponse>
                (
                uiState,
                errorModel = BaseObserver.ERROR_MODEL.TOAST,
                loadingStyle = BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(response: BaseResponse?, e: Throwable?) {
                    super.onFailure(response, e)
                    // the response's message wins over the error's
                    var msg: String? = ""
                    if (response != null) {
                        msg = response.message
                    } else if (e != null) {
                        msg = e.message
                    }
                    // This uses setValue rather than postValue, so the callback must run on the
                    // main thread.
                    _message.value = msg
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: BaseResponse) {
                    super.onSuccess(t)
                    _result.value = t
                }
            })
        addDisposable(disposable)
    }

}
