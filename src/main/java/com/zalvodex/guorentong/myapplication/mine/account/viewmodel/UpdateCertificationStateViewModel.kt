/*
 * Submits identity certification details to the server and publishes the response or error text
 * through read-only LiveData. requestUpdateCertificationState passes its eight arguments
 * unchanged, in the same order, to AuthApi.updateCertificationState. It adds a BaseObserver set
 * for toast errors and a loading dialog, then registers the subscription with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class UpdateCertificationStateViewModel : BaseNetViewModel() {

    companion object

    private val certificationResult = MutableLiveData<BaseResponse?>()
    private val errorMessage = MutableLiveData<String?>()
    val errorMessageLiveData: LiveData<String?> get() = errorMessage
    val certificationResultLiveData: LiveData<BaseResponse?> get() = certificationResult

    /**
     * 更新认证状态
     * @param url String
     */
    fun requestUpdateCertificationState(
        name: String,
        IDnum: String,
        bizId: String,
        authType: Int,
        level: Int,
        orgId: String,
        projectId: String,
        url: String
    ) {
        val disposable = AuthApi.updateCertificationState(
            name,
            IDnum,
            bizId,
            authType,
            level,
            orgId,
            projectId,
            url,
            object : BaseObserver<BaseResponse>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun onFailure(bean: BaseResponse?, throwable: Throwable?) {
                    super.onFailure(bean, throwable)
                    // A server response's message is preferred; only without a response does the
                    // throwable's message apply, and it becomes an empty string when that is null
                    // too.
                    val errorMsg =
                        if (bean != null) bean.message else throwable?.message.orEmpty()
                    errorMessage.value = errorMsg
                }

                override fun onSuccess(bean: BaseResponse) {
                    super.onSuccess(bean)
                    // The full response is stored on success without inspecting its fields.
                    certificationResult.value = bean
                }
            }
        )
        addDisposable(disposable)
    }
}
