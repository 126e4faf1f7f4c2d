/*
 * Calls the tokenCheckUrl endpoint and sorts the outcome into three LiveData streams: success for
 * a zero resultCode, errorResponse for a failure that carries a response or a coded exception, and
 * message for plain error text. A received body with a nonzero resultCode is not posted; it is
 * thrown as a GrtException.
 */
package com.zalvodex.guorentong.myapplication.util.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class TokenCheckViewModel : BaseNetViewModel() {
    val TAG = "TokenCheckViewModel"

    private val successData = MutableLiveData<BaseResponse>()

    private val messageData = MutableLiveData<String>()

    private val errorResponseData = MutableLiveData<BaseResponse>()

    val message: LiveData<String>
    get() = messageData

    val success: LiveData<BaseResponse>
    get() = successData

    val errorResponse: LiveData<BaseResponse>
    get() = errorResponseData

    fun requestTokenCheck(){
        val url = ApiUrls.getInstance().tokenCheckUrl()
        addDisposable(AuthApi.tokenCheck(
            url,
            object : BaseObserver<BaseResponse>(uiState ,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG){
                // Checked in order: a response body wins and is posted unchanged. Otherwise a
                // GrtException with any code but 2000 is rebuilt as a BaseResponse, so
                // errorResponse observers get its code and message. Everything else, including
                // code 2000, posts only its message, or an empty string when there is no
                // exception.
                override fun onFailure(response: BaseResponse?, e: Throwable?) {
                    super.onFailure(response, e)
                    if (response != null){
                        errorResponseData.value = response
                        return
                    }
                    val msg = if (e == null){
                        ""
                    }else{
                        if (e is GrtException && e.code != 2000){
                            errorResponseData.value = BaseResponse().apply {
                                resultCode = e.code
                                message = e.message
                            }
                            return
                        }
                        e.message
                    }
                    messageData.value = msg
                }

                override fun onSuccess(t: BaseResponse) {
                    super.onSuccess(t)
                    val code = t.resultCode
                    // Only 0 counts as success. Codes 1100 to 1104 are thrown with their own code,
                    // while any other code, for example 500, is thrown with -1, so its value is
                    // not kept.
                    if (code == 0) {
                        successData.value = t
                    } else if (code == 1101 || code == 1102 || code == 1103 || code == 1104|| code ==1100
                    ) {
                        throw GrtException(code, "登陆异常")
                    } else {
                        throw GrtException(-1, "计时异常")
                    }
                }
            }))
    }
}
