/*
 * Asks the server whether the user belongs to a unit and reports the outcome through two LiveData
 * streams. On success the response bean goes to result, and on failure a text goes to message.
 * requestExistInUnit builds the call with AuthApi.existInUnit and hands the subscription to
 * addDisposable. The anonymous BaseObserver then routes each answer to one stream or the other.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ExistInSelResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class ExistInUnitViewModel : BaseNetViewModel() {

    private val result = MutableLiveData<ExistInSelResponseBean>()

    private val message = MutableLiveData<String>()

    fun getMessage(): LiveData<String> {
        return message
    }

    fun getResult(): LiveData<ExistInSelResponseBean> {
        return result
    }

    fun requestExistInUnit(url: String, unitId: String, clickFlag: Int) {
        addDisposable(AuthApi.existInUnit(
            url,
            unitId,
            object : BaseObserver<ExistInSelResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(bean: ExistInSelResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    message.value = if (bean != null) bean.message else if (e != null) e.message else ""
                }

                override fun onSuccess(t: ExistInSelResponseBean) {
                    super.onSuccess(t)
                    // The caller's clickFlag is written onto the response before it is published.
                    // An observer of result can then tell which request the answer belongs to,
                    // even when several requests were started.
                    t.clickFlag = clickFlag
                    result.value = t
                }
            }
        ))
    }
}
