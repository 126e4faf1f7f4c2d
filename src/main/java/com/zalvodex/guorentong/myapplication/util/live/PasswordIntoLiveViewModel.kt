/*
 * Sends a password-based live-room entry request through AuthApi and exposes the outcome as two
 * LiveData streams: a successful response goes to result, and a failure's text goes to
 * errorMessage. The subscription is registered with addDisposable, so the base view model holds
 * it.
 */
package com.zalvodex.guorentong.myapplication.util.live

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.PasswordIntoLiveResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class PasswordIntoLiveViewModel :BaseNetViewModel(){

    private val resultLiveData = MutableLiveData<PasswordIntoLiveResponseBean>()

    private val errorLiveData = MutableLiveData<String>()
    /**
     * 接口错误信息
     */
    val errorMessage: LiveData<String>
    get() = errorLiveData

    val result:LiveData<PasswordIntoLiveResponseBean>
    get() = resultLiveData

    fun requestPasswordIntoLive(url:String,courseId:String,nickname:String,password:String){
        addDisposable(AuthApi.passwordIntoLive(url,courseId,nickname,password,object :BaseObserver<PasswordIntoLiveResponseBean>(
            uiState,
            BaseObserver.ERROR_MODEL.TOAST,
            BaseObserver.LOADING_STYLE.CUSTOMIZE){

            override fun onFailure(
                data: PasswordIntoLiveResponseBean?,
                e: Throwable?
            ) {
                super.onFailure(data, e)
                // Prefers the response's own failMessage. With no body, it falls back to the
                // exception message, which may itself be null. With neither, it posts an empty
                // string.
                val msg = if (data != null) data.failMessage() else if (e != null) e.message else ""
                errorLiveData.value = msg
            }

            override fun onSuccess(t: PasswordIntoLiveResponseBean) {
                super.onSuccess(t)
                resultLiveData.value = t
            }
        }))
    }
}
