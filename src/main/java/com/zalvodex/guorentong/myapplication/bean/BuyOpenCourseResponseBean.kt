/*
 * Course-purchase response that extends BaseResponse with a required, non-null data payload.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class BuyOpenCourseResponseBean(
    val data: BuyOpenCourseResponseData
) : BaseResponse()
