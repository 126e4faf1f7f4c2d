/*
 * Lists payment options in a RecyclerView, each row showing a logo, a name and a check mark.
 * setSelected records the chosen position and redraws every row, so the mark moves to that row.
 * Row taps are filtered by RowClickListener, and the ones that pass go to the registered
 * OnItemClickListener. A tap does not change the selection by itself; the caller must call
 * setSelected.
 */
package com.zalvodex.guorentong.artteach.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PayConfigAdapter(context: CommonBaseActivity, datas: List<PaymentConfigDataX>) :
    BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {
    private var itemClickListener: OnItemClickListener? = null
    /**
     * -1 matches no position, so no row is checked until setSelected is called.
     */
    var selectedIndex = -1
    private var activity = context
    private var selectedId: String = ""

    /**
     * notifyDataSetChanged rebinds every row, which clears the old mark and sets the new one.
     */
    fun setSelected(id: String, position: Int) {
        selectedId = id
        selectedIndex = position
        notifyDataSetChanged()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(rootView)
    }

    override fun onBindViewHolder(
        item: PaymentConfigDataX?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is PayConfigViewHolder) {
            holder.itemView.apply {
                // A null item gives an empty image URL and an empty name.
                ImageLoader.getInstance().loadImage(
                    activity,
                    item?.mtLogoUrl ?: "",
                    findViewById<ImageView>(R.id.ivPayIcon),
                    9
                )
                findViewById<TextView>(R.id.tvPayName).text =
                    item?.payforName ?: ""
                // Both branches set a drawable, so a recycled view never keeps the previous row's
                // mark.
                if (selectedIndex == position) {
                    findViewById<ImageView>(R.id.ivPay).setBackgroundResource(R.drawable.checked)
                } else {
                    findViewById<ImageView>(R.id.ivPay).setBackgroundResource(R.drawable.choose_course)
                }
                val rlPay = findViewById<RelativeLayout>(R.id.rlPay)
                // A new listener is set on each bind, so it always holds this row's item and
                // position.
                rlPay.setOnClickListener(
                    RowClickListener(
                        rlPay,
                        800L,
                        this,
                        item,
                        position
                    )
                )
            }

        }
    }

    /** Ignores repeated clicks that arrive within [delay] milliseconds, unless the view is checkable. */
    inner class RowClickListener(
        private val clickedView: View,
        private val delay: Long,
        private val itemView: View,
        private val data: PaymentConfigDataX?,
        private val position: Int
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // Compares with the last accepted tap, since the time is only stored when a tap
            // passes. With delay 800 and a tap accepted at 1000 ms, a tap at 1500 is dropped (500
            // ≤ 800), and one at 1900 passes (900 > 800).
            if (currentTimeMillis - clickedView.getLastClickTime() > delay || clickedView is Checkable) {
                clickedView.setLastClickTime(currentTimeMillis)
                // The view handed on is looked up again from the row, and it is the same row
                // layout as clickedView.
                itemClickListener?.onItemClick(itemView.findViewById<RelativeLayout>(R.id.rlPay), data, position)
            }
            // Tracking runs on every tap, including ones dropped by the delay check.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class PayConfigViewHolder(item: View) : RecyclerView.ViewHolder(item)

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int)
    }
}
