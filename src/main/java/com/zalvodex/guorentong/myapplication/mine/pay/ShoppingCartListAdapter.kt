/*
 * Shows a shopping cart grouped by seller: each row shows a seller with its own nested list of
 * products, a selected-item count and a price total. Each bind builds a fresh child adapter over
 * the seller's products and recomputes totals from each product's selectFlag. Select toggles
 * change the shared product and seller objects in place, then call notifyItemChanged so the row
 * rebinds with new totals. Delete, clear, settle and product clicks go to the listener, which must
 * be set with setOnItemFixListener before any of these clicks happen.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseData
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseProduct
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import java.math.BigDecimal
import java.text.DecimalFormat
import com.zalvodex.guorentong.bbmg.R as BbmgR

/**
 *
 *功能描述：购物车列表适配器
 *
 */
class ShoppingCartListAdapter(
        context: Context,
        datas: List<ShoppingCartListResponseData>,
) : BaseFooterAdapter<ShoppingCartListResponseData>(context, datas, false) {

    /**
     * Holds no view references, so every view in the row is looked up with findViewById on each
     * bind.
     */
    class ShoppingCartListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Seller-level clicks report the seller row position, and product clicks report both the
     * seller position and the product's position inside that seller.
     */
    interface OnItemFixListener {
        fun onOrgItemClick(view: View?, data: ShoppingCartListResponseData?, position: Int)
        fun onChildItemClick(view: View?, data: ShoppingCartListResponseProduct?, orgPosition: Int, childPosition: Int)
    }

    /**
     * Being lateinit, reading this before setOnItemFixListener runs throws
     * UninitializedPropertyAccessException on the first forwarded click.
     */
    private lateinit var onItemClickListener: OnItemFixListener

    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        onItemClickListener = onItemFixListener
    }

    /**
     * Every row uses the seller-group layout, whatever the viewType.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_shopping_cart_org, parent, false)
        return ShoppingCartListViewHolder(view)
    }

    fun refreshData(list: MutableList<ShoppingCartListResponseData>?) {
        setData(list)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
            data: ShoppingCartListResponseData?,
            holder: RecyclerView.ViewHolder,
            position: Int,
    ) {
        val rootView = holder.itemView
        if (data == null) {
            return
        }
        rootView.findViewById<TextView>(R.id.tvOrgName).text = data.sellerName ?: "--"
        val rvCommodity = rootView.findViewById<RecyclerView>(R.id.rvCommodity)
        rvCommodity.layoutManager = LinearLayoutManager(rootView.context)
        // toList copies the list but not its elements, so flag changes made through the child
        // adapter land on the same product objects held in data.products.
        val childAdapter = ShoppingCartCommodityAdapter(context, data.products?.toList())
        // The value is read once per bind. The header click flips from this value, which stays
        // current because every change ends in notifyItemChanged and a rebind.
        val isAllSelect = (data.allSelect ?: false)

        childAdapter.setOnCommodityItemListener(object : ShoppingCartCommodityAdapter.OnCommodityItemListener {
            override fun onItemClick(view: View?, product: ShoppingCartListResponseProduct?, childPosition: Int) {
                when (view?.id) {
                    R.id.item_view, BbmgR.id.tvCommodityDelete -> {
                        onItemClickListener.onChildItemClick(view, product, position, childPosition)
                    }
                    // After the toggle, allSelect is true unless some product with productState 0
                    // is still unselected, and products in any other state are ignored. For
                    // example, states [0 selected, 0 unselected, 1 unselected] give false. If no
                    // product has state 0, allSelect stays true.
                    BbmgR.id.flSelect -> {
                        product?.let {
                            it.selectFlag = !it.selectFlag
                        }
                        if (data.products != null) {
                            data.allSelect = true
                            data.products?.let {
                                for (item in it) {
                                    if (item.productState == 0) {
                                        if (!item.selectFlag) {
                                            data.allSelect = false
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        // Rebinding the whole seller row rebuilds the child adapter and recomputes
                        // the count and total below.
                        notifyItemChanged(position)
                    }
                }
            }
        })
        rootView.findViewById<RecyclerView>(R.id.rvCommodity).adapter = childAdapter

        // Adds up salePrice and the count of every selected product, whatever its productState.
        // Two selected products at 12.50 and 3.00 give 15.50 and a count of 2.
        var priceSum = BigDecimal("0.00")
        var selectedCount = 0
        var hasInvalidGoods = false

        val products = data.products.orEmpty()
        products.forEach {
            if (it.selectFlag == true) {
                priceSum = priceSum.add(BigDecimal(it.salePrice))
                selectedCount++
            }
            if (it.productState == 0) {
                hasInvalidGoods = true
            }
        }

        // 有合法商品
        if (hasInvalidGoods) {
            // The batch-delete button is shown and the select-all icon follows allSelect only when
            // at least one product has productState 0. Otherwise the disabled icon is shown and
            // batch delete is hidden.
            rootView.findViewById<TextView>(R.id.tvBatchDelete).visibility = View.VISIBLE
            // 全选
            if (isAllSelect) {
                rootView.findViewById<ImageView>(R.id.ivAllSelect).setImageResource(R.drawable.ic_train_experience_select)
            } else {
                rootView.findViewById<ImageView>(R.id.ivAllSelect).setImageResource(R.drawable.ic_train_experience_unselect)
            }
        } else {
            rootView.findViewById<TextView>(R.id.tvBatchDelete).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.ivAllSelect).setImageResource(R.drawable.ic_selected_disenable)
        }
        // 结算背景色
        if (selectedCount == 0) {
            // The settle button gets one background when nothing is selected and another when
            // something is.
            rootView.findViewById<TextView>(R.id.tvSettle).background = rootView.resources.getDrawable(R.drawable.bg_rect_round_solid_16_c4d4ff)
        } else {
            rootView.findViewById<TextView>(R.id.tvSettle).background = rootView.resources.getDrawable(R.drawable.bg_rect_round_solid_16_3b70ff)
        }
        // 计算选择个数
        rootView.findViewById<TextView>(R.id.tvSettle).text = "去结算($selectedCount)"
        // The pattern always prints two decimals and at least one integer digit, so 15.5 shows as
        // 15.50 and zero as 0.00.
        val df = DecimalFormat("#0.00")
        rootView.findViewById<TextView>(R.id.tvSumValue).text = "￥${df.format(priceSum.toDouble())}"

        // 点击间隔不足 800ms 时忽略（Checkable 控件除外）
        val clOrgHeader = rootView.findViewById<ConstraintLayout>(R.id.clOrgHeader)
        clOrgHeader.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Each button is throttled against its own last-click time, so a fast click on one
            // does not block another.
            if (currentTimeMillis - clOrgHeader.getLastClickTime() > 800L || clOrgHeader is Checkable) {
                clOrgHeader.setLastClickTime(currentTimeMillis)
                // 全选
                if (hasInvalidGoods) {
                    // Only products with productState 0 are set to the opposite of the bind-time
                    // select-all state. Products in other states keep their flags.
                    if (data.products == null) return@setOnClickListener
                    var hasGoods = false
                    for (item in data.products!!) {
                        if (item.productState == 0) {
                            item.selectFlag = !isAllSelect
                            hasGoods = true
                        }
                    }
                    // 如果有有效商品 则全选
                    if (hasGoods) {
                        data.allSelect = !isAllSelect
                    }
                    // The rebind redraws the select-all icon, the count and the total from the
                    // changed flags.
                    notifyItemChanged(position)
                }
            }
        }

        // Batch delete, clear-invalid and settle all go through onOrgItemClick with the clicked
        // view, so the listener tells them apart by view id. It gets the data object and position
        // captured at this bind.
        val tvBatchDelete = rootView.findViewById<TextView>(R.id.tvBatchDelete)
        tvBatchDelete.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvBatchDelete.getLastClickTime() > 800L || tvBatchDelete is Checkable) {
                tvBatchDelete.setLastClickTime(currentTimeMillis)
                // 批量删除
                onItemClickListener.onOrgItemClick(tvBatchDelete, data, position)
            }
        }
        val tvClearInvalid = rootView.findViewById<TextView>(R.id.tvClearInvalid)
        tvClearInvalid.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvClearInvalid.getLastClickTime() > 800L || tvClearInvalid is Checkable) {
                tvClearInvalid.setLastClickTime(currentTimeMillis)
                // 清空失效商品
                onItemClickListener.onOrgItemClick(tvClearInvalid, data, position)
            }
        }
        val tvSettle = rootView.findViewById<TextView>(R.id.tvSettle)
        tvSettle.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvSettle.getLastClickTime() > 800L || tvSettle is Checkable) {
                tvSettle.setLastClickTime(currentTimeMillis)
                // 去结算
                onItemClickListener.onOrgItemClick(tvSettle, data, position)
            }
        }
    }
}
