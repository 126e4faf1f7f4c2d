package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.JudgeOpenCourseReenrollResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * Runs the judgeOpenCourseReenroll request for a url and publishes either its bean or a failure
 * message through LiveData. BaseObserver gets uiState with TOAST and DIALOG, so it also drives the
 * shared loading dialog and error toast while the request runs.
 */
class JudgeOpenCourseReenrollViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<JudgeOpenCourseReenrollResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    fun requestJudgeOpenCourseReenroll(url: String) {
        val disposable = AuthApi.judgeOpenCourseReenroll(url,
            object : BaseObserver<JudgeOpenCourseReenrollResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onSuccess(t: JudgeOpenCourseReenrollResponseBean) {
                    // super is called first so that BaseObserver's handling happens before
                    // observers of result receive the bean.
                    super.onSuccess(t)
                    result.value = t
                }

                override fun onFailure(
                    bean: JudgeOpenCourseReenrollResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(bean, e)
                    // Falls back from the bean's message to a GrtException's message, then to an
                    // empty string. For example, a timeout that is not a GrtException gives an
                    // empty string.
                    errorMessage.value =
                        if (bean != null) bean.message else if (e is GrtException) e.message else ""
                }
            }
        )
        // The subscription goes to the base class's disposable tracking.
        addDisposable(disposable)
    }

    fun getResult(): LiveData<JudgeOpenCourseReenrollResponseBean> = result
    fun getErrorMessage(): LiveData<String> = errorMessage
}
