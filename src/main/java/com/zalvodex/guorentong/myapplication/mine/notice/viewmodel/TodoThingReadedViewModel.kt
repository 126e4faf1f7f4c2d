/*
 * Marks one to-do item read.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class TodoThingReadedViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<BaseResponse>()

    fun getResult(): LiveData<BaseResponse> = result

    /**
     * Marks the to-do item with the given id read at url. Loading and error styles are NONE, so
     * nothing is shown while it runs and a failure leaves result untouched; only a success reaches
     * getResult's observers.
     */
    fun markReaded(url: String, id: String) {
        addDisposable(AuthApi.todoThingRead(url, id, object : BaseObserver<BaseResponse>(
            uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
            override fun onSuccess(t: BaseResponse) {
                result.value = t
            }
        }))
    }
}
