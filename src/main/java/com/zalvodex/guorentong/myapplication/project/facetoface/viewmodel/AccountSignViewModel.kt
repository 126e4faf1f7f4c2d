/*
 * Sends a sign-in request through AuthApi.signIn and turns its outcome into two LiveData streams.
 * A successful response body goes to signResult, and a failure message goes to errorMessage.
 * Callers call requestAccountSignIn and observe both streams. Each call starts a new subscription
 * and registers it with the base view model.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.api.AuthApi
import app.api.BaseResponse

class AccountSignViewModel : BaseNetViewModel() {

    private val _signResult = MutableLiveData<BaseResponse>()

    private val _errorMessage = MutableLiveData<String>()

    val signResult: LiveData<BaseResponse> get() = _signResult
    val errorMessage: LiveData<String> get() = _errorMessage

    /**
     * url, subId and sign are passed to AuthApi.signIn unchanged. subId may be null. The observer
     * gets the inherited uiState with the LAYOUT error model and the DIALOG loading style.
     */
    fun requestAccountSignIn(url: String, subId: String?, sign: Int) {
        val disposable = AuthApi.signIn(url, subId, sign, object : BaseObserver<BaseResponse>(
            uiState,
            BaseObserver.ERROR_MODEL.LAYOUT,
            BaseObserver.LOADING_STYLE.DIALOG
        ) {
            override fun onSuccess(t: BaseResponse) {
                super.onSuccess(t)
                // The response object itself is published, not a copy, so observers see whatever
                // the API layer built.
                _signResult.value = t
            }

            override fun onFailure(
                bean: BaseResponse?,
                e: Throwable?
            ) {
                super.onFailure(bean, e)
                // Message priority: a non-null response body's message, else a GrtException's
                // message, else the empty string.
                var msg: String? = ""
                if (bean != null) {
                    msg = bean.message
                } else if (e != null && e is GrtException) {
                    msg = e.message
                }
                _errorMessage.value = msg
            }

        })
        addDisposable(disposable)
    }
}
