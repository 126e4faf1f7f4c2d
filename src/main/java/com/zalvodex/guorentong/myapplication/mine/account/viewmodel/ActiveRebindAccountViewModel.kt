/*
 * Sends the rebind request through AuthApi.requestActiveRebindAccount and turns its outcome into
 * LiveData: the full BaseResponse on success, a message string on failure. The observer is built
 * inline with the view model's uiState, and the returned subscription goes to addDisposable.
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

class ActiveRebindAccountViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<BaseResponse>()
    private val messageLiveData = MutableLiveData<String>()

    /**
     * Callers get read-only LiveData, so only this class posts values.
     */
    fun getMessageLiveData(): LiveData<String> = messageLiveData

    fun getResultLiveData(): LiveData<BaseResponse> = resultLiveData

    fun requestActiveRebindAccount(mobile: String, verifyCode: String, type: Int, tempUToken: String, url: String) {
        addDisposable(AuthApi.requestActiveRebindAccount(mobile, verifyCode, type, tempUToken, url, object : BaseObserver<BaseResponse>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
            override fun onFailure(response: BaseResponse?, throwable: Throwable?) {
                super.onFailure(response, throwable)
                // The server response comes first and is mapped through verifyLoginMessage with its
                // code. Otherwise the throwable's network error text is used, and an empty string
                // when neither exists.
                messageLiveData.value = response?.run {
                    verifyLoginMessage(resultCode, message)
                } ?: run {
                    throwable?.run {
                        NetworkErrors.getErrorMessage(this)
                    } ?: ""
                }
            }

            override fun onSuccess(t: BaseResponse) {
                super.onSuccess(t)
                resultLiveData.value = t
            }
        }))
    }
}
