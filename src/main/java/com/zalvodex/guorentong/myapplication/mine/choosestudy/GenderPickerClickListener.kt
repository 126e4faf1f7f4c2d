/*
 * Builds a two-entry gender list from string resources and shows it in a picker for each accepted
 * click, with GenderOptionsSelectListener handling the choice. The same list instance goes both to
 * that listener and to setPicker, so the index the picker reports lines up with the label the
 * listener reads.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import app.util.StringUtils

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class GenderPickerClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        if ((currentTime - lastClickTime > intervalMillis) || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            val layout = targetView as LinearLayout

            // A fresh list is built on each click, so the labels follow the current resources;
            // male is index 0 and female is index 1.
            val genders: MutableList<String> = ArrayList()
            val maleText = activity.getString(R.string.male)
            genders.add(maleText)
            val femaleText = activity.getString(R.string.female)
            genders.add(femaleText)

            val constraintLayout = activity.findViewById<ConstraintLayout>(R.id.clRoot)
            StringUtils.hideKeyboard(constraintLayout, activity)

            // 实例化自定义Option选择器
            val pvOptions = OptionsPickerBuilder(activity, GenderOptionsSelectListener(activity, genders)).build<String>()
            pvOptions.setPicker(genders) // 添加options1条目
            pvOptions.show() // 显示OptionPicker
        }

        // Runs for every click, including ones dropped by the interval check.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
