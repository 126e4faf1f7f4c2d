/*
 * Sends one login-token check and sorts the reply into three LiveData streams. Code 0 goes to the
 * success stream and codes 1100–1104 go to the error stream. Any other outcome becomes a toast
 * message or an exception. The activity observes the streams through read-only getters, and each
 * request's disposable is registered with `addDisposable`.
 */
package com.zalvodex.guorentong.myapplication.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class TokenCheckViewModel : BaseNetViewModel() {
    private val successLiveData = MutableLiveData<BaseResponse>()
    private val errorLiveData = MutableLiveData<BaseResponse>()
    private val toastLiveData = MutableLiveData<String>()
    
     /**
      * The getters expose the streams as read-only LiveData, so only this class can post values.
      */
     fun getToastMessage(): LiveData<String> = toastLiveData


     fun getErrorLiveData(): LiveData<BaseResponse> = errorLiveData
     fun getSuccessLiveData(): LiveData<BaseResponse> = successLiveData


    fun requestTokenCheck(url:String) {

        // The observer is built per request and shares the ViewModel's `uiState` with the base
        // observer.
        val observer = object : BaseObserver<BaseResponse>(
            uiState,
            BaseObserver.ERROR_MODEL.TOAST,
            BaseObserver.LOADING_STYLE.NONE
        ) {

            @Throws(GrtException::class)
            public override fun onSuccess(t: BaseResponse) {
                super.onSuccess(t)
                // Setting `value` on LiveData must happen on the main thread. The result codes and
                // their meaning are the same in both callbacks.
                when (t.resultCode) {
                    1100, 1101, 1102, 1103, 1104 -> {
                        // Token 刷新类错误 -> 跳转登录
                        errorLiveData.value = t
                    }

                    0 -> {
                        // 成功
                        successLiveData.value = t

                    }

                    else -> {
                        // Any code outside 0 and 1100–1104 throws GrtException with code -1
                        // instead of posting to a stream.
                        throw GrtException(-1, "token异常");
                    }
                }
            }
            override fun onFailure(response: BaseResponse?, e: Throwable?) {
                super.onFailure(response, e)

                // Even on failure, a response body is checked by code. A body carrying 0 still
                // counts as success, and an unknown code gives a toast instead of an exception.
                if (response != null) {
                    when (response.resultCode) {
                        0 -> {
                            // 成功
                            successLiveData.value = response

                        }

                        1100, 1101, 1102, 1103, 1104 -> {
                            errorLiveData.value = response

                        }

                        else -> {
                            toastLiveData.value = ("token异常")
                        }
                    }
                } else {
                    // 网络异常
                    if (e != null) {
                        // With no response body, the exception's message is shown, and it may
                        // itself be null. A fixed text is used only when there is no exception
                        // either.
                        toastLiveData.value = e.message
                    } else {
                        toastLiveData.value = "token错误"
                    }
                }

            }

        }

        val disposable =
            AuthApi.tokenCheck(url, observer)
        // The disposable is handed to the base class, so the request can be disposed along with
        // the ViewModel.
        addDisposable(disposable)
    }
}
