/*
 * Loads a course-and-test list page by page and feeds each page into an adapter. loadFirstPage
 * stores the request parameters that refreshList and reloadCurrentPage reuse, so it must run
 * first, because chooseStudyEnrollListUrl is lateinit. Every path goes through requestPage.
 * ListObserver posts the response to listLiveData or an error text to errorLiveData, and the
 * screen passes results on to onListLoaded, which advances pageNo.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestCourseListBean
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class CourseAndTestListViewModel : BaseNetViewModel() {

    class ListObserver(errorModel: BaseObserver.ERROR_MODEL, style: BaseObserver.LOADING_STYLE, val model: CourseAndTestListViewModel,
        val page: Int, uiState: BaseNetUIState) :
        BaseObserver<CourseAndTestListResponseBean>(uiState, errorModel, style) {
        override fun onFailure(bean: CourseAndTestListResponseBean?, e: Throwable?) {
            super.onFailure(bean, e)
            val message = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
            model.errorLiveData.value = message
        }

        /**
         * True only for an empty first page, where a missing data, courseList or list counts as
         * empty; an empty later page gives false.
         */
        override fun isEmptyData(t: CourseAndTestListResponseBean): Boolean {
            val list = t.data?.courseList?.list ?: emptyList<CourseAndTestCourseListBean>()
            return page == 1 && list.isEmpty()
        }

        override fun onSuccess(t: CourseAndTestListResponseBean) {
            super.onSuccess(t)
            model.listLiveData.value = t
        }

    }

    var loadMode: Int = 1
    val listLiveData = MutableLiveData<CourseAndTestListResponseBean>()
    val errorLiveData = MutableLiveData<String>()
    /**
     * Set to 1 by loadFirstPage and refreshList, and raised by onListLoaded after every delivered
     * page; a failed page leaves it, so the next load asks for that page again.
     */
    var pageNo = 1
    var pageSize = 10

    /**
     * 结果
     */
    val listResult: LiveData<CourseAndTestListResponseBean>
        get() = listLiveData


    /**
     * 异常
     */
    val errorMessage: LiveData<String>
        get() = errorLiveData


    lateinit var chooseStudyEnrollListUrl:String
    var segmentId: String = ""
    var extraKey: String = ""
    var extraId: String? = null
    var itemId: String = ""
    var pageKey: String = ""

    fun loadFirstPage(
        url: String,
        itemId: String,
        segmentId: String,
        extraId: String?

    ) {
        this.chooseStudyEnrollListUrl = url
        loadMode = 1
        pageNo = 1
        this.pageKey = pageKey
        this.itemId = itemId
        this.extraKey = extraKey
        this.segmentId = segmentId
        this.extraId = extraId
        requestPage(1, url, itemId,segmentId,extraId, loadMode)
    }

    /**
     * Requests pageNo again with the stored parameters in mode 3, which turns off both error
     * display and the loading style.
     */
    fun reloadCurrentPage() {
        loadMode = 3
        requestPage(pageNo, chooseStudyEnrollListUrl, itemId,segmentId,extraId,loadMode)
    }

    /** Requests pageNo, the page after the last one loaded, in mode 2 (toast errors, no loading). */
    fun loadNextPage() {
        loadMode = 2
        requestPage(pageNo, chooseStudyEnrollListUrl, itemId, segmentId, extraId, loadMode)
    }

    fun refreshList() {
        loadMode = 2
        pageNo = 1
        requestPage(1, chooseStudyEnrollListUrl, itemId, segmentId,extraId,loadMode)
    }


    fun requestPage(
        page: Int,
        url: String?,
        itemId: String,
        segmentId: String?,
        extraId: String?,

        loadMode: Int = 1
    ) {
        var errorModel: BaseObserver.ERROR_MODEL = BaseObserver.ERROR_MODEL.LAYOUT
        var loadingStyle: BaseObserver.LOADING_STYLE = BaseObserver.LOADING_STYLE.LAYOUT
        // Mode 1 toasts errors with layout loading, mode 2 toasts errors with no loading, and mode
        // 3 shows neither; any other value keeps the LAYOUT defaults. The parameter shadows the
        // loadMode field.
        when (loadMode) {

            1 -> {
                errorModel = BaseObserver.ERROR_MODEL.TOAST
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
            2 -> {
                errorModel = BaseObserver.ERROR_MODEL.TOAST
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }
            3 -> {
                errorModel = BaseObserver.ERROR_MODEL.NONE
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }

        }
        val disposable = AuthApi.requestCourseAndTestList(url = url,
            itemId = itemId,
            segId = segmentId,
            signId = extraId,
            page = page,
            size = pageSize,
            observer = ListObserver(errorModel, loadingStyle, this, page, uiState))
        addDisposable(disposable)
    }


    fun onListLoaded(adapter: CourseAndTestAdapter?, res: CourseAndTestListResponseBean) {
        // Without a total the method returns before touching the adapter or pageNo; otherwise page
        // 1 replaces the items and later pages append them.
        val total = res.data?.courseList?.total?.toInt() ?: return
        if (pageNo == 1) {
            adapter?.setData(res.data?.courseList?.list?.toList())
        } else {
            adapter?.addData(res.data?.courseList?.list?.toList())
        }
        // Example: a total of 25 delivered as 10, 10 and 5 items gives counts of 10, 20 and 25, so
        // only the third page selects load state 1. A null adapter counts as 0.
        if (total <= (adapter?.getDataCount() ?: 0)) {
            adapter?.setFooterState(1)
        } else {
            adapter?.setFooterState(2)
        }
        // Runs after the first page too, so once the results from loadFirstPage are applied,
        // pageNo is 2.
        pageNo++
    }

}
