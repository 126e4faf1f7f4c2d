/*
 * The orders an invoice covers (BillDescActivity): a header row per order group (type 0) followed by
 * the group's orders (type 1), as BillDescViewModel flattens them.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.BillDescOrdersDetail
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader

class BillOrderAdapter(
    private val activity: Activity,
    private var list: MutableList<BillDescOrdersDetail>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A single bare holder serves both layouts; onBindViewHolder looks its views up again on every
     * bind.
     */
    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Swaps in the new list, using an empty one for null, and redraws every row at once.
     */
    fun setData(data: MutableList<BillDescOrdersDetail>?) {
        list = data ?: mutableListOf()
        notifyDataSetChanged()
    }

    /**
     * Only 0 means a group header; every other type value, not just 1, gets the order row layout
     * and binding.
     */
    override fun getItemViewType(position: Int): Int = list[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(activity).inflate(
            if (viewType == 0) R.layout.item_bill_order_group else R.layout.item_bill_order, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        val view = holder.itemView
        if (item.type == 0) {
            // A header shows only its group's order number, and an empty number when the group is
            // missing.
            view.findViewById<TextView>(R.id.tvBillOrderNo).text = "订单号：" + (item.group?.orderNo ?: "")
        } else {
            val order = item.order
            view.findViewById<TextView>(R.id.tvBillOrderName).text = order?.productName
            // A missing order leaves the name blank and the price as a bare ￥; a missing logo
            // sends an empty URL to the loader.
            view.findViewById<TextView>(R.id.tvBillOrderPrice).text = "￥" + (order?.salePrice ?: "")
            ImageLoader.getInstance().loadImage(activity, order?.logo ?: "", view.findViewById<ImageView>(R.id.ivBillOrderLogo), 0)
        }
    }

    override fun getItemCount(): Int = list.size
}
