/*
 * Handles taps on the position row with the same minInterval debounce as the other rows. If
 * positions have not arrived yet, it requests them again with true as the last argument, and
 * onEngNameResult opens the picker when the response's clickFlag is set. Otherwise it opens the
 * picker from the cached list through showPositionPicker. Every tap is reported to analytics.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls

class PositionClickListener(targetView: View, minInterval: Long, private val activity: BaseInfoActivity) :
    View.OnClickListener {

    private val targetView: View = targetView
    private val minInterval: Long = minInterval

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        val timeInterval = currentTime - lastClickTime

        if (timeInterval > minInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            // Null and empty both trigger a new request, so a list that came back empty is fetched
            // again on each accepted tap.
            if (activity.positions.isNullOrEmpty())
                activity.getEngNameViewModel().requestEngName(
                    ApiUrls.getInstance().getEngNameUrl(activity),
                    activity.dutiesKey,
                    User.getInstance().getRootSelId(activity),
                    true
                )
            else
                activity.showPositionPicker()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }
}
