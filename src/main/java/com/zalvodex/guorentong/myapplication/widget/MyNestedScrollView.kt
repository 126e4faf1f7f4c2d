/*
 * A NestedScrollView that reports when it has been scrolled to its bottom or back to its top, so
 * a list inside it can load its next page.
 */
package com.zalvodex.guorentong.myapplication.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class MyNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {

    interface OnScrollChangeListener {
        fun onScrollToBottom()
        fun onScrollToTop()
    }

    private var listener: OnScrollChangeListener? = null

    fun setOnScrollChangeListener(listener: OnScrollChangeListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val child = getChildAt(0) ?: return
        if (t == 0) {
            listener?.onScrollToTop()
        } else if (t + height >= child.measuredHeight) {
            listener?.onScrollToBottom()
        }
    }
}
