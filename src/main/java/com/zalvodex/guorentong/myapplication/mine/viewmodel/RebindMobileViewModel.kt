/*
 * Rebinds the account's mobile number. requestRebindMobile sends the new number, the verification
 * code and the unit code through AuthApi.rebindMobile. It reports back through result on success
 * and message on failure. The TOAST error model and the CUSTOMIZE loading style are passed to
 * BaseObserver along with uiState.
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

class RebindMobileViewModel : BaseNetViewModel() {

    private val result = MutableLiveData<BaseResponse>()

    private val message = MutableLiveData<String>()

    fun getMessage(): LiveData<String> {
        return message
    }

    fun getResult(): LiveData<BaseResponse> {
        return result
    }

    /**
     * url is the last parameter here but is passed first to AuthApi.rebindMobile. unitCode is an
     * Int here, whereas UnitInfoViewModel takes its unit code as a String.
     */
    fun requestRebindMobile(mobileStr: String, verifyCode: String, unitCode: Int, url: String) {
        addDisposable(AuthApi.rebindMobile(
            url,
            mobileStr,
            verifyCode,
            unitCode,
            object : BaseObserver<BaseResponse>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun onFailure(response: BaseResponse?, e: Throwable?) {
                    super.onFailure(response, e)
                    // A server response is turned into text with verifyLoginMessage from its result
                    // code and message. A thrown error goes through NetworkErrors instead, and an
                    // empty string is used when both are null.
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
