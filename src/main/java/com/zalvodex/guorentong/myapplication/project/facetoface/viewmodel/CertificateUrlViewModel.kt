/*
 * Asks the server for a certificate address for one subject id and exposes the result as LiveData.
 * requestCertificateUrl subscribes through AuthApi.getCertificateUrl. Success publishes the
 * CertificateUrlBean on certificateUrl, and failure publishes a text on errorMessage. The
 * subscription is handed to the base view model through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.CertificateUrlBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.api.AuthApi

class CertificateUrlViewModel : BaseNetViewModel() {

    private val _certificateUrl = MutableLiveData<CertificateUrlBean>()

    private val _errorMessage = MutableLiveData<String>()

    val certificateUrl: LiveData<CertificateUrlBean> get() = _certificateUrl
    val errorMessage: LiveData<String> get() = _errorMessage

    /**
     * Unlike the sign-in request, subid is non-null here. Both arguments go straight to
     * AuthApi.getCertificateUrl.
     */
    fun requestCertificateUrl(url: String, subid: String) {
        val disposable = AuthApi.getCertificateUrl(url, subid, object : BaseObserver<CertificateUrlBean>(
            uiState,
            BaseObserver.ERROR_MODEL.LAYOUT,
            BaseObserver.LOADING_STYLE.DIALOG
        ) {
            override fun onSuccess(t: CertificateUrlBean) {
                super.onSuccess(t)
                _certificateUrl.value = t
            }

            override fun onFailure(
                bean: CertificateUrlBean?,
                e: Throwable?
            ) {
                super.onFailure(bean, e)
                // If a response body arrived, its message wins even if it is null. A GrtException
                // message is used only when there is no body. Any other failure leaves the empty
                // string.
                var msg: String? = ""
                if (bean != null) {
                    msg = bean.message
                } else if (e != null && e is GrtException) {
                    msg = e.message
                }
                // errorMessage is set on every failure, so an observer sees an update even when
                // the text repeats the last one.
                _errorMessage.value = msg
            }

        })
        addDisposable(disposable)
    }
}
