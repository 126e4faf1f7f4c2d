/*
 * Fetches the units the user has joined through AuthApi.joinedUnits and publishes the reply. The
 * response bean goes to result on success and a failure text to message otherwise. The NONE
 * loading style is passed to BaseObserver.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class JoinedUnitsViewModel : BaseNetViewModel() {

    private val result = MutableLiveData<JoinedUnitsResponseBean>()

    private val message = MutableLiveData<String>()

    fun getMessage(): LiveData<String> {
        return message
    }

    fun getResult(): LiveData<JoinedUnitsResponseBean> {
        return result
    }

    fun requestJoinedUnits(url: String) {
        addDisposable(AuthApi.joinedUnits(
            url,
            object : BaseObserver<JoinedUnitsResponseBean>(
                uiState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(bean: JoinedUnitsResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // The bean's own message is used when the server answered. Otherwise the
                    // exception's message is used, which can itself be null, and with neither
                    // present the value is an empty string.
                    message.value = if (bean != null) bean.message else if (e != null) e.message else ""
                }

                override fun onSuccess(t: JoinedUnitsResponseBean) {
                    super.onSuccess(t)
                    // LiveData.setValue must run on the main thread, so this assignment relies on
                    // the observer being called there.
                    result.value = t
                }
            }
        ))
    }
}
