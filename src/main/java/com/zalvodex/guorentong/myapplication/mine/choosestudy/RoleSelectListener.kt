/*
 * Handles a pick in the training-role picker: the first-column index selects an entry in the
 * activity's roleData, whose name fills the role label and whose id is stored as roleId in
 * fieldMap, after which the confirm button's enabled state is recomputed.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class RoleSelectListener(private val activity: ChooseStudyEnrollInfoActivity) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {

        val tvRole = activity.findViewById<TextView>(R.id.tvTrainRoleValue)
        val name = activity.roleData!![options1].name
        tvRole.text = name

        val id = activity.roleData!![options1].id
        // A null id leaves any earlier roleId in fieldMap unchanged.
        if (null != id) {
            activity.fieldMap.put("roleId", id)
        }

        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.checkFormComplete())
    }
}
