/*
 * Applies the same throttled forwarding to the action button: a tap reaches the adapter's
 * OnItemClickListener only if more than interval ms have passed since the time getLastClickTime
 * returns for the button. Analytics tracking runs on every tap.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class OperateClickListener(
    private val target: View,
    private val interval: Long,
    private val adapter: ChooseProjectEnrollAdapter,
    private val data: ChooseProjectEnrollListResponseData?,
    private val position: Int
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val current = System.currentTimeMillis()
        if (current - target.getLastClickTime() > interval || target is Checkable) {
            // The time is recorded only for taps that pass. With an 800 ms interval and a tap
            // every 500 ms, every other tap still goes through: taps at 1000 and 2000 pass, while
            // those at 500 and 1500 are dropped.
            target.setLastClickTime(current)
            // target must be a Button or the cast throws; the adapter passes btnOperate.
            adapter.onItemClickListener.onItemClick(target as Button, data, position)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
