/*
 * Forwards a click on an unpaid row's pay button to the adapter's item click listener, dropping
 * clicks that come too soon. The timestamp is stored per view through setLastClickTime, keyed on
 * the view given to the constructor.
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
class UnpaidClickListener(private val view: View, private val intervalMillis: Long,private val adapter: PartyFeeListAdapter,private val holder:RecyclerView.ViewHolder,private val data: PartyFeeListResponseData) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis: Long = System.currentTimeMillis()
        val oldS: Long = view.getLastClickTime()
        // The difference must strictly exceed the interval. With 800 ms, a click exactly 800 ms
        // after the last accepted one is still ignored.
        if (currentTimeMillis - oldS > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            // The view passed on is looked up again as tvPay in the holder's row.
            // adapter.onItemClickListener must already be set.
            adapter.onItemClickListener.onItemClick(holder.itemView.findViewById<TextView>(R.id.tvPay), data)
        }

    }
}
