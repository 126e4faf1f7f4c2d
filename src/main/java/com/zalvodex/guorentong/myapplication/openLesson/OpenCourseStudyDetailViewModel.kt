/*
 * Requests study detail for a caller-supplied URL via AuthApi and republishes the outcome through
 * read-only LiveData. An anonymous BaseObserver on the shared uiState uses the TOAST error mode
 * and the DIALOG loading style. It writes the bean to responseLiveData on success and a message to
 * errorMessageLiveData on failure. The disposable is handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class OpenCourseStudyDetailViewModel : BaseNetViewModel() {

    private val response = MutableLiveData<OpenCourseStudyResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    val errorMessageLiveData: LiveData<String>
        get() = errorMessage

    val responseLiveData: LiveData<OpenCourseStudyResponseBean>
        get() = response

    /**
     * 请求查询学习详情
     */
    fun requestStudyDetail(url: String) {
        val disposable = AuthApi.getCourseStudyDetail(
            url,
            object : BaseObserver<OpenCourseStudyResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onSuccess(t: OpenCourseStudyResponseBean) {
                    super.onSuccess(t)
                    response.value = t
                }

                override fun onFailure(bean: OpenCourseStudyResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // A bean supplies failMessage(). Otherwise any throwable's message is used, so
                    // a throwable carrying no message posts null. With neither a bean nor a
                    // throwable, an empty string is posted.
                    errorMessage.value = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                }
            })
        addDisposable(disposable)
    }
}
