/*
 * Fetches role or subject data for a url and a numeric type through AuthApi and publishes the bean
 * on result or a failure text on message. Every type shares the same result stream, so the type
 * passed in is stamped onto the bean before it is posted. The BaseObserver gets the net UI state,
 * LAYOUT errors and no loading style, and the disposable goes to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class TrainRoleOrSubjectViewModel : BaseNetViewModel(){


    val result: LiveData<RoleOrSubjectResponseBean>
        get() = _result
    private val _result = MutableLiveData<RoleOrSubjectResponseBean>()

    val message: LiveData<String>
        get() = _message
    private val _message = MutableLiveData<String>()

    /**
     * type is used twice, sent with the request and captured by the observer, which ties each
     * response to the call that made it.
     */
    fun requestRoleOrSubject(url: String, type: Int) {
        val disposable =
            AuthApi.getRoleOrSubject(url, type, object : BaseObserver<RoleOrSubjectResponseBean>(
                uiState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun onFailure(bean: RoleOrSubjectResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // the response's message wins over the error's
                    var result: String? = ""
                    if (bean != null) {
                        result = bean.message
                    } else if (e != null) {
                        result = e.message
                    }
                    _message.value = result
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: RoleOrSubjectResponseBean) {
                    super.onSuccess(t)

                    // Overwrites whatever type the bean carried. For example, a call with type 2
                    // always delivers a bean whose type reads 2, so observers can tell responses
                    // apart.
                    t.type = type
                    _result.value = t
                }
            })
        addDisposable(disposable)
    }

}
