/*
 * Binds a mobile number to the account by sending the number, verification code and a type value
 * to the given URL, then publishes the response or a failure message through LiveData. The
 * request's disposable is handed to addDisposable on the base view model, and failures are
 * configured as toasts with a customized loading style.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import app.api.NetworkErrors
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.verifyLoginMessage

class BindMobileViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<BaseResponse>()
    private val errorMessage = MutableLiveData<String?>()

    fun bindMobile(mobileStr: String, verifyCode: String, type: Int, url: String) {
        val disposable = AuthApi.bindMobile(
            url,
            mobileStr,
            verifyCode,
            type,
            object : BaseObserver<BaseResponse>(uiState, ERROR_MODEL.TOAST, LOADING_STYLE.CUSTOMIZE) {
                override fun onFailure(bean: BaseResponse?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // A server response becomes text through verifyLoginMessage using its result
                    // code and message; a thrown error goes through NetworkErrors.getErrorMessage
                    // instead, and with neither the message is an empty string.
                    errorMessage.value = if (bean != null) verifyLoginMessage(bean.resultCode, bean.message)
                    else if (e != null) NetworkErrors.getErrorMessage(e) else ""
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: BaseResponse) {
                    super.onSuccess(t)
                    // Only this success path writes result, so observers of getResult see
                    // successful responses only.
                    result.value = t
                }

            }
        )
        addDisposable(disposable)
    }

    fun getResult(): LiveData<BaseResponse> {
        return result
    }

    fun getErrorMessage(): LiveData<String?> {
        return errorMessage
    }
}
