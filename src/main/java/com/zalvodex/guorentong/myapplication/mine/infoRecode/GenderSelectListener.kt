/*
 * Handles a gender pick: options1 indexes the list the picker showed, that text goes to the gender
 * row, and formValues gets "1" for "男" and "0" otherwise. Only the first column is used.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class GenderSelectListener(
    private val activity: BaseInfoActivity,
    private val options1Items: List<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvGenderValue).text =
            options1Items[options1]
        activity.formValues["gender"] = if (options1Items[options1] == "男") "1" else "0"
    }
}
