/*
 * Does the same as the type-one exist-in-unit listener but passes the type value 2. A debounced
 * click on target makes the fragment's view model request the URL from ApiUrls, using the current
 * User's unit id.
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

class ExistInUnitTypeTwoClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: with interval 500 and the last accepted click at 1000, a click at 1400 does
        // nothing except the analytics call at the end.
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            target as LinearLayout
            // The 2 passed as the last argument is what separates this request from the type-one
            // request.
            fragment.mExistInUnitViewModel.requestExistInUnit(ApiUrls.getInstance().getExistInUnitUrl(fragment.context), User.getInstance().getUnitId(fragment.context),2)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
