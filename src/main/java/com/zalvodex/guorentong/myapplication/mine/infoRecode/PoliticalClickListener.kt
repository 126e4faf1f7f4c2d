/*
 * Opens the political-status picker from its row, with the same minInterval debounce on targetView
 * and Checkable targets always passing. Each accepted tap reloads politicalStatus.json into
 * activity.politicalStatuses, the list PoliticalSelectListener reads from, so the index it
 * receives refers to the entries shown. The keyboard is hidden first, and every tap goes to
 * analytics.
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

class PoliticalClickListener(targetView: View, minInterval: Long, private val activity: BaseInfoActivity) :
    View.OnClickListener {

    private val targetView: View = targetView
    private val minInterval: Long = minInterval

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        val timeInterval = currentTime - lastClickTime

        // Example: minInterval 800 with the last accepted tap at 2000 ms means a tap at 2700 is
        // dropped and a tap at 2801 opens the picker.
        if (timeInterval > minInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            activity.politicalStatuses = AssetJsonLoader.loadDictionary(activity, "politicalStatus.json")
            StringUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
            val pickerView = OptionsPickerBuilder(activity, PoliticalSelectListener(activity))
                .setEllipsizeFlag(false).build<Any>()
            pickerView.setPicker(activity.politicalStatuses)
            pickerView.show()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }
}
