/*
 * Opens the degree picker from the degree row, using the same minInterval debounce keyed on
 * targetView, with Checkable targets always passing. Each accepted tap reloads degree.json into
 * activity.degrees before the picker is built, so DegreeSelectListener indexes exactly the list on
 * screen. The keyboard is hidden before the picker opens, and every tap is reported to analytics.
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

import app.util.AssetJsonLoader
import app.util.StringUtils

class DegreeClickListener(targetView: View, minInterval: Long, private val activity: BaseInfoActivity) :
    View.OnClickListener {

    private val targetView: View = targetView
    private val minInterval: Long = minInterval

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        val timeInterval = currentTime - lastClickTime

        // Example: with minInterval 800, a tap 300 ms after the last accepted one is dropped and
        // does not restart the window.
        if (timeInterval > minInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            activity.degrees = AssetJsonLoader.loadDictionary(activity, "degree.json")
            StringUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
            OptionsPickerBuilder(activity, DegreeSelectListener(activity))
                .setEllipsizeFlag(false).build<Any>().apply {
                    setPicker(activity.degrees)
                    show()
                }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }
}
