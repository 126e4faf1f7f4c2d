/*
 * Sends the exam-init request for a course-and-test item and keeps nothing from its result.
 * ExamInitObserver only passes outcomes on to BaseObserver, set to the TOAST error model and
 * DIALOG loading style, so no LiveData is updated for callers.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class CourseAndTestExamInitViewModel : BaseNetViewModel() {

    class ExamInitObserver(uiState: BaseNetUIState, errorModel: BaseObserver.ERROR_MODEL, style: BaseObserver.LOADING_STYLE) :
        BaseObserver<BaseResponse>(uiState, errorModel, style) {
        override fun onFailure(t: BaseResponse?, throwable: Throwable?) {
            super.onFailure(t, throwable)
            val message = if (t != null) t.message else throwable?.message
        }


        override fun onSuccess(t: BaseResponse) {
            super.onSuccess(t)

        }

    }

    fun requestExamInit(url: String, itemId: String, projectId:String,classId:String,itemExamId:String) {
        // All five identifiers go to the request unchanged, and the returned disposable is passed
        // to addDisposable so the subscription is held by the view model's base class.
        val disposable = AuthApi.requestCourseTestExamInit(url, itemId,projectId,classId,itemExamId,  ExamInitObserver(
            uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG))
        addDisposable(disposable)
    }
}
