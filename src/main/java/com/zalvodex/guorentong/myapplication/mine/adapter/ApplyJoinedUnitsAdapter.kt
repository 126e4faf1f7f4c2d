/*
 * Shows the units the user has applied to join, one row per ApplyJoinedUnitsResponseData, on top
 * of BaseFooterAdapter. onCreateItemViewHolder inflates item_join_unit. onBindViewHolder fills in
 * the name, apply time and code, then uses status.code to pick the label, its color and which
 * actions are visible. A rejected application shows a back-reason link, which opens
 * BackReasonBottomSheetDialogFragment2 with auditReason on the activity's fragment manager, and a
 * delete icon, which reports to the OnItemClickListener. Both clicks use an 800 ms repeat guard
 * whose time is stored on the clicked view itself.
 */
package com.zalvodex.guorentong.myapplication.mine.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.util.formatDate

import kotlinx.android.synthetic.main.item_join_unit.view.*

class ApplyJoinedUnitsAdapter(
        context: CommonBaseActivity,
        datas: List<ApplyJoinedUnitsResponseData>)
    : BaseFooterAdapter<ApplyJoinedUnitsResponseData>(context, datas, true) {

    // Kept so the back-reason dialog can reach supportFragmentManager when it is opened from a row
    // click.
    private var activity: CommonBaseActivity = context

    // Read only inside the delete click, so setOnItemClickListener must run before a user can tap
    // delete; reading an unset lateinit throws.
    private lateinit var onItemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: ApplyJoinedUnitsResponseData?, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_join_unit, parent, false)
        return ApplyJoinedUnitsViewHolder(view)
    }

    override fun onBindViewHolder(
            data: ApplyJoinedUnitsResponseData?,
            holder: RecyclerView.ViewHolder,
            position: Int) {
        // Only holders built by onCreateItemViewHolder are filled; any other holder passed in is
        // left untouched.
        if (holder is ApplyJoinedUnitsViewHolder) {
            with(holder.itemView) {
                // With null data every field falls back: the name to the unit_code string, and the
                // time and code to --.
                tvUnitName.text =
                        data?.unitName ?: holder.itemView.context.getString(R.string.unit_code)
                tvApplyTime.text = String.format(
                        holder.itemView.context.getString(R.string.unit_apply_time_colon),
                        data?.applyTime?.formatDate() ?: "--")
                tvUnitCode.text = String.format(
                        holder.itemView.context.getString(R.string.unit_code_colon),
                        data?.unitCode ?: "--")
                // Only code 2 (rejected) shows the back-reason and delete controls. Codes 0 and 1
                // show only a colored label, and null or any other code hides all three views.
                // Every branch sets every visibility, so a recycled row never keeps the previous
                // row's state.
                val state = data?.status?.code
                when (state) {
                    //审核中
                    0 -> {
                        tvApplyState.visibility = View.VISIBLE
                        tvApplyState.text = "审核中"
                        tvApplyState.setTextColor(holder.itemView.resources.getColor(R.color.color_ff8c00))
                        tvBackReason.visibility = View.GONE
                        ivDelete.visibility = View.GONE
                    }
                    //已通过
                    1 -> {
                        tvApplyState.visibility = View.VISIBLE
                        tvApplyState.text = "已通过"
                        tvApplyState.setTextColor(holder.itemView.resources.getColor(R.color.color_08cc15))
                        tvBackReason.visibility = View.GONE
                        ivDelete.visibility = View.GONE
                    }
                    //未通过
                    2 -> {
                        tvApplyState.visibility = View.VISIBLE
                        tvApplyState.text = "未通过"
                        tvApplyState.setTextColor(holder.itemView.resources.getColor(R.color.color_ff3200))
                        tvBackReason.visibility = View.VISIBLE
                        ivDelete.visibility = View.VISIBLE
                    }
                    else -> {
                        tvApplyState.visibility = View.GONE
                        tvBackReason.visibility = View.GONE
                        ivDelete.visibility = View.GONE
                    }
                }
                val backReasonView = tvBackReason
                // The listener is set again on every bind and replaces the old one, so the lambda
                // captures this row's data and position.
                backReasonView.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - backReasonView.getLastClickTime() > 800L || backReasonView is Checkable) {
                        backReasonView.setLastClickTime(currentTimeMillis)
                        // auditReason may be null and is passed on unchanged.
                        BackReasonBottomSheetDialogFragment2.newInstance(data?.auditReason)
                                .show(activity.supportFragmentManager, "Dialog")
                    }
                }
                val deleteView = ivDelete
                deleteView.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - deleteView.getLastClickTime() > 800L || deleteView is Checkable) {
                        deleteView.setLastClickTime(currentTimeMillis)
                        // Reports the delete icon with the position captured at bind time, not a
                        // freshly read adapter position.
                        onItemClickListener.onItemClick(ivDelete, data, position)
                    }
                }
            }

        }
    }

    // Empty holder; views are reached through synthetic properties on itemView.
    class ApplyJoinedUnitsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
