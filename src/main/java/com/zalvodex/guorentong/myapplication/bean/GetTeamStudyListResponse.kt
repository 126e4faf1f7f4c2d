/*
 * One page of the team (unit) projects of the user.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

data class GetTeamStudyListResponse(
    val data: List<TeamStudyProject>?,
    val page: GetTeamStudyListPage?
) : BaseResponse()

data class TeamStudyProject(
    val projectId: String?,
    val subname: String?,
    val orgName: String?,
    val logoImage: String?,
    val projectStartTime: Long,
    val projectEndTime: Long
)

data class GetTeamStudyListPage(
    val totalCount: String?,
    val pageSize: Int?
)
