/*
 * Loads a page of homework for the member, class and project in the query string, tags each item
 * with a state from its time window and with its place inside its course, and publishes the
 * regrouped page through LiveData. Like the questionnaire list, it runs from the base class's
 * requestList, and its observer sends success to resultLiveData and failure to errorLiveData.
 * Grouping happens inside each response, so items of one course are gathered only within the same
 * page.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.ListResponsePage
import app.api.PagedList
import app.util.LinkRouter
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseBean
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.util.StringUtils

class HomeworkListViewModel : BaseListViewModel<TeamProjectHomeworkListResponseData>() {

    private lateinit var resultLiveData: MutableLiveData<PagedList<TeamProjectHomeworkListResponseData>>
    private lateinit var errorLiveData: MutableLiveData<String>

    init {
        resultLiveData = MutableLiveData()
        errorLiveData = MutableLiveData()
    }

    fun getErrorMessage(): LiveData<String> {
        return errorLiveData
    }

    fun getResult(): LiveData<PagedList<TeamProjectHomeworkListResponseData>> {
        return resultLiveData
    }

    override fun requestList() {
        val map = LinkRouter.getInstance().parseQuery(queryString)
        val memberId = map["memberId"]
        val classId = map["classId"]
        val projectId = map["projectId"]

        // Forces a page size of 50 on every request, overwriting the value held in the base class
        // before the call is made.
        pageSize = 50
        val disposable = AuthApi.requestHomeworkList(
            url, memberId, classId, projectId,
            pageNumber, pageSize,
            object : BaseObserver<TeamProjectHomeworkListResponseBean>(uiState, errorModel, loadingStyle) {
                override fun onFailure(bean: TeamProjectHomeworkListResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // On failure the page counter goes back by one, never below 1, so the next
                    // load asks for the failed page again.
                    if (pageNumber > 1) {
                        pageNumber = (pageNumber - 1)
                    }
                    // Prefers the server's message, then a GrtException's message, and falls back
                    // to an empty string.
                    val message = if (bean != null) {
                        bean.message
                    } else if (e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    errorLiveData.value = message
                }

                override fun onSuccess(t: TeamProjectHomeworkListResponseBean) {
                    super.onSuccess(t)
                    val pageInfo: ListResponsePage
                    if (null == t.page) {
                        pageInfo = ListResponsePage(null, null)
                    } else {
                        pageInfo =
                            ListResponsePage(t.page!!.pageSize, t.page!!.totalCount)
                    }

                    // Group the homework items by course, keeping the order in which courses first appear
                    val dataMap = LinkedHashMap<String, MutableList<TeamProjectHomeworkListResponseData>?>()
                    t.data?.forEach {
                        val startTime = it.startTime ?: ""
                        val endTime = it.endTime ?: ""
                        // Here the times are numeric strings compared with the device clock. A
                        // blank start or end means state 1. Otherwise, with start 1000 and end
                        // 2000, a clock of 500 gives 0, 1500 or exactly 2000 gives 1, and 2500
                        // gives 2.
                        if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) {
                            it.homeworkState = 1
                        } else {
                            val startTimeLong = startTime.toLong()
                            val endTimeLong = endTime.toLong()
                            val curTimeLong = System.currentTimeMillis()
                            if (curTimeLong < startTimeLong) {
                                it.homeworkState = 0
                            } else if (curTimeLong > endTimeLong) {
                                it.homeworkState = 2
                            } else {
                                it.homeworkState = 1
                            }
                        }

                        // Items without a courseId share the empty key, so they form one group.
                        // The first item seen for a key becomes type 0, the course title, and
                        // later items for that key become type 1. The empty-map branch does the
                        // same as the new-key case.
                        val key = it.courseId ?: ""
                        if (dataMap.isEmpty()) {
                            val list = mutableListOf<TeamProjectHomeworkListResponseData>()
                            it.type = 0   // 课程标题
                            list.add(it)
                            dataMap[key] = list
                        } else {
                            if (dataMap.containsKey(key)) {
                                val list = dataMap[key]
                                it.type = 1
                                list?.add(it)
                                dataMap[key] = list
                            } else {
                                val list = mutableListOf<TeamProjectHomeworkListResponseData>()
                                it.type = 0
                                list.add(it)
                                dataMap[key] = list
                            }
                        }
                    }

                    val finalDataList= mutableListOf<TeamProjectHomeworkListResponseData>()
                    // Flattens the groups in the order their courses first appeared. Courses A, B,
                    // A yield A as type 0, A as type 1, then B as type 0, so each title row leads
                    // its items.
                    if (!dataMap.isNullOrEmpty()) {
                        val set = dataMap.entries
                        set.forEach {
                            val dataList = it.value
                            if (!dataList.isNullOrEmpty()) {
                                finalDataList.addAll(dataList)
                            }
                        }
                    }

                    val finalDatas = PagedList(pageInfo, finalDataList)
                    resultLiveData.setValue(finalDatas)
                }
            })
        addDisposable(disposable)
    }

}
