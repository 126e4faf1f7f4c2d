/*
 * Queries a user's facial-recognition state through AuthApi.userFacialState and publishes the
 * results to ProtectedUnPeekMutableLiveData fields. fetchFacialState and fetchExamState make the
 * same AuthApi call with a caller-supplied URL. They differ in error handling and in which field
 * receives the bean: facialStateLiveData or examStateLiveData. Each subscription's disposable is
 * added to the base view model's disposables when it starts, and both calls request a loading
 * dialog.
 */
package com.zalvodex.guorentong.myapplication.project.examination

import app.api.AuthApi
import app.util.LogUtils
import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseBean
import com.zalvodex.guorentong.myapplication.common.livedata.ProtectedUnPeekMutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ExamFaceRecognizedViewModel : BaseNetViewModel() {
    val facialStateLiveData: ProtectedUnPeekMutableLiveData<UserFacialStateResponseBean> = ProtectedUnPeekMutableLiveData<UserFacialStateResponseBean>()
    val messageLiveData: ProtectedUnPeekMutableLiveData<String> = ProtectedUnPeekMutableLiveData<String>()
    val examStateLiveData = ProtectedUnPeekMutableLiveData<UserFacialStateResponseBean>()

    /**
     * BaseObserver is told not to show errors (ERROR_MODEL.NONE). Failure text is posted to
     * messageLiveData instead, for the caller to display.
     */
    fun fetchFacialState(stateUrl: String, projectId: String, itemId: String, examResourceId: String) {
        // doOnSubscribe captures the disposable into disposables, because subscribe with an
        // observer object returns nothing to keep.
        AuthApi.userFacialState(stateUrl, projectId, itemId, examResourceId)
            .doOnSubscribe { disposable -> disposables.add(disposable) }
            .subscribe(object : BaseObserver<UserFacialStateResponseBean>(uiState,
                BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG) {
                @Throws(GrtException::class)
                override fun onSuccess(response: UserFacialStateResponseBean) {
                    super.onSuccess(response)
                    LogUtils.e("mExamFaceRecognizedConfigViewModel", "UserFacialStateResponseBean===success===$response")
                    facialStateLiveData.value = response
                }

                override fun onFailure(t: UserFacialStateResponseBean?, throwable: Throwable?) {
                    super.onFailure(t, throwable)
                    LogUtils.e("StudyRecordViewModel", "StudyRecordInfoResponseBean$throwable")
                    // The server bean's message wins over the exception message. An empty string
                    // is posted when both t and throwable are null.
                    messageLiveData.value = if (t != null) {
                        t.message

                    } else {
                        if (throwable != null) throwable.message else ""

                    }

                }
            })
    }

    /**
     * Failures here are left to BaseObserver's toast, and nothing is posted to messageLiveData.
     * Observers of examStateLiveData therefore see only successful responses.
     */
    fun fetchExamState(
        url: String,
        projectId: String,
        itemId: String,
        examResourceId: String
    ) {
        AuthApi.userFacialState(url, projectId, itemId, examResourceId)
            .doOnSubscribe { disposable -> disposables.add(disposable) }
            .subscribe(object : BaseObserver<UserFacialStateResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
                @Throws(GrtException::class)
                override fun onSuccess(t: UserFacialStateResponseBean) {
                    super.onSuccess(t)
                    examStateLiveData.value = t

                }
            })
    }
}
