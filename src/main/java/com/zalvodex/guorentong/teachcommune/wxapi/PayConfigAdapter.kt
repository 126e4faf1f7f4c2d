/*
 * Lists payment methods in a RecyclerView, and each row shows a logo, a name and a checked or
 * unchecked mark. The row whose position equals selectedPosition is drawn checked. A tap only
 * passes the row view, item and position to the registered OnPayItemClickListener, so that
 * listener has to call setSelected to move the mark.
 */
package com.zalvodex.guorentong.teachcommune.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_pay_config.view.*

class PayConfigAdapter(context: CommonBaseActivity, datas: List<PaymentConfigDataX>) :
    BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {

    private var itemClickListener:OnPayItemClickListener? = null

    // -1 matches no adapter position, so no row is checked until setSelected is called.
    var selectedPosition = -1
    var selectedId: String = ""

    var mContext: CommonBaseActivity = context

    fun setSelected(id: String, position: Int) {
        selectedId = id
        selectedPosition = position
        // A full refresh redraws both the newly selected row and the one selected before it.
        notifyDataSetChanged()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PayConfigViewHolder(
            inflater
                .inflate(R.layout.item_pay_config, parent, false)
        )
    }

    override fun onBindViewHolder(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayConfigViewHolder) {
            holder.itemView.apply {
                ImageLoader.getInstance().loadImage(
                    mContext,
                    item?.mtLogoUrl ?: "",
                    this.ivPayIcon,
                    9
                )
                // A null item binds as an empty logo URL and an empty name.
                tvPayName.text = item?.payforName ?: ""
                // Selection is compared by position only; selectedId plays no part in drawing.
                if (selectedPosition == position) {
                    ivPay.setBackgroundResource(com.live.genseelib.R.drawable.checked)
                } else {
                    ivPay.setBackgroundResource(R.drawable.choose_course)
                }
                val payLayout = rlPay
                payLayout.setOnClickListener{
                    // ignore repeated clicks within 800 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    // Example: after a click is accepted at 1000 ms, a tap at 1500 ms (500 ms
                    // later) is dropped and a tap at 1900 ms (900 ms later) goes through. A
                    // Checkable layout skips this check.
                    if (currentTimeMillis - payLayout.getLastClickTime() > 800L || payLayout is Checkable) {
                        payLayout.setLastClickTime(currentTimeMillis)
                        // The position is the one captured when the row was bound; if no listener
                        // is set, the tap only updates the click time.
                        itemClickListener?.onItemClick(rlPay,item,position)
                    }
                }
            }

        }
    }

    fun setOnItemClickListener(onItemClickListener: OnPayItemClickListener){
        itemClickListener = onItemClickListener
    }

    class PayConfigViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)

    interface OnPayItemClickListener{
        fun onItemClick(view: View?, payment: PaymentConfigDataX?, position: Int)
    }
}
