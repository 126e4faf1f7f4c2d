/*
 * Lists payment methods in a RecyclerView, with each row showing the method's logo and name plus a
 * checked or unchecked marker. The adapter never changes the selection on its own. A row tap
 * passes through an 800 ms repeat filter and then goes to the OnItemClickListener. A selection
 * shows only once the caller calls setSelected, which stores the id and position and rebinds every
 * row so that only the row at selectedPosition shows the checked image. Rows are created and bound
 * through BaseFooterAdapter's hooks, and false is passed to its constructor.
 */
package com.zalvodex.guorentong.nce.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.R.id as ViewIds
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PayConfigAdapter(context: CommonBaseActivity, datas: MutableList<PaymentConfigDataX>)
    : BaseFooterAdapter<PaymentConfigDataX>(context, datas,false){
    //设置点击事件 暴露给调用类
    private var itemClickListener: OnItemClickListener? = null
    //当前选中位置
    var selectedPosition = -1
    //当前选中支付方式
    var selectedId = ""
    var activity: CommonBaseActivity = context

    //当被选中时 进行的操作
    fun setSelected(id:String,position: Int) {
        selectedId = id
        selectedPosition = position
        // Rebinding all rows is what clears the marker from the previously checked row.
        notifyDataSetChanged() //通知刷新
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(view)
    }

    override fun onBindViewHolder(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayConfigViewHolder){
            val itemView = holder.itemView
            // A null item gets an empty logo URL and an empty name instead of failing.
            ImageLoader.getInstance().loadImage(activity, item?.mtLogoUrl ?:"",
                itemView.findViewById<ImageView>(ViewIds.ivPayIcon),9)
            itemView.findViewById<TextView>(ViewIds.tvPayName).text = item?.payforName ?:""
            //默认选中位置
            if (selectedPosition == position) {
                itemView.findViewById<ImageView>(ViewIds.ivPay)
                    .setBackgroundResource(R.drawable.checked)
            } else {
                itemView.findViewById<ImageView>(ViewIds.ivPay)
                    .setBackgroundResource(R.drawable.choose_course)
            }
            //条目点击事件
            val rlPay = itemView.findViewById<RelativeLayout>(ViewIds.rlPay)
            rlPay.setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A tap is accepted when more than 800 ms have passed since the time recorded by
                // setLastClickTime, or when the row is Checkable. Example: a tap at 1000 is
                // accepted and one at 1500 is dropped (500). A tap at 1900 is then accepted (900),
                // because dropped taps do not update the stored time.
                if (currentTimeMillis - rlPay.getLastClickTime() > 800L || rlPay is Checkable) {
                    rlPay.setLastClickTime(currentTimeMillis)
                    itemClickListener?.onItemClick(itemView.findViewById<RelativeLayout>(ViewIds.rlPay),item,position)
                }
                // The analytics call runs for every tap, including dropped ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
    /**
     * 公开设置点击事件方法
     * 在其他类中 可使用setOnItemClickListener并设置监听事件
     * 将会使用到刚才自定义的接口
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }
    //定义一个回调接口
    interface OnItemClickListener {
        fun onItemClick(itemView: View?, item: PaymentConfigDataX?, position: Int)
    }


    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
