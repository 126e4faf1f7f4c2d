/*
 * A pull-to-refresh list: a SwipeRefreshLayout around a vertical RecyclerView. Pages are fed with
 * setFirstData / setLoadMoreData (with the total count the server reports); when the user scrolls
 * to the end and more items exist, the load-more listener is called with the next page number and
 * the page size. With a BaseFooterAdapter the footer shows loading / no more / failed; an empty
 * first page shows the view set by setEmptyViewId.
 */
package com.zalvodex.guorentong.myapplication.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val refreshLayout = SwipeRefreshLayout(context)
    val recyclerView = RecyclerView(context)
    private var emptyView: View? = null
    private var onRefresh: (() -> Unit)? = null
    private var onLoadMore: ((Int, Int) -> Unit)? = null
    private var firstPageNo = 1
    private var pageSize = 10
    private var pageNo = 1
    private var loadedCount = 0
    private var totalCount = 0
    private var loadingMore = false

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        refreshLayout.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        refreshLayout.setOnRefreshListener { onRefresh?.invoke() }
        refreshLayout.isEnabled = false
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (!rv.canScrollVertically(1)) requestMore()
            }
        })
    }

    var adapter: RecyclerView.Adapter<*>?
        get() = recyclerView.adapter
        set(value) {
            recyclerView.adapter = value
            (value as? BaseFooterAdapter<*>)?.onFooterRetry = { requestMore(retry = true) }
        }

    var isRefreshing: Boolean
        get() = refreshLayout.isRefreshing
        set(value) {
            refreshLayout.isRefreshing = value
        }

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) = recyclerView.addItemDecoration(decoration)

    fun setOnSwipeRefreshListener(listener: () -> Unit) {
        onRefresh = listener
        refreshLayout.isEnabled = true
    }

    fun setOnLoadMoreListener(listener: (pageNo: Int, pageSize: Int) -> Unit) {
        onLoadMore = listener
    }

    fun setSwipeFlag(enabled: Boolean) {
        refreshLayout.isEnabled = enabled
    }

    fun setFirstPageNo(no: Int) {
        firstPageNo = no
        pageNo = no
    }

    fun setPageSize(size: Int) {
        pageSize = size
    }

    fun setEmptyViewId(@LayoutRes layoutId: Int) {
        emptyView?.let { removeView(it) }
        emptyView = LayoutInflater.from(context).inflate(layoutId, this, false).also {
            it.visibility = View.GONE
            addView(it)
        }
    }

    /** Starts the list over from the first page number. */
    fun setupLayout() {
        pageNo = firstPageNo
        loadedCount = 0
        totalCount = 0
        loadingMore = false
    }

    fun <T> setFirstData(list: List<T>?, total: Int) {
        pageNo = firstPageNo
        loadedCount = list?.size ?: 0
        totalCount = total
        loadingMore = false
        isRefreshing = false
        @Suppress("UNCHECKED_CAST")
        (adapter as? BaseFooterAdapter<T>)?.setData(list)
        emptyView?.visibility = if (loadedCount == 0) View.VISIBLE else View.GONE
        updateFooter()
    }

    fun <T> setLoadMoreData(list: List<T>?, total: Int) {
        pageNo++
        loadedCount += list?.size ?: 0
        totalCount = total
        loadingMore = false
        @Suppress("UNCHECKED_CAST")
        (adapter as? BaseFooterAdapter<T>)?.addData(list)
        updateFooter()
    }

    private fun hasMore() = loadedCount < totalCount

    private fun updateFooter() {
        (adapter as? BaseFooterAdapter<*>)?.setFooterState(
            if (hasMore()) BaseFooterAdapter.FOOTER_NONE else BaseFooterAdapter.FOOTER_NO_MORE
        )
    }

    /** A failed page is asked for again only from the footer's retry tap, not by scrolling. */
    private fun requestMore(retry: Boolean = false) {
        val footer = adapter as? BaseFooterAdapter<*>
        if (retry) loadingMore = false
        if (loadingMore || !hasMore() || isRefreshing) return
        val listener = onLoadMore ?: return
        loadingMore = true
        footer?.setFooterState(BaseFooterAdapter.FOOTER_LOADING)
        listener(pageNo + 1, pageSize)
    }
}
