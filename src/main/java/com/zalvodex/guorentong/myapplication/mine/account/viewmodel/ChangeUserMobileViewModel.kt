/*
 * Changes the bound mobile number in a single request. The old number with its code and
 * old_captcha, then the new number with its code and new_captcha, are passed in that order to
 * AuthApi.requestChangeUserMobile. Success posts the BaseResponse, and failure posts text built
 * the same way as in the rebind flow. BaseObserver here gets ERROR_MODEL.TOAST.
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

class ChangeUserMobileViewModel : BaseNetViewModel() {

    private val resultLiveData = MutableLiveData<BaseResponse>()
    private val messageLiveData = MutableLiveData<String>()

    fun getMessageLiveData(): LiveData<String> = messageLiveData

    fun getResultLiveData(): LiveData<BaseResponse> = resultLiveData

    /**
     * Here url comes first, unlike the other requests in this package where it is last; the
     * argument order is forwarded exactly.
     */
    fun requestChangeUserMobile(url: String, unbindMobile: String, unbindCode: String, old_captcha: Int, bindMobile: String, bindCode: String, new_captcha: Int) {
        addDisposable(AuthApi.requestChangeUserMobile(url, unbindMobile, unbindCode, old_captcha, bindMobile, bindCode, new_captcha, object : BaseObserver<BaseResponse>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
            override fun onFailure(response: BaseResponse?, throwable: Throwable?) {
                super.onFailure(response, throwable)
                messageLiveData.value = response?.run {
                    verifyLoginMessage(resultCode, message)
                } ?: run {
                    throwable?.run {
                        NetworkErrors.getErrorMessage(this)
                    } ?: ""
                }
            }

            // value is set directly with setValue, so both callbacks must arrive on the main
            // thread, as LiveData requires.
            override fun onSuccess(t: BaseResponse) {
                super.onSuccess(t)
                resultLiveData.value = t
            }
        }))
    }
}
