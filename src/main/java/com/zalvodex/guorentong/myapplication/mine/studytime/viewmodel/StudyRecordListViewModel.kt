/*
 * Fetches a study-record list one page at a time from a caller-supplied URL, narrowed by up to
 * three optional filters. reloadList stores the URL and filters, and loadNextPage and pullRefresh
 * reuse them, so reloadList must run first. Every path goes through requestPage, which picks error
 * and loading styles for the mode and passes a PageLoadObserver to AuthApi. The observer publishes
 * each response or failure message through the two LiveData fields. onPageLoaded then takes an
 * adapter and a response and either replaces or appends the rows.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.studytime.StudyRecordListAdapter
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import app.api.AuthApi

class StudyRecordListViewModel :
    BaseNetViewModel() {

    /**
     * Set only in reloadList; reading it earlier, as loadNextPage or pullRefresh would, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chooseStudyEnrollListUrl: String

    var firstFilter: String? = null
    var secondFilter: String? = null
    var thirdFilter: String? = null

    /**
     * Shared paging cursor: the load methods set or advance it, and PageLoadObserver lowers it
     * after a failed later page.
     */
    var pageNo: Int = 1
    var pageSize: Int = 10
    private var loadMode = LOAD_MODE_RELOAD_FULL_PAGE

    private val _resultLiveData = MutableLiveData<StudyRecordListResponseBean>()
    private val _messageLiveData = MutableLiveData<String>()

    val resultLiveData: LiveData<StudyRecordListResponseBean>
        get() = _resultLiveData

    val messageLiveData: LiveData<String>
        get() = _messageLiveData

    /**
     * 刷新整个列表
     */
    fun reloadList(
        url: String,
        firstFilter: String? = null,
        secondFilter: String? = null,
        thirdFilter: String? = null
    ) {
        this.chooseStudyEnrollListUrl = url
        this.loadMode = LOAD_MODE_RELOAD_FULL_PAGE
        this.pageNo = 1
        this.firstFilter = firstFilter
        this.secondFilter = secondFilter
        this.thirdFilter = thirdFilter
        requestPage(
            pageNo,
            firstFilter,
            secondFilter,
            thirdFilter,
            chooseStudyEnrollListUrl,
            loadMode
        )
    }

    /**
     * 加载下一页数据
     */
    fun loadNextPage() {
        this.loadMode = LOAD_MODE_NEXT_PAGE
        // Pre-increment, so the request uses the new number: with pageNo at 1 this asks for page
        // 2.
        requestPage(
            ++pageNo,
            firstFilter,
            secondFilter,
            thirdFilter,
            chooseStudyEnrollListUrl,
            loadMode
        )
    }

    /**
     * 下拉刷新
     */
    fun pullRefresh() {
        this.loadMode = LOAD_MODE_PULL_REFRESH
        pageNo = 1
        requestPage(
            pageNo,
            firstFilter,
            secondFilter,
            thirdFilter,
            chooseStudyEnrollListUrl,
            loadMode
        )
    }

    fun requestPage(
        pageNo: Int,
        firstFilter: String? = null,
        secondFilter: String? = null,
        thirdFilter: String? = null,
        listUrl: String?,
        loadMode: Int = LOAD_MODE_RELOAD_FULL_PAGE
    ) {
        val errorModel: BaseObserver.ERROR_MODEL
        val loadingStyle: BaseObserver.LOADING_STYLE
        // A full reload shows layout loading and toast errors, a pull refresh shows only toast
        // errors, and a next-page load shows neither.
        when (loadMode) {
            LOAD_MODE_RELOAD_FULL_PAGE -> {
                errorModel = BaseObserver.ERROR_MODEL.TOAST
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }

            LOAD_MODE_PULL_REFRESH -> {
                errorModel = BaseObserver.ERROR_MODEL.TOAST
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }

            LOAD_MODE_NEXT_PAGE -> {
                errorModel = BaseObserver.ERROR_MODEL.NONE
                loadingStyle = BaseObserver.LOADING_STYLE.NONE
            }

            else -> {
                // Any other mode value falls back to layout loading and layout errors.
                errorModel = BaseObserver.ERROR_MODEL.LAYOUT
                loadingStyle = BaseObserver.LOADING_STYLE.LAYOUT
            }
        }
        val state = uiState
        val disposable = AuthApi.getStudyRecordList(
            listUrl,
            pageNo,
            pageSize,
            firstFilter,
            secondFilter,
            thirdFilter,
            PageLoadObserver(errorModel, loadingStyle, this, pageNo, state)
        )
        // Registers the request with the base view model so it can be disposed with the model.
        addDisposable(disposable)
    }

    fun onPageLoaded(adapter: StudyRecordListAdapter?, res: StudyRecordListResponseBean) {
        // When the response has no page or no totalCount, nothing runs, so the adapter does not
        // change.
        res.page?.totalCount?.also { count ->
            val total: Int = count.toInt()
            // Page 1 replaces the adapter's rows and later pages append to them.
            if (pageNo == 1) {
                adapter?.setData(res.data)
            } else {
                adapter?.addData(res.data)
            }
            // With totalCount 25 and 20 rows held, footer state 2 is set; once 25 are held it
            // becomes 1. A null adapter counts as 0 rows.
            if (total <= (adapter?.getDataCount() ?: 0)) {
                // all items are loaded
                adapter?.setFooterState(1)
            } else {
                // more pages remain
                adapter?.setFooterState(2)
            }
        }
    }

    companion object {
        const val LOAD_MODE_RELOAD_FULL_PAGE = 1

        /**
         * 下拉刷新
         */
        const val LOAD_MODE_PULL_REFRESH = 2

        /**
         * 加载下一页
         */
        const val LOAD_MODE_NEXT_PAGE = 3
    }

    /**
     * Keeps the page number it was created for, so a late reply is judged by its own page rather
     * than the model's current pageNo.
     */
    class PageLoadObserver(
        errorModel: BaseObserver.ERROR_MODEL,
        loadingStyle: BaseObserver.LOADING_STYLE,
        private val model: StudyRecordListViewModel,
        private val page: Int,
        state: BaseNetUIState
    ) : BaseObserver<StudyRecordListResponseBean>(state, errorModel, loadingStyle) {
        override fun onFailure(bean: StudyRecordListResponseBean?, e: Throwable?) {
            super.onFailure(bean, e)
            // After a failed later page, pageNo steps back. If page 3 fails, pageNo drops to 2 and
            // the next loadNextPage asks for 3 again.
            if (page > 1) {
                model.pageNo--
            }
            // Prefers the response's own failure message, then the exception's message, else an
            // empty string.
            val msg = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
            model._messageLiveData.value = msg
        }

        override fun isEmptyData(t: StudyRecordListResponseBean): Boolean {
            // Only an empty first page counts as handled here; an empty later page does not.
            return page == 1 && t.data?.isEmpty() == true
        }

        @Throws(GrtException::class)
        override fun onSuccess(t: StudyRecordListResponseBean) {
            super.onSuccess(t)
            // LiveData.setValue must run on the main thread, so this delivery assumes the observer
            // is called there.
            model._resultLiveData.value = t
        }
    }
}
