/*
 * Lists payment options in a RecyclerView with a single checked row, showing each option's logo
 * and name. The selection lives in selectedPosition and selectedId and changes only through
 * setSelected, which redraws every row. A row click does not select anything by itself. It reports
 * the option and its position to the registered OnItemClickListener, which can then call
 * setSelected.
 */
package com.zalvodex.guorentong.eduparty.wxapi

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

class PayConfigAdapter(context: CommonBaseActivity, datas: List<PaymentConfigDataX>) :
    BaseFooterAdapter<PaymentConfigDataX?>(context, datas, false) {

    /**
     * 点击监听
     */
    private var itemClickListener: OnItemClickListener? = null

    /**
     * 返回checkbox选中的位置
     */
    var selectedPosition = -1
        private set
    var selectedId = ""
        private set

    private var activity: CommonBaseActivity = context

    /**
     * Stores the chosen id and position and refreshes all rows, since the row that was checked
     * before must be redrawn unchecked. The starting position of -1 matches no row, so nothing is
     * checked until this is called.
     */
    fun setSelected(id: String, position: Int) {
        selectedId = id
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //这里加载布局
        val view = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(view)
    }

    override fun onBindViewHolder(
        data: PaymentConfigDataX?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is PayConfigViewHolder) {
            val itemView: View = holder.itemView
            // A null item falls back to an empty URL and an empty name, so the row still binds,
            // with no logo or label.
            ImageLoader.getInstance().loadImage(
                activity, data?.mtLogoUrl ?: "", itemView.findViewById<ImageView>(ViewIds.ivPayIcon),
                9
            )
            val tvPayName = itemView.findViewById<View>(ViewIds.tvPayName) as TextView
            tvPayName.text = data?.payforName ?: ""
            // Compares against the bound position, so only the row at selectedPosition gets the
            // checked image. Every other row is reset to the unchecked one, which also clears any
            // state left on a recycled view.
            if (selectedPosition == position) {
                itemView.findViewById<ImageView>(ViewIds.ivPay)
                    .setBackgroundResource(com.live.genseelib.R.drawable.checked)
            } else {
                itemView.findViewById<ImageView>(ViewIds.ivPay)
                    .setBackgroundResource(R.drawable.choose_course)
            }
            val rlPay: RelativeLayout = itemView.findViewById<RelativeLayout>(ViewIds.rlPay)
            rlPay.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val currentTimeMillis: Long = System.currentTimeMillis()
                // Accepted clicks update the stored time and ignored ones do not. For example,
                // clicks at 1000, 1500 and 1900 ms pass at 1000, drop at 1500 (a 500 ms gap) and
                // pass at 1900 (900 ms since 1000).
                if (currentTimeMillis - rlPay.getLastClickTime() > 800 || rlPay is Checkable) {
                    rlPay.setLastClickTime(currentTimeMillis)
                    if (itemClickListener != null) {
                        itemClickListener!!.onItemClick(
                            itemView.findViewById<RelativeLayout>(ViewIds.rlPay),
                            data,
                            position
                        )
                    }
                }
                // Tracking runs for every click, including those dropped by the 800 ms check.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    internal class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * 点击回调接口
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int)
    }
}
