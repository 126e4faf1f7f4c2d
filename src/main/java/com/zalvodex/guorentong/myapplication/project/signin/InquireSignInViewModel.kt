/*
 * Asks for today's sign-in state of a project: whether the trainee has signed in, whether signing
 * is open, and how (punchWay, punchRule, workId). Shared by the sign-in screen and the floating
 * sign-in button.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInStateResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class InquireSignInViewModel : BaseNetViewModel() {

    private val signInState = MutableLiveData<ProjectSignInStateResponseBean?>()
    private val error = MutableLiveData<String?>()

    fun signInStateData(): LiveData<ProjectSignInStateResponseBean?> = signInState

    fun errorData(): LiveData<String?> = error

    /** date is the day asked about, "yyyy-MM-dd"; index, when given, is sent as the page index. */
    fun inquireSignInState(url: String, projectId: String, date: String, index: Int? = null) {
        addDisposable(AuthApi.requestProjectSignInState(url, projectId, date, index,
            object : BaseObserver<ProjectSignInStateResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onSuccess(t: ProjectSignInStateResponseBean) {
                    super.onSuccess(t)
                    signInState.value = t
                }

                override fun onFailure(result: ProjectSignInStateResponseBean?, e: Throwable?) {
                    super.onFailure(result, e)
                    error.value = result?.message ?: e?.message ?: ""
                }
            }))
    }
}
