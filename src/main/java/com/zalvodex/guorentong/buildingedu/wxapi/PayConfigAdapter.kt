/*
 * Lists payment options, and each row shows a logo, a name and a check mark on the selected
 * position. Selection changes only through setSelected, which redraws every row. Taps are not
 * applied here. A debounced listener, rebuilt on each bind, forwards them to the
 * OnItemClickListener set by the owner, who can then call setSelected.
 */
package com.zalvodex.guorentong.buildingedu.wxapi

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

class PayConfigAdapter(context: CommonBaseActivity, datas: MutableList<PaymentConfigDataX>) :
    BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {

    private var activity: CommonBaseActivity

    /**
     * 记录选中位置
     */
    private var selectedIndex = -1

    private var selectedId: String = ""


    init {
        this.activity = context
    }


    fun setSelected(selectedId: String, selectedIndex: Int) {
        this.selectedId = selectedId
        this.selectedIndex = selectedIndex
        // All rows are redrawn because both the old and the new checked rows must change;
        // setSelected("a", 2) checks row 2 and clears the rest.
        notifyDataSetChanged()
    }


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(itemView)
    }


    override fun onBindViewHolder(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayConfigViewHolder) {
            holder.itemView.apply {
                // A null item gives an empty logo URL and an empty name rather than failing.
                ImageLoader.getInstance().loadImage(
                    activity, item?.mtLogoUrl ?: "",
                    findViewById<ImageView>(com.zalvodex.guorentong.myapplication.R.id.ivPayIcon),
                    9
                )
                findViewById<TextView>(com.zalvodex.guorentong.myapplication.R.id.tvPayName).text =
                    item?.payforName ?: ""


                // Both branches set the background because a recycled view keeps the previous
                // row's mark.
                if (selectedIndex==position){
                    findViewById<ImageView>(com.zalvodex.guorentong.myapplication.R.id.ivPay)
                        .setBackgroundResource(com.live.genseelib.R.drawable.checked)
                }else{
                    findViewById<ImageView>(com.zalvodex.guorentong.myapplication.R.id.ivPay)
                        .setBackgroundResource(R.drawable.choose_course)
                }

                // The listener captures this bind's item and position and ignores taps within 800
                // ms. With no listener set, taps do nothing.
                findViewById<RelativeLayout>(com.zalvodex.guorentong.myapplication.R.id.rlPay).setOnClickListener (
                    DebouncedClickListener(
                        findViewById<RelativeLayout>(com.zalvodex.guorentong.myapplication.R.id.rlPay),
                        800, this@PayConfigAdapter, holder.itemView, item, position
                    )
                )
            }
        }
    }


    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * DebouncedClickListener reads this on each tap, so it can be set after the rows are bound.
     */
    var listener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }


    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            itemData: PaymentConfigDataX?,
            position: Int
        )
    }

}
