/*
 * Asks the server to add the items named by dataIds to the shopping cart and reports back through
 * LiveData. The observer uses the TOAST error model and DIALOG loading style. It stores the
 * response bean in result on success and a failure text in message, and the subscription is kept
 * through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class CartAddCommodityViewModel : BaseNetViewModel() {


    private val _result: MutableLiveData<BaseResponse> = MutableLiveData()
    private val _message: MutableLiveData<String> = MutableLiveData()

    val message: LiveData<String>
        get() = _message

    val result: LiveData<BaseResponse>
        get() = _result


    fun requestCartAddCommodity(
        url: String,
        dataIds: String,
    ) {

        val disposable = AuthApi.cartAddCommodity(url, dataIds, object : BaseObserver<BaseResponse>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            override fun onFailure(bean: BaseResponse?, error: Throwable?) {
                super.onFailure(bean, error)
                // The bean's failMessage() wins over the throwable's message, and an empty string
                // is posted when neither is present.
                _message.value = if (bean != null) bean.failMessage() else if (error != null) error.message else ""
            }

            override fun onSuccess(bean: BaseResponse) {
                super.onSuccess(bean)
                _result.value = bean
            }
        })

        addDisposable(disposable)
    }


}
