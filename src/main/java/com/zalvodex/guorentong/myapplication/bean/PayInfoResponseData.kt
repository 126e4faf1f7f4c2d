/*
 * Holds payment info fields; msg is a var, so it alone can change after construction.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PayInfoResponseData(
    var msg: Int?,
    val p: String?,
    val dataId: String?,
    val orderId: String?,
    val type: Int?
)
