/*
 * Loads the member's personal information through AuthApi.personInfo. It publishes the bean to
 * result on success and a failure text to message. Unlike the other requests here, the caller
 * chooses the error model, so the same load can run with different error handling from different
 * callers.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class PersonInfoViewModel : BaseNetViewModel() {

    private val result = MutableLiveData<MemInfoResponseBean>()

    private val message = MutableLiveData<String>()

    fun getMessage(): LiveData<String> {
        return message
    }

    fun getResult(): LiveData<MemInfoResponseBean> {
        return result
    }

    fun requestPersonInfo(url: String, errorModel: BaseObserver.ERROR_MODEL) {
        addDisposable(AuthApi.personInfo(
            url,
            object : BaseObserver<MemInfoResponseBean>(
                uiState,
                errorModel,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                // After the base observer has handled the failure, message falls back from the
                // bean's message, to the exception's message, to an empty string.
                override fun onFailure(bean: MemInfoResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    message.value = if (bean != null) bean.message else if (e != null) e.message else ""
                }

                override fun onSuccess(t: MemInfoResponseBean) {
                    super.onSuccess(t)
                    result.value = t
                }
            }
        ))
    }
}
