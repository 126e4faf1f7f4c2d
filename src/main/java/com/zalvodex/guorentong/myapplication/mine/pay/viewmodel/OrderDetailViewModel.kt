package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/** The order to pay: its items, amount, tenant and the time left to pay. */
class OrderDetailViewModel : PayRequestViewModel<OrderDetailResponseBean>() {
    fun requestOrderDetail(url: String) {
        addDisposable(AuthApi.getOrderDetail(url, observer(BaseObserver.ERROR_MODEL.LAYOUT_TOAST, BaseObserver.LOADING_STYLE.LAYOUT)))
    }
}
