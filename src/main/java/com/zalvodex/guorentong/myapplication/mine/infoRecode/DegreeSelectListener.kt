/*
 * Handles a degree pick: options1 indexes activity.degrees, freshly loaded by DegreeClickListener,
 * and the row shows the name while formValues keeps the id under "degree".
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class DegreeSelectListener(private val activity: BaseInfoActivity) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvDegreeValue).text =
            activity.degrees!![options1].name
        activity.formValues["degree"] = activity.degrees!![options1].id
    }
}
