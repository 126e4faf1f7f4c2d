/*
 * Loads a paged list of units the user has applied to join, with refresh, retry and loadMore
 * sharing one page cursor. Each entry point sets the page and a load type, requestPage turns that
 * type into the error and loading modes given to BaseObserver, and results or failure text go out
 * through LiveData. bindPage reads pageIndex to choose between replacing and appending rows, so it
 * must run for the response of the latest request.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class ApplyJoinedUnitsViewModel() : BaseNetViewModel() {
    /**
     * Starts at 1; loadMore raises it before the request, and a failed current page above 1 lowers it
     * again, so after a failed load-more it points back at the last page requested before it.
     */
    var pageIndex = 1
    var pageSize = 10
    private var loadType = 1
    private val result = MutableLiveData<ApplyJoinedUnitsResponseBean>()
    private val errorMessage = MutableLiveData<String?>()

    fun refresh(url: String) {
        loadType = 1
        pageIndex = 1
        requestPage(page = 1, url = url, loadType = 1)
    }

    fun loadMore(url: String) {
        loadType = 3
        requestPage(page = ++pageIndex, url = url, loadType = 3)
    }
    
    fun retry(url: String) {
        loadType = 2
        pageIndex = 1
        requestPage(page = 1, url = url, loadType = 2)
    }

    /**
     * loadType 1 uses layout loading and layout errors, 2 keeps layout errors with no loading
     * indicator, and 3 uses neither; any other value keeps the layout defaults set just below.
     */
    fun requestPage(page: Int, url: String, loadType: Int = 1) {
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
        val disposable = AuthApi.applyJoinedUnits(
            url,
            page,
            pageSize,
            object :
                BaseObserver<ApplyJoinedUnitsResponseBean>(uiState, errorModel, loadingStyle) {
                override fun onFailure(
                    bean: ApplyJoinedUnitsResponseBean?,
                    e: Throwable?
                ) {
                    super.onFailure(bean, e)
                    // Undoes the increment from loadMore so the next loadMore asks for the same
                    // page again; e.g. page 3 fails, pageIndex drops from 3 to 2, and the next
                    // call requests 3.
                    if (page > 1 && page == pageIndex) {
                        pageIndex--
                    }
                    errorMessage.value = if (bean != null) bean.failMessage() else if (e != null) e.message else ""
                }

                @Throws(GrtException::class)
                override fun onSuccess(t: ApplyJoinedUnitsResponseBean) {
                    super.onSuccess(t)
                    if (page <= pageIndex) {
                        result.value = t
                    }
                }
            })
        addDisposable(disposable)

    }

    fun getResult(): LiveData<ApplyJoinedUnitsResponseBean> {
        return result
    }

    fun getErrorMessage(): LiveData<String?> {
        return errorMessage
    }

    fun bindPage(swipeRecyclerView: SwipeRecyclerView, res: ApplyJoinedUnitsResponseBean) {
        // Nothing is bound when the response has no page or no totalCount; a pageIndex of 1
        // replaces the list and any other value appends.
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
