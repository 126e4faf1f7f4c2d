package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import com.zalvodex.guorentong.myapplication.bean.PayMethodResponseBean

/** The pay methods offered (1/4 both, 2 WeChat, 3 Alipay); the pay screens observe it and send no request. */
class PayMethodViewModel : PayRequestViewModel<PayMethodResponseBean>()
