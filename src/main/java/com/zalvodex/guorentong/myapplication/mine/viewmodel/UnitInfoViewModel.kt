/*
 * Looks up a unit by its code through AuthApi.unitInfo. It publishes the bean to result on success
 * and a failure text to message. The NONE error model and the CUSTOMIZE loading style are passed
 * to BaseObserver along with uiState.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.UnitInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class UnitInfoViewModel : BaseNetViewModel() {

    private val result = MutableLiveData<UnitInfoResponseBean>()

    private val message = MutableLiveData<String>()

    fun getMessage(): LiveData<String> {
        return message
    }

    fun getResult(): LiveData<UnitInfoResponseBean> {
        return result
    }

    fun requestUnitInfo(url: String, unitCode: String) {
        addDisposable(AuthApi.unitInfo(
            url,
            unitCode,
            object : BaseObserver<UnitInfoResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.CUSTOMIZE
            ) {
                override fun onFailure(bean: UnitInfoResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // Only server-side errors carry a message worth showing
                    message.value = if (bean != null) bean.message else if (e is GrtException) e.message else ""
                }

                override fun onSuccess(t: UnitInfoResponseBean) {
                    super.onSuccess(t)
                    // The bean is published unchanged. Observers get the same object the base
                    // observer received after its own onDataReceived handling has run.
                    result.value = t
                }
            }
        ))
    }
}
