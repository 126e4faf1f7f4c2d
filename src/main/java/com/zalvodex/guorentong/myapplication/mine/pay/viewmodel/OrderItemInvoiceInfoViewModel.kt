/*
 * The invoice details last used for one paid order (order lists: "开票信息"), published as the
 * invoice bean the invoice form opens with; failures publish a message.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderItemInvoiceInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * One request feeds two LiveData streams: success publishes an invoice bean to invoiceInfo, and
 * failure publishes a message to errorMessage.
 */
class OrderItemInvoiceInfoViewModel : BaseNetViewModel() {
    /**
     * The mutable holders stay private, so observers only get the read-only LiveData views.
     */
    private val _invoiceInfo = MutableLiveData<InvoiceDescResponseBean.DataBean.InvoiceBean>()
    private val _errorMessage = MutableLiveData<String>()

    val invoiceInfo: LiveData<InvoiceDescResponseBean.DataBean.InvoiceBean>
        get() = _invoiceInfo
    val errorMessage: LiveData<String>
        get() = _errorMessage

    fun requestInvoiceInfo(url: String, orderId: String) {
        addDisposable(AuthApi.orderItemInvoiceInfo(url, orderId,
            object : BaseObserver<OrderItemInvoiceInfoResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: OrderItemInvoiceInfoResponseBean) {
                    super.onSuccess(t)
                    // A response without data or without an invoice still publishes an empty
                    // InvoiceBean, so observers always receive a bean on success.
                    _invoiceInfo.value = t.data?.invoice ?: InvoiceDescResponseBean.DataBean.InvoiceBean()
                }

                override fun onFailure(result: OrderItemInvoiceInfoResponseBean?, e: Throwable?) {
                    super.onFailure(result, e)
                    // The server's fail message comes first, then the throwable's message, then an
                    // empty string. For example, a network error with no result publishes
                    // e.message.
                    _errorMessage.value = result?.failMessage() ?: e?.message ?: ""
                }
            }))
    }
}
