/*
 * RecyclerView adapter over a list of T with an optional load-more footer as the last row.
 * Subclasses build and fill the data rows (onCreateItemViewHolder, onBindViewHolder(data, ...));
 * the footer shows the state set by setFooterState: FOOTER_LOADING, FOOTER_NO_MORE,
 * FOOTER_LOAD_FAILED, or nothing for FOOTER_NONE.
 */
package com.zalvodex.guorentong.myapplication.widget.recyclerview

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class BaseFooterAdapter<T>(
    protected val context: Context,
    datas: List<T>?,
    private val showFooter: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val FOOTER_NONE = 0
        const val FOOTER_NO_MORE = 1
        const val FOOTER_LOADING = 2
        const val FOOTER_LOAD_FAILED = 3
        private const val TYPE_FOOTER = Int.MAX_VALUE - 1
        private const val TYPE_HEADER = Int.MAX_VALUE - 2
    }

    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    val datas: MutableList<T> = datas?.toMutableList() ?: mutableListOf()

    var footerState = FOOTER_NONE
        private set

    /** Called when the failed footer is tapped, so the list can ask for the page again. */
    var onFooterRetry: (() -> Unit)? = null

    /** An optional header row above the data rows, bound by onBindHeaderViewHolder. */
    private var headerView: View? = null

    fun setHeaderView(view: View?) {
        headerView = view
        notifyDataSetChanged()
    }

    fun getHeadersCount(): Int = if (headerView != null) 1 else 0

    open fun onBindHeaderViewHolder(holder: HeaderHolder, position: Int) {}

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(data: T?, holder: RecyclerView.ViewHolder, position: Int)

    fun setData(list: List<T>?) {
        datas.clear()
        if (list != null) datas.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<T>?) {
        if (list.isNullOrEmpty()) return
        val start = datas.size
        datas.addAll(list)
        notifyItemRangeInserted(start + getHeadersCount(), list.size + if (showFooter && start == 0) 1 else 0)
    }

    fun getDataCount(): Int = datas.size

    fun setFooterState(state: Int) {
        footerState = state
        if (showFooter && datas.isNotEmpty()) notifyItemChanged(getHeadersCount() + datas.size)
    }

    private fun footerShown() = showFooter && datas.isNotEmpty()

    override fun getItemCount(): Int = getHeadersCount() + datas.size + if (footerShown()) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        position < getHeadersCount() -> TYPE_HEADER
        footerShown() && position == getHeadersCount() + datas.size -> TYPE_FOOTER
        else -> getDataItemViewType(position)
    }

    /**
     * View type of the data row at adapter [position] (the data index plus getHeadersCount());
     * subclasses with several row layouts override it.
     */
    open fun getDataItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) return HeaderHolder(headerView!!)
        if (viewType != TYPE_FOOTER) return onCreateItemViewHolder(parent, viewType)
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.gravity = Gravity.CENTER
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        return FooterHolder(text)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderHolder) {
            onBindHeaderViewHolder(holder, position)
            return
        }
        if (holder is FooterHolder) {
            val text = holder.itemView as TextView
            text.visibility = if (footerState == FOOTER_NONE) View.GONE else View.VISIBLE
            text.text = when (footerState) {
                FOOTER_LOADING -> "加载中…"
                FOOTER_NO_MORE -> "没有更多了"
                FOOTER_LOAD_FAILED -> "加载失败，点击重试"
                else -> ""
            }
            text.setOnClickListener { if (footerState == FOOTER_LOAD_FAILED) onFooterRetry?.invoke() }
            return
        }
        onBindViewHolder(datas.getOrNull(position - getHeadersCount()), holder, position)
    }

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)

    private class FooterHolder(view: View) : RecyclerView.ViewHolder(view)
}
