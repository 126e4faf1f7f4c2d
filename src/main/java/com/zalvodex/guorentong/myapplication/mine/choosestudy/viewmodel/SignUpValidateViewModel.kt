/*
 * Checks whether sign-up is allowed for a project and subid through AuthApi and reports through
 * two LiveData streams: result carries the full BaseResponse on success and message carries the
 * failure text. Unlike the cancel request, the error and loading modes are parameters here. They
 * are passed straight into the anonymous BaseObserver together with the view model's net UI state.
 * The returned disposable is registered with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class SignUpValidateViewModel : BaseNetViewModel() {

    val result: LiveData<BaseResponse>
        get() = _result
    private val _result = MutableLiveData<BaseResponse>()

    val message: LiveData<String>
        get() = _message
    private val _message = MutableLiveData<String>()

    /**
     * errorMode and loadingStyle default to TOAST and DIALOG and are forwarded unchanged, so a
     * caller can choose other modes per call without another method.
     */
    fun requestSignUpValidate(
        url: String,
        projectId: String,
        subid: String,
        errorMode: BaseObserver.ERROR_MODEL = BaseObserver.ERROR_MODEL.TOAST,
        loadingStyle: BaseObserver.LOADING_STYLE = BaseObserver.LOADING_STYLE.DIALOG
    ) {
        val disposable =
            AuthApi.signUpValidate(
                url,
                projectId,
                subid,
                object : BaseObserver<BaseResponse>(
                    uiState,
                    errorModel = errorMode,
                    loadingStyle = loadingStyle
                ) {
                    override fun onFailure(response: BaseResponse?, e: Throwable?) {
                        super.onFailure(response, e)
                        // the response's message wins over the error's
                        var result: String? = ""
                        if (response != null) {
                            result = response.message
                        } else if (e != null) {
                            result = e.message
                        }
                        // If response and e are both null the empty string is posted; a response
                        // whose message is null posts null.
                        _message.value = result
                    }

                    @Throws(GrtException::class)
                    override fun onSuccess(t: BaseResponse) {
                        super.onSuccess(t)
                        _result.value = t
                    }
                }
            )
        addDisposable(disposable)
    }
}
