/*
 * Lists payment options, each row showing a logo, a name and a check mark, and reports row taps to
 * one listener. The caller marks a choice through setSelected, which stores the id and position
 * and redraws every row. Binding then shows the checked image only on the row whose position
 * equals selectedIndex. Taps are debounced per row before they reach the listener.
 */
package com.zalvodex.guorentong.bbmg.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.R.id as ViewIds
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PayConfigAdapter(
        context: CommonBaseActivity,
        datas: List<PaymentConfigDataX>
) : BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {

    /**
     * -1 means no row is checked, because no position equals it.
     */
    var selectedIndex = -1 //被选中的位置
    /**
     * setSelected stores this, but binding reads only selectedIndex.
     */
    var selectedId = "" //被选中的id
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            PayConfigViewHolder(inflater.inflate(R.layout.item_pay_config, parent, false))
    //设置选中项
    fun setSelected(id: String, n: Int) {
        selectedId = id
        selectedIndex = n
        // Redraws every row so the previously checked row gets its unchecked image back.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayConfigViewHolder) {
            with(holder.itemView) {
                // When the item or its logo URL is null, the loader gets an empty string.
                ImageLoader.getInstance().loadImage(this@PayConfigAdapter.context,(item?.mtLogoUrl?:""), findViewById<ImageView>(ViewIds.ivPayIcon), 9)
                findViewById<TextView>(ViewIds.tvPayName).text = (item?.payforName?:"")
                //重置状态
                if(selectedIndex==position){
                    findViewById<ImageView>(ViewIds.ivPay).setBackgroundResource(R.drawable.checked)
                }else{
                    findViewById<ImageView>(ViewIds.ivPay).setBackgroundResource(R.drawable.choose_course)
                }
                val payLayout = findViewById<RelativeLayout>(ViewIds.rlPay)
                // Each bind sets a new listener, so it captures the item and position of that
                // binding.
                payLayout.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View?) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // 防止快速重复点击
                        if (currentTimeMillis - payLayout.getLastClickTime() > 800L || payLayout is Checkable) {
                            payLayout.setLastClickTime(currentTimeMillis)
                            itemClickListener?.onItemClick(findViewById<RelativeLayout>(ViewIds.rlPay), item, position)
                        }
                        // Runs for every tap, including dropped ones.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                })
            }
        }
    }


    /**
     * While this is null, taps only update the click time and are tracked.
     */
    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }


    interface OnItemClickListener {
        fun onItemClick(view: View?, dataBean: PaymentConfigDataX?, position: Int)
    }


    /**
     * Holds no view references, so binding looks up each view by id every time.
     */
    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
