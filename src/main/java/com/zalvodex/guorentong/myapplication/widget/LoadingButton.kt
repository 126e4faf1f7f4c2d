/*
 * A button with an inline spinner: while loading (startLoading) it shows the spinner instead of
 * its text and ignores taps; taps otherwise reach the listener set with setOnLoadingClickListener
 * as long as the button is enabled (setmBtnEnabled). The text comes from android:text or
 * setmBtnText.
 */
package com.zalvodex.guorentong.myapplication.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val textView = TextView(context)
    private val progressBar = ProgressBar(context)
    private var listener: ((View) -> Unit)? = null
    private var btnEnabled = true
    private var loading = false

    init {
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        textView.text = a.getText(0)
        a.recycle()
        val pad = (10 * resources.displayMetrics.density).toInt()
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.WHITE)
        textView.setPadding(pad, pad, pad, pad)
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        val size = (24 * resources.displayMetrics.density).toInt()
        progressBar.visibility = View.GONE
        addView(progressBar, LayoutParams(size, size, Gravity.CENTER))
        if (background == null) setBackgroundColor(Color.parseColor("#3E7EFE"))
        super.setOnClickListener {
            if (btnEnabled && !loading) listener?.invoke(this)
        }
    }

    fun setOnLoadingClickListener(l: (View) -> Unit) {
        listener = l
    }

    fun setmBtnEnabled(enabled: Boolean) {
        btnEnabled = enabled
        alpha = if (enabled) 1f else 0.6f
    }

    fun setmBtnText(text: String?) {
        textView.text = text
    }

    fun setmBtnTextColor(color: Int) {
        textView.setTextColor(color)
    }

    fun setmBtnBackground(drawable: Drawable?) {
        background = drawable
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
}
