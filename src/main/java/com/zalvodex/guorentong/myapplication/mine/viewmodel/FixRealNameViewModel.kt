/*
 * Sends a changed nick name through AuthApi.fixNickName and reports the reply on two LiveData
 * streams: result on success and message on failure. requestFixNickName builds the observer and
 * registers the subscription with addDisposable. It passes the TOAST error model and the DIALOG
 * loading style, together with uiState, to BaseObserver.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import app.api.NetworkErrors
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.account.verifyLoginMessage

class FixRealNameViewModel : BaseNetViewModel() {

    private val result = MutableLiveData<BaseResponse>()

    private val message = MutableLiveData<String>()

    fun getMessage(): LiveData<String> {
        return message
    }

    fun getResult(): LiveData<BaseResponse> {
        return result
    }

    fun requestFixNickName(url: String, nickName: String) {
        addDisposable(AuthApi.fixNickName(
            url,
            nickName,
            object : BaseObserver<BaseResponse>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                // super runs first, so the base observer handles the failure before message
                // changes. The text comes from verifyLoginMessage using the server's result code
                // and message; failing that, from NetworkErrors for a thrown error; otherwise it
                // is empty.
                override fun onFailure(response: BaseResponse?, e: Throwable?) {
                    super.onFailure(response, e)
                    message.value = if (response != null) {
                        verifyLoginMessage(response.resultCode, response.message)
                    } else if (e != null) {
                        NetworkErrors.getErrorMessage(e)
                    } else {
                        ""
                    }
                }

                override fun onSuccess(t: BaseResponse) {
                    super.onSuccess(t)
                    result.value = t
                }
            }
        ))
    }
}
