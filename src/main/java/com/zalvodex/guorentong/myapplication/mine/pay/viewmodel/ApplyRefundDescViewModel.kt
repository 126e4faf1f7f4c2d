/*
 * Fetches refund description data from a single URL and exposes it as LiveData.
 * requestApplyRefundDesc builds a BaseObserver with the TOAST error model and passes the parsed
 * ApplyRefundDescResponseBean to result unchanged. It puts a failure text into message and
 * registers the subscription with addDisposable so it is tracked with the ViewModel.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class ApplyRefundDescViewModel : BaseNetViewModel() {


    private val _result: MutableLiveData<ApplyRefundDescResponseBean> = MutableLiveData()
    private val _message: MutableLiveData<String> = MutableLiveData()

    val message: LiveData<String>
        get() = _message

    val result: LiveData<ApplyRefundDescResponseBean>
        get() = _result


    fun requestApplyRefundDesc(
        url: String
    ) {
        val disposable = AuthApi.applyRefundDesc(
            url,
            object : BaseObserver<ApplyRefundDescResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(bean: ApplyRefundDescResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // The bean's message is used first, then the error's message, else an empty
                    // string; the error's message can itself be null.
                    _message.value = if (bean != null) bean.message else if (error != null) error.message else ""
                }

                override fun onSuccess(bean: ApplyRefundDescResponseBean) {
                    super.onSuccess(bean)
                    _result.value = bean
                }
            }
        )

        addDisposable(disposable)
    }


}
