/*
 * Binds a list of business info records into three kinds of RecyclerView rows, chosen by each
 * record's dictType: a text field, a selectable value, and a date value. Each bind writes the
 * record's name, value, hint and required marker into the row. It also attaches listeners that
 * report edits and taps through one OnItemFixListener, along with the row position and a type code
 * from the companion constants. Edit rows also write typed text back into the record. The
 * focusIndex field is shared across binds: a touch on a text field records its position, and the
 * next bind of that position refocuses the field and opens the keyboard. setOnItemFixListener must
 * be called before the user can type or tap, because the listener is lateinit.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.util.bindClearButton
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.util.formatDate
import app.input.EmojiFilter
import app.util.KeyboardUtils
import app.util.LogUtils

class BusinessInfoAdapter : BaseFooterAdapter<BusinessInfoResponseData> {
    /**
     * One instance is shared by every edit row, and each bind puts it first in the filter array.
     */
    private val emojiFilter: EmojiFilter
    constructor(
        context: CommonBaseActivity,
        datas: List<BusinessInfoResponseData>,
        index: Int
    ) : super(
        context,
        datas,
        false
    ) {
        // This runs after the property initializer of focusIndex has already set -1, so the
        // caller's index is what survives; passing -1 starts with no field focused.
        this.focusIndex = index
        this.emojiFilter = EmojiFilter(context)
    }

    override fun getDataItemViewType(position: Int): Int {
        // With no data, this falls back to the base adapter's type; otherwise datas is non-empty,
        // so the !! below holds for positions inside the list.
        if (datas.isNullOrEmpty()) {
            return super.getDataItemViewType(position)
        }
        val data = datas!!.get(position)
        // A null dictType counts as 0. For example, 0 or null gives TYPE_SELECT, 1 gives
        // TYPE_EDIT, and 2 or any other value gives TYPE_TIME.
        return when (data.dictType ?: 0) {
            0 -> {
                TYPE_SELECT
            }

            1 -> {
                TYPE_EDIT
            }

            else -> {
                TYPE_TIME
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_EDIT and TYPE_SELECT, not only TYPE_TIME, gets a time row
        // from the else branch.
        when (viewType) {
            TYPE_EDIT -> {
                return BusinessInfoEditViewHolder(
                    inflater.inflate(
                        R.layout.item_edit_business_info,
                        parent,
                        false
                    )
                )
            }

            TYPE_SELECT -> {
                return BusinessInfoSelectViewHolder(
                    inflater.inflate(
                        R.layout.item_select_business_info,
                        parent,
                        false
                    )
                )
            }

            else -> {
                return BusinessInfoTimeViewHolder(
                    inflater.inflate(
                        R.layout.item_time_business_info,
                        parent,
                        false
                    )
                )
            }

        }
    }

    /**
     * This stays uninitialized until setOnItemFixListener runs, so any text change or accepted tap
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemFixListener: BusinessInfoAdapter.OnItemFixListener

    fun setOnItemFixListener(onItemFixListener: BusinessInfoAdapter.OnItemFixListener) {
        this.onItemFixListener = onItemFixListener
    }

    override fun onBindViewHolder(
        data: BusinessInfoResponseData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is BusinessInfoEditViewHolder) {
            val item = holder.itemView
            // The holder may be recycled from another row, so its old watcher is removed before
            // setText; otherwise setting this record's text would fire a watcher still bound to
            // the previous record and position.
            holder.textWatcher?.let {
                item.findViewById<EditText>(R.id.etEditValue).removeTextChangedListener(it)
            }
            item.findViewById<TextView>(R.id.tvEditKey).text = data?.name ?: ""
            item.findViewById<EditText>(R.id.etEditValue).setText(data?.contents)
            item.findViewById<EditText>(R.id.etEditValue).hint =
                "请输入" + (data?.name)
            // The trailing lambda, whenever bindClearButton invokes it, copies the field's current
            // text into the record's contents.
            item.findViewById<EditText>(R.id.etEditValue).bindClearButton(
                item.findViewById<ImageView>(
                    R.id.ivEditClear
                )
            ) {
                data?.contents = item.findViewById<EditText>(R.id.etEditValue).text.toString()
            }
            //此处设置输入长度的限制
            val maxDicLength = data?.dictLength
            // setFilters replaces the whole filter list on each bind, so a recycled field never
            // keeps an earlier row's limit. For example, dictLength 20 gives the emoji filter plus
            // a 20-character cap, while null or 0 gives the emoji filter alone.
            if (maxDicLength != null && maxDicLength > 0) {
                item.findViewById<EditText>(R.id.etEditValue).setFilters(
                    arrayOf<InputFilter>(
                        emojiFilter,
                        InputFilter.LengthFilter(maxDicLength)
                    )
                );
            } else {
                item.findViewById<EditText>(R.id.etEditValue).setFilters(
                    arrayOf<InputFilter>(
                        emojiFilter
                    )
                )
            }
            // Only isRequired == 1 shows the marker; INVISIBLE rather than GONE keeps the marker's
            // layout space.
            if (data?.isRequired == 1) {
                item.findViewById<TextView>(R.id.tvPhotoTag).visibility =
                    View.VISIBLE;
            } else {
                item.findViewById<TextView>(R.id.tvPhotoTag).visibility =
                    View.INVISIBLE;
            }
            // The watcher is added after setText, so filling the field above does not trigger it,
            // and it is stored on the holder so the next bind can remove it.
            item.findViewById<EditText>(R.id.etEditValue).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Blank text, including whitespace only, is reported as null and is not copied
                    // into contents; any other text is stored in the record first and then
                    // reported.
                    if (s.isNullOrBlank()) {
                        onItemFixListener.onItemFix(
                            item.findViewById<EditText>(
                                R.id.etEditValue
                            ),
                            null,
                            data,
                            position,
                            TYPE_EDIT
                        )
                    } else {
                        data?.contents = s.toString()
                        onItemFixListener.onItemFix(
                            item.findViewById<EditText>(
                                R.id.etEditValue
                            ),
                            s.toString(),
                            data,
                            position,
                            TYPE_EDIT
                        )
                    }

                }

            }.also { holder.textWatcher = it })


            // This records which row the user tapped into, using the position captured at bind
            // time. Returning false leaves the EditText's own touch handling, such as focus and
            // cursor placement, in effect.
            item.findViewById<EditText>(R.id.etEditValue).setOnTouchListener(object :
                View.OnTouchListener {

                override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                    if (event?.action == MotionEvent.ACTION_UP) {
                        LogUtils.e("index", "position---+++")
                        focusIndex = position
                    }
                    return false
                }

            })
            // Focus is cleared first so a recycled field does not carry focus over from its
            // earlier row; only the row matching focusIndex requests it back below.
            item.findViewById<EditText>(R.id.etEditValue).clearFocus()
            LogUtils.e("index", "index---" + focusIndex)

            // When this row is bound again after the user touched its field, the field regains
            // focus and the keyboard is shown.
            if (focusIndex != -1 && focusIndex == position) {
                LogUtils.e("index", "position---" + focusIndex)
                item.findViewById<EditText>(R.id.etEditValue).isFocusable = true;
                item.findViewById<EditText>(R.id.etEditValue).isFocusableInTouchMode = true;
                //请求获得焦点
                item.findViewById<EditText>(R.id.etEditValue).requestFocus()
                //弹出输入法键盘
                KeyboardUtils.showKeyboard(item.findViewById<EditText>(R.id.etEditValue), true, context)
            }


            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val clickTime = item.getLastClickTime()
                    val currentTime = System.currentTimeMillis()
                    // This is a debounce: a tap is accepted only when more than 800 ms have passed
                    // since the last accepted tap stored on the view, and the stored time changes
                    // only on acceptance. For example, after a tap accepted at 1000 ms, a tap at
                    // 1500 ms is dropped (500 ms), and one at 1900 ms passes (900 ms measured
                    // against 1000). Checkable views skip the check.
                    if (((currentTime - clickTime) > 800) || item is android.widget.Checkable) {
                        item.setLastClickTime(currentTime)
                        onItemFixListener.onItemFix(
                            item,
                            null,
                            data,
                            position,
                            EVENT_ITEM_CLICK
                        )
                    }
                }

            })

        } else if (holder is BusinessInfoTimeViewHolder) {
            val item = holder.itemView
            if (data?.isRequired == 1) {
                item.findViewById<TextView>(R.id.tvTimeTag).visibility =
                    View.VISIBLE;
            } else {
                item.findViewById<TextView>(R.id.tvTimeTag).visibility =
                    View.INVISIBLE;
            }
            item.findViewById<TextView>(R.id.tvTimeKey).text = (data?.name ?: "")
            // A null dateTime leaves the text null, so the hint set below shows instead.
            item.findViewById<TextView>(R.id.tvTimeValue).text =
                (data?.dateTime?.formatDate())
            item.findViewById<TextView>(R.id.tvTimeValue).hint =
                "请选择日期"
            val itemView = item.findViewById<LinearLayout>(R.id.llTimeValue);
            // A tap on the value area reports the value TextView as the view argument with
            // TYPE_TIME, under the same 800 ms debounce.
            itemView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    val clickTime = itemView.getLastClickTime()
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - clickTime > 800 || itemView is android.widget.Checkable) {
                        itemView.setLastClickTime(currentTime);
                        onItemFixListener.onItemFix(
                            item.findViewById<TextView>(R.id.tvTimeValue),
                            null,
                            data,
                            position,
                            TYPE_TIME
                        )
                    }
                }

            })
            // A row-level tap reports the row view itself with EVENT_ITEM_CLICK; it is debounced
            // apart from the value area because each view stores its own last click time.
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val clickTime = item.getLastClickTime()
                    val currentTime = System.currentTimeMillis()
                    if (((currentTime - clickTime) > 800) || (item is android.widget.Checkable)) {
                        item.setLastClickTime(currentTime)
                        onItemFixListener.onItemFix(
                            item,
                            null,
                            data,
                            position,
                            EVENT_ITEM_CLICK
                        )
                    }
                }

            })


        } else {
            val item = holder.itemView
            if (data?.isRequired == 1) {
                item.findViewById<TextView>(R.id.tvSelectTag).visibility =
                    View.VISIBLE;
            } else {
                item.findViewById<TextView>(R.id.tvSelectTag).visibility =
                    View.INVISIBLE;
            }
            item.findViewById<TextView>(R.id.tvSelectKey).text = (data?.name ?: "")
            item.findViewById<TextView>(R.id.tvSelectValue).text =
                (data?.contents ?: "")
            item.findViewById<TextView>(R.id.tvSelectValue).hint =
                "请选择" + (data?.name)
            // The value view carries the record's dictId as its tag, so a listener receiving that
            // view can read the id from it.
            item.findViewById<TextView>(R.id.tvSelectValue).tag =
                (data?.dictId)
            val itemView = item.findViewById<LinearLayout>(R.id.llSelectValue);
            // A tap on the value area reports the value TextView with TYPE_SELECT, debounced the
            // same way as the row tap.
            itemView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    val clickTime = itemView.getLastClickTime()
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - clickTime > 800 || itemView is android.widget.Checkable) {
                        itemView.setLastClickTime(currentTime);
                        onItemFixListener.onItemFix(
                            item.findViewById<TextView>(R.id.tvSelectValue),
                            null,
                            data,
                            position,
                            TYPE_SELECT
                        )
                    }
                }

            })
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val clickTime = item.getLastClickTime()
                    val currentTime = System.currentTimeMillis()
                    if (((currentTime - clickTime) > 800) || item is android.widget.Checkable) {
                        item.setLastClickTime(currentTime)
                        onItemFixListener.onItemFix(
                            item,
                            null,
                            data,
                            position,
                            EVENT_ITEM_CLICK
                        )

                    }


                }

            })

        }
    }

    /**
     * This keeps the watcher added by the last bind, so the next bind of this holder can remove it
     * before reusing the field.
     */
    class BusinessInfoEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textWatcher: TextWatcher? = null
    }

    class BusinessInfoSelectViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }

    class BusinessInfoTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    interface OnItemFixListener {

        /**
         * type is TYPE_EDIT, TYPE_SELECT, TYPE_TIME or EVENT_ITEM_CLICK. text is non-null only for
         * a non-blank edit. textView is the edit field, the value TextView, or the whole row for
         * EVENT_ITEM_CLICK.
         */
        fun onItemFix(textView: View?, text: String?, data: BusinessInfoResponseData?, index: Int,type:Int)
    }

    companion object {
        const val TYPE_EDIT: Int = 1
        const val TYPE_SELECT: Int = 2
        const val TYPE_TIME: Int = 3
        const val TYPE_FOUR: Int = 4
        /**
         * This is distinct from the three row types, so a listener can tell a whole-row tap from a
         * value-area tap or an edit.
         */
        const val EVENT_ITEM_CLICK: Int = 5
    }

    /**
     * The -1 initializer runs before the constructor body, so the constructor's index is what
     * binding first sees; -1 means no field should take focus.
     */
    var focusIndex = -1
}
