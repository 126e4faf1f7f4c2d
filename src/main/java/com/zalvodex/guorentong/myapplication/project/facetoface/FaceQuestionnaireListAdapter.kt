/*
 * Binds questionnaire rows into a footer-capable RecyclerView adapter and passes button taps to
 * the listener the fragment sets. Each row shows the title, the target name, an optional time
 * range and an action button whose style and text depend on answerFlag. Taps go through an 800 ms
 * per-view debounce before they reach the listener.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import app.util.SpanUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_face_questionnaire_list.view.*

class FaceQuestionnaireListAdapter(context: Context,
                                   dataList: List<FaceQuestionnaireListResponseData>?) : BaseFooterAdapter<FaceQuestionnaireListResponseData>(context, dataList, true) {
    // lateinit, so setOnItemClickListener must be called before any button is tapped, otherwise
    // the tap throws.
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, item: FaceQuestionnaireListResponseData?, position: Int)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_face_questionnaire_list, parent, false)
        // Every row uses one layout, and the footer row is left to BaseFooterAdapter.
        return FaceMyCourseListViewHolder(view)
    }

    override fun onBindViewHolder(item: FaceQuestionnaireListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FaceMyCourseListViewHolder) {
            holder.itemView.run {
                tvTitle.text = item?.naireName ?: ""
                tvCourseName.text = item?.surveryGoalName ?: ""
                val startTime = item?.startTime ?: 0L
                val endTime = item?.endTime ?: 0L
                // The range is shown only when both times are positive. A missing item or a
                // missing time hides the row instead of formatting zero.
                if (startTime > 0 && endTime > 0) {
                    tvTime.visibility = View.VISIBLE
                    tvTime.text = "${SpanUtils.formatDate(startTime)} 至 ${SpanUtils.formatDate(endTime)}"
                } else {
                    tvTime.visibility = View.GONE
                }
                // Answered rows get the outlined style with the "view answer sheet" text, and all
                // other rows, null items included, get the solid style with the "answer" text.
                if (item?.answerFlag == true) {
                    tvAnswerSheet.background = this@FaceQuestionnaireListAdapter.context.resources.getDrawable(R.drawable.bg_rect_round_stroke_3_3b70ff)
                    tvAnswerSheet.setTextColor(this@FaceQuestionnaireListAdapter.context.resources.getColor(R.color.color_3b70ff))
                    tvAnswerSheet.text = "查看答卷"
                } else {
                    tvAnswerSheet.background = this@FaceQuestionnaireListAdapter.context.resources.getDrawable(R.drawable.bg_rect_round_solid_3_3b70ff)
                    tvAnswerSheet.setTextColor(this@FaceQuestionnaireListAdapter.context.resources.getColor(R.color.white))
                    tvAnswerSheet.text = "答卷"
                }
                tvAnswerSheet.setOnClickListener {
                    val clickTime = System.currentTimeMillis()
                    // The last accepted click time is stored only when a click passes. With clicks
                    // at 1000, 1500 and 1900 ms after an accepted one at 1000, 1500 is dropped
                    // (500 ≤ 800) and 1900 passes (900 > 800). Checkable views skip the check.
                    if (clickTime - tvAnswerSheet.getLastClickTime() > 800 || tvAnswerSheet is Checkable) {
                        tvAnswerSheet.setLastClickTime(clickTime)
                        // The button view itself is passed on so the fragment can branch on its
                        // id. The item and position are the ones captured when the row was bound.
                        onItemClickListener.onItemClick(tvAnswerSheet, item, position)
                    }
                }
            }
        }
    }

    class FaceMyCourseListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
