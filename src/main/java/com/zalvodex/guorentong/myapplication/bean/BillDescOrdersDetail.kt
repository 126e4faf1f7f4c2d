/*
 * One row of the invoice's order list: type 0 is an order group header (group set), type 1 one
 * of its orders (order set).
 */
package com.zalvodex.guorentong.myapplication.bean

data class BillDescOrdersDetail(
    val type: Int,
    val group: BillDescResponseOrdersDetailVo?,
    val order: BillDescResponseOrder?
)
