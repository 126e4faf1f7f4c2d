/*
 * The shopping cart list: the server sends the whole cart (one group per seller) in one reply,
 * which is published as a page. refresh() asks again; a page number past setMaxPage's limit asks
 * nothing. Failures post a text to the list error.
 */
package com.zalvodex.guorentong.myapplication.mine.pay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.AuthApi
import app.api.ListResponsePage
import app.api.PagedList
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseBean
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class ShoppingCartListViewModel : BaseListViewModel<ShoppingCartListResponseData>() {

    private val listData = MutableLiveData<PagedList<ShoppingCartListResponseData>>()
    private val listError = MutableLiveData<String>()

    /** Number of the first page, and of the last page that may be asked for. */
    private var startPage = 1
    private var maxPage = Int.MAX_VALUE

    fun getListData(): LiveData<PagedList<ShoppingCartListResponseData>> = listData

    fun getListError(): LiveData<String> = listError

    fun setStartPage(page: Int) {
        startPage = page
    }

    fun setMaxPage(page: Int) {
        maxPage = page
    }

    override fun requestList() {
        // pageNumber counts from 1; the page asked for counts from startPage.
        if (startPage + pageNumber - 1 > maxPage) return
        val disposable = AuthApi.shoppingCartList(
            url,
            object : BaseObserver<ShoppingCartListResponseBean>(uiState, errorModel, loadingStyle) {
                override fun onFailure(result: ShoppingCartListResponseBean?, e: Throwable?) {
                    super.onFailure(result, e)
                    listError.value = if (result != null) result.failMessage() else e?.message ?: ""
                }

                override fun onSuccess(t: ShoppingCartListResponseBean) {
                    super.onSuccess(t)
                    val items = t.data ?: emptyList()
                    listData.value = PagedList(ListResponsePage(pageSize, items.size.toString()), items, items.size)
                }
            }
        )
        addDisposable(disposable)
    }
}
