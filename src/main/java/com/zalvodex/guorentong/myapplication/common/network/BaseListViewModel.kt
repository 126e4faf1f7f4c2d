package com.zalvodex.guorentong.myapplication.common.network

import app.api.PagedList
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

/**
 * Base of the paged list view models: the request parameters ([url], [subId], [itemId]), the
 * page state ([pageNumber] from 1, [pageSize]) and how failures and loading show. [refresh]
 * loads page 1, [loadMore] the next page; both go through [requestList].
 */
abstract class BaseListViewModel<T> : BaseNetViewModel() {
    var url: String = ""
    var subId: String = ""
    var itemId: String = ""
    var queryString: String = ""
    var pageNumber: Int = 1
    var pageSize: Int = 10
    var errorModel: BaseObserver.ERROR_MODEL = BaseObserver.ERROR_MODEL.LAYOUT_TOAST
    var loadingStyle: BaseObserver.LOADING_STYLE = BaseObserver.LOADING_STYLE.LAYOUT

    abstract fun requestList()

    fun refresh() {
        pageNumber = 1
        requestList()
    }

    /** Sets the list's url and query, then loads page 1. */
    fun loadData(url: String, query: String) {
        this.url = url
        this.queryString = query
        refresh()
    }

    /**
     * Shows a loaded page in the list: page 1 replaces the rows, later pages are appended. The item
     * total is the server's page totalCount, else the page's total when known (not -1).
     */
    fun handleListData(list: SwipeRecyclerView, data: PagedList<T>) {
        val total = data.page.totalCount?.toIntOrNull() ?: data.total?.takeIf { it >= 0 } ?: 0
        if (pageNumber <= 1) list.setFirstData(data.items, total) else list.setLoadMoreData(data.items, total)
    }

    fun loadMore() {
        pageNumber++
        requestList()
    }
}
