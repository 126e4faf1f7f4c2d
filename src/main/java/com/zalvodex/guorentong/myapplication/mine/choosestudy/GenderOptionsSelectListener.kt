/*
 * Handles a gender choice from the picker: it shows the chosen label, records a gender code in
 * activity.fieldMap and refreshes whether the confirm button is enabled.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class GenderOptionsSelectListener(
    private val activity: ChooseStudyEnrollInfoActivity,
    private val options: MutableList<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        // 返回的分别是三个级别的选中位置
        // 传递信息
        val tvOption = activity.findViewById<TextView>(R.id.tvGenderValue)
        tvOption.text = options[options1]

        // Only text equal to "男" maps to "1"; every other label, such as the second entry, maps to
        // "0".
        val genderSel = if (options[options1] == "男") "1" else "0"

        activity.fieldMap["gender"] = genderSel

        val loadingButton = activity.findViewById<LoadingButton>(R.id.lbConfirm)
        loadingButton.setmBtnEnabled(activity.checkFormComplete())
    }

}
