/*
 * Sends a third-party account bind request and publishes the outcome through two read-only
 * LiveData streams, one for the bind result and one for the error text. thirdBind takes a single
 * timestamp, derives a digest token from it, encrypts the unionid as a small JSON object and
 * passes these to AuthApi.thirdBind with a BaseObserver. The observer's callbacks write into the
 * private MutableLiveData fields. The returned subscription is handed to addDisposable of the base
 * view model.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseData
import com.zalvodex.guorentong.myapplication.bean.ThirdPlatformBindBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import crypto.CryptoUtil

/**
 * 三方平台绑定
 */
class ThirdBindViewModel : BaseNetViewModel() {

    /**
     * Null when the login data passed to thirdBind was null, even if the server reported success.
     */
    private val thirdBindResult = MutableLiveData<ThirdPlatformBindBean?>()
    private val errorMessage = MutableLiveData<String?>()
    val errorMessageLiveData: LiveData<String?> get() = errorMessage
    val thirdBindResultLiveData: LiveData<ThirdPlatformBindBean?> get() = thirdBindResult

    /**
     * 第三方平台绑定
     * @param data MobileLoginResponseData 服务器登录成功返回的登录信息
     * @param bindType Int 登录类型
     * @param unionid String 授权平台返回的唯一标识（比如微信平台返回的就是unionid）
     * @param url String 本次请求的接口地址
     */
    fun thirdBind(
        data: MobileLoginResponseData?,
        bindType: Int,
        unionid: String,
        url: String
    ) {
        val timestamp = System.currentTimeMillis().toString()
        // The token and the request carry the same timestamp string, so both must come from the
        // single reading above.
        val token = CryptoUtil.md5("YOUR_TOKEN_SALT" + timestamp)
        val unionidJson = "{\"unionid\":\"" + unionid + "\"}"
        val encryptData = CryptoUtil.encrypt(unionidJson, "YOUR_ENCRYPT_KEY")
        val disposable = AuthApi.thirdBind(
            data?.token,
            bindType,
            timestamp,
            token,
            encryptData,
            url,
            object : BaseObserver<BaseResponse>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(bean: BaseResponse?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // A server response wins over the throwable; with neither a response nor a
                    // throwable message the error text is an empty string.
                    val errorMsg =
                        if (bean != null) bean.message else throwable?.message.orEmpty()
                    errorMessage.value = errorMsg
                }

                override fun onSuccess(bean: BaseResponse) {
                    super.onSuccess(bean)
                    // run on a null data yields null, so observers get null instead of a bean;
                    // otherwise the bean keeps the server's success flag as isCanLogin, plus its
                    // code and message.
                    val result = data?.run {
                        ThirdPlatformBindBean(
                            isCanLogin = bean.success,
                            resultCode = bean.resultCode,
                            errorMsg = bean.message,
                            mMobileLoginResponseData = data
                        )
                    }
                    thirdBindResult.value = result
                }
            }
        )
        addDisposable(disposable)
    }
}
