/*
 * Fetches a project's certification state through AuthApi and publishes the outcome to one of two
 * LiveData: the response bean on success, or a message on failure. The observer is tied to the
 * base class's uiState, with layout-style errors and a loading dialog, and its disposable is
 * handed to the base class through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import io.reactivex.rxjava3.disposables.Disposable

import app.api.AuthApi

class ProjectCertificationStateViewModel : BaseNetViewModel() {

    /**
     * The mutable holders stay private; the activity only observes them through the read-only
     * getters below.
     */
    private val stateLiveData: MutableLiveData<ProjectCertificationStateResponseBean> = MutableLiveData()
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()

    val messageData: LiveData<String>
        get() = messageLiveData

    val certificationStateData: LiveData<ProjectCertificationStateResponseBean>
        get() = stateLiveData

    fun requestProjectCertificationState(url: String, projectId: String, classId: String) {
        val disposable: Disposable = AuthApi.projectCertificationState(url, projectId, classId, object :
            BaseObserver<ProjectCertificationStateResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
            override fun onFailure(
                responseBean: ProjectCertificationStateResponseBean?,
                throwable: Throwable?
            ) {
                // super runs first so the base observer can update uiState. The message comes from
                // the response bean if there is one, otherwise from a GrtException. Any other
                // throwable leaves it as an empty string, which is still posted.
                super.onFailure(responseBean, throwable)
                var msg: String? = ""
                if (responseBean != null) {
                    msg = responseBean.message
                } else if (throwable is GrtException) {
                    msg = throwable.message
                }
                messageLiveData.value = msg
            }

            override fun onSuccess(responseBean: ProjectCertificationStateResponseBean) {
                super.onSuccess(responseBean)
                // Observers receive the whole response bean; reading the certificate key from it
                // is left to them.
                stateLiveData.value = responseBean
            }
        })
        // Registers the subscription with the base class's disposable tracking.
        addDisposable(disposable)
    }
}
