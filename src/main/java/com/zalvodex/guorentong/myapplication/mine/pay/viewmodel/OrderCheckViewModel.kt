/*
 * Asks the server for one order's payment status and delivers the OrderCheckResponseBean through
 * the observer that observer() builds.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/** The order's payment status on the server (1, 2 paid, 3 invalid). */
class OrderCheckViewModel : PayRequestViewModel<OrderCheckResponseBean>() {
    fun requestOrderCheck(url: String, orderId: String) {
        // With NONE for both the error model and the loading style, the check shows no error and
        // no loading indicator.
        addDisposable(AuthApi.getOrderCheck(url, orderId, observer(BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE)))
    }
}
