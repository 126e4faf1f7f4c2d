/*
 * Saves edited invoice details (invoice form, modify path): the form's fields are posted as they
 * are; the answer is published on success, its message (or the error's) on failure.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class SaveInvoiceInfoViewModel : BaseNetViewModel() {
    private val _submitResult = MutableLiveData<BaseResponse>()
    private val _errorMessage = MutableLiveData<String>()

    val submitResult: LiveData<BaseResponse>
        get() = _submitResult
    val errorMessage: LiveData<String>
        get() = _errorMessage

    fun submitInfo(url: String, fields: Map<String, Any?>) {
        addDisposable(AuthApi.saveInvoiceInfo(url, fields,
            object : BaseObserver<BaseResponse>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: BaseResponse) {
                    super.onSuccess(t)
                    _submitResult.value = t
                }

                override fun onFailure(result: BaseResponse?, e: Throwable?) {
                    super.onFailure(result, e)
                    _errorMessage.value = result?.failMessage() ?: e?.message ?: ""
                }
            }))
    }
}
