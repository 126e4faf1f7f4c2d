/*
 * Lists payment options in a RecyclerView, one row per PaymentConfigDataX showing its logo, name
 * and a check mark. The row at selectedPosition gets the checked drawable and every other row the
 * unchecked one, so setSelected moves the mark by rebinding all rows. Each bind attaches a
 * ThrottledClickListener to the row's rlPay layout, and that listener forwards accepted clicks to
 * the registered OnItemClickListener.
 */
package com.zalvodex.guorentong.partybuilding.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.R as AppR
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PayConfigAdapter(context: CommonBaseActivity, datas: MutableList<PaymentConfigDataX>) :
    BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {

    /**
     * -1 matches no row, so nothing is checked until setSelected is called.
     */
    private var selectedPosition: Int = -1
    /**
     * Read by ThrottledClickListener; while it is null, row clicks are dropped.
     */
    var itemClickListener: OnItemClickListener? = null
        private set
    private var selectedId: String = ""
    /**
     * The check mark follows the position only, and a full notifyDataSetChanged rebinds both the
     * old and the new checked row.
     */
    fun setSelected(id: String, position: Int) {
        this.selectedId = id
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(
            itemView
        )
    }

    override fun onBindViewHolder(
        item: PaymentConfigDataX?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is PayConfigViewHolder) {
            // Holders of other types are left unbound here.
            holder.itemView.hookAdapterBindViewHolder(item, position)
        }
    }

    /**
     * A null item or a null field binds empty text, so a recycled row keeps no earlier name.
     */
    private fun View.hookAdapterBindViewHolder(data: PaymentConfigDataX?, position: Int) {
        ImageLoader.getInstance().loadImage(
            context,
            data?.mtLogoUrl ?: "",
            findViewById<ImageView>(AppR.id.ivPayIcon), 9
        )
        findViewById<TextView>(AppR.id.tvPayName).text = data?.payforName ?: ""
        // With selectedPosition 2, row 2 gets the checked drawable and rows 0, 1 and 3 the
        // unchecked one; both branches set a background, which clears a recycled row's earlier
        // mark.
        if(selectedPosition == position){
            findViewById<ImageView>(AppR.id.ivPay).setBackgroundResource(com.live.genseelib.R.drawable.checked)
        }else{
            findViewById<ImageView>(AppR.id.ivPay).setBackgroundResource(R.drawable.choose_course)
        }

        findViewById<RelativeLayout>(AppR.id.rlPay).apply {
            // A new listener is made on every bind, capturing this bind's data and position, with
            // an 800 ms repeat window.
            setOnClickListener(
                ThrottledClickListener(
                    this,
                    800L,
                    this@PayConfigAdapter,
                    this@hookAdapterBindViewHolder,
                    data,
                    position
                )
            )
        }
    }

    /**
     * Holds no view references; bindings look views up with findViewById each time.
     */
    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    /**
     * The view passed in is the row's rlPay layout.
     */
    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            data: PaymentConfigDataX?,
            position: Int
        )

    }
}
