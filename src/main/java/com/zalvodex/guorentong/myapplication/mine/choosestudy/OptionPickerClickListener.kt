/*
 * Opens a role picker over activity.roleData for clicks that pass the interval check, and shows a
 * toast instead when that list is null or empty. Nothing here loads roleData, so the picker shows
 * the list the activity holds at click time. RoleSelectListener, built with the activity, receives
 * the choice.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import app.util.StringUtils

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseData
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class OptionPickerClickListener(
    private val targetView: View,
    private val intervalMillis: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()
        // With intervalMillis 1000 and an accepted click at 2000, a tap at 2600 is ignored and
        // leaves the stamp at 2000. A tap at 3100 then passes, because 1100 exceeds 1000.
        if ((currentTime - lastClickTime > intervalMillis) || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            val layout = targetView as LinearLayout

            val constraintLayout = activity.findViewById<ConstraintLayout>(R.id.clRoot)
            StringUtils.hideKeyboard(constraintLayout, activity)

            // The keyboard is hidden before this check, so it is dismissed even when only the
            // toast follows.
            if (activity.roleData.isNullOrEmpty()) {
                StringUtils.showToast(activity, "暂无选项内容，不可点击")
            } else {
                // 实例化自定义Option选择器
                val pvOptions =
                    OptionsPickerBuilder(activity, RoleSelectListener(activity))
                        .setEllipsizeFlag(false)
                        .build<RoleOrSubjectResponseData>()
                pvOptions.setPicker(activity.roleData) // 添加options1条目
                pvOptions.show() // 显示OptionPicker
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
