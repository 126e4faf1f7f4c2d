/*
 * Binds to-do items into rows that show their content and a formatted creation time, and greys the
 * title once an item is read. Clicks go to the OnItemClickListener set with setOnItemClickListener
 * after a debounce, which keeps the last accepted click time on each row view.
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

class TodoListAdapter(context: Context, datas: MutableList<SystemMessageListResponseData>) :
    BaseFooterAdapter<SystemMessageListResponseData>(context, datas, false) {

    /**
     * Must be set before any row is clicked, or the lateinit access throws.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_system_message, parent, false)
        return SystemMessageListViewHolder(itemView)
    }

    override fun onBindViewHolder(data: SystemMessageListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        // A null readFlag counts as 1 and gives the dark title; any other value, such as 0, gives
        // grey.
        if (data?.readFlag ?: 1 == 1) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = data?.content ?: ""
            itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(itemView.resources.getColor(R.color.color_333333))
        } else {
            itemView.findViewById<TextView>(R.id.tvTitle).text = data?.content ?: ""
            itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(itemView.resources.getColor(R.color.color_9b9b9b))
        }
        itemView.findViewById<TextView>(R.id.tvTime).text = data?.createTime?.formatTime() ?: ""
        // Ignores repeated clicks within 800 ms
        itemView.setOnClickListener {
            val currentMs = System.currentTimeMillis()
            // Only accepted clicks update the stored time, so clicks at 1000, 1500 and 1900 ms
            // deliver the first and third. Checkable rows skip the check.
            if (currentMs - itemView.getLastClickTime() > 800L || itemView is Checkable) {
                itemView.setLastClickTime(currentMs)
                onItemClickListener.onItemClick(itemView, data, position)
            }
        }
    }

    fun setOnItemClickListener(onItemFixListener: OnItemClickListener) {
        onItemClickListener = onItemFixListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: SystemMessageListResponseData?, position: Int)
    }

    /**
     * Holds no view references, so onBindViewHolder looks up views on every bind.
     */
    class SystemMessageListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
