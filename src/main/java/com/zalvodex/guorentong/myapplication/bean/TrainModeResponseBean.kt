/*
 * Response nesting data.trainMode, a dictId and name pair, with every level nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class TrainModeResponseBean(val data: TrainModeResponseData?) : BaseResponse()

data class TrainModeResponseData(val trainMode: TrainModeResponseTrainMode?)

data class TrainModeResponseTrainMode(val dictId: String?, val name: String?)
