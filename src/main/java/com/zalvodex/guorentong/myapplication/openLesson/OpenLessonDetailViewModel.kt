/*
 * Queries lesson detail for a caller-supplied URL via AuthApi and publishes a
 * TrainLessonDetailResponseBean or a failure message through read-only LiveData. The observer is
 * built on the shared uiState with the TOAST error mode and the DIALOG loading style. Its
 * disposable goes to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class OpenLessonDetailViewModel : BaseNetViewModel() {

    private val response = MutableLiveData<TrainLessonDetailResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    val errorMessageLiveData: LiveData<String>
        get() = errorMessage

    val responseLiveData: LiveData<TrainLessonDetailResponseBean>
        get() = response

    /**
     * 查询课程详情
     */
    fun requestLessonDetail(url: String) {
        val disposable = AuthApi.getLessonDetail(
            url,
            object : BaseObserver<TrainLessonDetailResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onSuccess(t: TrainLessonDetailResponseBean) {
                    super.onSuccess(t)
                    response.value = t
                }

                override fun onFailure(bean: TrainLessonDetailResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // The bean's failMessage() is preferred. Failing that, any throwable's message
                    // is used, which may be null, and with neither an empty string is posted.
                    errorMessage.value = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                }
            })
        addDisposable(disposable)
    }
}
