/*
 * Renders a list of party fee records, using one of three row layouts chosen from each record's
 * pay state. getDataItemViewType maps the state to a view type. onCreateDataViewHolder inflates
 * the matching layout and holder class, and bindViewHolder fills that holder's views from the
 * record, with setPayIcon choosing the payment-method image. Pay buttons on unpaid and owe rows
 * get debounced click listeners. These forward to the listener registered through
 * setOnItemClickListener, which must be set before any such button is clicked.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import app.util.formatDate
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListPayMode
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListPayStatus
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.SpanUtils

/**
 * 描述：党费adapter
 */
class PartyFeeListAdapter(context: Context, datas: List<PartyFeeListResponseData>) :
    BaseFooterAdapter<PartyFeeListResponseData>(context, datas, false) {
    /**
     * OweClickListener and UnpaidClickListener read this on every accepted click. Because it is
     * lateinit, a click before setOnItemClickListener throws UninitializedPropertyAccessException.
     * The private setter leaves setOnItemClickListener as the only way to assign it.
     */
    internal lateinit var onItemClickListener: OnItemClickListener
        private set

    /**
     * Mode code 0 always shows ic_offline_pay. Mode code 1 picks ic_wechat_pay for status code 0
     * and ic_ali_pay for status code 1. Any other combination, including a null mode or status,
     * hides the image with INVISIBLE, so the row keeps its space and a recycled row loses any
     * earlier icon.
     */
    private fun setPayIcon(view: ImageView, status: PartyFeeListPayStatus?, mode: PartyFeeListPayMode?) {
        if (mode?.code == 0) {
            view.visibility = View.VISIBLE
            view.setImageResource(R.drawable.ic_offline_pay)
        } else if (mode?.code == 1) {
            if (status?.code == 0) {
                view.visibility = View.VISIBLE
                view.setImageResource(R.drawable.ic_wechat_pay)
            } else if (status?.code == 1) {
                view.visibility = View.VISIBLE
                view.setImageResource(R.drawable.ic_ali_pay)
            } else {
                view.visibility = View.INVISIBLE
            }
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    // Pay states 2 and 3 get their own view types, every other state is type 1.
    override fun getDataItemViewType(i: Int): Int {
        // A null or empty list falls back to the base class's view type.
        return if (datas.isNullOrEmpty()) {
            super.getDataItemViewType(i)
        } else {
            datas!![i].payState?.code
            // A null pay state counts as code 0 and becomes type 1. Code 2 gives type 2, which
            // onCreateDataViewHolder inflates as a paid-in row.
            when (datas!![i].payState?.code ?: 0) {
                2 -> 2
                3 -> 3
                else -> 1
            }
        }
    }

    override fun onCreateItemViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Type 2 and any unexpected value fall to the paid-in layout, so a new view type needs its
        // own branch here as well as in getDataItemViewType.
        return when (i) {
            1 -> {
                val view = inflater.inflate(R.layout.item_party_fee_unpaid, viewGroup, false)
                PartyFeeUnpaidViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.item_party_fee_owe, viewGroup, false)
                PartyFeeOweViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_party_fee_paidin, viewGroup, false)
                PartyFeePaidInViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(data: PartyFeeListResponseData?, holder: RecyclerView.ViewHolder, i: Int) {
        // Dispatches on the holder's class rather than the view type, so each branch only looks up
        // ids from the layout that holder was created with. A null record leaves a recycled row
        // showing whatever it was last bound to.
        when {
            holder is PartyFeeOweViewHolder -> {
                if (data != null) {
                    val owe = holder.itemView.findViewById<TextView>(R.id.tvOweMonth)
                    owe.text = "应缴月份：${data.duePayMonth}"
                    val oweAmount = holder.itemView.findViewById<TextView>(R.id.tvOweAmount)
                    oweAmount.text = "欠费${data.owePay}元"
                    val owePayableAmount = holder.itemView.findViewById<TextView>(R.id.tvOwePayableAmount)
                    owePayableAmount.text = "应缴金额：￥${data.duePay}"
                    val owePaidAmount = holder.itemView.findViewById<TextView>(R.id.tvOwePaidAmount)
                    owePaidAmount.text = "实缴：￥${data.realPay}"
                    val oweDate = holder.itemView.findViewById<TextView>(R.id.tvOwePayDate)
                    // A missing pay time shows "--" instead of a formatted date.
                    oweDate.text = data.payTime?.formatDate() ?: "--"
                    val owePayMethod = holder.itemView.findViewById<ImageView>(R.id.ivOwePayMethod)

                    setPayIcon(owePayMethod, data.payStatus, data.payMode)
                    val owePay = holder.itemView.findViewById<TextView>(R.id.tvOwePay)
                    // A new listener is set on every bind and replaces the old one, so a recycled
                    // row's button always reports its current record. 800 ms is the debounce
                    // interval.
                    owePay.setOnClickListener(OweClickListener(owePay, 800L, this, holder, data))
                }
            }
            holder is PartyFeeUnpaidViewHolder -> {
                if (data != null) {
                    val month = holder.itemView.findViewById<TextView>(R.id.tvUnpaidMonth)
                    month.text = "应缴月份：${data.duePayMonth}"
                    val amount = holder.itemView.findViewById<TextView>(R.id.tvAmount)
                    amount.text = "￥${data.duePay}"
                    val pay = holder.itemView.findViewById<TextView>(R.id.tvPay)
                    // Same pattern as the owe row, but UnpaidClickListener reports the tvPay view.
                    pay.setOnClickListener(UnpaidClickListener(pay, 800L, this, holder, data))
                }
            }
            else -> {
                // This branch serves PartyFeePaidInViewHolder rows. Their layout has no pay
                // button, so no click listener is set.
                if (data != null) {
                    val month = holder.itemView.findViewById<TextView>(R.id.tvMonth)
                    month.text = "应缴月份：${data.duePayMonth}"
                    val payableAmount = holder.itemView.findViewById<TextView>(R.id.tvPayableAmount)
                    payableAmount.text = "应缴金额：￥${data.duePay}"
                    val paidAmount = holder.itemView.findViewById<TextView>(R.id.tvPaidAmount)
                    paidAmount.text = "实缴：￥${data.realPay}"
                    val payDate = holder.itemView.findViewById<TextView>(R.id.tvPayDate)
                    payDate.text = data.payTime?.formatDate() ?: "--"
                    val payMethod = holder.itemView.findViewById<ImageView>(R.id.ivPayMethod)
                    setPayIcon(payMethod, data.payStatus, data.payMode)
                }
            }
        }
    }

    class PartyFeePaidInViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    class PartyFeeUnpaidViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    class PartyFeeOweViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Receives the pay button view and the row's record once a debounced click is accepted.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: PartyFeeListResponseData?)
    }

    fun setOnItemClickListener(onItemFixListener: OnItemClickListener) {
        this.onItemClickListener = onItemFixListener
    }
}
