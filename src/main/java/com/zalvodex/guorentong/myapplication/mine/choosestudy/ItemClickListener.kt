/*
 * Passes taps on the row container to the adapter's OnItemClickListener at most once per interval
 * milliseconds, along with the data and position captured when the row was bound. The last
 * accepted click time for the target is read with getLastClickTime and written with
 * setLastClickTime. The Sensors Data SDK is notified of every tap, whether or not it was
 * throttled.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ItemClickListener(
    private val target: View,
    private val interval: Long,
    private val adapter: ChooseProjectEnrollAdapter,
    private val data: ChooseProjectEnrollListResponseData?,
    private val position: Int
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val current = System.currentTimeMillis()
        // A tap passes only when strictly more than interval ms have gone by: with an interval of
        // 800 and a last click at 1000, a tap at 1800 is dropped and one at 1801 goes through.
        // Checkable targets skip the throttle.
        if (current - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(current)
            adapter.onItemClickListener.onItemClick(
                target as ConstraintLayout,
                data,
                position
            )
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
