/*
 * Response holding an optional list of DicsAllChildrenResponseBean entries, extending
 * BaseResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class DicsAllChildrenListResponseBean(val data:List<DicsAllChildrenResponseBean>?):BaseResponse()
