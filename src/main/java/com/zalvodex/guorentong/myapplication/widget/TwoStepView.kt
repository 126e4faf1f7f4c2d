/*
 * Two-step progress header ("1 first text — 2 second text"). setCurrentStep(0|1) marks the step
 * and tells the step-change listener when it changes; tapping the first step while on the second
 * goes back to it.
 */
package com.zalvodex.guorentong.myapplication.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class TwoStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The step labels, created in code and added in init as the two equal-width halves of the row.
     */
    private val first = TextView(context)
    private val second = TextView(context)
    private var firstText = ""
    private var secondText = ""
    /**
     * Only 1 colours the second label as active in render, so any other value looks like step 0.
     */
    private var currentStep = 0
    private var listener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        val pad = (12 * resources.displayMetrics.density).toInt()
        for (t in listOf(first, second)) {
            t.gravity = Gravity.CENTER
            t.setPadding(pad, pad, pad, pad)
            addView(t, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Routed through setCurrentStep, so going back reaches the listener like any other step
        // change.
        first.setOnClickListener { if (currentStep == 1) setCurrentStep(0) }
        render()
    }

    fun setFirstText(text: String) {
        firstText = text
        render()
    }

    fun setSecondText(text: String) {
        secondText = text
        render()
    }

    fun setStepChangeListener(l: (Int) -> Unit) {
        listener = l
    }

    fun setCurrentStep(step: Int) {
        // The comparison runs before the assignment, so setting the same step again redraws but
        // does not notify; the listener hears of a new step only after render.
        val changed = step != currentStep
        currentStep = step
        render()
        if (changed) listener?.invoke(step)
    }

    /**
     * Rebuilds both labels from the stored texts, so the setters can be called in any order; the
     * first label keeps the same colour in every state.
     */
    private fun render() {
        first.text = "1 $firstText"
        second.text = "2 $secondText"
        first.setTextColor(Color.parseColor("#3E7EFE"))
        second.setTextColor(Color.parseColor(if (currentStep == 1) "#3E7EFE" else "#999999"))
    }
}
