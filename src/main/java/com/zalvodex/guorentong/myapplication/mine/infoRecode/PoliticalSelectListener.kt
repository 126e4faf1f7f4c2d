/*
 * Handles a political-status pick: options1 indexes activity.politicalStatuses, loaded just before
 * the picker opened, and the row shows the name while formValues gets the id under
 * "politicalStatus".
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class PoliticalSelectListener(private val activity: BaseInfoActivity) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvPoliticalValue).text =
            activity.politicalStatuses!![options1].name
        activity.formValues["politicalStatus"] = activity.politicalStatuses!![options1].id
    }
}
