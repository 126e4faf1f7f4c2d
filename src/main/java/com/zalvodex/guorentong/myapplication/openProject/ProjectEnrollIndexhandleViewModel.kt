/*
 * Submits a project enrollment and exposes the response or a failure message through read-only
 * LiveData. requestProjectEnroll passes the URL and platformId to AuthApi.enrollProject together
 * with a nested EnrollIndexObserver. That observer holds the projectId and a reference back to
 * this view model, and writes the private response and errorMessage fields directly. The request
 * disposable is registered with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openProject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ProjectEnrollIndexhandleResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class ProjectEnrollIndexhandleViewModel : BaseNetViewModel() {

    private val response = MutableLiveData<ProjectEnrollIndexhandleResponseBean>()
    private val errorMessage = MutableLiveData<String>()

    val errorMessageLiveData: LiveData<String>
        get() = errorMessage

    val responseLiveData: LiveData<ProjectEnrollIndexhandleResponseBean>
        get() = response

    /**
     * 请求项目报名处理
     */
    fun requestProjectEnroll(url: String, projectId: String, platformId: String) {
        // projectId is not sent to AuthApi. It travels only inside the observer and is attached to
        // the response once it arrives.
        val disposable = AuthApi.enrollProject(
            url,
            platformId,
            EnrollIndexObserver(
                projectId,
                this@ProjectEnrollIndexhandleViewModel,
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            )
        )
        addDisposable(disposable)
    }

    // 报名请求的 Observer
    class EnrollIndexObserver(
        private val projectId: String,
        private val model: ProjectEnrollIndexhandleViewModel,
        state: BaseNetUIState,
        errorModel: BaseObserver.ERROR_MODEL,
        style: BaseObserver.LOADING_STYLE
    ) : BaseObserver<ProjectEnrollIndexhandleResponseBean>(state, errorModel, style) {

        override fun onSuccess(t: ProjectEnrollIndexhandleResponseBean) {
            super.onSuccess(t)
            // Stamping projectId onto the response data lets consumers of responseLiveData know
            // which project the enrollment was for.
            t.data.projectId = projectId
            model.response.value = t
        }

        override fun onFailure(bean: ProjectEnrollIndexhandleResponseBean?, e: Throwable?) {
            super.onFailure(bean, e)
            // bean 存在则使用 failMessage()，否则使用异常信息
            val errorMessage = if (bean != null) {
                bean.failMessage()
            } else {
                if (e != null) e.message else ""
            }
            // A nested class can reach the outer view model's private MutableLiveData through the
            // model reference.
            model.errorMessage.value = errorMessage
        }
    }
}
