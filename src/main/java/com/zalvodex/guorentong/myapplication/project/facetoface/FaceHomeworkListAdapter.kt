/*
 * Binds each homework record to a list row showing its title, course name, time range, a score
 * area and one or two operator buttons, and routes button taps to a single listener.
 * onBindViewHolder reads the record's type, reviewType, submitStatus and reviewStatus, sets every
 * row view's visibility on each bind, and passes a numeric state to bindOperatorState to style the
 * large button. Click handlers are set again on every bind and capture that bind's data and
 * position. setOnItemClickListener must be called before the first tap, because both handlers call
 * the listener without a check.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.formatDate

/**
 * Rows are created by onCreateItemViewHolder and filled by the data-aware onBindViewHolder
 * overload; the list and the flag are passed straight to BaseFooterAdapter.
 */
class FaceHomeworkListAdapter(context: Activity, datas: MutableList<TeamProjectHomeworkListResponseData?>) : BaseFooterAdapter<TeamProjectHomeworkListResponseData?>(context, datas,true) {
    /**
     * lateinit with no initializer, so a tap on either operator button before
     * setOnItemClickListener throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    private val notStartedText = "未开始"
    private val hiddenText = "不显示"
    private val expiredText = "已过期"
    private val endedText = "已结束"
    /**
     * Kept only to resolve colors through activity.resources when styling operator buttons.
     */
    var activity: Activity

    init {
        this.activity = context
    }

    /**
     * Every item row uses the same layout, whatever viewType is passed.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_face_homework, parent, false)
        return FaceMyCourseListViewHolder(view)
    }

    /**
     * Rows are recycled, so each branch below sets visibility explicitly; skipping a branch would
     * leave a value from a previously bound record on screen.
     */
    override fun onBindViewHolder(data: TeamProjectHomeworkListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FaceMyCourseListViewHolder) {
            val itemView = holder.itemView
            // A null record falls back to empty times and status -1, so it shows no time range and
            // takes the "else" paths of the status switches.
            val startTime = data?.startTime ?: ""
            val endTime = data?.endTime ?: ""
            val reviewStatus = data?.reviewStatus ?: -1
            val submitStatus = data?.submitStatus ?: -1
            (itemView.findViewById<TextView>(R.id.tvHomeworkTitle)).setText(data?.taskName ?: "")
            (itemView.findViewById<TextView>(R.id.tvCourseName)).setText(data?.courseName ?: "")
            // A null record or null type counts as 0, so the course name stays visible unless type
            // is non-zero.
            if ((data?.type ?: 0) == 0) {
                itemView.findViewById<TextView>(R.id.tvCourseName).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tvCourseName).visibility = View.GONE
            }
            // The range appears only when both ends are non-blank; if either is missing the whole
            // line is hidden.
            if (startTime.isBlank() || endTime.isBlank()) {
                itemView.findViewById<TextView>(R.id.tvTime).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
                // A non-numeric value gives null here and an empty side in the text; for example,
                // start "abc" and end "1700000000000" display as " 至 " followed by the formatted
                // end.
                val startMillis = startTime.toLongOrNull()

                val startText:String = startMillis?.let {
                    startMillis.formatDate()
                }?:""

                val endMillis = endTime.toLongOrNull()

                val endText = endMillis?.let { endMillis.formatDate() }?:""

                (itemView.findViewById<TextView>(R.id.tvTime)).text = "${startText} 至 ${endText}"
            }
            // A null or blank score or reviewResult becomes "无", so the score labels never show an
            // empty value.
            val type = data?.reviewType ?: -1
            val score = data?.score.let { if (it.isNullOrBlank()) "无" else it }
            val reviewResult = data?.reviewResult.let { if (it.isNullOrBlank()) "无" else it }
            // With reviewType 0 both labels appear, total score plus earned score; with 1 only
            // tvTotalScore is used, and it holds the earned score; any other value, including -1
            // from null data, hides the whole score block.
            when (type) {
                0 -> {
                    itemView.findViewById<LinearLayout>(R.id.llScore).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvScore).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvTotalScore).text = "总分：$score"
                    // Unsubmitted work (submitStatus 0) always shows no earned score, even if
                    // reviewResult is present.
                    if (submitStatus == 0) {
                        itemView.findViewById<TextView>(R.id.tvScore).text = "得分：无"
                    } else {
                        // Review statuses 0 and 1 both print reviewResult; for example,
                        // submitStatus 1, reviewStatus 1, reviewResult "85" gives "得分：85".
                        when (reviewStatus) {
                            0 -> itemView.findViewById<TextView>(R.id.tvScore).text = "得分：$reviewResult"
                            1 -> itemView.findViewById<TextView>(R.id.tvScore).text = "得分：$reviewResult"
                            else -> itemView.findViewById<TextView>(R.id.tvScore).text = "得分：无"
                        }
                    }
                }
                // tvScore is hidden here but set visible in the 0 branch, so a recycled row
                // switching between the two types stays correct.
                1 -> {
                    itemView.findViewById<LinearLayout>(R.id.llScore).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvScore).visibility = View.GONE
                    if (submitStatus == 0) {
                        itemView.findViewById<TextView>(R.id.tvTotalScore).text = "得分：无"
                    } else {
                        when (reviewStatus) {
                            0 -> itemView.findViewById<TextView>(R.id.tvTotalScore).text = "得分：$reviewResult"
                            1 -> itemView.findViewById<TextView>(R.id.tvTotalScore).text = "得分：$reviewResult"
                            else -> itemView.findViewById<TextView>(R.id.tvTotalScore).text = "得分：无"
                        }
                    }
                }
                else -> itemView.findViewById<LinearLayout>(R.id.llScore).visibility = View.GONE
            }
            (itemView.findViewById<TextView>(R.id.tvState)).visibility = View.GONE


            // Maps (submitStatus, reviewStatus) to a bindOperatorState code; for example (0,2) and
            // (1,2) both give 3 plus the "原因" small button, (0,other) gives 0, and (1,0) gives 1.
            when (submitStatus) {
                0 -> if (reviewStatus == 2) {
                    itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.VISIBLE
                    (itemView.findViewById<TextView>(R.id.tvSmallOperator)).text = "原因"
                    val operatorView = itemView.findViewById<TextView>(R.id.tvBigOperator);
                    bindOperatorState(operatorView, 3)
                } else {
                    itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.GONE
                    val operatorView = itemView.findViewById<TextView>(R.id.tvBigOperator);
                    bindOperatorState(operatorView, 0)
                }
                // A submitted record with an unrecognized reviewStatus passes -1, which hides the
                // large button.
                1 -> when (reviewStatus) {
                    0 -> {
                        itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.GONE
                        val operatorView = itemView.findViewById<TextView>(R.id.tvBigOperator);
                        bindOperatorState(operatorView, 1)
                    }
                    1 -> {
                        itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.GONE
                        val operatorView = itemView.findViewById<TextView>(R.id.tvBigOperator);
                        bindOperatorState(operatorView, 2)
                    }
                    2 -> {
                        itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.VISIBLE
                        (itemView.findViewById<TextView>(R.id.tvSmallOperator)).text = "原因"
                        val operatorView = itemView.findViewById<TextView>(R.id.tvBigOperator);
                        bindOperatorState(operatorView, 3)
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.GONE
                        val operatorView = itemView.findViewById<TextView>(R.id.tvBigOperator);
                        bindOperatorState(operatorView, -1)
                    }
                }
                else -> {
                    // Any other submitStatus, including -1 from a null record, is shown with the
                    // same state 1 as submitted-but-unreviewed.
                    itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.GONE
                    val operatorView = itemView.findViewById<TextView>(R.id.tvBigOperator);
                    bindOperatorState(operatorView, 1)
                }
            }
            // Clicks within 800 ms of the previous one are ignored, except on checkable views
            val smallOperator = itemView.findViewById<TextView>(R.id.tvSmallOperator)
            // A new listener replaces the old one on each bind, so the captured data and position
            // are always those of the latest bind.
            smallOperator.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Only taps that pass the check update the stored click time, so a burst of
                    // taps measures its gap from the last accepted tap.
                    if (currentTimeMillis - smallOperator.getLastClickTime() > 800 || smallOperator is Checkable) {
                        smallOperator.setLastClickTime(currentTimeMillis)
                        // The view passed to the listener is how the caller tells the small button
                        // from the large one, since both buttons report the same data and
                        // position.
                        onItemClickListener.onItemClick(
                            itemView.findViewById<TextView>(R.id.tvSmallOperator),
                            data,
                            position
                        )
                    }
                    // Called on every tap, including taps dropped by the time check, so tracking
                    // counts more taps than the listener receives.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

            })
            //tvBigOperator
            val bigOperator = itemView.findViewById<TextView>(R.id.tvBigOperator)
            // Same gating and reporting as the small button, but keyed on tvBigOperator's own
            // last-click time, so taps on one button do not block the other.
            bigOperator.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - bigOperator.getLastClickTime() > 800 || bigOperator is Checkable) {
                        bigOperator.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(
                            itemView.findViewById<TextView>(R.id.tvBigOperator),
                            data,
                            position
                        )
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

            })
        }
    }

    /**
     * Must be called before the user can tap a row; it can be called again to swap the receiver,
     * since handlers read the field when a tap happens.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Receives the tapped view, the record as bound (possibly null), and the adapter position from
     * bind time.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: TeamProjectHomeworkListResponseData?, position: Int)
    }

    /**
     * Holds no cached views; every lookup in onBindViewHolder goes through findViewById on
     * itemView.
     */
    class FaceMyCourseListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun updateStatusView(view: TextView, status: Int) {
        when (status) {
            0 -> {
                view.visibility = View.VISIBLE
                view.text = notStartedText
                view.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777)
                view.setTextColor(activity.resources.getColor(R.color.color_555555))
            }
            1 -> view.visibility = View.GONE
            2 -> {
                view.visibility = View.VISIBLE
                view.text = expiredText
                view.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27)
                view.setTextColor(activity.resources.getColor(R.color.color_e8541e))
            }
            else -> view.visibility = View.GONE
        }
    }

    /**
     * Codes 0 and 1 share a background and color and differ only in text; 2 and 3 each have their
     * own style; any other code hides the view, and a later bind with a valid code makes it
     * visible again.
     */
    private fun bindOperatorState(view: TextView, status: Int) {
        when (status) {
            0 -> {
                view.visibility = View.VISIBLE
                view.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99)
                view.text = "待提交"
                view.setTextColor(activity.resources.getColor(R.color.color_ff07cb99))
            }
            1 -> {
                view.visibility = View.VISIBLE
                view.setBackgroundResource(R.drawable.operator_rect_round_ff07cb99)
                view.text = "待评阅"
                view.setTextColor(activity.resources.getColor(R.color.color_ff07cb99))
            }
            2 -> {
                view.visibility = View.VISIBLE
                view.setBackgroundResource(R.drawable.operator_rect_round_ff4d83ef)
                view.text = "已评阅"
                view.setTextColor(activity.resources.getColor(R.color.color_ff4d83ef))
            }
            3 -> {
                view.visibility = View.VISIBLE
                view.setBackgroundResource(R.drawable.operator_rect_round_ffe02020)
                view.text = "已退回"
                view.setTextColor(activity.resources.getColor(R.color.color_ffe02020))
            }
            else -> view.visibility = View.GONE
        }
    }

}
