/*
 * Submits an account rebind with a mobile number and verification code through
 * AuthApi.rebindAccount. It publishes the base response on success and a message on failure.
 * Failure text comes from verifyLoginMessage when the server answered, from NetworkErrors when
 * only a throwable exists, and is empty otherwise.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import app.api.NetworkErrors
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.verifyLoginMessage

/**
 * 换绑账号ViewModel
 */
class RebindAccountViewModel : BaseNetViewModel() {

    private val rebindResult = MutableLiveData<BaseResponse?>()
    fun getRebindResult(): LiveData<BaseResponse?> = rebindResult

    private val rebindMessage = MutableLiveData<String>()
    fun getRebindMessage(): LiveData<String> = rebindMessage

    /**
     * 换绑账号
     */
    fun requestRebindAccount(mobile: String, verifyCode: String, type: Int, url: String) {
        // type and url go to AuthApi unchanged; they have no effect on how the failure text is
        // built here.
        val disposable =
            AuthApi.rebindAccount(mobile, verifyCode, type, url,
                object :
                    BaseObserver<BaseResponse>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
                    override fun onFailure(response: BaseResponse?, e: Throwable?) {
                        super.onFailure(response, e)
                        val message = when {
                            response != null -> {
                                // Only resultCode and message are passed, so verifyLoginMessage
                                // uses its default values for its other parameters.
                                verifyLoginMessage(response.resultCode, response.message)
                            }

                            e != null -> {
                                NetworkErrors.getErrorMessage(e)
                            }

                            else -> ""
                        }
                        // An empty string is also published, and observers are notified even when
                        // the text repeats.
                        rebindMessage.value = message
                    }

                    override fun onSuccess(baseResponse: BaseResponse) {
                        super.onSuccess(baseResponse)
                        rebindResult.value = baseResponse
                    }
                })
        // Keeps the subscription with the base view model through addDisposable.
        addDisposable(disposable)
    }
}
