/*
 * Handles taps on the job-title row with the same minInterval debounce as the other rows. While
 * jobTitles is null or empty it requests the list under rankKey with true as the last argument,
 * and onEngNameResult opens the picker when the response's clickFlag is set. Once the list is
 * cached, it opens showJobTitlePicker directly. Every tap is reported to analytics.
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

//职称的点击监听
class JobTitleClickListener(targetView: View, minInterval: Long, private val activity: BaseInfoActivity) :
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
            // An empty response leaves jobTitles empty, so each later accepted tap requests the
            // list again instead of opening an empty picker.
            if (activity.jobTitles.isNullOrEmpty())
                activity.getEngNameViewModel().requestEngName(
                    ApiUrls.getInstance().getEngNameUrl(activity),
                    activity.rankKey,
                    User.getInstance().getRootSelId(activity),
                    true
                )
            else
                activity.showJobTitlePicker()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }
}
