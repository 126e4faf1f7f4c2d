/*
 * Loads a bill's details and reshapes the nested invoice orders into one flat list for display. On
 * success the observer walks data.invoiceDetailsVo.ordersDetailVos. For each group it adds a
 * type-0 entry followed by type-1 entries for that group's orders, then stores the list back on
 * bean.data. Only then is the bean published to result, and failures go to message through
 * failMessage().
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.BillDescOrdersDetail
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class BillDescViewModel : BaseNetViewModel() {

    private val _result: MutableLiveData<BillDescResponseBean> = MutableLiveData()
    private val _message: MutableLiveData<String> = MutableLiveData()

    val message: LiveData<String>
        get() = _message

    val result: LiveData<BillDescResponseBean>
        get() = _result

    fun requestBillDesc(
        url: String
    ) {
        val disposable = AuthApi.billDesc(
            url,
            object : BaseObserver<BillDescResponseBean>(uiState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
                override fun onFailure(bean: BillDescResponseBean?, error: Throwable?) {
                    super.onFailure(bean, error)
                    _message.value = if (bean != null) bean.failMessage() else if (error != null) error.message else ""
                }

                override fun onSuccess(bean: BillDescResponseBean) {
                    super.onSuccess(bean)

                    // Any null link in this chain yields null, and the loop below then adds
                    // nothing.
                    val ordersDetailVos = bean.data?.invoiceDetailsVo?.ordersDetailVos

                    val billDescOrdersDetailList: MutableList<BillDescOrdersDetail> = mutableListOf()

                    // Each group header (type 0) is followed by its orders (type 1)
                    ordersDetailVos?.forEach {

                        // Example: two groups holding three orders and none give five entries, in
                        // the order header, three orders, header, so an empty group still gets its
                        // header.
                        billDescOrdersDetailList.add(BillDescOrdersDetail(0, it, null))

                        it.orderList?.forEach {
                            billDescOrdersDetailList.add(BillDescOrdersDetail(1, null, it))
                        }

                    }

                    // If data is null the built list is dropped. If only the order groups were
                    // null, an empty list is stored here rather than null.
                    bean.data?.billDescOrdersDetailList = billDescOrdersDetailList

                    // The bean is published after the list is attached, so observers see the
                    // flattened rows together with the rest of the bean.
                    _result.value = bean
                }
            }
        )

        addDisposable(disposable)
    }


}
