/*
 * Shows a study record as a RecyclerView list in which each StudyRecordListData row becomes a
 * stage header, a detail item or an empty row, picked from the row's type field in
 * getDataItemViewType and inflated in onCreateItemViewHolder. onBindViewHolder fills each row:
 * header rows show or hide the stage name and animate the arrow on click, and detail rows show
 * requirement, progress, score and hours with a unit picked from itemType. Totals passed to
 * setTotals are drawn into the list header by onBindHeaderViewHolder. Every click goes to the one
 * OnItemClickListener, so setOnItemClickListener must run before the user can tap any row.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListData
import com.zalvodex.guorentong.myapplication.widget.NoPaddingTextView
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_study_record_header.view.*
import kotlinx.android.synthetic.main.item_study_recorder_info.view.*
import app.util.SpanUtils

class StudyRecordAdapter(context: CommonBaseActivity, datas: MutableList<StudyRecordListData>?) :
    BaseFooterAdapter<StudyRecordListData>(context, datas, false) {

    companion object {
        /**
         * Row type 1 in the data maps to this view type, type 2 to VIEW_TYPE_DESC, and any other
         * value to VIEW_TYPE_NULL.
         */
        const val VIEW_TYPE_HEADER = 1 // 大类 头部
        const val VIEW_TYPE_DESC = 2 // 明细项
        const val VIEW_TYPE_NULL = 3 // 空项

        // 明细项的 itemType
        const val ITEM_TYPE_1 = 1
        /**
         * Types 1, 2 and 10 are shown in minutes, 11 in class hours, and the others as counts.
         * Types 3, 7, 8 and 9 also hide the right arrow.
         */
        const val ITEM_TYPE_2 = 2
        const val ITEM_TYPE_3 = 3
        const val ITEM_TYPE_4 = 4
        const val ITEM_TYPE_5 = 5
        const val ITEM_TYPE_6 = 6
        const val ITEM_TYPE_7 = 7
        const val ITEM_TYPE_8 = 8
        const val ITEM_TYPE_9 = 9
        const val ITEM_TYPE_10 = 10
        const val ITEM_TYPE_11 = 11
    }
    /**
     * lateinit, so a click that arrives before setOnItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    /**
     * Stays null until setTotals is called, and the header then shows "--".
     */
    private var totalScore: String? = null
    private var totalTime: String? = null

    private var activity = context

    /**
     * Turns the arrow 180° about its centre in 200 ms. fillAfter holds the turned pose until the
     * end, when clearAnimation resets the rotation and the image is swapped for the up arrow, so
     * the view ends unrotated but points up.
     */
    private fun rotateArrowOpen(mArrow: View) {
        val animation = RotateAnimation(
            0f,
            180f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 200
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                mArrow.clearAnimation()
                (mArrow as? ImageView)?.setImageResource(R.drawable.ic_top_arrow)
            }
        })
        mArrow.startAnimation(animation)
    }

    /**
     * Same 0→180 turn as rotateArrowOpen, not a reverse turn, because at the end the rotation is
     * cleared and replaced by the down-arrow image. The arrow only looks like it points down after
     * that swap.
     */
    private fun rotateArrowClose(mArrow: View) {
        val animation = RotateAnimation(
            0f,
            180f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        )
        animation.duration = 200
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                mArrow.clearAnimation()
                (mArrow as? ImageView)?.setImageResource(R.drawable.ic_bottom_arrow)
            }
        })
        mArrow.startAnimation(animation)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(data: StudyRecordListData?, holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is StudyRecordHeaderViewHolder) {

            holder.itemView.tvStageSimpleName.text = data?.segmentName
            holder.itemView.tvStageName.text = data?.segmentName
            // With a score of 85.5 and 12.0 hours this reads "成绩85.5分，12.0学时". Two characters come
            // before the score and two after it, which gives the fixed offset 4 used below.
            val string = "成绩${data?.segmentScore ?: 0.0}分，${data?.segmentHour ?: 0.0}学时"
            val spannableString: SpannableString = SpanUtils.highlight(
                string,
                holder.itemView.resources.getColor(R.color.color_557de3),
                (data?.segmentScore ?: 0.0).toString()
            )
            //设置颜色
            val foregroundColorSpan =
                ForegroundColorSpan(holder.itemView.resources.getColor(R.color.color_3b70ff))
            // Colours the hours part. The start is 4 plus the length of the score text: for "85.5"
            // the span runs from 8 to 12, covering "12.0".
            spannableString.setSpan(
                foregroundColorSpan,
                4 + (data?.segmentScore ?: 0.0).toString().length,
                4 + (data?.segmentScore ?: 0.0).toString().length + (data?.segmentHour ?: 0.0).toString().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.itemView.tvStageStudyRecord.text = spannableString
            // The starting state comes from showChildren each time the row is bound. Clicks change
            // only the views, not the data.
            if( data?.showChildren == true) {
                holder.itemView.tvStageName.visibility = View.VISIBLE
                holder.itemView.ivDesc.setImageResource(R.drawable.ic_top_arrow)
            }else{
                holder.itemView.tvStageName.visibility = View.GONE
                holder.itemView.ivDesc.setImageResource(R.drawable.ic_bottom_arrow)
            }
            // When there is nothing to expand, the arrow is hidden and the row is disabled, so it
            // takes no taps.
            if( data?.expandButtonFlag == true) {
                holder.itemView.ivDesc.visibility = View.VISIBLE
                holder.itemView.clStage.isEnabled = true
            } else {
                holder.itemView.ivDesc.visibility = View.GONE
                holder.itemView.clStage.isEnabled = false
            }
            // Checks the name's current visibility, not showChildren, so each tap flips whatever
            // the row shows now. The listener is then told of the tap.
            holder.itemView.clStage.noDoubleClick {
                if (holder.itemView.tvStageName.visibility == View.VISIBLE) {
                    holder.itemView.tvStageName.visibility = View.GONE
                    val mArrow =  holder.itemView.ivDesc
                    rotateArrowClose(mArrow)
                } else {
                    holder.itemView.tvStageName.visibility = View.VISIBLE
                    val mArrow = holder.itemView.ivDesc
                    rotateArrowOpen(mArrow)
                }
                onItemClickListener.onItemClick(it, data, i)
            }
        } else if (holder is StudyRecordDescViewHolder) {
            // A null itemType becomes -1, which matches no type, so the unit is empty.
            val unitForItemType = getUnitForItemType(data?.itemType ?: -1)
            holder.itemView.tvItemName.text = data?.itemName
            holder.itemView.tvAssessmentNum.text =
                if (data?.checkAssessment == 1) "${data.requirement}$unitForItemType" else "该项不考核"
            holder.itemView.tvComplete.text = "${data?.finished}$unitForItemType"
            holder.itemView.tvScore.text = data?.itemScore.toString()
            holder.itemView.tvTime.text = data?.itemHour.toString()

            // INVISIBLE rather than GONE keeps the arrow's space, so these rows line up with rows
            // that show it.
            if (data?.itemType == ITEM_TYPE_3 || data?.itemType == ITEM_TYPE_9 || data?.itemType == ITEM_TYPE_7 || data?.itemType == ITEM_TYPE_8)
                holder.itemView.ivRightIn.visibility = View.INVISIBLE
            else
                holder.itemView.ivRightIn.visibility = View.VISIBLE
            // The badge shows only for type 11 rows that are both assessed and passed
            // (assessPassed == 1). Every other case hides it.
            if (data?.itemType == ITEM_TYPE_11) {
                if (data.checkAssessment == 1) {
                    if (data.assessPassed == 1)
                        holder.itemView.ivStandard.visibility = View.VISIBLE
                    else if (data.assessPassed == 0)
                        holder.itemView.ivStandard.visibility = View.GONE
                    else
                        holder.itemView.ivStandard.visibility = View.GONE
                } else {
                    holder.itemView.ivStandard.visibility = View.GONE
                }
            } else {
                holder.itemView.ivStandard.visibility = View.GONE
            }

            // The tips icon and the whole row report to the same listener with the same data and
            // position. The receiver can tell them apart by the view passed in.
            holder.itemView.ivTips.noDoubleClick {
                onItemClickListener.onItemClick(it, data, i)
            }
            holder.itemView.clItem.noDoubleClick {
                onItemClickListener.onItemClick(it, data, i)
            }
        }
    }

    fun setTotals(totalScore: String, totalTime: String) {
        this.totalScore = totalScore
        this.totalTime = totalTime
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getDataItemViewType(position: Int): Int {
        // Turns the adapter position into an index in the data list by removing the header rows
        // before it.
        val pos = position - getHeadersCount()

        // With no data, the base class decides the view type, so the index below is never used on
        // an empty list.
        if (datas.isEmpty()) {
            return super.getDataItemViewType(position)
        }

        val item = datas[pos]
        when (item.type) {
            1 -> return VIEW_TYPE_HEADER
            2 -> return VIEW_TYPE_DESC
        }
        return VIEW_TYPE_NULL
    }


    /**
     * The view type from getDataItemViewType picks the layout. Any unknown type falls through
     * to the empty-row layout.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var itemView: View? = null
        val holder: RecyclerView.ViewHolder

        when (viewType) {
            VIEW_TYPE_HEADER -> {
                itemView = inflater.inflate(R.layout.item_study_record_header, parent, false)
                holder = StudyRecordHeaderViewHolder(itemView)
            }
            VIEW_TYPE_DESC -> {
                itemView = inflater.inflate(R.layout.item_study_recorder_info, parent, false)
                holder = StudyRecordDescViewHolder(itemView)
            }
            else -> {
                itemView = inflater.inflate(R.layout.item_study_recorder_null, parent, false)
                holder = StudyRecordNullViewHolder(itemView)
            }
        }
        return holder
    }

    class StudyRecordHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class StudyRecordDescViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class StudyRecordNullViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Runs for the list header, not for stage rows. Totals show "--" until setTotals is called.
     */
    override fun onBindHeaderViewHolder(holder: HeaderHolder, position: Int) {
        super.onBindHeaderViewHolder(holder, position)
        holder.itemView.findViewById<NoPaddingTextView>(R.id.tvTotalScore).text = totalScore ?: "--"
        holder.itemView.findViewById<NoPaddingTextView>(R.id.tvTotalTime).text = totalTime ?: "--"
        holder.itemView.findViewById<TextView>(R.id.tvUpdateRule).noDoubleClick {
            // The rule link reports null data, so the listener must allow a null item for this
            // view.
            onItemClickListener.onItemClick(it, null, position)
        }
    }

    /**
     * One callback for every clickable view in the adapter. data is null for the header's rule
     * link.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: StudyRecordListData?, position: Int)
    }



    /**
     * 对于不同的类型，应该带有不同的单位
     */
    private fun getUnitForItemType(type: Int): String {
        // Any type not listed, including -1, keeps the empty unit.
        var unit = ""
        when (type) {
            ITEM_TYPE_1, ITEM_TYPE_2, ITEM_TYPE_10 -> unit = "分钟"
            ITEM_TYPE_5, ITEM_TYPE_6, ITEM_TYPE_9, ITEM_TYPE_7, ITEM_TYPE_8,ITEM_TYPE_3,ITEM_TYPE_4 -> unit = "个"
            ITEM_TYPE_11 -> unit = "学时"
        }
        return unit
    }
}

/** Time of the last accepted click of any view set up with noDoubleClick. */
private var lastClickTime = 0L

/**
 * Click listener that ignores repeated clicks within 800 ms; checkable views always pass through.
 */
private inline fun <T : View> T.noDoubleClick(crossinline block: (T) -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // lastClickTime is one shared value for every listener set up this way, so a tap on any
        // view blocks taps on all of them for 800 ms. A dropped tap does not update it: with an
        // accepted tap at 1000 ms, a tap at 1500 ms is dropped and one at 1900 ms is accepted.
        if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
            lastClickTime = currentTimeMillis
            block(this)
        }
    }
}
