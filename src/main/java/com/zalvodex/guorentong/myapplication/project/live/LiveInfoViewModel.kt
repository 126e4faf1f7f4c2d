/*
 * Loads live session details for a source and exposes either the response or an error message as
 * LiveData. fetchLiveInfo starts the request through AuthApi with toast error mode and a loading
 * dialog. Its anonymous observer writes into liveInfo on success or errorMessage on failure.
 */
package com.zalvodex.guorentong.myapplication.project.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.LiveInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class LiveInfoViewModel : BaseNetViewModel() {

    val liveInfo = MutableLiveData<LiveInfoResponseBean>()
    val errorMessage = MutableLiveData<String>()

    val errorMessageData: LiveData<String>
        get() = errorMessage

    val liveInfoData: LiveData<LiveInfoResponseBean>
        get() = liveInfo

    /**
     * recordId may be null and is passed on to AuthApi unchanged.
     */
    fun fetchLiveInfo(url: String, sourceType: String, recordId: String?, sourceId: String) {
        val uiState = uiState
        val disposable = AuthApi.requestLiveInfo(url, sourceType, recordId, sourceId,
            object : BaseObserver<LiveInfoResponseBean>(uiState,
                BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

                override fun onFailure(bean: LiveInfoResponseBean?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // The message is chosen in this order: the response's message if a response
                    // came back, else a GrtException's message, else an empty string. errorMessage
                    // is assigned on every failure.
                    val msg = if (bean != null) {
                        bean.message
                    } else if (throwable is GrtException) {
                        throwable.message
                    } else {
                        ""
                    }
                    errorMessage.value = msg
                }

                override fun onSuccess(t: LiveInfoResponseBean) {
                    super.onSuccess(t)
                    val responseBean = t.data
                    // The whole response is published, not just its data field.
                    liveInfo.value = t
                }
            })
        // The disposable is asserted non-null before being handed to addDisposable.
        addDisposable(disposable!!)
    }

}
