/*
 * Adapter for a list of payment options: each row shows the option's logo and name and a mark for
 * whether it is the selected row. Selection is held as a row index; select stores it and rebinds
 * every row so the old and new marks both redraw. Row clicks go to the registered
 * OnItemClickListener, with fast repeats filtered out.
 */
package com.zalvodex.guorentong.studyhome.wxapi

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
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import com.zalvodex.guorentong.myapplication.R as AppR

class PayConfigAdapter(
    context: CommonBaseActivity, datas: List<PaymentConfigDataX>
) : BaseFooterAdapter<PaymentConfigDataX?>(context, datas, false) {

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * -1 marks no row as selected, since no row position is ever -1.
     */
    var selectedIndex = -1

    //定义一个点击回调接口(public)
    interface OnItemClickListener {
        fun onItemClick(view: View?, bean: PaymentConfigDataX?, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    private var selectedId: String = ""
    fun select(id: String, n: Int) {
        selectedId = id
        this.selectedIndex = n
        // A full rebind redraws the previously marked row as well as the new one.
        notifyDataSetChanged()
    }

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PayConfigViewHolder(inflater.inflate(R.layout.item_pay_config, parent, false))
    }

    override fun onBindViewHolder(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayConfigViewHolder) {
            val itemView = holder.itemView
            // A null item loads an empty image address; the 9 is passed through unchanged.
            ImageLoader.getInstance().loadImage(
                context,
                (item?.mtLogoUrl ?: ""),
                itemView.findViewById<ImageView>(AppR.id.ivPayIcon), 9
            )
            itemView.findViewById<TextView>(AppR.id.tvPayName).text = (item?.payforName ?: "")

            // Both branches set the mark, so a recycled row never keeps a stale one.
            if (selectedIndex == position) {
                itemView.findViewById<ImageView>(AppR.id.ivPay).setBackgroundResource(
                    com.live.genseelib.R.drawable.checked
                )
            }else{
                itemView.findViewById<ImageView>(AppR.id.ivPay).setBackgroundResource(
                    R.drawable.choose_course
                )
            }

            val rl_pay = itemView.findViewById<RelativeLayout>(AppR.id.rlPay)
            // A new listener is set on each bind and captures this bind's item and position.
            rl_pay.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    // Repeated clicks within 800 ms are ignored, except on checkable views
                    val currentTimeMillis = System.currentTimeMillis()
                    // For example, after an accepted click at 1000 ms, a click at 1700 (700 ms
                    // later) is ignored and one at 1900 (900 ms later) is accepted.
                    if (currentTimeMillis - rl_pay.getLastClickTime() > 800L || rl_pay is Checkable) {
                        // Only accepted clicks reset the timer, so the 800 ms window counts from
                        // the last accepted click.
                        rl_pay.setLastClickTime(currentTimeMillis)
                        //判断是否有onItemClickListener
                        if (onItemClickListener != null) {
                            // The item passed on can be null.
                            onItemClickListener!!.onItemClick(itemView.findViewById<RelativeLayout>(AppR.id.rlPay), item, position)
                        }
                    }
                    // Tracking runs on every click, including ignored repeats.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        }
    }


}
