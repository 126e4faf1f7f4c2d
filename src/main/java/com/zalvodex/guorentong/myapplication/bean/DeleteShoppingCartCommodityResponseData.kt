/*
 * Mutable payload pairing nullable dataIds text with a nullable Int position.
 */
package com.zalvodex.guorentong.myapplication.bean

data class DeleteShoppingCartCommodityResponseData (var dataIds: String?  ,
                                                    var position: Int? ){
}
