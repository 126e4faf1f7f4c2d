/*
 * Resets a password by sending the mobile number, verification code, type, new password and
 * platform id to AuthApi.resetPassword. The outcome is split into resetResult on success and
 * resetMessage on failure. Failure text follows the same order as the other account view models:
 * server response, then throwable, then empty string.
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
 * 重置密码ViewModel
 */
class ResetPasswordViewModel : BaseNetViewModel() {

    private val resetResult = MutableLiveData<BaseResponse?>()
    fun getResetResult(): LiveData<BaseResponse?> = resetResult

    private val resetMessage = MutableLiveData<String>()
    fun getResetMessage(): LiveData<String> = resetMessage

    /**
     * 开始重置密码
     */
    fun resetPassword( mobile: String, verificationCode: String, type: Int, password: String, platformId: String, url: String) {
        // The type argument goes only to AuthApi; the message lookup below uses a fixed type = 4
        // whatever value it has.
        val disposable =
            AuthApi.resetPassword(mobile, verificationCode, type, password, platformId, url,
                object :
                    BaseObserver<BaseResponse>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
                    override fun onFailure(response: BaseResponse?, e: Throwable?) {
                        super.onFailure(response, e)
                        val message = when {
                            response != null -> {
                                // This matches the rebind flow except that testId = 4 is passed.
                                // The other optional arguments of verifyLoginMessage keep their
                                // defaults.
                                verifyLoginMessage(response.resultCode, response.message, type = 4)
                            }

                            e != null -> {
                                NetworkErrors.getErrorMessage(e)
                            }

                            else -> ""
                        }
                        // setValue dispatches even when the text repeats, so two identical
                        // failures in a row both reach the observer.
                        resetMessage.value = message
                    }

                    override fun onSuccess(baseResponse: BaseResponse) {
                        super.onSuccess(baseResponse)
                        // Set only on success; a later failure leaves the previous value in place.
                        resetResult.value = baseResponse
                    }
                })
        // Keeps the subscription with the base view model through addDisposable.
        addDisposable(disposable)
    } // end resetPassword
}
