/*
 * Adapts a list of payment methods to rows that show each method's logo, name and a check mark,
 * built on BaseFooterAdapter. The row whose position equals selectedIndex shows the checked
 * drawable, and every other row shows the unchecked one. Taps on a row pass through
 * DebouncedClickListener, which forwards them to the registered OnItemClickListener no more than
 * once per 800 ms window. The adapter never moves the check mark by itself: a caller must call
 * setSelected after a click so the rows redraw with the new choice.
 */
package com.zalvodex.guorentong.bjteacher.wxapi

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

/**
 * 支付方式列表适配器
 */
class PayConfigAdapter(
    context: CommonBaseActivity,
    datas: MutableList<PaymentConfigDataX>,
) : BaseFooterAdapter<PaymentConfigDataX>(context,datas, false) {
    /**
     * -1 matches no position, so no row is checked until setSelected is called.
     */
    private var selectedIndex: Int = -1
    private var selectedId:String = ""

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater
            .inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(view)
    }

    /**
     * 当前的状态
     */
    fun setSelected(id: String,index: Int) {
        this.selectedId = id
        this.selectedIndex = index
        // Redraws every row, because both the newly checked row and the previously checked row
        // must change their drawable.
        notifyDataSetChanged()
    }
    /**
     * Read at click time, so a listener set after the rows are bound still gets their clicks;
     * while it is null, clicks are dropped.
     */
    private var itemClickListener: PayConfigAdapter.OnItemClickListener? = null


    override fun onBindViewHolder(
        data: PaymentConfigDataX?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is PayConfigViewHolder) {
            val itemView = holder.itemView

                // A null item shows an empty logo url and an empty name instead of failing.
                ImageLoader.getInstance()
                    .loadImage(
                        this.context,
                        data?.mtLogoUrl ?: "",
                        itemView.findViewById<ImageView>(com.zalvodex.guorentong.myapplication.R.id.ivPayIcon),
                        9
                    )
                itemView.findViewById<TextView>(com.zalvodex.guorentong.myapplication.R.id.tvPayName).setText(
                    data?.payforName ?: ""
                )
                if(selectedIndex==position){
                    itemView.findViewById<ImageView>(com.zalvodex.guorentong.myapplication.R.id.ivPay).setBackgroundResource(com.live.genseelib.R.drawable.checked)
                } else {
                    itemView.findViewById<ImageView>(com.zalvodex.guorentong.myapplication.R.id.ivPay).setBackgroundResource(com.zalvodex.guorentong.bbmg.R.drawable.choose_course)
                }


                // A new listener is created on each bind, so it carries this row's current data
                // and position.
                itemView.findViewById<RelativeLayout>(com.zalvodex.guorentong.myapplication.R.id.rlPay).setOnClickListener(DebouncedClickListener(itemView.findViewById<RelativeLayout>(com.zalvodex.guorentong.myapplication.R.id.rlPay), 800, this, itemView, data, position))

        }

    }

    fun setOnItemClickListener(onItemClickListener: PayConfigAdapter.OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    class DebouncedClickListener(
        private val clickedView: View,
        private val debounceMillis: Long,
        private val adapter: PayConfigAdapter,
        private val itemView: View,
        private val data: PaymentConfigDataX?,
        private val position: Int ) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(v: View) {
            // With the 800 ms window, a last accepted click at 1000 and a tap at 1500 give a gap
            // of 500, so the tap is ignored; a tap at 1900 gives 900, goes through and becomes the
            // new last click time.
            val currentTime = System.currentTimeMillis()
            val lastClickTime = clickedView.getLastClickTime()
            // 检查点击事件的时间是否在防抖间隔内
            if (currentTime - lastClickTime > debounceMillis  ||     clickedView is Checkable) {
                // 更新最后一次点击时间
                clickedView.setLastClickTime(currentTime)
                // 调用原本的点击事件处理逻辑（如果需要）
                (clickedView as RelativeLayout).let {
                    adapter.itemClickListener?.onItemClick(
                        itemView.findViewById(
                            com.zalvodex.guorentong.myapplication.R.id.rlPay
                        ), data, position
                    )
                }

            }
            // Tracking runs for every tap, including the ones the debounce window ignored.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }
    }
    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }



    interface OnItemClickListener {
        fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int)
    }




}
