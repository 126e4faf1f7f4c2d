/*
 * Binds system message rows below a footer-aware base adapter. Each row gets its content and
 * creation time, coloured by read state, plus a debounced click handler. The handler forwards the
 * row data and its bound position to the registered listener.
 */
package com.zalvodex.guorentong.myapplication.mine.notice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.formatTime

/**
 * 消息中心适配器
 */
class SystemMessageListAdapter(
    context: Context,
    datas: List<SystemMessageListResponseData>
) :
    BaseFooterAdapter<SystemMessageListResponseData?>(context, datas, false) {
    /**
     * 单条点击事件
     */
    private lateinit var onItemClickListener: OnItemClickListener

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the base adapter's inflater and does not attach to the parent, which RecyclerView
        // requires.
        val view: View = inflater.inflate(R.layout.item_system_message, parent, false)
        return SystemMessageListViewHolder(view)
    }

    override fun onBindViewHolder(
        data: SystemMessageListResponseData?,
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val itemView = viewHolder.itemView
        /*1：未读，0：已读*/
        if (data?.readFlag?:1 == 1){
            itemView.findViewById<TextView>(R.id.tvTitle).text = data?.content?:""
            itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(itemView.resources.getColor(R.color.color_333333))
        } else{
            itemView.findViewById<TextView>(R.id.tvTitle).text = data?.content?:""
            itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(itemView.resources.getColor(R.color.color_9b9b9b))
        }

        // A missing createTime shows as an empty string.
        itemView.findViewById<TextView>(R.id.tvTime).text = data?.createTime?.formatTime()?:""
        itemView.setOnClickListener {
            //防重复点击
            val currentTime = System.currentTimeMillis()
            // Debounces clicks at 800 ms per item view. For example, clicks at 1000 and 1500 ms
            // differ by 500, so the second is dropped. Checkable item views always pass the check.
            if (currentTime - itemView.getLastClickTime() > 800 || itemView is Checkable) {
                itemView.setLastClickTime(currentTime)
                // The position is the one captured at bind time. The lateinit listener must be set
                // before any click, or this throws.
                onItemClickListener.onItemClick(itemView, data, position)
            }
        }
    }

    /**
     * 设置单条点击事件
     */
    fun setOnItemClickListener(onItemFixListener: OnItemClickListener) {
        onItemClickListener = onItemFixListener
    }

    interface OnItemClickListener {
        /**
         * 单条点击事件
         */
        fun onItemClick(view: View?, data: SystemMessageListResponseData?, position: Int)
    }

    /**
     * The holder keeps no view references, so every bind looks the TextViews up again.
     */
    class SystemMessageListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
