/*
 * Response envelope whose non-null data holds the activated account's details.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class ActiveAccountResponseBean(val data: ActiveAccountResponseData) : BaseResponse()
