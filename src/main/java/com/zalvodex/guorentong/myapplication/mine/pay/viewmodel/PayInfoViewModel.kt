package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseBean

/** The signed payment order for WeChat (payforType 0, with the app id) or Alipay (payforType 1). */
class PayInfoViewModel : PayRequestViewModel<PayInfoResponseBean>() {
    fun requestPayInfo(url: String, payforType: Int, tenantId: String) {
        addDisposable(AuthApi.postPayInfo(url, payforType, tenantId, observer()))
    }

    fun requestWechatPayInfo(url: String, payforType: Int, tenantId: String, appId: String) {
        addDisposable(AuthApi.postPayInfoWithAppId(url, payforType, tenantId, appId, observer()))
    }
}
