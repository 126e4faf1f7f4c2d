/*
 * Response wrapping an optional DeleteShoppingCartCommodityResponseData payload, extending
 * BaseResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class DeleteShoppingCartCommodityResponseBean(var data:DeleteShoppingCartCommodityResponseData?):BaseResponse()
