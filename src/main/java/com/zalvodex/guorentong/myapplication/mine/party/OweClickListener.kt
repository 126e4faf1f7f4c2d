/*
 * Forwards a click on an owe row's pay button to the adapter's item click listener, at most once
 * per debounce interval. The last accepted time is read and written through getLastClickTime and
 * setLastClickTime, keyed on the constructor's view rather than the onClick argument.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

// Ignores repeated clicks that come within intervalMillis of the last handled one.
class OweClickListener(private val view: View, private val intervalMillis: Long,private val adapter: PartyFeeListAdapter,private val holder:RecyclerView.ViewHolder,private val data: PartyFeeListResponseData) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis: Long = System.currentTimeMillis()
        val oldS: Long = view.getLastClickTime()
        // With intervalMillis 800 and a last accepted click at 10,000 ms, a click at 10,500
        // (difference 500) is dropped and one at 10,801 passes. Checkable views skip the check.
        if (currentTimeMillis - oldS > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            adapter.onItemClickListener.onItemClick(holder.itemView.findViewById<TextView>(R.id.tvOwePay), data)
        }

    }
}
