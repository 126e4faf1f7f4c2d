/*
 * Requests a course's basic info for a segment and publishes it, tagged with values supplied by
 * the caller. BasicInfoObserver holds courseId, source and itemExamId from requestBasicInfo and
 * writes them onto the response bean before posting it to basicInfoLiveData. Failures post a
 * message to errorLiveData instead. Screens read both through basicInfo and errorMessage.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class CourseBasicInfoViewModel : BaseNetViewModel() {

    /**
     * The three caller values ride along in the observer because only url and segId go to the
     * request itself.
     */
    class BasicInfoObserver(private val courseId: String,val source:Int,val itemExamId:String, val model: CourseBasicInfoViewModel, uiState: BaseNetUIState, errorModel: BaseObserver.ERROR_MODEL, style: BaseObserver.LOADING_STYLE) :
        BaseObserver<CourseBasicInfoResponseBean>(uiState, errorModel, style) {
        override fun onFailure(t: CourseBasicInfoResponseBean?, throwable: Throwable?) {
            super.onFailure(t, throwable)
            val message = if (t != null) t.message else if (throwable != null) throwable.message else ""
            model.errorLiveData.value = message
        }
        override fun onSuccess(t: CourseBasicInfoResponseBean) {
            super.onSuccess(t)
            // These fields are set before the bean is posted, so observers of basicInfo see them
            // already filled in.
            t.courseId = courseId
            t.source = source
            t.itemExamId = itemExamId
            model.basicInfoLiveData.value = t

        }
    }

    val basicInfoLiveData = MutableLiveData<CourseBasicInfoResponseBean>()
    val errorLiveData = MutableLiveData<String>()

    /**
     * 结果
     */
    val basicInfo: LiveData<CourseBasicInfoResponseBean>
        get() = basicInfoLiveData


    /**
     * 异常
     */
    val errorMessage: LiveData<String>
        get() = errorLiveData


    fun requestBasicInfo(url: String,segId: String, courseId: String,source:Int,itemExamId:String) {
        val disposable = AuthApi.requestCourseBasicInfo(url,segId, BasicInfoObserver(courseId,source,itemExamId, this,
            uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG))
        addDisposable(disposable)
    }
}
