/*
 * Opens the ethnicity picker from its row, dropping taps within minInterval ms of the last
 * accepted one unless targetView is Checkable. Each accepted tap reloads ethnicities.json into
 * activity.ethnicities, which EthnicitiesSelectListener then indexes, so the picked position and
 * the list shown always agree. The keyboard is hidden first, and analytics records every tap.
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

class EthnicitiesClickListener(targetView: View, minInterval: Long, private val activity: BaseInfoActivity) :
    View.OnClickListener {

    private val targetView: View = targetView
    private val minInterval: Long = minInterval

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        val timeInterval = currentTime - lastClickTime

        // Only accepted taps store the new time; a tap exactly minInterval ms after the last one
        // is still dropped, because the check is strictly greater.
        if (timeInterval > minInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            activity.ethnicities = AssetJsonLoader.loadDictionary(activity, "ethnicities.json")
            StringUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
            val pickerView = OptionsPickerBuilder(activity, EthnicitiesSelectListener(activity))
                .setEllipsizeFlag(false).build<Any>()
            pickerView.setPicker(activity.ethnicities)
            pickerView.show()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }
}
