package com.zalvodex.guorentong.myapplication.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A button that shows a spinner instead of its text while loading; clicks are ignored while it
 * loads or is disabled.
 */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val textView = TextView(context)
    private val progressBar = ProgressBar(context)
    private var loading = false
    private var btnEnabled = true
    private var onLoadingClick: ((View) -> Unit)? = null

    init {
        val attrText = attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "text")
        textView.text = if (attrText.isNullOrEmpty() || attrText.startsWith("@")) "确定" else attrText
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val size = (24 * resources.displayMetrics.density).toInt()
        progressBar.visibility = View.GONE
        addView(progressBar, LayoutParams(size, size, Gravity.CENTER))
        if (background == null) setBackgroundColor(Color.parseColor("#3E7EFE"))
        val pad = (10 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        super.setOnClickListener {
            if (!loading && btnEnabled) onLoadingClick?.invoke(this)
        }
    }

    fun setOnLoadingClickListener(listener: (View) -> Unit) {
        onLoadingClick = listener
    }

    fun startLoading() {
        loading = true
        textView.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    fun stopLoading() {
        loading = false
        textView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    fun setmBtnText(text: String) {
        textView.text = text
    }

    fun setmBtnTextColor(color: Int) {
        textView.setTextColor(color)
    }

    fun setmBtnBackground(drawable: Drawable?) {
        background = drawable
    }

    fun setmBtnEnabled(enabled: Boolean) {
        btnEnabled = enabled
        isEnabled = enabled
        alpha = if (enabled) 1f else 0.6f
    }
}
