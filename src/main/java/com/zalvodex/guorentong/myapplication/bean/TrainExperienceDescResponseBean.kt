package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/** A training-experience declaration with its review history and the business dictionaries it uses. */
data class TrainExperienceDescResponseBean(val data: TrainExperienceDescResponseData?) : BaseResponse()

data class TrainExperienceDescResponseData(
    val train: TrainExperienceDescResponseTrain?,
    val trainingRecordList: List<TrainExperienceDescResponseTrainingRecord>?,
    val dictBusinessList: List<DicsAllChildrenResponseData>?
)
