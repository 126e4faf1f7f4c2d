/*
 * Shows a picker of diploma entries loaded from the diploma.json asset, for clicks on the bound
 * row that clear the click interval, or a toast when that load yields nothing. The loaded list is
 * kept in activity.diplomaOptions, and the picker reads it from there, with DiplomaSelectListener
 * receiving the choice.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import app.util.StringUtils

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.AssetJsonLoader

class DiplomaPickerClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        if ((currentTime - lastClickTime > intervalMillis) || targetView is Checkable) {
            // Only accepted clicks move the stamp, so the interval is measured from the last click
            // that got through, not from rejected taps.
            targetView.setLastClickTime(currentTime)
            val layout = targetView as LinearLayout

            val constraintLayout = activity.findViewById<ConstraintLayout>(R.id.clRoot)
            StringUtils.hideKeyboard(constraintLayout, activity)

            val options = AssetJsonLoader.loadDictionary(activity, "diploma.json")
            activity.diplomaOptions = options
            // A null or empty list from the loader ends the click at the toast, so the picker is
            // never built without entries.
            if (activity.diplomaOptions.isNullOrEmpty()) {
                StringUtils.showToast(activity, "暂无选项内容，不可点击")
            } else {
                // 实例化自定义Option选择器
                val pvOptions = OptionsPickerBuilder(activity, DiplomaSelectListener(activity)).setEllipsizeFlag(false).build<DicBean.DataBean>()
                pvOptions.setPicker(activity.diplomaOptions) // 添加options1条目
                pvOptions.show() // 显示OptionPicker
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
