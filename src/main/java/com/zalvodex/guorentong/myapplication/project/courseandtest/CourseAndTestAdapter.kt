/*
 * Shows course-and-test rows with BaseFooterAdapter. Each row has a course block and an optional
 * test block. Binding fills the titles, duration, study hours, progress bars, completion count and
 * cover image, with fallbacks for null fields. The test block shows only when the row has an exam
 * id. Clicks on either block go to one OnItemClickListener through an 800 ms debounce that is
 * stored on each view.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestCourseListBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.TimeFormatUtils

class CourseAndTestAdapter(
    context: Context,
    datas: MutableList<CourseAndTestCourseListBean>?
) : BaseFooterAdapter<CourseAndTestCourseListBean>(context, datas, true) {
    /**
     * This holds a single listener, and `setOnItemClickListener` replaces it. Clicks are dropped
     * while it is null.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_course_and_test, parent, false)
        return AnnexViewHolder(view)
    }

    override fun onBindViewHolder(
        bean: CourseAndTestCourseListBean?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is AnnexViewHolder) {
            val itemView = holder.itemView
            // Missing names show "--". A missing duration is formatted as 0 seconds.
            itemView.findViewById<TextView>(R.id.tvCourseTitle).text = bean?.courseName ?: "--"
            itemView.findViewById<TextView>(R.id.tvDuration).text =
                TimeFormatUtils.formatSeconds(bean?.durationSecond?.toLong() ?: 0L)
            itemView.findViewById<TextView>(R.id.tvStudyHour).text = "${bean?.period ?: "--"}学时"
            // The test block hides when `examId` is null, empty or only whitespace, such as "  ".
            // Both branches set visibility because recycled rows keep the previous row's state.
            if (bean?.examId.isNullOrEmpty() || bean?.examId?.isBlank() == true){
                itemView.findViewById<ConstraintLayout>(R.id.clTest).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvTestProgress).visibility =
                    View.GONE
                itemView.findViewById<ProgressBar>(R.id.pbTestProgress).visibility =
                    View.GONE
            }else{
                itemView.findViewById<ConstraintLayout>(R.id.clTest).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTestProgress).visibility =
                    View.VISIBLE
                itemView.findViewById<ProgressBar>(R.id.pbTestProgress).visibility =
                    View.VISIBLE
            }

            // Missing progress values count as 0, which also sets the bars and percentage text to
            // 0.
            val courseProgress = bean?.courseProgress?.toInt() ?: 0
            val examProgress = bean?.examProgress?.toInt() ?: 0
            val state = bean?.state
            itemView.findViewById<ProgressBar>(R.id.pbCourseProgress).progress = courseProgress
            itemView.findViewById<ProgressBar>(R.id.pbTestProgress).progress = examProgress
            itemView.findViewById<TextView>(R.id.tvTestProgress).text = "${examProgress}%"
            itemView.findViewById<TextView>(R.id.tvCourseProgress).text = "${courseProgress}%"
            itemView.findViewById<TextView>(R.id.tvPersonNum).text =
                "已完成${bean?.count ?: "0"}人"

            // The study-hour text turns blue only when course progress is at least 100 and `state`
            // is 1. For example, progress 100 with state 0 stays grey.
            if (courseProgress >= 100 && state == 1) {
                itemView.findViewById<TextView>(R.id.tvStudyHour)
                    .setTextColor(itemView.resources.getColor(R.color.color_3b70ff))
            } else {
                itemView.findViewById<TextView>(R.id.tvStudyHour)
                    .setTextColor(itemView.resources.getColor(R.color.color_999999))
            }

            itemView.findViewById<TextView>(R.id.tvTest).text = bean?.examName ?: "--"

            // A null image URL is passed to the loader as an empty string.
            ImageLoader.getInstance().loadImage(
                context, bean?.imgUrl ?: "",
                itemView.findViewById<ImageView>(R.id.ivCourse), 7
            )
            val clCourse = itemView.findViewById<ConstraintLayout>(R.id.clCourse)
            clCourse.setOnClickListener {
                // 800毫秒内的重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                // A click counts only if more than 800 ms have passed since the last accepted
                // click on this view. For example, with the last click at 500, a click at 1000
                // (500 ms later) is ignored and a click at 1400 (900 ms later) is accepted. The
                // Checkable test bypasses the debounce for views that implement Checkable.
                if (currentTimeMillis - clCourse.getLastClickTime() > 800L || clCourse is Checkable) {
                    clCourse.setLastClickTime(currentTimeMillis)
                    // The bean and position are captured at bind time. The clicked view is passed
                    // so the listener can tell the course block from the test block.
                    onItemClickListener?.onItemClick(clCourse, bean, position)
                }
            }

            val clTest = itemView.findViewById<ConstraintLayout>(R.id.clTest)
            clTest.setOnClickListener {
                // 800毫秒内的重复点击不响应
                val currentTimeMillis = System.currentTimeMillis()
                // The test block uses its own timestamp, so a course click does not debounce a
                // test click.
                if (currentTimeMillis - clTest.getLastClickTime() > 800L || clTest is Checkable) {
                    clTest.setLastClickTime(currentTimeMillis)
                    onItemClickListener?.onItemClick(clTest, bean, position)
                }
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener{
        /**
         * `view` is either the course or test container from the row, and `bean` may be null.
         */
        fun onItemClick(
            view: View?,
            bean: CourseAndTestCourseListBean?,
            position : Int
        )
    }

    class AnnexViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {}
}
