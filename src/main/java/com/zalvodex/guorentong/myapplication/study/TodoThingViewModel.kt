/*
 * Loads the to-do data from one address and publishes either the body or a failure message through
 * read-only LiveData. Each call replaces earlier requests in the base view model's disposable
 * tracking. Failures become text as in the information list: body message first, then a
 * GrtException message, otherwise an empty string.
 */
package com.zalvodex.guorentong.myapplication.study

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.disposables.Disposable

class TodoThingViewModel : BaseNetViewModel() {
    private val _todoLiveData = MutableLiveData<TodoThingResponseBean>()
    private val _messageLiveData = MutableLiveData<String>()
    val todoLiveData: LiveData<TodoThingResponseBean>
        get() = _todoLiveData
    val messageLiveData: LiveData<String>
        get() = _messageLiveData

    fun requestTodoThing(url: String) {
        // Runs before subscribing, so repeated calls leave only the newest request among the
        // disposables held by the base class instead of piling them up.
        cancelRequests()
        val disposable: Disposable = AuthApi.requestTodoThing(
            url,
            object : BaseObserver<TodoThingResponseBean>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(beanResponse: TodoThingResponseBean?, e: Throwable?) {
                    super.onFailure(beanResponse, e)
                    var message: String? = ""
                    if (beanResponse != null) {
                        message = beanResponse.message
                    } else {
                        if (e is GrtException) {
                            message = e.message
                        }
                    }
                    _messageLiveData.setValue(message)
                }

                override fun onSuccess(bean: TodoThingResponseBean) {
                    super.onSuccess(bean)
                    _todoLiveData.setValue(bean)
                }
            }
        )
        addDisposable(disposable)
    }
}
