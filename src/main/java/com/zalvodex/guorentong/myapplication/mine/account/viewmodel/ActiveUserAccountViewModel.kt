/*
 * Sends the account activation request (code, new password, mobile, channel, temporary token and
 * url) through AuthApi.activeAccount and reports back through two LiveData fields. Unlike the
 * rebind and certification view models, its failure path posts the bean's raw message instead of
 * calling verifyLoginMessage. It also passes ERROR_MODEL.TOAST to BaseObserver.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ActiveAccountResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class ActiveUserAccountViewModel : BaseNetViewModel() {
    private val resultLiveData = MutableLiveData<ActiveAccountResponseBean>()
    private val messageLiveData = MutableLiveData<String>()

    fun activeAccount(verificationCode: String, newPassword: String, mobile: String, channel: Int, tempToken: String, url: String) {
        val observer = object : BaseObserver<ActiveAccountResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.CUSTOMIZE) {
            override fun onFailure(bean: ActiveAccountResponseBean?, throwable: Throwable?) {
                super.onFailure(bean, throwable)
                // The bean's message wins even when a throwable is also present. The throwable's
                // own message is used only when no bean came back, and the empty string when
                // neither did.
                messageLiveData.value = if (bean != null) {
                    bean.message
                } else if (throwable != null) {
                    throwable.message
                } else {
                    ""
                }

            }

            override fun onSuccess(t: ActiveAccountResponseBean) {
                super.onSuccess(t)
                resultLiveData.value = t
            }
        }
        addDisposable(AuthApi.activeAccount(verificationCode, newPassword, mobile, channel, tempToken, url, observer))
    }

    fun getMessageLiveData(): LiveData<String> = messageLiveData

    fun getResultLiveData(): LiveData<ActiveAccountResponseBean> = resultLiveData
}
