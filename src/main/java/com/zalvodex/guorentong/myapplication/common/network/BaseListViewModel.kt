package com.zalvodex.guorentong.myapplication.common.network

/**
 * Base of the paged list view models: the request parameters ([url], [subId], [itemId]), the
 * page state ([pageNumber] from 1, [pageSize]) and how failures and loading show. [refresh]
 * loads page 1, [loadMore] the next page; both go through [requestList].
 */
abstract class BaseListViewModel<T> : BaseNetViewModel() {
    var url: String = ""
    var subId: String = ""
    var itemId: String = ""
    var pageNumber: Int = 1
    var pageSize: Int = 10
    var errorModel: BaseObserver.ERROR_MODEL = BaseObserver.ERROR_MODEL.LAYOUT_TOAST
    var loadingStyle: BaseObserver.LOADING_STYLE = BaseObserver.LOADING_STYLE.LAYOUT

    abstract fun requestList()

    fun refresh() {
        pageNumber = 1
        requestList()
    }

    fun loadMore() {
        pageNumber++
        requestList()
    }
}
