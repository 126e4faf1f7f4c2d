/*
 * Opens a two-option gender picker when the gender row is tapped, ignoring repeat taps that arrive
 * within minInterval milliseconds of the last accepted one. The last accepted time is kept on
 * targetView through getLastClickTime and setLastClickTime, and a Checkable target always passes.
 * The option list is built from string resources and shared with GenderSelectListener, so the
 * picked index maps to the text shown.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.StringUtils

import java.util.ArrayList

class GenderClickListener(targetView: View, minInterval: Long, private val activity: BaseInfoActivity) :
    View.OnClickListener {

    private val targetView: View = targetView
    private val minInterval: Long = minInterval

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        val timeInterval = currentTime - lastClickTime

        // Example with minInterval 800: taps at 1000 and 1500 ms are 500 apart, so the second is
        // dropped; a tap at 1900 is 900 after the accepted one and opens the picker.
        if (timeInterval > minInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            val options1Items = ArrayList<String>().apply {
                add(activity.getString(R.string.male))
                add(activity.getString(R.string.female))
            }
            StringUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
            OptionsPickerBuilder(
                activity,
                GenderSelectListener(activity, options1Items)
            ).build<String>().apply {
                setPicker(options1Items)
                show()
            }
        }
        // Every tap is reported to analytics, including dropped ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }
}
