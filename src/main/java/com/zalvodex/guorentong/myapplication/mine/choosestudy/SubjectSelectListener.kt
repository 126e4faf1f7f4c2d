/*
 * Handles a pick in the training-subject picker: the first-column index selects an entry in
 * subjectData, whose name fills the subject label and whose id is stored as subjectId before the
 * confirm button is re-evaluated.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class SubjectSelectListener(private val activity: ChooseStudyEnrollInfoActivity) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
        val tvSubject = activity.findViewById<TextView>(R.id.tvTrainSubjectValue)
        // subjectData must already be loaded when the picker fires, because the !! throws on null.
        val name = activity.subjectData!![options1].name
        tvSubject.text = name

        val id = activity.subjectData!![options1].id
        if (null != id) {
            activity.fieldMap.put("subjectId", id)
        }

        activity.findViewById<LoadingButton>(R.id.lbConfirm)
            .setmBtnEnabled(activity.checkFormComplete())
    }

}
