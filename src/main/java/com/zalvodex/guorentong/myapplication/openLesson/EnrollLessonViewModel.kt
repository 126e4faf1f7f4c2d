/*
 * Requests enrollment in an open course by id and publishes either the EnrollLessonResponseBean or
 * a failure message through LiveData. BaseObserver is given uiState with TOAST and DIALOG, so it
 * also drives the screen's dialog and error toast.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.EnrollLessonResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class EnrollLessonViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<EnrollLessonResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    fun requestEnrollLesson(url: String, openCourseId: String) {
        val disposable = AuthApi.enrollLesson(url, openCourseId,
            object : BaseObserver<EnrollLessonResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onSuccess(t: EnrollLessonResponseBean) {
                    // super runs first so that BaseObserver's handling precedes the result
                    // reaching observers.
                    super.onSuccess(t)
                    result.value = t
                }

                override fun onFailure(
                    bean: EnrollLessonResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(bean, e)
                    // Only GrtException messages pass through. For example, a plain IOException
                    // with no bean yields an empty string rather than its own message.
                    errorMessage.value =
                        if (bean != null) bean.message else if (e is GrtException) e.message else ""
                }
            }
        )
        // The subscription is handed to the base class's disposable tracking instead of being kept
        // here.
        addDisposable(disposable)
    }

    fun getResult(): LiveData<EnrollLessonResponseBean> = result
    fun getErrorMessage(): LiveData<String> = errorMessage
}
