/*
 * A grid of years to filter by; the selected year is highlighted. Used by the enrolment filter and
 * the party-fee filter.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ChooseFilterYearAdapter(private val context: Context, private val years: List<Int>, selectedYear: Int?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * indexOf gives -1 for a null or absent year, so no cell starts highlighted.
     */
    private var selectedPosition = years.indexOf(selectedYear)
    private var onItemClick: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (view: View, position: Int) -> Unit) {
        onItemClick = listener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every cell so the old highlight is cleared, and -1 clears all of them.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val tv = TextView(context)
        // Converts 10 dp to pixels, truncated: density 2.0 gives 20 and density 1.5 gives 15.
        val pad = (10 * context.resources.displayMetrics.density).toInt()
        tv.setPadding(pad, pad, pad, pad)
        tv.gravity = Gravity.CENTER
        tv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The TextView is the whole item, so an anonymous holder with no fields is enough.
        return object : RecyclerView.ViewHolder(tv) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tv = holder.itemView as TextView
        tv.text = years[position].toString()
        // Both branches set text and background on every bind, since reused holders would
        // otherwise keep an old highlight.
        val selected = position == selectedPosition
        tv.setTextColor(if (selected) Color.WHITE else Color.parseColor("#333333"))
        tv.setBackgroundColor(if (selected) Color.parseColor("#3E7EFE") else Color.parseColor("#F0F0F0"))
        // The position is read at click time rather than captured at bind, so it stays right after
        // items move.
        tv.setOnClickListener { onItemClick?.invoke(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = years.size
}
