/*
 * Adapter that shows study record rows, each with an hour value and a category name, through the
 * item_study_time layout. It overrides the view-holder creation and binding hooks of
 * BaseFooterAdapter, and uses that base class's inflater.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudyRecordResponseRecord
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class StudyRecordAdapter(
    context: CommonBaseActivity,
    datas: List<StudyRecordResponseRecord>?
) : BaseFooterAdapter<StudyRecordResponseRecord>(context, datas, false) {

    private var itemClickListener: StudyRecordItemClickListener? = null
    private val activity = context

    class StudyRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(onItemClickListener: StudyRecordItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    interface StudyRecordItemClickListener {
        fun onItemClick(v: View?, bean: StudyRecordResponseRecord?, position: Int)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_study_time, parent, false)
        return StudyRecordViewHolder(view)
    }

    override fun onBindViewHolder(bean: StudyRecordResponseRecord?, holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left as they are. Only holders built by
        // onCreateItemViewHolder have the two TextViews looked up below.
        if (holder !is StudyRecordViewHolder) return
        // The hour string is shown unchanged, and falls back to "0" when either the bean or its
        // hour is null.
        holder.itemView.findViewById<TextView>(R.id.tvTimeValue)
            .text = bean?.hour ?: "0"
        // The label comes from the nested dics name, and shows "--" when the bean, dics or name is
        // null.
        holder.itemView.findViewById<TextView>(R.id.tvTime)
            .text = bean?.dics?.name ?: "--"
    }
}
