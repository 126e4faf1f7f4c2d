/*
 * Sends one join request for a unit code to the given URL through AuthApi and reports the outcome
 * through two LiveData streams: the parsed response on success and a text message on failure. The
 * subscription goes to addDisposable so the base view model holds it, and callers should observe
 * getResult and getErrorMessage before calling applyJoinUnit.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinUnitResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class ApplyJoinUnitViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<ApplyJoinUnitResponseBean>()
    private val errorMessage = MutableLiveData<String?>()

    fun applyJoinUnit(url: String, unitCode: String) {
        val disposable = AuthApi.applyJoinUnit(
            url,
            unitCode,
            object : BaseObserver<ApplyJoinUnitResponseBean>(uiState, ERROR_MODEL.NONE, LOADING_STYLE.CUSTOMIZE) {
                override fun onFailure(bean: ApplyJoinUnitResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // Prefers the server's own message when a response body exists, then the
                    // exception text, and falls back to an empty string; e.message may itself be
                    // null, so observers must accept a null message.
                    errorMessage.value = if (bean != null) bean.message else if (e != null) e.message else ""
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: ApplyJoinUnitResponseBean) {
                    super.onSuccess(t)
                    result.value = t
                }

            }
        )
        addDisposable(disposable)
    }

    fun getResult(): LiveData<ApplyJoinUnitResponseBean> {
        return result
    }

    fun getErrorMessage(): LiveData<String?> {
        return errorMessage
    }
}
