/*
 * Loads student information from a caller-supplied url and publishes the response through result,
 * or a failure text through message. BaseObserver is given no loading view and no error view, so
 * observing message is the only way to see a failure. Each call adds its subscription via
 * addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.annotation.NonNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class TrainUserInfoViewModel : BaseNetViewModel() {
    //通知接口请求成功数据
    private val resultLiveData = MutableLiveData<GetStudentInfoResponse>()

    val result: LiveData<GetStudentInfoResponse>
        get() = resultLiveData

    private val messageLiveData = MutableLiveData<String>()

    //消息提示框的展示内容
    val message: LiveData<String>
        get() = messageLiveData


    /**获取学员信息
     * url ：请求地址
     */
    fun requestUserInfo(@NonNull url: String) {
        val disposable = AuthApi.getStudentInfo(url, object :
            BaseObserver<GetStudentInfoResponse>(
                uiState,
                ERROR_MODEL.NONE,
                LOADING_STYLE.NONE
            ) {
            @Throws(GrtException::class)
            override fun onSuccess(t: GetStudentInfoResponse) {
                // The base handling runs first, before result is updated.
                super.onSuccess(t)
                resultLiveData.value = t
            }

            override fun onFailure(
                t: GetStudentInfoResponse?,
                e: Throwable?
            ) {
                super.onFailure(t, e)
                // The text comes from the response's message, then the exception's message, and
                // otherwise an empty string.
                var msg = if (t != null) t.message else if (e != null) e.message else "";
                messageLiveData.value = msg
            }
        })
        addDisposable(disposable)
    }

}
