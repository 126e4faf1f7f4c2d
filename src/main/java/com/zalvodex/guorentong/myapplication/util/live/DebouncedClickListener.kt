/*
 * Closes the owner's local video push when the view is clicked, skipping clicks that come too soon
 * after the last one, and clears the video bit in the owner's invite state.
 */
package com.zalvodex.guorentong.myapplication.util.live

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

// 点击本地视频的关闭，防止重复点击
class DebouncedClickListener(
    private val debouncedView: View,
    private val intervalMillis: Long = 800L, // 间隔时间（毫秒）
    private val owner: PlayerActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // With 800 ms and a last click at 1000, a click at 1700 is ignored and one at 1900 runs.
        // Checkable views skip this check.
        if (currentTime - debouncedView.getLastClickTime() > intervalMillis || debouncedView is Checkable) {
            debouncedView.setLastClickTime(currentTime)
            owner.closeInvite(2)
            owner.inviteState = owner.inviteState and 2.inv()
        }
    }
}
