/*
 * Handles a pick in the degree picker: the chosen option's name goes to the degree label and its
 * id to fieldMap under degree, then the confirm button is re-evaluated.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class DegreeSelectListener(private val activity: ChooseStudyEnrollInfoActivity) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvDegreeValue).text =
            activity.degreeOptions!![options1].name
        // options1 indexes degreeOptions directly, so the picker rows must be in the same order as
        // that list.
        activity.fieldMap.put("degree", activity.degreeOptions!![options1].id)

        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.checkFormComplete())
    }

}
