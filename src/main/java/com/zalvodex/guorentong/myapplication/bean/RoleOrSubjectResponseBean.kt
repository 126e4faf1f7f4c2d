package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

/** Roles (type 1) or subjects (type 2) of a project; type is set by the client. */
data class RoleOrSubjectResponseBean(val data: List<RoleOrSubjectResponseData>?, var type: Int) : BaseResponse()
