package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/** Answer to a picture upload: where the stored picture can be found. */
data class UpdatePicResponseBean(val data: UpdatePicResponseData?) : BaseResponse()

data class UpdatePicResponseData(val filePath: String?)
