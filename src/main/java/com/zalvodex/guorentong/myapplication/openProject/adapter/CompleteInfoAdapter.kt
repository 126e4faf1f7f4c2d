/*
 * Shows the trainee form rows in a RecyclerView, with an optional header view at position 0. Every
 * non-header row inflates the same layout, which contains all the field widgets. RowHolder.bind
 * hides them all and then shows only the widgets for the row's kind, so a recycled holder never
 * keeps another kind's widgets. Widgets report through a single OnItemOperateListener: pickers and
 * the photo as clicks without text, and typed fields as clicks carrying the text followed by
 * onValueChanged with the whole list. setHeaderView, setFixFlag and setData each redraw every row.
 */
package com.zalvodex.guorentong.myapplication.openProject.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

/**
 * The rows of the trainee form under an optional header view. A row's kind is its field flag:
 * 1 text, 2 single choice, 3 date, 4 two-level choice, 5 photo, 6 choice plus text; type -1000 is
 * a section title (other types name the section: 0 basic, else work). Rows can be changed only
 * when the page is in submit mode (fixFlag 2) and the field is editable. Clicks and typed text go to the OnItemOperateListener with the row's index in
 * the data list (the header not counted).
 */
class CompleteInfoAdapter(
    private val activity: Activity,
    private var list: MutableList<CompleteInfoResponseRequired>,
    private val attestState: Int,
    private var fixFlag: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        /**
         * View type of the header row. Other rows use their own type values as view types.
         */
        const val TYPE_HEADER = Int.MIN_VALUE
        const val SECTION_TITLE = -1000
    }

    private var headerView: View? = null
    private var listener: OnItemOperateListener? = null

    interface OnItemOperateListener {
        fun onValueChanged(required: CompleteInfoResponseRequired?, index: Int, list: MutableList<CompleteInfoResponseRequired>?)

        fun onItemClick(view: View?, text: String?, required: CompleteInfoResponseRequired?, index: Int, kind: Int)
    }

    fun setOnItemOperateListener(listener: OnItemOperateListener) {
        this.listener = listener
    }

    fun setHeaderView(view: View?) {
        headerView = view
        notifyDataSetChanged()
    }

    /**
     * Either 0 or 1. Every row position is shifted by this count.
     */
    fun getHeaderCount(): Int = if (headerView != null) 1 else 0

    fun setFixFlag(fixFlag: Int) {
        this.fixFlag = fixFlag
        notifyDataSetChanged()
    }

    fun setData(list: MutableList<CompleteInfoResponseRequired>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size + getHeaderCount()

    /**
     * Example with a header: position 0 is the header and position 3 shows list[2]. The view type
     * is the row's type, not its flag. All non-header types inflate the same layout, so the type
     * only separates recycling pools.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < getHeaderCount()) TYPE_HEADER else list[position - getHeaderCount()].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            // This view type appears only when getHeaderCount is 1, so headerView is set here. A
            // view can have only one parent, so the header is detached from any earlier parent
            // before being wrapped again.
            val header = headerView!!
            (header.parent as? ViewGroup)?.removeView(header)
            return object : RecyclerView.ViewHolder(header) {}
        }
        return RowHolder(LayoutInflater.from(activity).inflate(R.layout.item_complete_info, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is RowHolder) return
        val index = position - getHeaderCount()
        val required = list[index]
        // A row can be edited only when the page's fixFlag is 2 and the field itself is editable;
        // otherwise every widget is read-only.
        holder.bind(required, index, fixFlag == 2 && required.editable)
    }

    private inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvSectionTitle)
        val value: ClearEditText = itemView.findViewById(R.id.cetValue)
        val cascadeFirst: ClearEditText = itemView.findViewById(R.id.cetCascadeFirstSelect)
        val cascadeSecond: ClearEditText = itemView.findViewById(R.id.cetCascadeSecondSelect)
        val selectFirst: ClearEditText = itemView.findViewById(R.id.cetSelectEditFirstSelect)
        val selectSecond: ClearEditText = itemView.findViewById(R.id.cetSelectEditSecondEdit)
        val photo: View = itemView.findViewById(R.id.flPhoto)
        val ivPhoto: ImageView = itemView.findViewById(R.id.ivPhoto)
        val ivAddPhoto: ImageView = itemView.findViewById(R.id.ivAddPhoto)

        fun bind(required: CompleteInfoResponseRequired, index: Int, changeable: Boolean) {
            // A section title takes precedence over the flag. Other rows choose their widgets by
            // flag, and any flag not matched below, such as 2 or 3, falls back to a single picker
            // field.
            val kind = if (required.type == SECTION_TITLE) SECTION_TITLE else required.flag
            // Everything is hidden first because a holder may last have shown a different kind.
            for (v in listOf(title, value, cascadeFirst, cascadeSecond, selectFirst, selectSecond, photo)) {
                v.visibility = View.GONE
            }
            // No kind sets a click on the whole row; this clears any row click a recycled holder
            // still carries.
            itemView.setOnClickListener(null)
            when (kind) {
                SECTION_TITLE -> {
                    title.visibility = View.VISIBLE
                    title.text = required.showName ?: required.name
                }
                1 -> showText(value, required, required.value, index, kind, changeable)
                4 -> {
                    showChoice(cascadeFirst, required, required.firstValue, index, kind, changeable)
                    // Both pickers report kind 4; the listener tells them apart by the view it
                    // receives.
                    if (required.secondShowFlag == 1) {
                        showChoice(cascadeSecond, required, required.secondValue, index, kind, changeable)
                    }
                }
                5 -> {
                    photo.visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvPhotoName).text = required.showName ?: required.name
                    val path = required.value
                    if (path.isNullOrEmpty()) {
                        ivAddPhoto.visibility = View.VISIBLE
                        // Clears an image the recycled holder may still show from another row.
                        ivPhoto.setImageDrawable(null)
                    } else {
                        ivAddPhoto.visibility = View.GONE
                        ImageLoader.getInstance().loadRoundedImage(activity, path, ivPhoto, 10)
                    }
                    // The photo area reports the row view with null text. A read-only row reports
                    // nothing.
                    photo.setOnClickListener(if (changeable) View.OnClickListener {
                        listener?.onItemClick(itemView, null, required, index, kind)
                    } else null)
                }
                6 -> {
                    showChoice(selectFirst, required, required.firstValue, index, kind, changeable)
                    // The typed part also reports kind 6, but with its text, while the picker part
                    // reports null text.
                    showText(selectSecond, required, required.secondValue, index, kind, changeable)
                }
                else -> showChoice(value, required, required.value, index, kind, changeable)
            }
        }

        private fun label(view: ClearEditText, required: CompleteInfoResponseRequired) {
            view.visibility = View.VISIBLE
            // The hint falls back to a fixed prompt when the field has no placeholder.
            view.showKey = required.showName ?: required.name
            view.hintText = required.placeholder ?: "请输入"
        }

        /** A field typed in; each change is reported as a click of kind [kind] with the text. */
        private fun showText(
            view: ClearEditText, required: CompleteInfoResponseRequired, text: String?,
            index: Int, kind: Int, changeable: Boolean
        ) {
            label(view, required)
            // Removes picker click handlers that showChoice may have left on a recycled view, so a
            // typed field opens no picker.
            view.setOnClickListener(null)
            view.llText?.setOnClickListener(null)
            view.arrowVisiable = false
            // The listener is detached while showText is set and attached only afterwards. Loading
            // the text therefore cannot report through an earlier row's listener or echo this
            // row's own value.
            view.afterTextListener = null
            view.editable = changeable
            view.showText = text
            view.afterTextListener = object : ClearEditText.AfterTextListener {
                override fun onAfterText() {
                    // Each edit is reported first as a click carrying the current text, then as a
                    // value change with the whole list.
                    listener?.onItemClick(view, view.showText, required, index, kind)
                    listener?.onValueChanged(required, index, list)
                }
            }
        }

        /** A field chosen from a picker that the listener opens on a click; the picked value shown is reported. */
        private fun showChoice(
            view: ClearEditText, required: CompleteInfoResponseRequired, text: String?,
            index: Int, kind: Int, changeable: Boolean
        ) {
            label(view, required)
            view.afterTextListener = null
            // A picker field is never typed into. The arrow marks it as tappable only when the row
            // can be changed.
            view.editable = false
            view.arrowVisiable = changeable
            view.showText = text
            view.afterTextListener = object : ClearEditText.AfterTextListener {
                override fun onAfterText() {
                    listener?.onValueChanged(required, index, list)
                }
            }
            view.setOnClickListener(if (changeable) View.OnClickListener {
                listener?.onItemClick(view, null, required, index, kind)
            } else null)
            // The inner text area forwards its taps to the field's own click handler, so both
            // report the same way.
            view.llText?.setOnClickListener(if (changeable) View.OnClickListener { view.performClick() } else null)
        }
    }
}
