/*
 * Divider for a vertical list: a band of the given colour and height under every row but the
 * last one (under the last one too with setShowLastDivider(true)), inset by the left and right
 * margins.
 */
package com.zalvodex.guorentong.myapplication.widget.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LinearItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Default is one dp in whole pixels, never below 1: a density of 0.75 truncates to 0 and
     * becomes 1.
     */
    private var dividerHeight = (context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
    private var marginLeft = 0
    private var marginRight = 0
    private var showLastDivider = false

    /**
     * Setters return this so they can be chained while building the decoration.
     */
    fun setColor(color: Int): LinearItemDecoration {
        paint.color = color
        return this
    }

    fun setDividerHeight(px: Int): LinearItemDecoration {
        dividerHeight = px
        return this
    }

    fun setMargin(left: Int, right: Int): LinearItemDecoration {
        marginLeft = left
        marginRight = right
        return this
    }

    fun setShowLastDivider(show: Boolean): LinearItemDecoration {
        showLastDivider = show
        return this
    }

    /**
     * Rows 0 to count-2 get a band, or up to count-1 with the last divider on. NO_POSITION (-1),
     * as for a child being removed, never does. Example: count 5 without the last divider gives
     * rows 0 to 3.
     */
    private fun hasDivider(position: Int, count: Int) = position in 0 until (if (showLastDivider) count else count - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Reserves the band's height below the row; onDraw paints into that space using the same
        // test, so gap and band agree.
        outRect.set(0, 0, 0, if (hasDivider(position, count)) dividerHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!hasDivider(position, count)) continue
            // The band runs from the child's bottom down by dividerHeight, narrowed by both
            // margins.
            c.drawRect((child.left + marginLeft).toFloat(), child.bottom.toFloat(), (child.right - marginRight).toFloat(), (child.bottom + dividerHeight).toFloat(), paint)
        }
    }
}
