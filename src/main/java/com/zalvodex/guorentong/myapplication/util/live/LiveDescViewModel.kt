/*
 * Requests a live room description from a URL supplied by the caller and publishes either the
 * parsed response or a failure message through read-only LiveData, which the join screen observes
 * to set its title.
 */
package com.zalvodex.guorentong.myapplication.util.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.LiveDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.AuthApi

/**
 * 直播间的介绍
 */
class LiveDescViewModel : BaseNetViewModel() {
    /**
     * Mutable backing holders; callers see them only as LiveData through the getters below.
     */
    private val liveDescData = MutableLiveData<LiveDescResponseBean?>()
    private val errorMessageData = MutableLiveData<String?>()

    fun getErrorMessage(): LiveData<String?> {
        return errorMessageData
    }

    fun getLiveDesc(): LiveData<LiveDescResponseBean?> {
        return liveDescData
    }

    /**
     * Each call starts a new request and registers its subscription through addDisposable.
     */
    fun requestLiveDesc(url: String) {
        var mRequestSubscription =
            AuthApi.getLiveDesc(url,
                object : BaseObserver<LiveDescResponseBean>(
                    uiState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE
                ) {
                    @Throws(GrtException::class)
                    override fun onSuccess(t: LiveDescResponseBean) {
                        super.onSuccess(t)
                        liveDescData.setValue(t)
                    }

                    override fun onFailure(bean: LiveDescResponseBean?, e: Throwable?) {
                        super.onFailure(bean, e)
                        // The message comes from the response bean's failMessage if there is a
                        // bean, otherwise from the throwable's message, and is an empty string
                        // when both are null.
                        errorMessageData.setValue(
                            if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                        )
                    }
                })
        addDisposable(mRequestSubscription)
    }

}
