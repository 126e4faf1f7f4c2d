/*
 * Sends one course-click request through AuthApi and exposes its outcome as two LiveData values:
 * the whole BaseResponse on success, or a failure message otherwise. The BaseObserver also
 * receives uiState for its toast and dialog handling.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CourseClickVolumnViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<BaseResponse>()
    private val errorMessage = MutableLiveData<String>()

    /**
     * The BaseObserver is built with uiState, TOAST and DIALOG, and receives the request
     * result.
     */
    fun requestCourseClickVolumn(url: String, deviceType: Int, clickType: Int) {
        val disposable = AuthApi.courseClickVolumn(url, deviceType, clickType,
            object : BaseObserver<BaseResponse>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onSuccess(t: BaseResponse) {
                    // super is called first so that BaseObserver's own success handling runs
                    // before observers of result see the value.
                    super.onSuccess(t)
                    result.value = t
                }

                override fun onFailure(
                    response: BaseResponse?,
                    e: Throwable?
                ) {
                    super.onFailure(response, e)
                    // The server's failMessage wins when a response body exists; otherwise the
                    // throwable's message is used, and with neither an empty string.
                    errorMessage.value =
                        if (response != null) response.failMessage() else if (e != null) e.message else ""
                }
            }
        )
        // The subscription is handed to the base class's disposable tracking instead of being kept
        // in this class.
        addDisposable(disposable)
    }

    fun getResult(): LiveData<BaseResponse> = result
    fun getErrorMessage(): LiveData<String> = errorMessage
}
