/*
 * Throttles taps on the filter button. A tap that passes writes the selected year into the filter
 * activity's own intent, returns it with code 15 and closes the screen.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * @description：筛选按钮点击时间
 **/
class FilterClickListener(private val view:View,private val internal:Long,private val activity:PartyFeeFilterActivity): View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        val last = view.getLastClickTime()
        // Taps within internal ms of the last one are dropped, unless the view is Checkable.
        if(now - last <= internal && view !is Checkable) { //没有超过时间间隔的不能点击
            return
        }
        view.setLastClickTime(now)
        activity.intent.putExtra("searchYear",activity.selectedYear)
        activity.setResult(15,activity.intent)
        activity.finish()
    }
}
