/*
 * Handles a pick in the ethnicity picker: the chosen option's name goes to the ethnicity label and
 * the confirm button is re-evaluated.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class EthnicitySelectListener(private val activity: ChooseStudyEnrollInfoActivity) :
    OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        // Only the label changes here, and nothing is written to fieldMap for this field.
        activity.findViewById<TextView>(R.id.tvEthnicitiesValue).text =
            activity.ethnicityOptions!![options1].name

        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.checkFormComplete())
    }

}
