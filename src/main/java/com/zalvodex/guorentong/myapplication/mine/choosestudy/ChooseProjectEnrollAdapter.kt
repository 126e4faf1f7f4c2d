/*
 * Binds each enrollment-project record to an item_choose_project_enroll row, with footer handling
 * left to BaseFooterAdapter. onBindViewHolder fills in the name, organization, training mode and
 * an enrollment count, then switches on meProjectState to choose the action button text and the
 * status label the row shows. Every bind also attaches three throttled click listeners that
 * capture the row's data and position and pass taps to the single OnItemClickListener. That
 * listener must be set through setOnItemClickListener before the first tap is handled.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import app.util.SpanUtils

/**
 * The context and datas go straight to BaseFooterAdapter along with the false flag, and the
 * inflater used in onCreateItemViewHolder comes from that base class.
 */
class ChooseProjectEnrollAdapter(
    context: Context,
    datas: MutableList<ChooseProjectEnrollListResponseData>
) : BaseFooterAdapter<ChooseProjectEnrollListResponseData>(context, datas, false) {

    /**
     * A plain holder with no cached child views, so every bind looks each child up again with
     * findViewById; onBindViewHolder checks for this type and ignores holders of any other type.
     */
    class ChooseProjectEnrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The shared target of all three click listener classes, which read it directly, so it cannot
     * be private. Because it is lateinit, any tap handled before setOnItemClickListener runs
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; viewType is
     * ignored, so every item row uses the same layout.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View =
            inflater.inflate(R.layout.item_choose_project_enroll, parent, false)
        return ChooseProjectEnrollViewHolder(itemView)
    }

    /**
     * data is nullable and every field read goes through ?., so a null record gives empty name and
     * organization text, "--" for the training mode, the uncapped count branch and no matching
     * state branch.
     */
    override fun onBindViewHolder(
        data: ChooseProjectEnrollListResponseData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is ChooseProjectEnrollViewHolder) {
            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.tvName).setText(data?.projectSubName)
            itemView.findViewById<TextView>(R.id.tvOrgName).setText(data?.orgName)
            // Only the first entry of dicts is shown; a null or empty list gives "--".
            itemView.findViewById<TextView>(R.id.tvTrainMode)
                .setText(data?.dicts?.getOrNull(0)?.name ?: "--")
            // A null maxCount is shown as an uncapped count. The progress bar is hidden and the
            // text reads count/不限 (unlimited), for example 12/不限, with "12" and color_3e7efe
            // passed to SpanUtils.highlight. A null realUserCount is rendered by the string
            // template as the word null.
            val maxCount = data?.maxCount
            val realUserCount = data?.realUserCount
            if (maxCount == null) {
                itemView.findViewById<CustomProgressBar>(R.id.pbRate).visibility = View.GONE
                val spannableStr = SpanUtils.highlight(
                    "$realUserCount/不限",
                    itemView.resources.getColor(R.color.color_3e7efe),
                    realUserCount.toString()
                )
                itemView.findViewById<TextView>(R.id.tvPercent).setText(spannableStr)
            } else {
                itemView.findViewById<CustomProgressBar>(R.id.pbRate).visibility = View.VISIBLE
                itemView.findViewById<CustomProgressBar>(R.id.pbRate)
                    .setMax(data?.maxCount ?: 0)
                itemView.findViewById<CustomProgressBar>(R.id.pbRate)
                    .setProgress(data?.realUserCount ?: 0)
                val spannableStr = SpanUtils.highlight(
                    "$realUserCount/$maxCount",
                    itemView.resources.getColor(R.color.color_3e7efe),
                    realUserCount.toString()
                )
                itemView.findViewById<TextView>(R.id.tvPercent).setText(spannableStr)
            }
            // Each branch sets the button, the state container and the status label for one
            // meProjectState value. Null, or any value outside 0 to 10, matches no branch, so
            // these views keep whatever the last item bound to this recycled holder set. A new
            // state needs its own branch that sets every one of these views.
            when (data?.meProjectState) {
                // State 0 shows the rejected label (审核不通过) in red with no action button, and shows
                // the reason link only when failReason has non-blank text.
                0 -> {
                    itemView.findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState)
                        .setTextColor(itemView.resources.getColor(R.color.color_e2241d))
                    if (data?.failReason.isNullOrBlank()) {
                        itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility =
                            View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.tvState).setText("审核不通过")
                    // The link text is the fixed label 原因 (reason). failReason itself is not shown
                    // here; the record that carries it goes to RefuseReasonClickListener below.
                    itemView.findViewById<TextView>(R.id.tvRefuseReason).setText("原因")
                }
                // State 1 shows the 报名 (enroll) button and hides the whole state container;
                // tvState and tvRefuseReason are not touched in this branch.
                1 -> {
                    itemView.findViewById<Button>(R.id.btnOperate).visibility = View.VISIBLE
                    itemView.findViewById<Button>(R.id.btnOperate).setText("报名")
                    itemView.findViewById<LinearLayout>(R.id.llState).visibility = View.GONE
                }
                // State 2 uses the same rejected label and reason-link rule as state 0, but shows
                // a 再次报名 (enroll again) button.
                2 -> {
                    itemView.findViewById<Button>(R.id.btnOperate).visibility = View.VISIBLE
                    itemView.findViewById<Button>(R.id.btnOperate).setText("再次报名")
                    itemView.findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState)
                        .setTextColor(itemView.resources.getColor(R.color.color_e2241d))
                    if (data?.failReason.isNullOrBlank()) {
                        itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility =
                            View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.tvState).setText("审核不通过")
                    itemView.findViewById<TextView>(R.id.tvRefuseReason).setText("原因")
                }
                // States 3, 4, 5, 7 and 8 differ only in label and color: not started, ended,
                // approved (green), enrolled and enrolled elsewhere. None of them shows a button
                // or a reason link.
                3 -> {
                    itemView.findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).setText("报名未开始")
                    itemView.findViewById<TextView>(R.id.tvState)
                        .setTextColor(itemView.resources.getColor(R.color.color_999999))
                    itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                }
                4 -> {
                    itemView.findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).setText("报名已结束")
                    itemView.findViewById<TextView>(R.id.tvState)
                        .setTextColor(itemView.resources.getColor(R.color.color_999999))
                    itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                }
                5 -> {
                    itemView.findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).setText("审核通过")
                    itemView.findViewById<TextView>(R.id.tvState)
                        .setTextColor(itemView.resources.getColor(R.color.color_08cc15))
                    itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                }
                // State 6 shows the under-review label (审核中) in orange with a 取消报名 (cancel
                // enrollment) button.
                6 -> {
                    itemView.findViewById<Button>(R.id.btnOperate).visibility = View.VISIBLE
                    itemView.findViewById<Button>(R.id.btnOperate).setText("取消报名")
                    itemView.findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvState).setText("审核中")
                    itemView.findViewById<TextView>(R.id.tvState)
                        .setTextColor(itemView.resources.getColor(R.color.color_ff8c00))
                }
                7 -> {
                    itemView.findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).setText("报名成功")
                    itemView.findViewById<TextView>(R.id.tvState)
                        .setTextColor(itemView.resources.getColor(R.color.color_999999))
                    itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                }
                8 -> {
                    itemView.findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).setText("已报名其他")
                    itemView.findViewById<TextView>(R.id.tvState)
                        .setTextColor(itemView.resources.getColor(R.color.color_999999))
                    itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                }
                // State 9 shows a red label saying review failed and enrollment in any project is
                // refused. It shows no button and no reason link, even when failReason is set.
                9 -> {
                    itemView.findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvState).setText("审核失败，不允许报名所有")
                    itemView.findViewById<TextView>(R.id.tvState)
                        .setTextColor(itemView.resources.getColor(R.color.color_e2241d))
                }
                // State 10 matches state 0, except that the label color is set after the text.
                10 -> {
                    itemView.findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    if (data?.failReason.isNullOrBlank()) {
                        itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvRefuseReason).visibility =
                            View.VISIBLE
                    }
                    itemView.findViewById<TextView>(R.id.tvState).setText("审核不通过")
                    itemView.findViewById<TextView>(R.id.tvRefuseReason).setText("原因")
                    itemView.findViewById<TextView>(R.id.tvState)
                        .setTextColor(itemView.resources.getColor(R.color.color_e2241d))
                }
            }
            // Listeners are attached again on every bind, so each one captures this bind's data
            // and position, and a recycled row never reports its previous item. They are set
            // whether or not the view is visible, and each ignores repeat taps on its own view
            // within 800 ms.
            itemView.findViewById<Button>(R.id.btnOperate).run {
                setOnClickListener(
                    OperateClickListener(
                        this,
                        800L,
                        this@ChooseProjectEnrollAdapter,
                        data,
                        position
                    )
                )
            }
            // Taps on the reason link, the action button and the row all reach the same
            // onItemClick, and callers tell them apart by the view's type. Because Button extends
            // TextView, a check for TextView alone also matches the button, so test for Button
            // first.
            itemView.findViewById<TextView>(R.id.tvRefuseReason).run {
                setOnClickListener(
                    RefuseReasonClickListener(
                        this,
                        800L,
                        this@ChooseProjectEnrollAdapter,
                        data,
                        position
                    )
                )
            }
            itemView.findViewById<ConstraintLayout>(R.id.clItem).run {
                setOnClickListener(
                    ItemClickListener(
                        this,
                        800L,
                        this@ChooseProjectEnrollAdapter,
                        data,
                        position
                    )
                )
            }
        }
    }

    /**
     * One callback serves all three tap targets. view is the tapped view itself, and position is
     * the value captured at bind time, so it can be out of date if items are inserted or removed
     * without a rebind.
     */
    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            data: ChooseProjectEnrollListResponseData?,
            position: Int
        )
    }
}
