/*
 * Handles a pick in the diploma picker: the chosen option's name goes to the diploma label and its
 * id to fieldMap under diploma, then the confirm button is re-evaluated.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class DiplomaSelectListener(private val activity: ChooseStudyEnrollInfoActivity) :
    OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvDiplomaValue).text = activity.diplomaOptions!![options1].name
        activity.fieldMap.put("diploma", activity.diplomaOptions!![options1].id)

        // This runs on every pick, so the button always follows the form's current completeness.
        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.checkFormComplete())

    }
}
