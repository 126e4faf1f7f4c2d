/*
 * Fetches the description of one course from a URL and course id supplied by the caller, and
 * exposes it through LiveData. requestCourseInfo starts the call. Its observer posts the bean to
 * courseInfoLiveData on success or a message to errorLiveData on failure, and the disposable is
 * handed to the base view model.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.MyCourseDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class MyCourseViewModel : BaseNetViewModel() {

    private lateinit var courseInfoLiveData: MutableLiveData<MyCourseDescBean>
    private lateinit var errorLiveData: MutableLiveData<String>

    init {
        courseInfoLiveData = MutableLiveData()
        errorLiveData = MutableLiveData()
    }

    fun getErrorMessage(): LiveData<String> {
        return errorLiveData
    }

    fun getCourseInfo(): LiveData<MyCourseDescBean> {
        return courseInfoLiveData
    }

    fun requestCourseInfo(url: String, courseId: String?) {
        // The courseId may be null and is passed on unchecked. The observer is built with the
        // LAYOUT error model and the DIALOG loading style.
        val disposable = AuthApi.requestMyCourseInfo(url, courseId, object : BaseObserver<MyCourseDescBean>(uiState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onFailure(bean: MyCourseDescBean?, e: Throwable?) {
                super.onFailure(bean, e)
                // An empty string is posted when the failure carries neither a bean nor a
                // GrtException.
                val message = if (bean != null) {
                    bean.message
                } else if (e is GrtException) {
                    e.message
                } else {
                    ""
                }
                errorLiveData.value = message
            }

            override fun onSuccess(t: MyCourseDescBean) {
                super.onSuccess(t)
                courseInfoLiveData.value = t
            }
        })
        addDisposable(disposable)
    }

}
