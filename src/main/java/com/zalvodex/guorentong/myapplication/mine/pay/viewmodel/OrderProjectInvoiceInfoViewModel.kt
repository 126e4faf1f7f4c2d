/*
 * The invoice details for the chosen paid orders (invoice tab, "开票"): asked by the items' data
 * ids; the published invoice bean carries the items and orders it is for (itemDataIds, orderIds),
 * which the invoice form submits with.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderInvoiceInfoByDataIdsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * Asks for the invoice details by data ids and publishes the bean with the ids copied onto it, or
 * publishes a message on failure.
 */
class OrderProjectInvoiceInfoViewModel : BaseNetViewModel() {
    private val _invoiceInfo = MutableLiveData<InvoiceDescResponseBean.DataBean.InvoiceBean>()
    private val _errorMessage = MutableLiveData<String>()

    val invoiceInfo: LiveData<InvoiceDescResponseBean.DataBean.InvoiceBean>
        get() = _invoiceInfo
    val errorMessage: LiveData<String>
        get() = _errorMessage

    /**
     * Only dataIds is sent to the server. orderIds and itemDataIds go no further than the bean
     * that is published.
     */
    fun requestInvoiceInfo(url: String, dataIds: String, orderIds: String, itemDataIds: String) {
        addDisposable(AuthApi.orderInvoiceInfoByDataIds(url, dataIds,
            object : BaseObserver<OrderInvoiceInfoByDataIdsResponseBean>(uiState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun onSuccess(t: OrderInvoiceInfoByDataIdsResponseBean) {
                    super.onSuccess(t)
                    // An empty response still yields a bean, so the ids below are attached even
                    // when the server returns no invoice.
                    val invoice = t.data?.invoice ?: InvoiceDescResponseBean.DataBean.InvoiceBean()
                    // The bean's dataIds is filled from itemDataIds, not from the dataIds used for
                    // the query.
                    invoice.dataIds = itemDataIds
                    invoice.orderIds = orderIds
                    _invoiceInfo.value = invoice
                }

                override fun onFailure(result: OrderInvoiceInfoByDataIdsResponseBean?, e: Throwable?) {
                    super.onFailure(result, e)
                    // The server's fail message comes first, then the throwable's message, then an
                    // empty string.
                    _errorMessage.value = result?.failMessage() ?: e?.message ?: ""
                }
            }))
    }
}
