/*
 * Loads study minutes for a caller-supplied URL through AuthApi and exposes the bean and any
 * failure text as read-only LiveData. The anonymous BaseObserver shares the view model's uiState,
 * and success and failure each write one LiveData. The returned disposable is tracked with
 * addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyMinutesResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenCourseStudyMinuteViewModel : BaseNetViewModel() {

    private val response = MutableLiveData<OpenCourseStudyMinutesResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    val errorMessageLiveData: LiveData<String>
        get() = errorMessage

    val responseLiveData: LiveData<OpenCourseStudyMinutesResponseBean>
        get() = response

    /**
     * 请求学习时长
     */
    fun requestStudyMinutes(url: String) {
        // Unlike the other study requests, this one passes NONE for both the error mode and the
        // loading style, so the TOAST and DIALOG options the others pass are not requested here.
        val disposable = AuthApi.getCourseStudyMinutes(
            url,
            object : BaseObserver<OpenCourseStudyMinutesResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onSuccess(t: OpenCourseStudyMinutesResponseBean) {
                    super.onSuccess(t)
                    response.value = t
                }

                override fun onFailure(bean: OpenCourseStudyMinutesResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // Failure text comes from the bean when present. Otherwise it comes only from
                    // a GrtException, and every other throwable becomes an empty string.
                    errorMessage.value = if (bean != null) bean.message else if (e is GrtException) {
                        e.message
                    } else ""
                }
            })
        addDisposable(disposable)
    }
}
