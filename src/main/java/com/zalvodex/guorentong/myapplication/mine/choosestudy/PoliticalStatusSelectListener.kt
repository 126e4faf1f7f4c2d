/*
 * Handles a pick in the political-status picker: the chosen option's name goes to its label and
 * its id to fieldMap under politicalStatus, then the confirm button is re-evaluated.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class PoliticalStatusSelectListener(private val activity: ChooseStudyEnrollInfoActivity) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvPoliticalValue).text =
            activity.politicalOptions!![options1].name
        // A later pick overwrites this key, so only the latest choice is kept.
        activity.fieldMap.put("politicalStatus", activity.politicalOptions!![options1].id)

        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.checkFormComplete())

    }
}
