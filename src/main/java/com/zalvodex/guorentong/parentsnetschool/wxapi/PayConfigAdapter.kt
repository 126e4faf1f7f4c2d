/*
 * Binds payment-method rows, each showing its item's logo and name plus a checked or unchecked
 * mark. Row taps are forwarded to onItemClickListener through DebouncedClickListener. Selection is
 * held in selectedPosition and selectedId, changes only through setSelected or a direct write to
 * selectedPosition, and is drawn by comparing positions alone.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_pay_config.view.*

class PayConfigAdapter(context: CommonBaseActivity, datas: List<PaymentConfigDataX>) :
    BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {

    // -1 marks no row, because no bound position equals it.
    var selectedPosition = -1
    private var selectedId = ""
    // 定义点击事件监听接口
    interface OnItemClickListener {
        fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
    }

    // 声明监听对象
    var onItemClickListener: OnItemClickListener? = null
    private val activity = context

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    // notifyDataSetChanged rebinds every row, so the old mark is cleared and the new one drawn.
    // The caller supplies both the id and the position, but only the position decides which row is
    // checked.
    fun setSelected(paymentId: String,position:Int) {
        selectedId = paymentId
        selectedPosition = position
        this.notifyDataSetChanged()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PayConfigViewHolder(inflater.inflate(R.layout.item_pay_config, parent, false))
    }

    override fun onBindViewHolder(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
       // Holders of any other type, such as the base adapter's footer, get no binding here.
       if(holder is PayConfigViewHolder){
           val itemView = holder.itemView
           ImageLoader.getInstance().loadImage(activity,
               item?.mtLogoUrl?:"",
               itemView.ivPayIcon,
               9)
           itemView.tvPayName.text = item?.payforName ?: ""
           if (selectedPosition == position) {
               itemView.ivPay.setBackgroundResource(R.drawable.checked)
           } else {
               itemView.ivPay.setBackgroundResource(R.drawable.choose_course)
           }
           // A fresh listener is built on every bind, carrying this row's item and position, so a
           // recycled view reports the data it currently shows. Taps on the same row within 800 ms
           // are dropped.
           itemView.rlPay.setOnClickListener(DebouncedClickListener(itemView.rlPay,800L,this,itemView,item,position))
       }
    }
}
