/*
 * Fills the rows of a RecyclerView list of courses, built on a base adapter that also manages a
 * footer. Each bind reads one CourseListData and sets the row's title tag, remark, course-type
 * label and icon, time range, sign-in badge and study button. The branch it takes depends on
 * teachWay, teachType, meetLiveType and showFlag. Every row gets two click handlers, one on the
 * study button and one on the whole row layout. Both forward to a single listener, which must be
 * set with setOnItemClickListener before the first click because the field is lateinit. A click
 * that comes within 800 ms of the last accepted click on the same view is ignored, using a click
 * time stored on that view.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CourseListData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.SpanUtils

/**
 * Rows are created in onCreateItemViewHolder and filled in onBindViewHolder, and taps go to the
 * listener stored in onItemClickListener.
 */
class FaceMyCourseListAdapter(context: Activity, datas: MutableList<CourseListData>) :BaseFooterAdapter<CourseListData>(context, datas, true) {

    /**
     * This holder caches no child views, so every bind finds each child again with findViewById.
     */
    class FaceMyCourseListViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView)

    /**
     * One callback serves both row taps and study-button taps, and the view argument tells them
     * apart. The data argument is whatever was bound, so it can be null. The position is the one
     * captured when the row was bound.
     */
    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            data: CourseListData?,
            position: Int
        )
    }

    /**
     * Calling this before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException on the first accepted click.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    /**
     * This replaces any earlier listener. The click handlers read the field only when a click
     * arrives, so setting it after rows are bound still works.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    private var mActivity: Activity

    init {
        mActivity = context
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself. Inflating against
     * the parent still gives the layout params from the XML.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FaceMyCourseListViewHolder(
            inflater.inflate(R.layout.item_face_my_course_list, parent, false)
        )
    }

    /**
     * Only holders of this adapter's own type are filled, and any other holder type is left as is.
     * Row views are recycled, so each branch below sets the visibility of every child it can
     * change. Otherwise a child shown for an earlier course could stay visible on this one.
     */
    override fun onBindViewHolder(data: CourseListData?, holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is FaceMyCourseListViewHolder){
            val itemView: View = holder.itemView
            // For null data, signState 0 hides the sign-in badge and courseState defaults to 3.
            val signState: Int = data?.signState ?:0
            val state: Int = data?.courseState ?:3
            // The string fallbacks are used only when a time is null. A time that is present but
            // blank is kept as is and handled by the isBlank checks further down.
            val startTimeText: String = data?.startTime ?: itemView.context.getString(R.string.start_time)
            val endTimeText: String = data?.endTime ?: itemView.context.getString(R.string.end_time)
            // This sets the plain title with a fallback. courseState values 0 to 3 overwrite it
            // below when courseName is set, so otherwise it is kept.
            itemView.findViewById<TextView>(R.id.tvItemTitle).setText(
                data?.courseName ?: itemView.context.getString(R.string.course_name)
            )
            val remake: String? = data?.description
            // A null teachWay, or any value other than 0 or 1, reaches the last else branch, which
            // clears the time and hides the study button, badge and type row.
            val teachWay: Int? = data?.teachWay
            val teachType: Int? = data?.teachType
            val meetLiveType: Int? = data?.meetLiveType
            // States 1 to 3 wrap the title with SpanUtils.createTagSpan, each with its own label
            // and background colour. State 0 passes the bare name to setText, and a null
            // courseName keeps the fallback title.
            if (data?.courseName != null) when (state) {
                // This plain name replaces any tag span the recycled TextView showed before.
                0 -> {
                    itemView.findViewById<TextView>(R.id.tvItemTitle).setText(data?.courseName)
                }
                // States 1, 2 and 3 share one call and differ only in the label and background
                // colour. For example, state 2 uses project_going on color_ff07cb99. The tag text
                // is always white. Its size comes from getDimension, which returns pixels. A state
                // outside 0 to 3 keeps the plain title set earlier.
                1 -> {
                    itemView.findViewById<TextView>(R.id.tvItemTitle).setText(
                        data?.courseName?.let { SpanUtils.createTagSpan(it, itemView.context,
                            itemView.resources.getString(R.string.project_not_started), itemView.resources.getColor(R.color.color_3e7efe), itemView.resources.getColor(R.color.white), itemView.resources.getDimension(
                                R.dimen.sp_16)) }
                    )
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.tvItemTitle).setText(
                        data?.courseName?.let { SpanUtils.createTagSpan(it, itemView.context,
                            itemView.resources.getString(R.string.project_going), itemView.resources.getColor(R.color.color_ff07cb99), itemView.resources.getColor(R.color.white), itemView.resources.getDimension(
                                R.dimen.sp_16)) }
                    )
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.tvItemTitle).setText(
                        data?.courseName?.let { SpanUtils.createTagSpan(it, itemView.context,
                            itemView.resources.getString(R.string.project_end), itemView.resources.getColor(R.color.color_bcbcbc), itemView.resources.getColor(R.color.white), itemView.resources.getDimension(
                                R.dimen.sp_16)) }
                    )
                }
            }
            // The remark is shown only when it has non-whitespace text, and a fixed label is put
            // in front of it. Null or blank hides the view.
            if (!remake.isNullOrBlank()) {
                itemView.findViewById<TextView>(R.id.tvRemark).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvRemark).text =
                    "备注信息：$remake"
            } else {
                itemView.findViewById<TextView>(R.id.tvRemark).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvRemark).visibility = View.GONE
            }
            // Offline courses get the offline icon and the full start and end strings. The study
            // button is hidden here and is not re-evaluated later, because the showFlag check runs
            // only in the online branch.
            if (null != teachWay && teachWay == 0) {
                itemView.findViewById<LinearLayout>(R.id.llCourseType).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvCourseType).text =
                    "线下课"
                itemView.findViewById<ImageView>(R.id.ivCourseType).setImageDrawable(
                    itemView.resources.getDrawable(
                        R.drawable.ic_face_project_offline
                    )
                )
                // Both strings are used whole. Start "S1 S2" and end "E1 E2" give "S1 S2 至 E1 E2".
                itemView.findViewById<TextView>(R.id.tvItemTime).text =
                    "$startTimeText 至 $endTimeText"
                itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.GONE
                // signState 1 shows a red badge and 2 shows a green one. Any other value,
                // including the 0 used for null data, hides the badge.
                when (signState) {
                    1 -> {
                        itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvItemState).text = "未签到"
                        itemView.findViewById<TextView>(R.id.tvItemState).setTextColor(
                            itemView.resources.getColor(
                                R.color.color_ff3200
                            )
                        )
                    }
                    2 -> {
                        itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvItemState).text = "已签到"
                        itemView.findViewById<TextView>(R.id.tvItemState).setTextColor(
                            itemView.resources.getColor(
                                R.color.color_08cc15
                            )
                        )
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.GONE
                    }
                }
            }else if(null != teachWay && teachWay == 1){
                // teachType 0 is decided on its own. For 1 and 2 the result depends on
                // meetLiveType, and those two cases run identical code. Any other teachType,
                // including null, hides everything.
                when (teachType) {
                    0 -> {
                        //线上录播课
                        itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.VISIBLE
                        itemView.findViewById<LinearLayout>(R.id.llCourseType).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvCourseType).text =
                            "线上-录播课"
                        itemView.findViewById<ImageView>(R.id.ivCourseType).setImageDrawable(
                            itemView.resources.getDrawable(
                                R.drawable.ic_face_project_online
                            )
                        )

                        // Only the part before the first space is shown for this type. A blank
                        // string becomes empty instead.
                        val startDate:String = if(!startTimeText.isBlank()){
                            // The text before the first space is kept, so "A B" becomes "A".
                            // With no space, the whole string is kept.
                            startTimeText.substringBefore(" ")
                        }else{
                            ""
                        }
                        // The end time is trimmed the same way as the start time.
                        val endDate:String = if(!endTimeText.isBlank()){
                            endTimeText.substringBefore(" ")
                        }else{
                            ""
                        }
                        // If both times are blank, the text is just " 至 " with empty sides.
                        itemView.findViewById<TextView>(R.id.tvItemTime).text =
                            "$startDate 至 $endDate"
                        itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.GONE
                    }
                    1 -> {
                        if(meetLiveType == 1){
                            //互动课堂
                            itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.VISIBLE
                            itemView.findViewById<LinearLayout>(R.id.llCourseType).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tvCourseType).text =
                                "线上-互动课堂"
                            itemView.findViewById<ImageView>(R.id.ivCourseType).setImageDrawable(
                                itemView.resources.getDrawable(
                                    R.drawable.ic_face_project_online
                                )
                            )
                            // Only the part after the first space of the end time is kept, while
                            // the start time stays whole.
                            var endTime:String = ""
                            if(!endTimeText.isBlank()){
                                // indexOf gives the first space, and +1 skips past it. Start "S1
                                // S2" and end "E1 E2" give "S1 S2 至 E2". With no space, indexOf
                                // returns -1, so the substring starts at 0 and the whole string is
                                // kept.
                                endTime = endTimeText.substring(endTimeText.indexOf(" ") + 1,endTimeText.length)
                            }
                            itemView.findViewById<TextView>(R.id.tvItemTime).text =
                                "$startTimeText 至 $endTime"
                            itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.GONE
                        }else if(meetLiveType == 2){
                            //大讲堂
                            itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.VISIBLE
                            itemView.findViewById<LinearLayout>(R.id.llCourseType).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tvCourseType).text =
                                "线上-大讲堂"
                            itemView.findViewById<ImageView>(R.id.ivCourseType).setImageDrawable(
                                itemView.resources.getDrawable(
                                    R.drawable.ic_face_project_online
                                )
                            )
                            var endTime:String = ""
                            if(!endTimeText.isBlank()){
                                // This trims the end time the same way as the
                                // interactive-classroom case above.
                                endTime = endTimeText.substring(endTimeText.indexOf(" ") + 1,endTimeText.length)
                            }
                            itemView.findViewById<TextView>(R.id.tvItemTime).text =
                                "$startTimeText 至 $endTime"
                            itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.GONE
                        }else{
                            // This runs for any other meetLiveType, null included, and hides the
                            // study button, badge and type row and clears the time.
                            itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.GONE
                            itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.GONE
                            itemView.findViewById<LinearLayout>(R.id.llCourseType).visibility = View.GONE
                            itemView.findViewById<TextView>(R.id.tvItemTime).text = ""
                        }
                    }
                    2 -> {
                        if(meetLiveType == 1){
                            //互动课堂
                            itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.VISIBLE
                            itemView.findViewById<LinearLayout>(R.id.llCourseType).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tvCourseType).text =
                                "线上-互动课堂"
                            itemView.findViewById<ImageView>(R.id.ivCourseType).setImageDrawable(
                                itemView.resources.getDrawable(
                                    R.drawable.ic_face_project_online
                                )
                            )
                            var endTime:String = ""
                            if(!endTimeText.isBlank()){
                                // The end time is trimmed as in the teachType 1 branch.
                                endTime = endTimeText.substring(endTimeText.indexOf(" ") + 1,endTimeText.length)
                            }
                            itemView.findViewById<TextView>(R.id.tvItemTime).text =
                                "$startTimeText 至 $endTime"
                            itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.GONE
                        }else if(meetLiveType == 2){
                            //大讲堂
                            itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.VISIBLE
                            itemView.findViewById<LinearLayout>(R.id.llCourseType).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tvCourseType).text =
                                "线上-大讲堂"
                            itemView.findViewById<ImageView>(R.id.ivCourseType).setImageDrawable(
                                itemView.resources.getDrawable(
                                    R.drawable.ic_face_project_online
                                )
                            )
                            var endTime:String = ""
                            if(!endTimeText.isBlank()){
                                endTime = endTimeText.substring(endTimeText.indexOf(" ") + 1,endTimeText.length)
                            }
                            itemView.findViewById<TextView>(R.id.tvItemTime).text =
                                "$startTimeText 至 $endTime"
                            itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.GONE
                        }else{
                            // This is the same fallback as for teachType 1 when meetLiveType is
                            // not 1 or 2.
                            itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.GONE
                            itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.GONE
                            itemView.findViewById<LinearLayout>(R.id.llCourseType).visibility = View.GONE
                            itemView.findViewById<TextView>(R.id.tvItemTime).text = ""
                        }
                    }
                    else -> {
                        // teachType null or outside 0 to 2 clears the row's extra views whatever
                        // meetLiveType is.
                        itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.GONE
                        itemView.findViewById<LinearLayout>(R.id.llCourseType).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvItemTime).text = ""
                    }
                }
                // This check runs after the switch, so it overrides the study-button visibility
                // set there. showFlag "1" always hides the button for online courses.
                if(data?.showFlag == "1"){
                    //去学习
                    itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.GONE
                }else{
                    // This test is broader than the switch. For example, teachType 1 with
                    // meetLiveType 3 is hidden by the switch but made visible here because
                    // teachType is 1. teachType 5 with meetLiveType 1 also shows the button while
                    // the type row stays hidden.
                    if(teachType == 0 || teachType == 1 || teachType == 2 || meetLiveType == 1 || meetLiveType == 2){
                        itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.VISIBLE
                    }else{
                        itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.GONE
                    }
                }
            }else{
                // Neither offline nor online leaves no time text and no extra views.
                itemView.findViewById<TextView>(R.id.tvItemTime).text = ""
                itemView.findViewById<TextView>(R.id.tvItemStudy).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvItemState).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.llCourseType).visibility = View.GONE
            }

            // A new listener is set on every bind and replaces the one from the recycled row. That
            // way the data and position captured here belong to the row's current content.
            val studyView = itemView.findViewById<TextView>(R.id.tvItemStudy)
            studyView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // ignore repeated clicks within 800 ms; checkable views always pass
                if (currentTimeMillis - studyView.getLastClickTime() > 800L || studyView is Checkable) {
                    studyView.setLastClickTime(currentTimeMillis)
                    // The view passed is the study TextView, so a listener can tell this tap from
                    // a row tap by the view's id.
                    onItemClickListener.onItemClick(
                        itemView.findViewById<TextView>(
                            R.id.tvItemStudy
                        ), data, position
                    )
                }
            }

            // The whole row uses the same 800 ms rule as the study button. Each of the two views
            // keeps its own last click time, so a row tap does not block a study tap.
            val layoutView = itemView.findViewById<ConstraintLayout>(R.id.constraint_layout)
            layoutView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // ignore repeated clicks within 800 ms; checkable views always pass
                if (currentTimeMillis - layoutView.getLastClickTime() > 800L || layoutView is Checkable) {
                    layoutView.setLastClickTime(currentTimeMillis)
                    // Row taps report the ConstraintLayout as the view, along with the same data
                    // and position as the study button.
                    onItemClickListener.onItemClick(
                        itemView.findViewById<ConstraintLayout>(
                            R.id.constraint_layout
                        ), data, position
                    )
                }
            }
        }
    }

}
