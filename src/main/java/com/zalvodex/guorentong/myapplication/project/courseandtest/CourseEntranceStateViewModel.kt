/*
 * Requests a course's entrance state and publishes it to entranceStateLiveData, or an error text
 * to errorLiveData. EntranceStateObserver carries courseId, source and itemExamId from
 * requestEntranceState and stamps them onto the response bean before posting. A screen observing
 * entranceState therefore gets the bean together with the caller's context. The request uses TOAST
 * errors and DIALOG loading.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.CourseEntranceStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class CourseEntranceStateViewModel : BaseNetViewModel() {

    /**
     * Holds the view model so its callbacks write into the model's LiveData rather than keeping a
     * result of their own.
     */
    class EntranceStateObserver(private val courseId: String,val source:Int,val itemExamId:String, val model: CourseEntranceStateViewModel,
        uiState: BaseNetUIState, errorModel: BaseObserver.ERROR_MODEL, style: BaseObserver.LOADING_STYLE) :
        BaseObserver<CourseEntranceStateResponseBean>(uiState, errorModel, style) {
        override fun onFailure(t: CourseEntranceStateResponseBean?, throwable: Throwable?) {
            super.onFailure(t, throwable)
            // The bean's message is preferred, then the exception's, and otherwise an empty
            // string.
            val message = if (t != null) t.message else if (throwable != null) throwable.message else ""
            model.errorLiveData.value = message
        }


        override fun onSuccess(t: CourseEntranceStateResponseBean) {
            super.onSuccess(t)
            t.courseId = courseId
            t.source = source
            t.itemExamId = itemExamId
            model.entranceStateLiveData.value = t

        }

    }

    val entranceStateLiveData = MutableLiveData<CourseEntranceStateResponseBean>()
    val errorLiveData = MutableLiveData<String>()

    /**
     * 结果
     */
    val entranceState: LiveData<CourseEntranceStateResponseBean>
        get() = entranceStateLiveData


    /**
     * 异常
     */
    val errorMessage: LiveData<String>
        get() = errorLiveData


    /**
     * Of the seven arguments, only url, itemId, projectId and segId reach the request; the rest go
     * to the observer.
     */
    fun requestEntranceState(url: String, itemId: String,projectId: String,segId:String, courseId: String,source:Int,itemExamId:String) {
        val disposable = AuthApi.requestCourseEntranceState(url,itemId,projectId,segId, EntranceStateObserver(courseId,source,itemExamId, this, uiState,BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG))
        addDisposable(disposable)
    }
}
