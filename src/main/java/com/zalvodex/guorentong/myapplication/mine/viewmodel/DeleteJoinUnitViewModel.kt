/*
 * Deletes a joined unit by calling the given URL through AuthApi and publishes the response or a
 * failure message through LiveData. The disposable is kept by the base view model through
 * addDisposable, and the observer is built with toast errors and a dialog loading style.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.DeleteJoinUnitResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class DeleteJoinUnitViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<DeleteJoinUnitResponseBean>()
    private val errorMessage = MutableLiveData<String?>()

    fun deleteJoinUnit(url: String) {
        val disposable = AuthApi.deleteJoinUnit(
            url,
            object : BaseObserver<DeleteJoinUnitResponseBean>(uiState, ERROR_MODEL.TOAST, LOADING_STYLE.DIALOG) {
                override fun onFailure(bean: DeleteJoinUnitResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // Uses the response's message when a body came back, otherwise the exception
                    // text, otherwise an empty string; since e.message can be null, observers
                    // receive a nullable String.
                    errorMessage.value = if (bean != null) bean.message else if (e != null) e.message else ""
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: DeleteJoinUnitResponseBean) {
                    super.onSuccess(t)
                    result.value = t
                }

            }
        )
        addDisposable(disposable)
    }

    fun getResult(): LiveData<DeleteJoinUnitResponseBean> {
        return result
    }

    fun getErrorMessage(): LiveData<String?> {
        return errorMessage
    }
}
