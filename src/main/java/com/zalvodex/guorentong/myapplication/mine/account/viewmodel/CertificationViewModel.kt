/*
 * Submits a name and ID number for certification through AuthApi.requestCertification. It exposes
 * the BaseResponse on success or a readable message on failure. The observer is given
 * ERROR_MODEL.NONE, and notifyFailure builds its own text for messageLiveData.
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

class CertificationViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<BaseResponse>()
    private val messageLiveData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> = messageLiveData

    fun getResultLiveData(): LiveData<BaseResponse> = resultLiveData

    fun requestCertification(name: String, IDnum: String, url: String) {
        addDisposable(AuthApi.requestCertification(name, IDnum, url, object : BaseObserver<BaseResponse>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
            // super runs first, so BaseObserver's own failure handling finishes before the message
            // is posted.
            override fun onFailure(response: BaseResponse?, throwable: Throwable?) {
                super.onFailure(response, throwable)
                // A response is preferred over the throwable. For example, when both are present,
                // only verifyLoginMessage(resultCode, message) is posted.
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
