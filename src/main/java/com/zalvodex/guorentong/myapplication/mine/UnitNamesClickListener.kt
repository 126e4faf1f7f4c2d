/*
 * Opens the help-center screen with the names of the user's joined units as one comma-separated
 * string. The string is built from the fragment's joinedUnits when a debounced click on target is
 * accepted.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class UnitNamesClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // A click is accepted only if more than interval ms have passed since the last accepted
        // click on target, or if target is Checkable.
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            // target must be a LinearLayout, or this cast throws ClassCastException.
            target as LinearLayout
            // Stays empty when joinedUnits is null or empty.
            var text :String  = ""
            if (fragment.joinedUnits?.isNotEmpty() == true) {
                // The first name is added without a comma and each later name with one, so names
                // A, B and C give "A,B,C" with no trailing comma.
                fragment.joinedUnits?.withIndex()?.forEach { (index,data) ->
                    if (index == 0) {
                        text += data.unitName
                    } else {
                        text += ","+data.unitName
                    }
                }
            }
            fragment.activity?.let {
                // The help center opens even when text is empty.
                HelpCenterActivity.start(it,text)
            }

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
