/*
 * Pages through the system messages. Pages are numbered from firstPageNo; refresh and loadMore reuse the URL of the last
 * loadData, and renderPage puts a page into the list as its first page or appends it.
 */
package com.zalvodex.guorentong.myapplication.mine.notice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class SystemMessageListViewModel2 : BaseNetViewModel() {
    var pageSize = 10
    var firstPageNo = 1
    private var pageNo = 1
    private var url: String? = null
    private val listResult = MutableLiveData<SystemMessageListResponseBean>()
    private val errorResult = MutableLiveData<String?>()

    fun getPageResultLiveData(): LiveData<SystemMessageListResponseBean> = listResult

    fun getMessageLiveData(): LiveData<String?> = errorResult

    /** Loads the first page with the loading layout. */
    fun loadData(url: String) {
        this.url = url
        requestPage(firstPageNo, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT)
    }

    /** Pull to refresh: first page again, errors on the layout, no loading layout. */
    fun refresh() {
        requestPage(firstPageNo, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.NONE)
    }

    fun loadMore() {
        requestPage(pageNo + 1, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE)
    }

    private fun requestPage(page: Int, errorModel: BaseObserver.ERROR_MODEL, loadingStyle: BaseObserver.LOADING_STYLE) {
        val listUrl = url ?: return
        addDisposable(AuthApi.systemMessageList(listUrl, page, pageSize,
            object : BaseObserver<SystemMessageListResponseBean>(uiState, errorModel, loadingStyle) {
                override fun onSuccess(t: SystemMessageListResponseBean) {
                    pageNo = page
                    listResult.value = t
                }

                override fun onFailure(result: SystemMessageListResponseBean?, e: Throwable?) {
                    super.onFailure(result, e)
                    errorResult.value = result?.failMessage() ?: e?.message ?: ""
                }
            }))
    }

    fun renderPage(srv: SwipeRecyclerView, result: SystemMessageListResponseBean) {
        val total = result.page?.totalCount?.toIntOrNull() ?: 0
        if (pageNo == firstPageNo) srv.setFirstData(result.data, total) else srv.setLoadMoreData(result.data, total)
    }
}
