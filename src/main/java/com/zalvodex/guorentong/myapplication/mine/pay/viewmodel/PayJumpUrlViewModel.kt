package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean

/** The web page that takes a payment by a method other than WeChat and Alipay. */
class PayJumpUrlViewModel : PayRequestViewModel<PayJumpUrlResponseBean>() {
    fun requestPayJumpUrl(url: String, orderId: String, orderNo: String) {
        // The screens pass no type; the route's type 2 is the first of the web-paid method codes.
        addDisposable(AuthApi.getPayJumpUrl(url, 2, orderId, orderNo, observer()))
    }
}
