/*
 * Binds payment-method rows, each with a logo, a name and a checked or unchecked mark, through
 * BaseFooterAdapter, and forwards row taps to an OnItemClickListener. A tap does not itself move
 * the check mark. The checked row changes only when setSelected is called, which stores the index
 * and id and redraws every row. A click handler that wants the mark to follow the tap must call
 * setSelected.
 */
package com.zalvodex.guorentong.vocationedu.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PayConfigAdapter(val activity: CommonBaseActivity, datas: List<PaymentConfigDataX>) : BaseFooterAdapter<PaymentConfigDataX>(activity, datas, false) {

    interface OnItemClickListener {
        fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
    }

    /**
     * While null, taps reach the debouncer but call nothing.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PayConfigViewHolder(inflater.inflate(R.layout.item_pay_config, parent, false))
    }

    /**
     * -1 matches no position, so no row is checked until setSelected is called.
     */
    private var selectedIndex: Int = -1
    /**
     * Empty until setSelected; stored for callers to read back.
     */
    var selectedId: String = ""

    fun setSelected(id: String,position: Int) {
        selectedId = id
        selectedIndex = position
        // Redrawing every row clears the old check mark as well as drawing the new one.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is PayConfigViewHolder) {

            val itemView = holder.itemView
            ImageLoader.getInstance().loadImage(activity, item?.mtLogoUrl ?: "", itemView.findViewById<ImageView>(com.zalvodex.guorentong.myapplication.R.id.ivPayIcon), 9)
            itemView.findViewById<TextView>(com.zalvodex.guorentong.myapplication.R.id.tvPayName).text = item?.payforName ?: ""
            // Both branches set the background because recycled views keep the last row's state.
            if (selectedIndex == position) {
                itemView.findViewById<ImageView>(com.zalvodex.guorentong.myapplication.R.id.ivPay).setBackgroundResource(com.live.genseelib.R.drawable.checked)
            } else {
                itemView.findViewById<ImageView>(com.zalvodex.guorentong.myapplication.R.id.ivPay).setBackgroundResource(R.drawable.choose_course)
            }
            // Each bind attaches a new 800 ms debouncer. It captures this bind's item and
            // position, while listener is read only at tap time, so a listener set after binding
            // still receives taps.
            itemView.findViewById<RelativeLayout>(com.zalvodex.guorentong.myapplication.R.id.rlPay).setOnClickListener(DebouncedClickListener(itemView.findViewById<RelativeLayout>(com.zalvodex.guorentong.myapplication.R.id.rlPay), 800, listener = {
                listener?.onItemClick(itemView.findViewById<RelativeLayout>(com.zalvodex.guorentong.myapplication.R.id.rlPay), item, position)
            }))

        }

    }


}
