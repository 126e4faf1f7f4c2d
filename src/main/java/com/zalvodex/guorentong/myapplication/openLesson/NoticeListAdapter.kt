/*
 * Shows open-course notices in a RecyclerView list built on BaseFooterAdapter, with each row
 * showing a title and a formatted publish time, and forwards row clicks to a single
 * OnItemClickListener. onBindViewHolder installs a fresh DebouncedClickListener on every bind,
 * carrying that row's data and position. The listener reads the adapter's lateinit
 * onItemClickListener only at click time, so setOnItemClickListener must be called before the
 * first click, or that access throws.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.formatTime

class NoticeListAdapter(
    context: CommonBaseActivity, datas: List<OpenCourseNoticeListResponseData>?
) : BaseFooterAdapter<OpenCourseNoticeListResponseData>(context, datas, false) {

    private val activity: CommonBaseActivity
    private lateinit var onItemClickListener: OnItemClickListener

    init {
        this.activity = context
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is passed
        // only so the layout params resolve.
        val itemView = inflater.inflate(R.layout.item_open_course_notice, parent, false)
        return NoticeViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        data: OpenCourseNoticeListResponseData?, holder: RecyclerView.ViewHolder, position: Int
    ) {
        if (holder is NoticeViewHolder) {
            // 设置标题
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = data?.title ?: ""
            // A null item or a missing publishTime falls back to 0 before formatTime is applied.
            val time = data?.publishTime ?: 0
            holder.itemView.findViewById<TextView>(R.id.tvTime).text = time.formatTime()

            // 设置公告被点击
            holder.itemView.setOnClickListener(
                DebouncedClickListener(holder.itemView, 800, this, holder.itemView, data, position)
            )
        }
    }

    //点击防抖
    class DebouncedClickListener internal constructor(
        private val itemView: View,
        private val intervalMillis: Long,
        private val adapter: NoticeListAdapter,
        private val clickedView: View,
        private val data: OpenCourseNoticeListResponseData?,
        private val position: Int
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val timeNow = System.currentTimeMillis()
            // 超过防抖间隔或 View 为 Checkable 时才响应点击
            if (timeNow - itemView.getLastClickTime() > intervalMillis || itemView is Checkable) {
                itemView.setLastClickTime(timeNow)
                if (adapter.onItemClickListener != null) {
                    adapter.onItemClickListener
                        .onItemClick(clickedView, data, position)
                }
            }
        }
    }

    interface OnItemClickListener {
        /**
         * 点击公告 item
         *
         * @param view
         * @param data
         * @param position
         */
        fun onItemClick(
            view: View?, data: OpenCourseNoticeListResponseData?,
            position: Int
        )
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Holds no view references, so each bind looks up tvTitle and tvTime with findViewById again.
     */
    class NoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
