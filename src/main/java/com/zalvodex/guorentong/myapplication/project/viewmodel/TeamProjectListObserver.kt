/*
 * Handles responses for the team project list and maps them into the same Project and
 * MyProjectBean shapes used for the user's own list, so the screen can treat both lists alike. The
 * page number given at construction drives the rollback on failure, the empty check and the page
 * tag on the published bean. This matches the handling of the user's own list.
 */
package com.zalvodex.guorentong.myapplication.project.viewmodel

import com.zalvodex.guorentong.myapplication.bean.GetTeamStudyListResponse
import com.zalvodex.guorentong.myapplication.bean.MyProjectBean
import com.zalvodex.guorentong.myapplication.bean.Project
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

internal class TeamProjectListObserver(
    private val pageIndex: Int,
    private val model: MyProjectListShowViewModel,
    baseNetUIState: BaseNetUIState,
    errorModel: BaseObserver.ERROR_MODEL,
    loadingStyle: BaseObserver.LOADING_STYLE
) : BaseObserver<GetTeamStudyListResponse>(
    baseNetUIState,
    errorModel,
    loadingStyle
) {

    override fun onFailure(t: GetTeamStudyListResponse?, e: Throwable?) {
        super.onFailure(t, e)
        // This reverses the load-more increment only for pages above 1. For example, a failed page
        // 4 leaves the counter at 3.
        if (pageIndex > 1) {
            model.pageIndex -= 1
        }
        model.messageLiveData.value = if (t != null) {
            t.failMessage()
        } else if (e != null) {
            e.message
        } else {
            ""
        }
    }

    /**
     * An empty list counts as empty only on the first page.
     */
    override fun isEmptyData(t: GetTeamStudyListResponse): Boolean {
        return pageIndex == 1 && t.data?.isEmpty() == true
    }

    @Throws(GrtException::class)
    override fun onSuccess(t: GetTeamStudyListResponse) {
        super.onSuccess(t)
        val dataList = mutableListOf<Project>()
        // The !! throws a NullPointerException if the response has no resultCode.
        val listResultCode = t.resultCode!!
        // When data is null the loop is skipped, and a bean with an empty list is still published.
        t.data?.run {
            for (project in this) {
                // Both courseProjectId and id come from projectId, and an empty or null projectId
                // becomes -1.
                val courseProjectId: Long = if (project.projectId.isNullOrEmpty()) {
                    -1;
                } else {
                    project.projectId.toLong()
                }
                val id: Long = if (project.projectId.isNullOrEmpty()) {
                    -1;
                } else {
                    project.projectId.toLong()
                }
                val dataListName = project.subname
                val orgName = project.orgName
                val startTime = project.projectStartTime
                val endTime = project.projectEndTime
                // The team response has no values for these fields, so they are filled with empty
                // strings, an auditState of 0 and, below, a classId of -1L.
                val studentProgress: String = ""
                val logoPic = project.logoImage
                val payState = ""
                var publicState = ""
                var maxPersonNum = ""
                var auditState = 0
                var reason = ""
                dataList.add(
                    Project(
                        id,
                        courseProjectId,
                        dataListName,
                        orgName,
                        startTime,
                        endTime,
                        studentProgress,
                        logoPic,
                        payState,
                        listResultCode,
                        -1L,
                        publicState,
                        maxPersonNum,
                        auditState,
                        reason
                    )
                )
            }
        }
        // The page object is nullable here, so totalCount and pageSize may be null in the
        // published bean.
        val bean = MyProjectBean(
            isSuccess = t.isSuccess,
            resultCode = t.resultCode,
            resultMsg = t.failMessage(),
            data = dataList,
            pageIndex = pageIndex,
            totalCount = t.page?.totalCount?.toInt(),
            pageSize = t.page?.pageSize
        )
        model.projectLiveData.value = bean
    }
}
