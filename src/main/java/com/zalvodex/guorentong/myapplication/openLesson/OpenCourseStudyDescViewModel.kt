/*
 * Fetches a course study description from a caller-supplied URL through AuthApi and exposes the
 * result as read-only LiveData backed by private mutable fields. requestStudyDesc passes AuthApi
 * an anonymous BaseObserver built on the shared uiState, with the TOAST error mode and the DIALOG
 * loading style. Success posts the bean to responseLiveData and failure posts a message to
 * errorMessageLiveData. The returned disposable is registered through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenCourseStudyDescViewModel : BaseNetViewModel() {

    private val response = MutableLiveData<OpenCourseStudyDescResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    val errorMessageLiveData: LiveData<String>
        get() = errorMessage

    val responseLiveData: LiveData<OpenCourseStudyDescResponseBean>
        get() = response

    /**
     * 请求查询学习描述
     */
    fun requestStudyDesc(url: String) {
        val disposable = AuthApi.getCourseStudyDesc(
            url,
            object : BaseObserver<OpenCourseStudyDescResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onSuccess(t: OpenCourseStudyDescResponseBean) {
                    super.onSuccess(t)
                    response.value = t
                }

                override fun onFailure(bean: OpenCourseStudyDescResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // A returned bean's message wins. With no bean, only a GrtException supplies
                    // its message, so any other throwable, such as an I/O error, posts an empty
                    // string.
                    errorMessage.value = if (bean != null) bean.message else if (e is GrtException) {
                        e.message
                    } else ""
                }
            })
        addDisposable(disposable)
    }
}
