/*
 * Handles an ethnicity pick by indexing activity.ethnicities with options1. Unlike the coded
 * fields, the name itself is both shown and stored under "nation", matching how initView fills
 * nation.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class EthnicitiesSelectListener(private val activity: BaseInfoActivity) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvEthnicitiesValue).text =
            activity.ethnicities!![options1].name
        activity.formValues["nation"] = activity.ethnicities!![options1].name
    }
}
