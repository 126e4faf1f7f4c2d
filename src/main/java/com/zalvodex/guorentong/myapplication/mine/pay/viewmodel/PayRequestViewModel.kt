/*
 * Common shape of the payment screen's view models: one request at a time, its loading state
 * (the BaseNetUIState the screen binds), the response bean on success and the failure text on
 * error.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.ApiResult
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

abstract class PayRequestViewModel<T : ApiResult> : BaseNetViewModel() {
    private val successLiveData = MutableLiveData<T>()
    private val errorLiveData = MutableLiveData<String>()

    fun getLoadingState(): BaseNetUIState = uiState

    fun getSuccessLiveData(): LiveData<T> = successLiveData

    fun getErrorLiveData(): LiveData<String> = errorLiveData

    /** The observer of one request: the body goes to the success data, a failure's text to the error data. */
    protected fun observer(
        errorModel: BaseObserver.ERROR_MODEL = BaseObserver.ERROR_MODEL.TOAST,
        loadingStyle: BaseObserver.LOADING_STYLE = BaseObserver.LOADING_STYLE.DIALOG
    ): BaseObserver<T> = object : BaseObserver<T>(uiState, errorModel, loadingStyle) {
        override fun onSuccess(t: T) {
            super.onSuccess(t)
            successLiveData.value = t
        }

        override fun onFailure(result: T?, e: Throwable?) {
            super.onFailure(result, e)
            errorLiveData.value = result?.failMessage() ?: e?.message ?: ""
        }
    }
}
