/*
 * An invoice with its details and the order groups it covers. billDescOrdersDetailList is built
 * on the client: one header row per order group followed by its orders.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class BillDescResponseBean(
    val data: BillDescResponseData?
) : BaseResponse()

data class BillDescResponseData(
    val invoiceDetailsVo: BillDescInvoiceDetailsVo?,
    var billDescOrdersDetailList: List<BillDescOrdersDetail>? = null
)

data class BillDescInvoiceDetailsVo(
    val amount: String?,
    val bankCard: String?,
    val bankName: String?,
    val email: String?,
    val invoiceStatus: Int?,
    val invoiceTitle: String?,
    val invoiceType: Int?,
    val orgAddress: String?,
    val orgCode: String?,
    val orgPhone: String?,
    val ordersDetailVos: List<BillDescResponseOrdersDetailVo>?
)
