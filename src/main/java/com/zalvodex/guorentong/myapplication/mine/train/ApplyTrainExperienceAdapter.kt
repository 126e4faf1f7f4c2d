/*
 * Binds the user's training-experience applications to rows that show the project name, the
 * formatted apply time and a colored audit-state label. Each row has two tap targets, the edit
 * icon and the whole item layout. Both send the bound entity and position to the one listener set
 * through setOnItemClickListener, along with the view that was tapped, so the receiver can tell
 * them apart. That listener is lateinit, so it must be set before any row is tapped, or reading it
 * throws. Both targets use the same 800 ms debounce, kept through each view's last-click time.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.formatTime
import kotlinx.android.synthetic.main.item_train_experience.view.*

/**
 * description: 我申请的培训体验
 */
class ApplyTrainExperienceAdapter(context: CommonBaseActivity, datas: List<TrainExperienceListResponseData>) : BaseFooterAdapter<TrainExperienceListResponseData>(context, datas, true) {

  private lateinit var itemClickListener: OnItemClickListener
  private var activity: CommonBaseActivity = context

  override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = inflater.inflate(R.layout.item_train_experience, parent, false)
    return ApplyTrainExperienceViewHolder(view)
  }

  override fun onBindViewHolder(entity: TrainExperienceListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is ApplyTrainExperienceViewHolder) {
      val itemView = holder.itemView
      // A null entity or project name shows an empty title, which also replaces any text left over
      // from a recycled row.
      itemView.tvTitle.text = entity?.projectName ?: ""
      // unit_apply_time_colon is used as a format string. Its argument is the formatted
      // createTime, or -- when the entity or createTime is null.
      itemView.tvApplyTime.text = String.format(itemView.context.getString(R.string.unit_apply_time_colon), entity?.createTime?.formatTime() ?: "--")
      val auditState = entity?.auditState
      // Every branch sets the visibility of both tvState and ivEdit, so a recycled row never keeps
      // the previous item's label or icon. The edit icon is visible only for states 2 and 3.
      when (auditState) {
        0 -> {//审核中
          itemView.tvState.visibility = View.VISIBLE
          itemView.tvState.text = "审核中"
          itemView.tvState.setTextColor(itemView.resources.getColor(R.color.color_ff8c00))
          itemView.ivEdit.visibility = View.GONE
        }
        1 -> {//已通过
          itemView.tvState.visibility = View.VISIBLE
          itemView.tvState.text = "已通过"
          itemView.tvState.setTextColor(itemView.resources.getColor(R.color.color_08cc15))
          itemView.ivEdit.visibility = View.GONE
        }
        2 -> {//未通过
          itemView.tvState.visibility = View.VISIBLE
          itemView.tvState.text = "未通过"
          itemView.tvState.setTextColor(itemView.resources.getColor(R.color.color_ff3200))
          itemView.ivEdit.visibility = View.VISIBLE
        }
        3 -> {//未提交
          itemView.tvState.visibility = View.VISIBLE
          itemView.tvState.text = "未提交"
          itemView.tvState.setTextColor(itemView.resources.getColor(R.color.color_9b9b9b))
          itemView.ivEdit.visibility = View.VISIBLE
        }
        else -> {
          // Unknown or null states hide the label and the edit icon.
          itemView.tvState.visibility = View.GONE
          itemView.ivEdit.visibility = View.GONE
        }
      }
      val editView = itemView.ivEdit
      editView.setOnClickListener(object : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
          val currentTimeMillis = System.currentTimeMillis()
          // ignore repeated clicks within 800 ms
          if (currentTimeMillis - editView.getLastClickTime() > 800L || editView is Checkable) {
            editView.setLastClickTime(currentTimeMillis)
            // The position sent here is the one given to this bind call.
            itemClickListener.onItemClick(itemView.ivEdit, entity, position)
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
      })

      val itemLayout = itemView.clItem
      itemLayout.setOnClickListener(object : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
          val currentTimeMillis = System.currentTimeMillis()
          // This is the same debounce as the edit icon, but it is read and written through
          // itemLayout instead of editView.
          if (currentTimeMillis - itemLayout.getLastClickTime() > 800L || itemLayout is Checkable) {
            itemLayout.setLastClickTime(currentTimeMillis)
            itemClickListener.onItemClick(itemView.clItem, entity, position)
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
      })
    }
  }

  fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
    this.itemClickListener = onItemClickListener
  }

  interface OnItemClickListener {
    fun onItemClick(v: View?, entity: TrainExperienceListResponseData?, position: Int)
  }

  class ApplyTrainExperienceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
