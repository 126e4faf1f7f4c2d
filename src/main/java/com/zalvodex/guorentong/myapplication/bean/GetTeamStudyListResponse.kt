/*
 * One page of the team study list: the common result fields, the projects and the page counts.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.BaseResponse

class GetTeamStudyListResponse : BaseResponse() {
    var data: List<TeamProject>? = null
    var page: Page? = null

    class TeamProject {
        val projectId: String? = null
        var subname: String = ""
        var orgName: String = ""
        var projectStartTime: Long = 0
        var projectEndTime: Long = 0
        var logoImage: String = ""
    }

    class Page {
        var totalCount: String? = null
        var pageSize: Int? = null
    }
}
