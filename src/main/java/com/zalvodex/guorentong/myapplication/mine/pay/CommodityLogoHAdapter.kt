/*
 * The logos of an order's items in one horizontal row (the pay screen's several-item layout).
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader

/**
 * Shows the list exactly as given; there is no setter, so new items need a new adapter or a change
 * to that list followed by a notify call.
 */
class CommodityLogoHAdapter(
    private val context: Context,
    private val list: List<OrderDetailResponseOrderX>
) : RecyclerView.Adapter<CommodityLogoHAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivLogo: ImageView = view.findViewById(R.id.ivCommodityLogo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_commodity_logo_h, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // Type 3 items always show the bundled party-fee picture instead of a logo. Other items
        // load their logo URL and pass their product type to the loader, or 0 when it is missing.
        if (item.productType == 3) {
            holder.ivLogo.setImageResource(R.drawable.party_fee_default)
        } else {
            ImageLoader.getInstance().loadImage(context, item.logo ?: "", holder.ivLogo, item.productType ?: 0)
        }
    }

    override fun getItemCount(): Int = list.size
}
