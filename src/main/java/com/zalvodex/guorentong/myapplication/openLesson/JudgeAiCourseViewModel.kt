/*
 * Runs the judgeAiCourse request for a url and publishes either its bean or a failure message
 * through LiveData. Unlike the view models here that use TOAST and DIALOG, this one passes NONE
 * for both the error model and the loading style. Callers should therefore watch getErrorMessage
 * to learn of failures.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.JudgeAiCourseResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class JudgeAiCourseViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<JudgeAiCourseResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    fun requestJudgeAiCourse(url: String) {
        val disposable = AuthApi.judgeAiCourse(url,
            object : BaseObserver<JudgeAiCourseResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onSuccess(t: JudgeAiCourseResponseBean) {
                    // super runs before result is set, so BaseObserver's handling precedes
                    // delivery to observers.
                    super.onSuccess(t)
                    result.value = t
                }

                override fun onFailure(
                    bean: JudgeAiCourseResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(bean, e)
                    // The bean's message wins when a bean exists; otherwise only a GrtException's
                    // message is used, and any other throwable gives an empty string.
                    errorMessage.value =
                        if (bean != null) bean.message else if (e is GrtException) e.message else ""
                }
            }
        )
        addDisposable(disposable)
    }

    fun getResult(): LiveData<JudgeAiCourseResponseBean> = result
    fun getErrorMessage(): LiveData<String> = errorMessage
}
