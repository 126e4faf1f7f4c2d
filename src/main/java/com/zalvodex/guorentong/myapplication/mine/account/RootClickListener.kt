/*
 * Hides the soft keyboard when the clDesc area is tapped, using the same time-window check on taps
 * as the other listeners in this package.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.StringUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class RootClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: ForgetPasswordActivity
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentClickTime = System.currentTimeMillis()
        // A tap counts only after more than interval ms since the last recorded tap on target, or
        // always if target is Checkable.
        if ((currentClickTime - target.getLastClickTime() > interval) || (target is Checkable)) {
            target.setLastClickTime(currentClickTime)
            val clDesc = target as ConstraintLayout
            // The keyboard is hidden against the activity's clRoot layout, not the view that was
            // tapped.
            StringUtils.hideKeyboard(
                activity.findViewById<ConstraintLayout>(R.id.clRoot),
                activity
            )
        }
        // Runs for every tap, even one dropped by the time check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
