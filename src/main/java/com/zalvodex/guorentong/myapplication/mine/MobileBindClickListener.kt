/*
 * Chooses between two phone-number screens based on the fragment's mobileState, after the usual
 * debounce on target. A value of exactly "1" leads to the bind screen. Any other value, null
 * included, leads to the bind-info screen.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.mine.account.MobileBindInfoActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class MobileBindClickListener constructor(private val target:View,private val interval: Long,private val fragment:PersonCenterFragment):View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // A click is accepted only if more than interval ms have passed since the last accepted
        // click on target, or if target is Checkable.
        if ((currentTimeMillis - target.getLastClickTime()) > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            target as LinearLayout
            // Kotlin string equality is null-safe here, so a null mobileState falls to the else
            // branch rather than throwing.
            if (fragment.mobileState == "1") {
                fragment.activity?.let {
                    BindMobileActivity.start(it)
                }
            } else {

                // Both branches skip the launch while the fragment has no activity.
                fragment.activity?.let {
                    MobileBindInfoActivity.start(it)
                }

            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
