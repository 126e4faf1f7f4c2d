/*
 * Handles a diploma pick: options1 indexes activity.diplomas, which the click listener has just
 * loaded, and the row shows the name while the dictionary id is stored as the "diploma" value.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class DiplomaSelectListener(private val activity: BaseInfoActivity) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvDiplomaValue).text =
            activity.diplomas!![options1].name
        activity.formValues["diploma"] = activity.diplomas!![options1].id
    }
}
