/*
 * Handles responses for the user's own project list. It turns each raw list item into a Project
 * and publishes one MyProjectBean per response to the view model's projectLiveData. The observer
 * is built with the page number it requested. That number is used to roll back the view model's
 * page counter on failure, to decide whether an empty result counts as empty, and to tag the
 * published bean.
 */
package com.zalvodex.guorentong.myapplication.project.viewmodel

import com.zalvodex.guorentong.myapplication.bean.MyProjectBean
import com.zalvodex.guorentong.myapplication.bean.MyProjectListBean
import com.zalvodex.guorentong.myapplication.bean.Project
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import app.util.StringUtils

/**
 * 我的项目列表请求回调，请求失败时回退页码
 */
internal class ProjectListObserver(
    private val pageIndex: Int,
    private val model: MyProjectListShowViewModel,
    baseNetUIState: BaseNetUIState,
    errorModel: BaseObserver.ERROR_MODEL,
    loadingStyle: BaseObserver.LOADING_STYLE
) : BaseObserver<MyProjectListBean>(
    baseNetUIState,
    errorModel,
    loadingStyle
) {

    /**
     * The base class handles the failure first. Then the page counter is restored and an error
     * message is published.
     */
    override fun onFailure(t: MyProjectListBean?, e: Throwable?) {
        super.onFailure(t, e)
        // Page 1 is never rolled back, because refresh and reload set it to 1 and do not raise it.
        if (pageIndex > 1) {
            model.pageIndex -= 1
        }
        // The server's own failure text comes first, then the exception's message, which may be
        // null. When there is neither, the result is an empty string.
        model.messageLiveData.value = if (t != null) {
            t.failMessage()
        } else if (e != null) {
            e.message
        } else {
            ""
        }
    }

    /**
     * Only the first page can count as empty, so an empty later page is not flagged by this check.
     */
    override fun isEmptyData(t: MyProjectListBean): Boolean {
        return pageIndex == 1 && t.data?.isEmpty() == true
    }

    @Throws(GrtException::class)
    override fun onSuccess(t: MyProjectListBean) {
        super.onSuccess(t)
        val dataList = mutableListOf<Project>()
        val listResultCode = t.resultCode
        val myProjectListData = t.data
        for (i in myProjectListData.indices) {
            // An empty id becomes -1. Any other value goes through toLong, which throws
            // NumberFormatException for text that is not a number. The same rule applies to
            // courseProjectId and classId below.
            val id: Long = if (StringUtils.isEmpty(myProjectListData[i].id)) {
                -1;
            } else {
                myProjectListData[i].id.toLong()
            }
            val courseProjectId: Long =
                if (StringUtils.isEmpty(myProjectListData[i].courseProjectId)) {
                    -1;
                } else {
                    myProjectListData[i].courseProjectId.toLong()
                }
            val classId: Long = if (StringUtils.isEmpty(myProjectListData[i].classId)) {
                -1;
            } else {
                myProjectListData[i].classId.toLong()
            }
            val dataListName: String = myProjectListData[i].name
            val orgName: String = myProjectListData[i].orgName
            val startTime: Long = myProjectListData[i].startTime
            val endTime: Long = myProjectListData[i].endTime
            val studentProgress: String = myProjectListData[i].studyState
            val logoPic: String = myProjectListData[i].imagePath
            val payState = myProjectListData[i].giveState
            var publicState = myProjectListData[i].publishState
            var maxPersonNum = myProjectListData[i].maxPersonNum

            var auditState = myProjectListData[i].auditState
            var reason = myProjectListData[i].reason
            // Every Project carries the response's resultCode as well as its own item fields.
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
                    classId,
                    publicState,
                    maxPersonNum,
                    auditState,
                    reason
                )
            )
        }
        // The bean records the page this observer asked for, along with the server's totalCount
        // (narrowed to Int) and pageSize, so the screen can tell whether more pages remain.
        val bean = MyProjectBean(
            isSuccess = t.isSuccess,
            resultCode = t.resultCode,
            resultMsg = t.failMessage(),
            data = dataList,
            pageIndex = pageIndex,
            totalCount = t.page.totalCount.toInt(),
            pageSize = t.page.pageSize
        )
        model.projectLiveData.value = bean
    }
}
