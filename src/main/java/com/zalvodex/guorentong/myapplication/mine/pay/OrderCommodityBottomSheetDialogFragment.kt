/*
 * The list of an order's items (name and price), opened from the pay screen's several-item row.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX

/**
 * Shows the list handed to newInstance, with a count in the title and one name-and-price row per
 * item.
 */
class OrderCommodityBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * The list is set directly on the new instance, not passed through the fragment's
         * arguments bundle.
         */
        @JvmStatic
        fun newInstance(list: List<OrderDetailResponseOrderX>): OrderCommodityBottomSheetDialogFragment =
            OrderCommodityBottomSheetDialogFragment().apply { commodities = list }
    }

    /**
     * Until a list is set, the title reads a count of 0 and the sheet has no rows.
     */
    private var commodities: List<OrderDetailResponseOrderX> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_order_commodity, container, false)
        view.findViewById<TextView>(R.id.tvCommodityTitle).text = "商品：${commodities.size}件"
        view.findViewById<RecyclerView>(R.id.rvOrderCommodity).apply {
            layoutManager = LinearLayoutManager(context)
            // An inline adapter with one view type that reads commodities directly for its count
            // and its rows.
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    inflater.inflate(R.layout.item_order_commodity, parent, false)
                ) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val item = commodities[position]
                    // A missing name shows as empty text, and a missing price shows as "0.00".
                    holder.itemView.findViewById<TextView>(R.id.tvItemCommodityName).text = item.productName ?: ""
                    holder.itemView.findViewById<TextView>(R.id.tvItemCommodityPrice).text = "￥${item.salePrice ?: "0.00"}"
                }

                override fun getItemCount() = commodities.size
            }
        }
        return view
    }
}
