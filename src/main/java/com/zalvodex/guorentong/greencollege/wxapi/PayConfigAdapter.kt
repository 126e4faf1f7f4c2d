/*
 * Lists payment methods, each row showing a logo, a name and a checked or unchecked mark. Only the
 * row at the stored selected position gets the checked image. A row tap goes through a debounce
 * listener and then to the registered OnItemClickListener. The tap itself never changes the
 * selection: the caller must call setSelected, which redraws every row.
 */
package com.zalvodex.guorentong.greencollege.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.RelativeLayout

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

import kotlinx.android.synthetic.main.item_pay_config.view.*

class PayConfigAdapter(context: CommonBaseActivity, datas: MutableList<PaymentConfigDataX?>) :
    BaseFooterAdapter<PaymentConfigDataX?>(context, datas, false) {


    private var onItemClickListener: OnItemClickListener? = null
    // Kept so the image loader gets the hosting activity as its context.
    private var activity = context

    // notifyDataSetChanged rebinds all rows, so both the old and the new selected row redraw their
    // mark.
    fun setSelected(id: String, position: Int) {
        selectedId = id
        selectedPosition = position
        notifyDataSetChanged()
    }

    // 记录当前选中的位置
    private var selectedPosition = -1
    private var selectedId = ""


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(view)
    }

    override fun onBindViewHolder(
        item: PaymentConfigDataX?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is PayConfigViewHolder) {
            val itemView = holder.itemView
            // A null item loads an empty address instead of throwing.
            ImageLoader.getInstance().loadImage(
                activity, item?.mtLogoUrl ?: "",
                itemView.ivPayIcon,
                9
            )
            itemView.tvPayName.text = item?.payforName ?: ""
            if (selectedPosition == position) {
                itemView.ivPay.setBackgroundResource(com.live.genseelib.R.drawable.checked)
            } else {
                itemView.ivPay.setBackgroundResource(R.drawable.choose_course)
            }
            val payLayout = itemView.rlPay
            // A fresh listener is built on every bind, so each one captures that row's current
            // item and position.
            payLayout
                .setOnClickListener(DebouncedClickListener(
                    clickTarget = payLayout,
                    intervalMillis = 800,
                    adapter = this,
                    itemView = itemView,
                    data = item,
                    position = position
                ))
        }
    }

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    // Drops taps that come too soon after the last accepted tap on the same view, then forwards
    // the accepted ones to the adapter's listener.
    class DebouncedClickListener(
        private val clickTarget: View,            // 真正要防抖的view
        private val intervalMillis: Long,              // 防抖期限（毫秒）
        private val adapter: PayConfigAdapter,
        private val itemView: View,
        private val data: PaymentConfigDataX?,
        private val position: Int
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            // ① 先执行防抖业务
            val now = System.currentTimeMillis()
            // The last accepted time is kept on the view itself, so it survives rebinding that
            // replaces the listener.
            val last = clickTarget.getLastClickTime()

            // With an interval of 800, a last tap at 1000 and now at 1500 gives 500, which is
            // ignored; now at 1900 gives 900, which passes. Checkable views skip the check.
            if (now - last > intervalMillis || clickTarget is Checkable) {
                clickTarget.setLastClickTime(now) // 更新时间戳

                // This cast throws ClassCastException if the target is not a RelativeLayout; its
                // result is not used.
                clickTarget as RelativeLayout
                // ② 回调点击事件
                adapter.onItemClickListener?.onItemClick(
                    itemView.rlPay,
                    data,
                    position
                )
            }
            // Runs for every tap, including ones the debounce ignored.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
