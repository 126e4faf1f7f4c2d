/*
 * Marks one system message read for the user.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class MessageReadedViewModel : BaseNetViewModel() {
    /**
     * Only the success callback below writes this; views observe it through getResult, which
     * exposes it read-only.
     */
    private val result = MutableLiveData<BaseResponse>()

    fun getResult(): LiveData<BaseResponse> = result

    fun requestMessageRead(url: String, userId: String, msgId: String) {
        // Error and loading styles are NONE, so nothing is shown while the request runs and a
        // failure posts nothing; observers hear only of successes. The subscription is handed to
        // addDisposable.
        addDisposable(AuthApi.systemMessageRead(url, userId, msgId, object : BaseObserver<BaseResponse>(
            uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
            override fun onSuccess(t: BaseResponse) {
                result.value = t
            }
        }))
    }
}
