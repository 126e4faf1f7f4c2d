/*
 * An on/off switch: a tap flips it and reports the new state to the OnSwitchChangeListener;
 * setSwitchStatus sets the state without reporting.
 */
package com.zalvodex.guorentong.myapplication.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class SwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnSwitchChangeListener {
        fun onSwitchChanged(view: SwitchView, onOff: Boolean)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The drawn state; only the click handler and setSwitchStatus change it.
     */
    private var on = false
    private var listener: OnSwitchChangeListener? = null

    init {
        // The toggle is registered as the view's own click listener, so a later setOnClickListener
        // from outside replaces it entirely.
        setOnClickListener {
            on = !on
            invalidate()
            listener?.onSwitchChanged(this, on)
        }
    }

    fun setSwitchStatus(onOff: Boolean) {
        on = onOff
        invalidate()
    }

    fun setOnSwitchChangeListener(l: OnSwitchChangeListener?) {
        listener = l
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        val w = width.toFloat()
        paint.color = Color.parseColor(if (on) "#08CC15" else "#CCCCCC")
        // A corner radius of half the height makes a pill-shaped track. The knob's radius is 2 px
        // less than half the height, and its centre sits half a height in from the right end when
        // on or the left end when off. A 100x40 view puts the knob at x 80 when on and x 20 when
        // off, with radius 18.
        canvas.drawRoundRect(0f, 0f, w, h, h / 2, h / 2, paint)
        paint.color = Color.WHITE
        val r = h / 2 - 2
        canvas.drawCircle(if (on) w - h / 2 else h / 2, h / 2, r, paint)
    }
}
