package com.zalvodex.guorentong.myapplication.bean

/** One month of party dues: to pay, paid or owed (payState.code). */
data class PartyFeeListResponseData(
    val id: String?,
    val duePayMonth: String?,
    val owePay: String?,
    val duePay: String?,
    val realPay: String?,
    val payTime: Long?,
    val payStatus: PartyFeeListPayStatus?,
    val payMode: PartyFeeListPayMode?,
    val payState: PartyFeeListPayState?
)
