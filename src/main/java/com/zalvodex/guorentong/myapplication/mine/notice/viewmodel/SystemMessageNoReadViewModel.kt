/*
 * Loads the number of unread system messages for the personal centre's bell.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class SystemMessageNoReadViewModel : BaseNetViewModel() {
    private val successData = MutableLiveData<SystemMessageNoReadResponseBean>()

    fun getSuccessData(): LiveData<SystemMessageNoReadResponseBean> = successData

    /**
     * Fetches the unread count from url without a loading layout or error display. On failure
     * successData is not touched, so observers keep whatever count they last received. Each call
     * adds a new subscription through addDisposable, and when two requests overlap, whichever
     * success arrives last wins.
     */
    fun requestData(url: String) {
        addDisposable(AuthApi.systemMessageNoRead(url, object : BaseObserver<SystemMessageNoReadResponseBean>(
            uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
            override fun onSuccess(t: SystemMessageNoReadResponseBean) {
                successData.value = t
            }
        }))
    }
}
