/*
 * Carries one page of training experience entries and their paging details, extending
 * BaseResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class TrainExperienceListResponseBean(
    val data: List<TrainExperienceListResponseData>?,
    val extra: Any?,
    val page: TrainExperienceListResponsePage?,
) : BaseResponse()
