/*
 * Lists payment options in a RecyclerView, each row showing a logo, a name and a check mark. The
 * check mark is drawn only for the row whose position equals selectedIndex. The selection is set
 * from outside through setSelectedId, which redraws every row. Each bind attaches a
 * ThrottledClickListener to the row's rlPay layout, and that listener forwards accepted clicks to
 * listener with the item and its position.
 */
package com.zalvodex.guorentong.civil.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.R.id as ViewIds
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PayConfigAdapter(context: CommonBaseActivity, datas:List<PaymentConfigDataX>) : BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {

    /**
     * -1 matches no position, so no row is checked until setSelectedId is called.
     */
    private var selectedIndex:Int = -1

    fun setSelectedId(selectedId:String,selectedIndex:Int){
        this.selectedId = selectedId
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    private var selectedId:String = ""

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val rentalHouseView = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(rentalHouseView)
    }

    override fun onBindViewHolder(data: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        // A holder that is not a PayConfigViewHolder is left unbound.
        val viewHolder = holder as? PayConfigViewHolder ?: return
        val itemView = viewHolder.itemView

        val ivPayIcon = itemView.findViewById<ImageView>(ViewIds.ivPayIcon)
        // A missing logo URL is passed on as an empty string.
        ImageLoader.getInstance().loadImage(
            context,
            data?.mtLogoUrl ?: "",
             ivPayIcon,9
        )

        itemView.findViewById<TextView>(ViewIds.tvPayName).text = data?.payforName ?: ""
        if (selectedIndex == position) {
            itemView.findViewById<ImageView>(ViewIds.ivPay).setBackgroundResource(com.live.genseelib.R.drawable.checked)
        } else {
            itemView.findViewById<ImageView>(ViewIds.ivPay).setBackgroundResource(R.drawable.choose_course)
        }

        var rlPay = itemView.findViewById<RelativeLayout>(ViewIds.rlPay)

        // A new listener is built on every bind so it carries this row's current item and
        // position; clicks on the same row within 800 ms are dropped.
        rlPay.setOnClickListener(ThrottledClickListener(rlPay, 800L, this, itemView, data, position))

    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
    }
    internal var listener: OnItemClickListener?=null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }
}
