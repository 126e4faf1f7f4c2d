package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.LessonDetailStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * Fetches lesson detail state for a url and publishes either its bean or a failure message through
 * LiveData. Both the error model and the loading style are NONE, unlike the TOAST and DIALOG view
 * models here, so callers should watch getErrorMessage to notice a failure.
 */
class LessonDetailStateViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<LessonDetailStateResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    fun requestLessonDetailState(url: String) {
        val disposable = AuthApi.lessonDetailState(url,
            object : BaseObserver<LessonDetailStateResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onSuccess(t: LessonDetailStateResponseBean) {
                    // super runs before result is set, so BaseObserver's handling precedes
                    // delivery to observers.
                    super.onSuccess(t)
                    result.value = t
                }

                override fun onFailure(
                    bean: LessonDetailStateResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(bean, e)
                    // The bean's message is preferred; without a bean, only a GrtException's
                    // message is kept, and anything else gives an empty string.
                    errorMessage.value =
                        if (bean != null) bean.message else if (e is GrtException) e.message else ""
                }
            }
        )
        addDisposable(disposable)
    }

    fun getResult(): LiveData<LessonDetailStateResponseBean> = result
    fun getErrorMessage(): LiveData<String> = errorMessage
}
