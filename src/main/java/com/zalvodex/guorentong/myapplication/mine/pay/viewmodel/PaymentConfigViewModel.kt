/*
 * Fetches the payment methods that one tenant accepts, and publishes the response bean or the
 * failure text through PayRequestViewModel's default observer.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigResponseBean

/** The payment methods the order's tenant accepts. */
class PaymentConfigViewModel : PayRequestViewModel<PaymentConfigResponseBean>() {
    fun requestPaymentConfig(url: String, tenantId: String) {
        addDisposable(AuthApi.getPaymentConfig(url, tenantId, observer()))
    }
}
