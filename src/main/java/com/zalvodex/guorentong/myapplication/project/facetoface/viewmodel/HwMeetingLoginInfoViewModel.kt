/*
 * Fetches login info for the meeting service from a URL supplied by the caller and passes it to
 * the UI through LiveData. requestLoginInfo starts the call. Its observer forwards the response
 * bean to loginInfoLiveData or a message to errorLiveData, and the disposable is kept by the base
 * view model.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class HwMeetingLoginInfoViewModel : BaseNetViewModel() {

    private lateinit var loginInfoLiveData: MutableLiveData<AppAuthTokenResponseBean>
    private lateinit var errorLiveData: MutableLiveData<String>

    init {
        loginInfoLiveData = MutableLiveData()
        errorLiveData = MutableLiveData()
    }

    fun getErrorMessage(): LiveData<String> {
        return errorLiveData
    }

    fun getLoginInfo(): LiveData<AppAuthTokenResponseBean> {
        return loginInfoLiveData
    }

    fun requestLoginInfo(url: String) {
        // Both the error model and the loading style are NONE here, unlike the course request,
        // which asks for a layout and a dialog.
        val disposable = AuthApi.requestHwMeetingLoginInfo(url, object : BaseObserver<AppAuthTokenResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
            override fun onFailure(bean: AppAuthTokenResponseBean?, e: Throwable?) {
                super.onFailure(bean, e)
                // The bean's message comes first, then a GrtException's message; any other failure
                // posts an empty string.
                val message = if (bean != null) {
                    bean.message
                } else if (e is GrtException) {
                    e.message
                } else {
                    ""
                }
                errorLiveData.value = message
            }

            override fun onSuccess(t: AppAuthTokenResponseBean) {
                super.onSuccess(t)
                loginInfoLiveData.value = t
            }
        })
        addDisposable(disposable)
    }

}
