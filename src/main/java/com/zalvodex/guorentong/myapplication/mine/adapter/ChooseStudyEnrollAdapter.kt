/*
 * Lists study projects to choose from, one row per ChooseStudyEnrollResponseData, on top of
 * BaseFooterAdapter. Binding turns projectState into a colored tag before the project name and
 * shows the year and a start-to-end date range. It loads the logo through ImageLoader and makes
 * the whole row report taps to the OnItemClickListener behind an 800 ms repeat guard.
 * onViewRecycled clears the logo and restores the default picture, so reused rows do not show an
 * earlier image. selectedId is a separate value that callers set and read.
 */
package com.zalvodex.guorentong.myapplication.mine.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseData
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.util.SpanUtils
import app.util.formatDate

import kotlinx.android.synthetic.main.item_choose_study_enroll.view.*

class ChooseStudyEnrollAdapter(
        context: CommonBaseActivity,
        datas: List<ChooseStudyEnrollResponseData>)
    : BaseFooterAdapter<ChooseStudyEnrollResponseData>(context, datas, true) {

    // Passed to ImageLoader when a recycled row's image is cleared.
    private var activity: CommonBaseActivity = context

    // Read on row taps, so setOnItemClickListener must be called before the list can be tapped;
    // reading an unset lateinit throws.
    private lateinit var onItemClickListener: OnItemClickListener

    /**
     * 选中项目的id
     */
    private var selectedId: Long = 0

    // Only stores the id; this call redraws nothing.
    fun setSelectedId(selectedId: Long) {
        this.selectedId = selectedId
    }

    fun getSelectedId(): Long {
        return selectedId
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: ChooseStudyEnrollResponseData?, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_choose_study_enroll, parent, false)
        return ChooseStudyEnrollViewHolder(view)

    }

    // Runs when a row is handed back for reuse. It clears the image on ivPic and sets the
    // project_default placeholder before the base class handles the holder.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ChooseStudyEnrollViewHolder) {
            ImageLoader.getInstance().clearImage(activity, holder.itemView.ivPic)
            holder.itemView.ivPic.setImageResource(R.drawable.project_default)
        }
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(
            data: ChooseStudyEnrollResponseData?,
            holder: RecyclerView.ViewHolder,
            position: Int) {
        if (holder is ChooseStudyEnrollViewHolder) {
            with(holder.itemView) {
                val projectState = data?.projectState ?: 3
                // States 0, 1 and 2 put a not-started, ongoing or ended tag before the name, on a
                // blue, green or gray background, in white text at sp_16. State 3 shows the bare
                // name, and any other value leaves tvTitle as it was last bound.
                when (projectState) {
                    0 -> {
                        // A null projectName makes let return null, which empties the title.
                        tvTitle.text = data?.projectName?.let {
                            SpanUtils.createTagSpan(it, holder.itemView.context,
                                    resources.getString(R.string.project_not_started),
                                    resources.getColor(R.color.color_3e7efe),  //背景色
                                    resources.getColor(R.color.white),  //字体颜色
                                    resources.getDimension(R.dimen.sp_16)
                            )
                        }
                    }

                    1 -> {
                        tvTitle.text = data?.projectName?.let {
                            SpanUtils.createTagSpan(it, holder.itemView.context,
                                    resources.getString(R.string.project_going),
                                    resources.getColor(R.color.color_66D99F),  //背景色
                                    resources.getColor(R.color.white),  //字体颜色
                                    resources.getDimension(R.dimen.sp_16)
                            )
                        }
                    }
                    2 -> {
                        tvTitle.text = data?.projectName?.let {
                            SpanUtils.createTagSpan(it, holder.itemView.context,
                                    resources.getString(R.string.project_end),
                                    resources.getColor(R.color.gray_99),  //背景色
                                    resources.getColor(R.color.white),  //字体颜色
                                    resources.getDimension(R.dimen.sp_16)
                            )
                        }
                    }

                    3 -> {
                        tvTitle.text = data?.projectName
                    }
                }
                // A null projectYear prints -- in the train_year_1 format.
                tvYear.text = String.format(
                        holder.itemView.context.getString(R.string.train_year_1),
                        data?.projectYear ?: "--")
                val start = data?.projectStartTime?.formatDate()
                val end = data?.projectEndTime?.formatDate()
                // Both ends go through a string template, so a missing date prints as the text
                // null.
                tvTime.text = "$start" + "至" + "$end"
                // A load is started on every bind, and onViewRecycled clears it when the row is
                // reused.
                ImageLoader.getInstance()
                        .loadImage(holder.itemView.context, data?.logoImage, ivPic, 1)
                // The listener sits on the whole row and is replaced on each bind, capturing this
                // row's data and its bind-time position.
                setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // ignore repeated clicks within 800 ms
                    if (currentTimeMillis - this.getLastClickTime() > 800L || this is Checkable) {
                        this.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(this, data, position)
                    }
                }
            }
        }
    }

    // Empty holder; its views are read through synthetic properties on itemView.
    class ChooseStudyEnrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
