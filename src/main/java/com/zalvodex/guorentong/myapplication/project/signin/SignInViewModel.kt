/*
 * Sends a project sign-in and a face-record submission through AuthApi. Each uses a BaseObserver
 * configured for a loading dialog and toast errors, and each publishes its outcome to LiveData.
 * Every request has its own result holder and message holder, and the disposable that comes back
 * is registered with addDisposable. The two failure paths build their message text differently.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class SignInViewModel : BaseNetViewModel() {

    private val _signInMessage: MutableLiveData<String> = MutableLiveData()
    val signInMessage: LiveData<String> = _signInMessage

    private val _signInResult: MutableLiveData<BaseResponse> = MutableLiveData()
    val signInResult: LiveData<BaseResponse> = _signInResult


    private val _faceMessage: MutableLiveData<String> = MutableLiveData()
    val faceMessage: LiveData<String> = _faceMessage

    private val _faceResult: MutableLiveData<BaseResponse> = MutableLiveData()
    val faceResult: LiveData<BaseResponse> = _faceResult


    /**
     * On success the full BaseResponse goes to signInResult. On failure, the text goes to
     * signInMessage.
     */
    fun requestSignIn(url: String, projectId: String, code: String? = null) {
        val request = AuthApi.requestProjectSignIn(url, projectId, code,
            object : BaseObserver<BaseResponse>(
                view = uiState,
                errorModel = BaseObserver.ERROR_MODEL.TOAST,
                loadingStyle = BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onSuccess(t: BaseResponse) {
                    super.onSuccess(t)
                    this@SignInViewModel._signInResult.value = t
                }

                override fun onFailure(bean: BaseResponse?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // A parsed body's message always wins. After that, a GrtException contributes
                    // its own message, and any other throwable is replaced by a fixed network
                    // text.
                    this@SignInViewModel._signInMessage.value = if (bean != null) bean.message else (if(throwable != null ){
                        if(throwable is GrtException) throwable.message else "当前网络不可用，请检查你的网络"
                    } else "")
                }
            })
        addDisposable(request)
    }

    /**
     * workId is sent with projectId. Success goes to faceResult and failure text to faceMessage.
     */
    fun requestFaceRecord(url: String, projectId: String, workId: String) {
        val request = AuthApi.requestProjectFaceRecord(url, projectId, workId,
            object : BaseObserver<BaseResponse>(
                view = uiState,
                errorModel = BaseObserver.ERROR_MODEL.TOAST,
                loadingStyle = BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onSuccess(t: BaseResponse) {
                    super.onSuccess(t)
                    this@SignInViewModel._faceResult.value = t
                }

                override fun onFailure(bean: BaseResponse?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // Unlike sign-in, any throwable's message is used as is, with no fixed network
                    // text, so the posted value can be that message even when it is null.
                    this@SignInViewModel._faceMessage.value =
                        if (bean != null) bean.message else if (throwable != null) throwable.message else ""
                }
            })
        addDisposable(request)
    }
}
