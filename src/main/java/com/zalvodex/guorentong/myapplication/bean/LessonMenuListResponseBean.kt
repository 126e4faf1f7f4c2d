/*
 * The lesson menu of a course: every chapter, section and lesson in one flat list, linked by
 * parentId. hasPlayableVideo is worked out on the client.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class LessonMenuListResponseBean(
    var data: MutableList<LessonMenuListResponseData>?,
    val page: LessonMenuListResponsePage?,
    var hasPlayableVideo: Boolean = false
) : BaseResponse()
