/*
 * Forwards clear-icon clicks to the owning ClearEditText's clearTextListener and drops clicks that
 * arrive within delayMillis of the last accepted one.
 */
package com.zalvodex.guorentong.myapplication.widget

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class DebouncedClickListener (private val targetView: View,
                              private val delayMillis: Long,
                              private val clearEditText: ClearEditText
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()

        // 关键逻辑：时间差 > 阈值就允许点击，未超出阈值直接丢弃
        if (currentTime - targetView.getLastClickTime() > delayMillis || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            (targetView as ImageView).let {
                clearEditText.clearTextListener?.onClear()
            }

        }
    }
}
