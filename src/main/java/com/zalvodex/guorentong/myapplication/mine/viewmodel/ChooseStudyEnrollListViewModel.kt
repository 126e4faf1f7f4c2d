/*
 * Loads a paged, optionally filtered list of study enrollments and gives each project a state code
 * from 0 to 3 by comparing the server time with its start and end times before publishing the
 * page. refresh stores the URL and filter so loadMore and retry can reuse them, requestPage maps
 * the load type to the error and loading modes for BaseObserver, and bindPage places the result
 * into a SwipeRecyclerView as a first page or an appended one.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class ChooseStudyEnrollListViewModel : BaseNetViewModel() {
    /**
     * Set only by refresh; loadMore and retry read it, so calling either before refresh throws
     * because the lateinit property is still unset.
     */
    private lateinit var chooseStudyEnrollListUrl: String
    /**
     * Kept from the last refresh so later pages and retries use the same filter and filterId.
     */
    var filter: String? = null
    var filterId: Int? = null
    var pageIndex = 1
    var pageSize = 10
    private var loadType = 1
    private val result = MutableLiveData<ChooseStudyEnrollResponseBean>()
    private val errorMessage = MutableLiveData<String?>()

    fun refresh(url: String, filter: String? = null, filterId: Int? = null) {
        chooseStudyEnrollListUrl = url
        loadType = 1
        pageIndex = 1
        this.filter = filter
        this.filterId = filterId
        requestPage(page = 1, filter, filterId, url = url, loadType = 1)
    }

    /**
     * pageIndex is raised before the request; a failure on a page above 1 lowers it again.
     */
    fun loadMore() {
        loadType = 3
        requestPage(
            page = ++pageIndex,
            filter,
            filterId,
            url = chooseStudyEnrollListUrl,
            loadType = loadType
        )
    }

    /**
     * Reloads page 1 with the stored URL and filter, using layout errors but no loading indicator.
     */
    fun retry() {
        loadType = 2
        pageIndex = 1
        requestPage(page = 1, filter, filterId, url = chooseStudyEnrollListUrl, loadType = loadType)
    }

    fun requestPage(page: Int, filter: String? = null, filterId: Int? = null, url: String?, loadType: Int = 1) {
        var errorModel = ERROR_MODEL.LAYOUT
        var loadingStyle: LOADING_STYLE = LOADING_STYLE.LAYOUT
        when (loadType) {
            1 -> {
                errorModel = ERROR_MODEL.LAYOUT
                loadingStyle = LOADING_STYLE.LAYOUT
            }
            2 -> {
                errorModel = ERROR_MODEL.LAYOUT
                loadingStyle = LOADING_STYLE.NONE
            }
            3 -> {
                errorModel = ERROR_MODEL.NONE
                loadingStyle = LOADING_STYLE.NONE
            }
            else -> {
            }
        }
        val disposable = AuthApi.chooseStudyEnrolls(
            url,
            page,
            pageSize,
            filter,
            filterId,
            object :
                BaseObserver<ChooseStudyEnrollResponseBean>(uiState, errorModel, loadingStyle) {
                override fun onFailure(
                    bean: ChooseStudyEnrollResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(bean, e)
                    if (page > 1) {
                        // Rolls back the pre-increment from loadMore; e.g. failing page 4 leaves
                        // pageIndex at 3 so the next loadMore asks for 4 again.
                        pageIndex--
                    }
                    errorMessage.value = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: ChooseStudyEnrollResponseBean) {
                    super.onSuccess(t)
                    // Derive each project's state from the server time (ct) and its start/end times
                    val ct = t.extra?.ct ?: 0L
                    val data = t.data ?: emptyList()
                    if(data.isNotEmpty()) {
                        for(c in data) {
                            val st = c.projectStartTime ?: 0L
                            val et = c.projectEndTime ?: 0L
                            // Without a server time no comparison is possible, so every project
                            // gets 3.
                            if(ct == 0L) {
                                c.projectState = 3
                            } else {
                                // A missing end time leaves only the start to compare: 1 once ct
                                // reaches st, otherwise 0.
                                if(et == 0L) {
                                    if(ct >= st)  c.projectState = 1 else c.projectState = 0
                                } else {
                                    // Example: st 100, et 200; ct 50 gives 0, ct 150 or exactly
                                    // 200 gives 1, and ct 250 gives 2.
                                    if(ct < st) c.projectState = 0
                                    else if(ct > et) c.projectState = 2
                                    else c.projectState = 1
                                }
                            }
                        }
                    }
                    result.value = t
                }
            })
        addDisposable(disposable)

    }

    fun getResult(): LiveData<ChooseStudyEnrollResponseBean> {
        return result
    }

    fun getErrorMessage(): LiveData<String?> {
        return errorMessage
    }

    fun bindPage(swipeRecyclerView: SwipeRecyclerView, res: ChooseStudyEnrollResponseBean) {
        // Binds nothing when page or totalCount is missing; pageIndex 1 replaces the list, any
        // other value appends to it.
        res.page?.totalCount?.let {
            val totalCount = it.toInt()
            if (pageIndex == 1) {
                swipeRecyclerView.setFirstData(res.data, totalCount)
            } else {
                swipeRecyclerView.setLoadMoreData(res.data, totalCount)
            }
        }
    }
}
