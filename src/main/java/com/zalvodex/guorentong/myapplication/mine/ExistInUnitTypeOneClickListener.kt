/*
 * On a debounced click, asks the fragment's exist-in-unit view model to send a request. The
 * request uses the URL from ApiUrls, the unit id of the current User and the type value 1. The
 * result is handled wherever that view model delivers it.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls

class ExistInUnitTypeOneClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // The time check uses target, not v, so the stored timestamp belongs to the view passed to
        // the constructor.
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // target must be a LinearLayout, or this cast throws ClassCastException before any
            // request is sent.
            target as LinearLayout
            // The URL and unit id are both looked up with fragment.context at click time, and the
            // trailing 1 is the only argument that differs from the type-two listener.
            fragment.mExistInUnitViewModel.requestExistInUnit(ApiUrls.getInstance().getExistInUnitUrl(fragment.context), User.getInstance().getUnitId(fragment.context),1)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
