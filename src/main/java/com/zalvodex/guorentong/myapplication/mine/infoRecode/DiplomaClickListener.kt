/*
 * Opens the diploma picker from the diploma row, dropping taps within minInterval ms of the last
 * accepted one unless targetView is Checkable. Each accepted tap reloads diploma.json into
 * activity.diplomas, the same list DiplomaSelectListener indexes, so the selected position matches
 * what the picker shows. The keyboard is hidden first, and every tap, accepted or not, is reported
 * to analytics.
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

class DiplomaClickListener(targetView: View, minInterval: Long, private val activity: BaseInfoActivity) :
    View.OnClickListener {

    private val targetView: View = targetView
    private val minInterval: Long = minInterval

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        val timeInterval = currentTime - lastClickTime

        // Dropped taps do not update the stored time, so the window always counts from the last
        // accepted tap.
        if (timeInterval > minInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            activity.diplomas = AssetJsonLoader.loadDictionary(activity, "diploma.json")
            StringUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
            val pickerView = OptionsPickerBuilder(activity, DiplomaSelectListener(activity))
                .setEllipsizeFlag(false).build<Any>()
            pickerView.setPicker(activity.diplomas)
            pickerView.show()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }
}
