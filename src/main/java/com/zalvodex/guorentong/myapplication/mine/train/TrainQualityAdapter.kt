/*
 * Lists dictionary child entries by name in a footer-capable RecyclerView adapter. In FIX mode
 * each row shows a select icon, and a tap flips the bean's selected flag, redraws the list and
 * notifies the registered OnItemClickListener. In LOOK mode the icon is hidden and the rows are
 * display only. Selection state lives on the beans themselves, so callers read the result from the
 * list they passed in.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class TrainQualityAdapter(context: CommonBaseActivity, datas: List<DicsAllChildrenResponseData>?, private var flag: FLAG) :
    BaseFooterAdapter<DicsAllChildrenResponseData?>(context, datas, false) {
    private var itemClickListener: OnItemClickListener? = null
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = inflater.inflate(R.layout.item_train_quality, parent, false)
        return TrainQualityViewHolder(itemView)
    }

    /**
     * The bean may be null. The name is then cleared and the row's selected flag reads as false.
     */
    override fun onBindViewHolder(bean: DicsAllChildrenResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrainQualityViewHolder) {
            val itemView: View = holder.itemView
            itemView.findViewById<TextView>(R.id.tvText).text = bean?.name

            // The select icon is made visible again in FIX mode, because a recycled row may have
            // been hidden.
            if (flag === FLAG.FIX) {
                itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
                if (bean?.selected == true) {
                    itemView.findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.ic_train_experience_select)
                } else {
                    itemView.findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.ic_train_experience_unselect)
                }

                // A new listener is bound on every bind, closing over this row's bean and
                // position.
                itemView.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        val now = System.currentTimeMillis()
                        // The fixed 800 ms throttle is per item view. A tap within 800 ms of the
                        // last accepted one does nothing, unless the view is Checkable.
                        if (now - itemView.getLastClickTime() > 800L || itemView is Checkable) {
                            itemView.setLastClickTime(now)
                            // A null selected flag counts as false, so the first tap makes it
                            // true.
                            bean?.selected = !(bean?.selected ?: false)
                            // The whole list is redrawn so the icon reflects the new flag. Only
                            // the tapped bean changes, so several items can be selected at once.
                            this@TrainQualityAdapter.notifyDataSetChanged()
                            if (itemClickListener != null) {
                                // The position is the one captured at bind time.
                                itemClickListener!!.onItemClick(itemView, bean, position)
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                })
            } else {
                // In LOOK mode no click listener is set in this branch.
                itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.GONE
            }
        }
    }

    class TrainQualityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    enum class FLAG {
        FIX, LOOK
    }


    interface OnItemClickListener {
        fun onItemClick(itemView: View?, bean: DicsAllChildrenResponseData?, position: Int)
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }
}
