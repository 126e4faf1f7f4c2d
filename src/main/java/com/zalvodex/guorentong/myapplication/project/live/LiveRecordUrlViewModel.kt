/*
 * Requests the playback URL of a recorded live session and exposes either the URL string or an
 * error message as LiveData. fetchLiveRecordUrl starts the request through AuthApi with toast
 * error mode and a loading dialog. Its anonymous observer posts only the url field of the response
 * data, or a failure message.
 */
package com.zalvodex.guorentong.myapplication.project.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.LiveRecordUrlResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class LiveRecordUrlViewModel : BaseNetViewModel() {

    val recordUrl = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()

    val errorMessageData: LiveData<String>
        get() = errorMessage

    val recordUrlData: LiveData<String>
        get() = recordUrl

    /**
     * Unlike fetchLiveInfo, recordId here is non-null.
     */
    fun fetchLiveRecordUrl(url: String, sourceType: String, recordId: String, sourceId: String) {
        val uiState = uiState
        val disposable = AuthApi.requestLiveRecordUrl(url, sourceType, recordId, sourceId,
            object : BaseObserver<LiveRecordUrlResponseBean>(uiState,
                BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

                override fun onFailure(bean: LiveRecordUrlResponseBean?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // The message is chosen in this order: the response's message if present, else
                    // a GrtException's message, else an empty string.
                    val msg = if (bean != null) {
                        bean.message
                    } else if (throwable is GrtException) {
                        throwable.message
                    } else {
                        ""
                    }
                    errorMessage.value = msg
                }

                override fun onSuccess(t: LiveRecordUrlResponseBean) {
                    super.onSuccess(t)
                    // Only data.url is kept, so observers of recordUrlData receive just the string
                    // and the rest of the response is dropped.
                    val responseBean = t.data
                    val url = responseBean.url
                    recordUrl.value = url
                }
            })
        // The disposable is asserted non-null before being handed to addDisposable.
        addDisposable(disposable!!)
    }

}
