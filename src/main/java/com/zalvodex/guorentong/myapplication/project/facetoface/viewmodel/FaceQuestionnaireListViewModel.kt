/*
 * Loads one page of face-to-face questionnaires for the member, class and project in the view
 * model's query string, marks each item with an answer state from its time window, and publishes
 * the page through LiveData. The base class's requestList flow drives it, and the token, page
 * number and page size all come from that base. The observer built here sends success to
 * resultLiveData and failure to errorLiveData, and the returned disposable is registered with the
 * base view model.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.ListResponsePage
import app.api.PagedList
import app.util.LinkRouter
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class FaceQuestionnaireListViewModel : BaseListViewModel<FaceQuestionnaireListResponseData>() {

    private lateinit var resultLiveData: MutableLiveData<PagedList<FaceQuestionnaireListResponseData>>
    private lateinit var errorLiveData: MutableLiveData<String>

    init {
        resultLiveData = MutableLiveData()
        errorLiveData = MutableLiveData()
    }

    fun getErrorMessage(): LiveData<String> {
        return errorLiveData
    }

    fun getResult(): LiveData<PagedList<FaceQuestionnaireListResponseData>> {
        return resultLiveData
    }

    override fun requestList() {
        // The three ids are looked up by key, stay null when the query string lacks them, and are
        // passed on unchecked.
        val map = LinkRouter.getInstance().parseQuery(queryString)
        val memberId = map["memberId"]
        val classId = map["classId"]
        val projectId = map["projectId"]
        val disposable = AuthApi.requestFaceQuestionnaireList(
            url, projectId, classId, memberId,
            pageNumber, pageSize,
            object : BaseObserver<FaceQuestionnaireListResponseBean>(uiState, errorModel, loadingStyle) {
                override fun onFailure(bean: FaceQuestionnaireListResponseBean?, e: Throwable?) {
                    super.onFailure(bean, e)
                    // After a failed load the page counter goes back by one, but never below 1, so
                    // the next load asks for the page that failed.
                    if (pageNumber > 1) {
                        pageNumber = (pageNumber - 1)
                    }
                    // The server's own message wins; otherwise only a GrtException supplies text,
                    // and any other error posts an empty string.
                    val message = if (bean != null) {
                        bean.message
                    } else if (e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    errorLiveData.value = message
                }

                override fun onSuccess(t: FaceQuestionnaireListResponseBean) {
                    super.onSuccess(t)
                    val pageInfo: ListResponsePage
                    // A missing page block still yields a ListResponsePage, with both fields null.
                    if (null == t.page) {
                        pageInfo = ListResponsePage(null, null)
                    } else {
                        pageInfo =
                            ListResponsePage(t.page!!.pageSize, t.page!!.totalCount)
                    }
                    // The current time comes from the response rather than the device, and counts
                    // as 0 when absent. An item with a missing or non-positive start or end gets
                    // state 1. Otherwise, with start 100 and end 200, a current time of 50 gives
                    // 0, 150 or exactly 200 gives 1, and 250 gives 2.
                    val currTime = t.extra?.currTime ?: 0
                    t.data?.forEach {
                        val startTime = it.startTime ?: 0
                        val endTime = it.endTime ?: 0
                        if (startTime <= 0 || endTime <= 0) {
                            it.answerState = 1
                        } else if (currTime in 0 until startTime) {
                            it.answerState = 0
                        } else if (currTime in startTime..endTime) {
                            it.answerState = 1
                        } else if (currTime > endTime) {
                            it.answerState = 2
                        }
                    }
                    val datas = PagedList(pageInfo, t.data)
                    resultLiveData.setValue(datas)
                }
            })
        addDisposable(disposable)
    }

}
