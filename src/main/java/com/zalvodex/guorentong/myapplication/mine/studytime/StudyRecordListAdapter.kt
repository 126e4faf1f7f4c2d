/*
 * Adapter for per-project study records. Each row shows the project name, an issuing unit, a
 * category label, and study hours and score with Chinese prefixes, through the
 * item_study_time_list layout. It overrides BaseFooterAdapter's holder creation and binding hooks.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class StudyRecordListAdapter(
    context: CommonBaseActivity,
    datas: List<StudyRecordListResponseData>
) : BaseFooterAdapter<StudyRecordListResponseData>(context, datas, true) {

    private var itemClickListener: StudyRecordListItemClickListener? = null
    private val activity = context

    class StudyRecordListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(onItemClickListener: StudyRecordListItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    interface StudyRecordListItemClickListener {
        fun onItemClick(v: View?, bean: StudyRecordListResponseData?, position: Int)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_study_time_list, parent, false)
        return StudyRecordListViewHolder(view)
    }

    override fun onBindViewHolder(
        data: StudyRecordListResponseData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Only holders created by onCreateItemViewHolder are bound. Any other holder is skipped.
        if (holder !is StudyRecordListViewHolder) return
        val holderView = holder.itemView

        // A null projectName or data sets null text, so the title shows empty.
        holderView.findViewById<TextView>(R.id.tvProjectTitle).text = data?.projectName
        val orgName: String? = data?.orgName
        val trainingWorkUnit: String? = data?.trainingWorkUnit
        // Unit priority is orgName first, then trainingWorkUnit. If both are blank the view is
        // INVISIBLE, so it keeps its space. Each branch sets visibility explicitly, because a
        // recycled holder may still carry the state of its previous row.
        if (orgName.isNullOrBlank()) {
            if (trainingWorkUnit.isNullOrBlank()) {
                holderView.findViewById<TextView>(R.id.tvUnit).visibility = View.INVISIBLE
            } else {
                holderView.findViewById<TextView>(R.id.tvUnit).text = trainingWorkUnit
                holderView.findViewById<TextView>(R.id.tvUnit).visibility = View.VISIBLE
            }
        } else {
            holderView.findViewById<TextView>(R.id.tvUnit).text = orgName
            holderView.findViewById<TextView>(R.id.tvUnit).visibility = View.VISIBLE
        }
        // A trainingType of exactly "1" shows 网络项目. Any other value, including null, shows 脱产项目.
        holderView.findViewById<TextView>(R.id.tvCategory).text =
            if (data?.trainingType == "1") "网络项目" else "脱产项目"
        // A null and a zero value both display "学时:0". For example, studyHours 12 gives "学时:12".
        if (data?.studyHours != 0 && data?.studyHours != null) {
            holderView.findViewById<TextView>(R.id.tvStudyTime).text = "学时:" + data.studyHours
        } else {
            holderView.findViewById<TextView>(R.id.tvStudyTime).text = "学时:" + "0"
        }
        // The score follows the same rule: a null or zero score displays "学分:0".
        if (data?.studyScore != 0 && data?.studyScore != null) {
            holderView.findViewById<TextView>(R.id.tvStudyScore).text = "学分:" + data.studyScore
        } else {
            holderView.findViewById<TextView>(R.id.tvStudyScore).text = "学分:" + "0"
        }
    }
}
