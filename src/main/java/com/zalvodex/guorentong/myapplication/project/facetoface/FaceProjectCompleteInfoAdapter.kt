/*
 * Rows of the face-to-face trainee information form, below an optional header (the tips). Each
 * field is drawn by its kind (kindOf): text (1, 9), pick (2), date (3), two-level cascade (4),
 * photo (5) and pick-then-text (6). Typing reports the text through onItemClick with the text as
 * dataId; a tap on a pick, date, cascade level or photo reports the tapped view, and the screen
 * opens the picker. Any change of a shown value is reported through onDataChanged.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

/**
 * Works on its own copy of the rows, with an optional header at adapter position 0 that shifts
 * every row by headerCount; a non-zero attestState locks fields "1" and "4".
 */
class FaceProjectCompleteInfoAdapter(
    private val context: Context,
    list: MutableList<FaceProjectCompleteInfoResponseRequired>,
    private val attestState: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onDataChanged passes the adapter's own items, so the screen sees the current rows;
     * onItemClick's type is the row's kind.
     */
    interface OnItemClickListener {
        fun onDataChanged(data: FaceProjectCompleteInfoResponseRequired?, position: Int, list: MutableList<FaceProjectCompleteInfoResponseRequired>?)
        fun onItemClick(view: View?, dataId: String?, data: FaceProjectCompleteInfoResponseRequired?, position: Int, type: Int)
    }

    companion object {
        /**
         * View type used only for the header row.
         */
        private const val TYPE_HEADER = -1

        /** A text field (type 1) is kind 1, or 9 for long text; a select field's kind is its flag. */
        fun kindOf(item: FaceProjectCompleteInfoResponseRequired): Int =
            if (item.type == 1) (if (item.flag == 9) 9 else 1) else item.flag
    }

    /**
     * A copy of the list passed in, so later changes to that list do not show; setData replaces
     * its contents.
     */
    private val items: MutableList<FaceProjectCompleteInfoResponseRequired> = list.toMutableList()
    private var header: View? = null
    private var listener: OnItemClickListener? = null

    /**
     * Adding or removing the header shifts every row, so everything is redrawn.
     */
    fun setHeader(view: View?) {
        header = view
        notifyDataSetChanged()
    }

    fun headerCount(): Int = if (header != null) 1 else 0

    fun setData(list: List<FaceProjectCompleteInfoResponseRequired>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size + headerCount()

    /**
     * With a header, position 0 is the header and position 3 takes the kind of items[2]; without
     * one, position 3 takes the kind of items[3].
     */
    override fun getItemViewType(position: Int): Int =
        if (position < headerCount()) TYPE_HEADER else kindOf(items[position - headerCount()])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * View type -1 is only returned while a header is set, so header is present here.
         */
        if (viewType == TYPE_HEADER) return RowHolder(header!!)
        /**
         * Kinds 4, 5 and 6 have their own layouts; text, pick, date and any other flag share the
         * plain field layout.
         */
        val layout = when (viewType) {
            4 -> R.layout.item_face_complete_info_cascade
            5 -> R.layout.item_face_complete_info_photo
            6 -> R.layout.item_face_complete_info_select_edit
            else -> R.layout.item_face_complete_info_field
        }
        return RowHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    /** Name and certificate (fields 1 and 4) of an attested member stay as attested. */
    private fun isEditable(item: FaceProjectCompleteInfoResponseRequired): Boolean =
        item.editable && !(attestState != 0 && (item.id == "1" || item.id == "4"))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, adapterPosition: Int) {
        // The header row is shown as given and has nothing to bind.
        if (adapterPosition < headerCount()) return
        // Converts the adapter position to an index into items.
        val position = adapterPosition - headerCount()
        val item = items[position]
        val kind = kindOf(item)
        val row = holder.itemView
        when (kind) {
            4 -> {
                // The first level carries the field's name; the second level has no label.
                bindPick(row.findViewById(com.zalvodex.guorentong.bbmg.R.id.cetCascadeFirstSelect), item.name, item.firstValue, item, position, kind)
                val second = row.findViewById<ClearEditText>(com.zalvodex.guorentong.bbmg.R.id.cetCascadeSecondSelect)
                // The second level is hidden unless secondShowFlag is 1, but it is still bound, so
                // a value written into it is reported.
                second.visibility = if (item.secondShowFlag == 1) View.VISIBLE else View.GONE
                bindPick(second, "", item.secondValue, item, position, kind)
            }
            5 -> {
                row.findViewById<TextView>(R.id.tvPhotoName).text = item.name
                val photo = row.findViewById<ImageView>(com.zalvodex.guorentong.bbmg.R.id.ivPhoto)
                val add = row.findViewById<ImageView>(com.zalvodex.guorentong.bbmg.R.id.ivAddPhoto)
                // A blank value clears the image and shows the add icon; otherwise the photo loads
                // and the icon hides.
                if (item.value.isNullOrBlank()) {
                    photo.setImageDrawable(null)
                    add.visibility = View.VISIBLE
                } else {
                    ImageLoader.getInstance().loadImage(context, item.value, photo, 9)
                    add.visibility = View.GONE
                }
                // Taps on the whole row are reported only while the field is editable, with the
                // field id as dataId.
                row.setOnClickListener { if (isEditable(item)) listener?.onItemClick(row, item.id, item, position, kind) }
            }
            6 -> {
                bindPick(row.findViewById(com.zalvodex.guorentong.bbmg.R.id.cetSelectEditFirstSelect), item.name, item.firstValue, item, position, kind)
                bindText(row.findViewById(com.zalvodex.guorentong.bbmg.R.id.cetSelectEditSecondEdit), "", item.secondValue, item, position, kind)
            }
            // Kinds 1 and 9 are typed into the field; kinds 2 and 3 and any other flag are bound
            // as picks.
            1, 9 -> bindText(row.findViewById(R.id.cetField), item.name, item.value, item, position, kind)
            else -> bindPick(row.findViewById(R.id.cetField), item.name, item.value, item, position, kind)
        }
    }

    private fun bindText(view: ClearEditText, name: String?, text: String?, item: FaceProjectCompleteInfoResponseRequired, position: Int, kind: Int) {
        // The old listener is detached before the fields are set, so writing showText on a
        // recycled row does not report a change for the field it showed before.
        view.afterTextListener = null
        view.showKey = name
        view.editable = isEditable(item)
        view.arrowVisiable = false
        view.hintText = "请输入"
        // Kind 9 never shares a holder with kind 1 because the view type is the kind.
        if (kind == 9) view.setMultiLines()
        view.showText = text
        view.afterTextListener = object : ClearEditText.AfterTextListener {
            override fun onAfterText() {
                // The typed text goes out as dataId; the adapter does not write it into the item,
                // so the screen has to store it.
                listener?.onItemClick(view, view.showText, item, position, kind)
                listener?.onDataChanged(item, position, items)
            }
        }
    }

    /**
     * Pick fields are never typed into; the arrow shows only when the field can be changed.
     */
    private fun bindPick(view: ClearEditText, name: String?, text: String?, item: FaceProjectCompleteInfoResponseRequired, position: Int, kind: Int) {
        view.afterTextListener = null
        view.showKey = name
        view.editable = false
        view.arrowVisiable = isEditable(item)
        view.hintText = "请选择"
        view.showText = text
        // The screen writes the picked value into the row (showText), which reports the change.
        view.afterTextListener = object : ClearEditText.AfterTextListener {
            override fun onAfterText() {
                listener?.onDataChanged(item, position, items)
            }
        }
        // A tap on a locked field is ignored; otherwise the field id goes out as dataId so the
        // screen can open its picker.
        view.setOnClickListener { if (isEditable(item)) listener?.onItemClick(view, item.id, item, position, kind) }
    }
}
