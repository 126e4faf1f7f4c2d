/*
 * Loads the training mode for a given url through AuthApi and publishes a TrainModeResponseBean on
 * result or a failure text on message. The BaseObserver uses the view model's net UI state with
 * LAYOUT for both errors and loading, not a toast or dialog. Both callbacks run their super method
 * first and then set a LiveData value, and the request's disposable is kept through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.TrainModeResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class TrainModeViewModel : BaseNetViewModel(){

    val result: LiveData<TrainModeResponseBean>
        get() = _result
    private val _result = MutableLiveData<TrainModeResponseBean>()

    val message: LiveData<String>
        get() = _message
    private val _message = MutableLiveData<String>()

    fun requestTrainMode(url: String) {
        val disposable =
            AuthApi.getTrainMode(
                url,
                object :
                    BaseObserver<TrainModeResponseBean>(
                        uiState,
                        errorModel = BaseObserver.ERROR_MODEL.LAYOUT,
                        loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
                    ){
                    @Throws(GrtException::class)
                    override fun onSuccess(t: TrainModeResponseBean) {
                        super.onSuccess(t)
                        _result.value = t
                    }

                    override fun onFailure(bean: TrainModeResponseBean?, e: Throwable?) {
                        // Declared before the super call, which changes nothing, because the super
                        // method cannot see this local.
                        var result: String? = ""
                        super.onFailure(bean, e)
                        // the response's message wins over the error's
                        if (bean != null) {
                            // A non-null bean wins even when its message is null, so null is
                            // posted and e's text is dropped; the empty string is posted only when
                            // bean and e are both null.
                            result = bean.message
                        } else if (e != null) {
                            result = e.message
                        }
                        // Set only after super.notifyFailure has returned, so the base observer's
                        // own handling always runs first.
                        _message.value = result
                    }
                })

        addDisposable(disposable)
    }


}
