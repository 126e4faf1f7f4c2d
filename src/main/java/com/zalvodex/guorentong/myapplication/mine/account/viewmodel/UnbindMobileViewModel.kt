/*
 * Asks the server to unbind a phone number after verification, and publishes either the raw
 * response or readable error text through read-only LiveData. requestUnbindMobile forwards the
 * phone number, code, account type and endpoint to AuthApi.unbindMobile. It uses a BaseObserver
 * with toast errors and a customized loading style, and registers the returned subscription with
 * addDisposable. Success stores the whole BaseResponse, while failure turns the response or the
 * throwable into text before posting it.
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
 * 解绑手机号 ViewModel
 */
class UnbindMobileViewModel : BaseNetViewModel() {

    /**
     * Set only from onSuccess, holding the full response object.
     */
    private val unbindResult = MutableLiveData<BaseResponse?>()
    private val errorMessage = MutableLiveData<String?>()
    val errorMessageLiveData: LiveData<String?> get() = errorMessage
    val unbindResultLiveData: LiveData<BaseResponse?> get() = unbindResult

    /**
     * 解绑手机号
     * @param mobileStr String // 手机号
     * @param verifyCode String // 验证码
     * @param accountType Int // 账号类型
     * @param url String // 本次请求的接口地址
     */
    fun requestUnbindMobile(
        mobileStr: String,
        verifyCode: String,
        accountType: Int,
        url: String
    ) {
        // Unlike the other requests in this package, the endpoint url comes first in this argument
        // list.
        val disposable = AuthApi.unbindMobile(
            url,
            mobileStr,
            verifyCode,
            accountType,
            object : BaseObserver<BaseResponse>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun onFailure(bean: BaseResponse?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    val errorMsg = if (bean != null) {
                        // Server errors are mapped by result code through verifyLoginMessage,
                        // transport failures go through NetworkErrors, and the message is empty
                        // when both are null.
                        verifyLoginMessage(
                            bean.resultCode,
                            bean.message
                        )
                    } else {
                        throwable?.run {
                            NetworkErrors.getErrorMessage(this)
                        }.orEmpty()
                    }
                    errorMessage.value = errorMsg
                }

                override fun onSuccess(bean: BaseResponse) {
                    super.onSuccess(bean)
                    // The response content is not checked here; whatever reaches onSuccess is
                    // forwarded as is.
                    unbindResult.value = bean
                }
            }
        )
        addDisposable(disposable)
    }
}
