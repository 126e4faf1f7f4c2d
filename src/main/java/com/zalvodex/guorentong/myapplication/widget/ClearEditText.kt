/*
 * A form row that inflates one layout holding a tag, a key label, an editable field with a clear
 * icon, a read-only text with an arrow, and a tips line with two placeholders. Each property
 * setter stores its value and pushes it into its view with safe calls, so it does nothing visible
 * while the views are still null. Construction parses the XML attributes, then inflates the layout
 * and replays every property so the stored values reach the views, then wires the clear icon.
 */
package com.zalvodex.guorentong.myapplication.widget

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.bindClearButton

class ClearEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Values accepted by the three visibility properties; any other number is stored but changes
     * no view.
     */
    companion object {
        const val VISIBLE_MODE = 0
        const val INVISIBLE_MODE = 1
        const val GONE_MODE = 2
    }
    var tvTag: TextView? = null
    var tvLab: TextView? = null
    var rlEdit: RelativeLayout? = null
    var etValue: EditText? = null
    var ivClear: ImageView? = null
    var llText: LinearLayout? = null
    var tvText: TextView? = null
    var ivText: ImageView? = null
    var tvTips: TextView? = null
    var tvPlaceholder1: TextView? = null
    var tvPlaceholder2: TextView? = null

    var afterTextListener: AfterTextListener? = null
    var clearTextListener: ClearTextListener? = null

    /**
     * 左侧键值
     */
    var showKey: String? = "姓名"
        set(value) {
            field = value
            tvLab?.text = value
        }
    /**
     * 左侧键值的可见设置
     */
    var showKeyVisibility: Int = 0
        set(value) {
            field = value
            when (value) {
                VISIBLE_MODE -> {
                    tvLab?.visibility = VISIBLE
                }
                INVISIBLE_MODE -> {
                    tvLab?.visibility = INVISIBLE
                }
                GONE_MODE -> {
                    tvLab?.visibility = GONE
                }
            }
        }

    /**
     * 左侧标签的可见设置
     */
    var tagVisibility: Int = 0
        set(value) {
            field = value
            when (value) {
                VISIBLE_MODE -> {
                    tvTag?.visibility = VISIBLE
                }
                INVISIBLE_MODE -> {
                    tvTag?.visibility = INVISIBLE
                }
                GONE_MODE -> {
                    tvTag?.visibility = GONE
                }
            }
        }
   /**
     * 提示字符串
     */
    var tips: String? = ""
        set(value) {
            field = value
            tvTips?.text = value
        }
    /**
     * 提示及占位View的可见设置
    */
    var tipsVisibility: Int = 2
        set(value) {
            field = value
            when (value) {
                VISIBLE_MODE -> {
                    tvTips?.visibility = VISIBLE
                    if (tagVisibility == VISIBLE_MODE || tagVisibility == INVISIBLE_MODE) {
                        tvPlaceholder1?.visibility = INVISIBLE
                    } else if (tagVisibility == GONE_MODE) {
                        tvPlaceholder1?.visibility = GONE
                    }
                    if (showKeyVisibility == VISIBLE_MODE || showKeyVisibility == INVISIBLE_MODE) {
                        tvPlaceholder2?.visibility = INVISIBLE
                    } else if (showKeyVisibility == GONE_MODE) {
                        tvPlaceholder2?.visibility = GONE
                    }
                }
                INVISIBLE_MODE -> {
                    tvTips?.visibility = INVISIBLE
                    if (tagVisibility == VISIBLE_MODE || tagVisibility == INVISIBLE_MODE) {
                        tvPlaceholder1?.visibility = INVISIBLE
                    } else if (tagVisibility == GONE_MODE) {
                        tvPlaceholder1?.visibility = GONE
                    }
                    if (showKeyVisibility == VISIBLE_MODE || showKeyVisibility == INVISIBLE_MODE) {
                        tvPlaceholder2?.visibility = INVISIBLE
                    } else if (showKeyVisibility == GONE_MODE) {
                        tvPlaceholder2?.visibility = GONE
                    }
                }
                GONE_MODE -> {
                    tvTips?.visibility = GONE
                    tvPlaceholder1?.visibility = GONE
                    tvPlaceholder2?.visibility = GONE
                }
            }
        }
    /**
     * 提示文本色值
     */
    var tipsColor: Int = Color.GRAY
        set(value) {
            field = value
            tvTips?.setTextColor(value)
        }

    /**
     * 箭头是否展示
     */
    var arrowVisiable: Boolean = true
        set(value) {
            field = value
            if (value) {
                ivText?.visibility = VISIBLE
            } else {
                ivText?.visibility = GONE
            }
        }
    /**
     * 是否可编辑
     */
    var editable: Boolean = true
        set(value) {
            field = value
            if (value) {
                rlEdit?.visibility = VISIBLE
                llText?.visibility = GONE

            } else {
                rlEdit?.visibility = GONE
                llText?.visibility = VISIBLE

            }

        }
    /**
     * 是否展示清空按钮
     */
    private var clearIconEnabled: Boolean = true

    var hintText: String? = "请输入"
        set(value) {
            field = value
            etValue?.hint = value
        }

    /**
     * Holds the last assigned text so initView can replay it, because the attribute is parsed
     * before etValue and tvText exist.
     */
    private var showTextValue: String? = null

    /**
     * 获取当前的文本内容
     */
    var showText: String?
        get() = if (editable) {
            etValue?.text.toString()
        } else {
            tvText?.text.toString()
        }
        set(value) {
            showTextValue = value
            etValue?.setText(value)
            tvText?.text = value
        }

    /**
     * Order matters: parseAttributes only stores values because no view exists yet, initView
     * creates the views and replays those values, and initListener needs the ivClear that initView
     * looked up.
     */
    init {
        parseAttributes(context, attrs)
        initView(context)
        initListener()
    }
    /**
     * Does nothing if the layout has no ivClear. The bindClearButton callback forwards to
     * afterTextListener. The icon's click listener is then set to an 800 ms DebouncedClickListener
     * that calls clearTextListener.
     */
    private fun initListener(){
        if (!clearIconEnabled) {
            // The icon stays hidden: a view never shown stands in for it, so text changes still
            // reach afterTextListener.
            ivClear?.visibility = GONE
            etValue?.bindClearButton(View(context)) {
                afterTextListener?.onAfterText()
            }
        } else if (ivClear != null) {
            etValue?.bindClearButton(ivClear!!) {
                afterTextListener?.onAfterText()
            }
            ivClear?.setOnClickListener(DebouncedClickListener(
                ivClear!!,
                800,
                this
            )
            )
        }
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText)
        showText = typedArray.getString(R.styleable.ClearEditText_showText)
        // Absent strings fall back to fixed defaults, and absent integers to VISIBLE_MODE, except
        // tipsVisibility, which falls back to GONE_MODE.
        hintText = typedArray.getString(R.styleable.ClearEditText_hintText) ?: "请输入"
        clearIconEnabled = typedArray.getBoolean(R.styleable.ClearEditText_clearIconEnabled, true)
        editable = typedArray.getBoolean(R.styleable.ClearEditText_isEditable, true)
        arrowVisiable = typedArray.getBoolean(R.styleable.ClearEditText_arrowVisible, true)
        showKeyVisibility = typedArray.getInteger(R.styleable.ClearEditText_showKeyVisibility, 0)

        tagVisibility = typedArray.getInteger(R.styleable.ClearEditText_tagVisibility, 0)
        showKey = typedArray.getString(R.styleable.ClearEditText_showKey) ?: "名称"
        tipsVisibility = typedArray.getInteger(R.styleable.ClearEditText_tipsVisibility, 2)
        tipsColor = typedArray.getColor(R.styleable.ClearEditText_tipsColor, context.resources.getColor(R.color.color_999999))
        typedArray.recycle()
    }

    private fun initView(context: Context) {
        // Inflated without a parent and added as this layout's only child; every child view is
        // looked up from it.
        val view = LayoutInflater.from(context).inflate(R.layout.clear_edit_text, null) as LinearLayout
        addView(view)
        tvTag = view.findViewById(R.id.tvClearTag)
        tvLab = view.findViewById(R.id.tvClearLab)
        rlEdit = view.findViewById(R.id.rlEdit)
        etValue = view.findViewById(R.id.etValue)
        ivClear = view.findViewById(R.id.ivClear)
        llText = view.findViewById(R.id.llText)
        tvText = view.findViewById(R.id.tvText)
        ivText = view.findViewById(R.id.ivText)
        tvTips = view.findViewById(R.id.tvTips)
        tvPlaceholder1 = view.findViewById(R.id.tvPlaceholder1)
        tvPlaceholder2 = view.findViewById(R.id.tvPlaceholder2)
        // These self-assignments each run the custom setter again, now that the views exist, to
        // apply the values stored during parseAttributes. tipsVisibility must stay after
        // tagVisibility and showKeyVisibility because its setter reads them.
        showText = showTextValue
        hintText = hintText
        editable = editable
        arrowVisiable = arrowVisiable
        showKeyVisibility = showKeyVisibility
        showKey = showKey
        tagVisibility = tagVisibility
        tipsVisibility = tipsVisibility
        tipsColor = tipsColor

        /**
         * 回车键监听
         */
        etValue?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // 点击回车键要做的事情
                StringUtils.hideKeyboard(tvText, context)
                // Returning true consumes both the down and the up event of Enter, so the field
                // never receives it; only the keyboard is hidden.
                true
            } else false
        }
    }

    /**
     * 修改为多行文本
     */
    fun setMultiLines() {
        // Even in multi-line mode, Enter key events are still consumed by the key listener from
        // initView.
        etValue?.isSingleLine = false
        etValue?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }

    /**
     * 返回清除文本事件
     */
    interface ClearTextListener {
        fun onClear()
    }

    /**
     * 文本改变后事件
     */
    interface AfterTextListener {
        fun onAfterText()
    }
}
