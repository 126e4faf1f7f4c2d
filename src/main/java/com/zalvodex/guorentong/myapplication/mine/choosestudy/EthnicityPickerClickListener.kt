/*
 * Fills and shows an ethnicity picker each time its row is clicked past the debounce window. A
 * click hides the keyboard using the root layout clRoot and reloads ethnicities.json with
 * AssetJsonLoader into activity.ethnicityOptions. It then builds a picker typed to
 * DicBean.DataBean whose choice goes to EthnicitySelectListener.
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

class EthnicityPickerClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        // targetView, given at construction, carries the click stamp, while view, the one Android
        // reports, is only passed to analytics.
        if ((currentTime - lastClickTime > intervalMillis) || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            val layout = targetView as LinearLayout

            val constraintLayout = activity.findViewById<ConstraintLayout>(R.id.clRoot)
            StringUtils.hideKeyboard(constraintLayout, activity)

            val options = AssetJsonLoader.loadDictionary(activity, "ethnicities.json")
            // The file is read again on every accepted click, replacing whatever list the activity
            // held before.
            activity.ethnicityOptions = options
            // 实例化自定义Option选择器
            val pvOptions =
                OptionsPickerBuilder(activity, EthnicitySelectListener(activity)).setEllipsizeFlag(false).build<DicBean.DataBean>()
            // setPicker reads the activity field, which at this point holds the list just loaded.
            pvOptions.setPicker(activity.ethnicityOptions) // 添加options1条目
            pvOptions.show() // 显示OptionPicker
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
