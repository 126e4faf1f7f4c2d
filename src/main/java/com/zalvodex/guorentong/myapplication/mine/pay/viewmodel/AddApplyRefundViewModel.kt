/*
 * Sends a refund application for one order line to the server through AuthApi and republishes the
 * outcome as LiveData. The caller's order and product details pass straight through to the
 * request. The anonymous BaseObserver writes the response bean to result on success or a text to
 * message on failure, and the subscription is handed to the base class through addDisposable. Each
 * call starts a new request, so calling twice submits twice.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.BaseResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class AddApplyRefundViewModel : BaseNetViewModel() {


    /**
     * Both private streams are written only from the observer callbacks, and outside code reads
     * them through the read-only views below.
     */
    private val _result: MutableLiveData<BaseResponse> = MutableLiveData()
    private val _message: MutableLiveData<String> = MutableLiveData()

    val message: LiveData<String>
        get() = _message

    val result: LiveData<BaseResponse>
        get() = _result


    fun requestAddApplyRefund(
        url: String,
        userId: String,
        orderNo: String,
        orderId: String,
        count: Int,
        productName: String,
        salePrice: String,
        refundReason: String,
    ) {
        val disposable = AuthApi.addApplyRefund(
            url,
            userId,
            orderNo,
            orderId,
            count,
            productName,
            salePrice,
            refundReason,
            object : BaseObserver<BaseResponse>(uiState, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                override fun onFailure(bean: BaseResponse?, error: Throwable?) {
                    super.onFailure(bean, error)
                    // The bean's message wins, then the throwable's message, and an empty string
                    // is posted when both are null.
                    _message.value = if (bean != null) bean.message else if (error != null) error.message else ""
                }

                override fun onSuccess(bean: BaseResponse) {
                    super.onSuccess(bean)
                    _result.value = bean
                }
            }
        )
        addDisposable(disposable)
    }


}
