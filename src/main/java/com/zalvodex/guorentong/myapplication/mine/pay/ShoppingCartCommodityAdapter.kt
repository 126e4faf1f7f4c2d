/*
 * One seller's products in the cart (a row of ShoppingCartListAdapter): the tick (products on
 * sale only, state 0), logo, name, price and delete. The row, the tick and delete are handed to
 * the OnCommodityItemListener with the view tapped.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseProduct
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader

/**
 * A null product list is allowed and counts as zero rows.
 */
class ShoppingCartCommodityAdapter(
    private val context: Context,
    private val products: List<ShoppingCartListResponseProduct>?
) : RecyclerView.Adapter<ShoppingCartCommodityAdapter.CommodityViewHolder>() {

    /**
     * The row, the tick area and delete all report through this one callback, so the receiver
     * tells them apart by the view.
     */
    interface OnCommodityItemListener {
        fun onItemClick(view: View?, product: ShoppingCartListResponseProduct?, childPosition: Int)
    }

    private var listener: OnCommodityItemListener? = null

    fun setOnCommodityItemListener(listener: OnCommodityItemListener) {
        this.listener = listener
    }

    class CommodityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommodityViewHolder =
        CommodityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_commodity, parent, false))

    override fun getItemCount(): Int = products?.size ?: 0

    override fun onBindViewHolder(holder: CommodityViewHolder, position: Int) {
        // With a null list the bind returns early and leaves the row as it was.
        val product = products?.get(position) ?: return
        val view = holder.itemView
        // Only productState 0 counts as on sale. Any other state, such as 1, gets the disabled
        // tick, "已失效" in place of the price and a tick area that ignores taps.
        val onSale = product.productState == 0
        view.findViewById<ImageView>(R.id.ivCommoditySelect).setImageResource(
            if (!onSale) R.drawable.ic_selected_disenable
            else if (product.selectFlag) R.drawable.ic_train_experience_select else R.drawable.ic_train_experience_unselect)
        // A null logo is passed as an empty string and a null product type as 0.
        ImageLoader.getInstance().loadImage(context, product.logo ?: "", view.findViewById(R.id.ivCartCommodity), product.productType ?: 0)
        view.findViewById<TextView>(R.id.tvCartCommodityName).text = product.productName
        view.findViewById<TextView>(R.id.tvCartCommodityPrice).text = if (onSale) "￥${product.salePrice ?: "0.00"}" else "已失效"
        // The position is read at tap time, so it follows moves made after binding.
        val click = View.OnClickListener { listener?.onItemClick(it, product, holder.adapterPosition) }
        view.setOnClickListener(click)
        view.findViewById<View>(R.id.tvCommodityDelete).setOnClickListener(click)
        // Setting null clears a listener left from an on-sale product when a recycled holder now
        // shows a product that is not on sale.
        view.findViewById<View>(R.id.flSelect).setOnClickListener(if (onSale) click else null)
    }
}
