package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel

/**
 * The project detail page's payment view model. The page only creates it: enrolling and paying go
 * through the order screens, so it holds no request of its own.
 */
class ImmediatePaymentViewModel : BaseNetViewModel()
