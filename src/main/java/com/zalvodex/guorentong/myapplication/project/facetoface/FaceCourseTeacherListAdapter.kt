/*
 * Rows of the class teachers tab: name, course taught, unit and introduction (blank parts hidden).
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * Rows are plain holders, so each view is looked up again on every bind.
 */
class FaceCourseTeacherListAdapter(context: Activity, datas: MutableList<FaceProjectTeacherListResponseData>) :
    BaseFooterAdapter<FaceProjectTeacherListResponseData>(context, datas, true) {

    class TeacherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TeacherViewHolder(inflater.inflate(R.layout.item_face_course_teacher_list, parent, false))

    override fun onBindViewHolder(data: FaceProjectTeacherListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * A missing row or a missing name shows "--".
         */
        holder.itemView.findViewById<TextView>(R.id.tvTeacherName).text = data?.teacherName ?: "--"
        /**
         * Course and unit get a label before the value, and the introduction is shown without one.
         */
        showLine(holder.itemView.findViewById(R.id.tvTeacherCourse), "授课课程：", data?.courseName)
        showLine(holder.itemView.findViewById(R.id.tvTeacherUnit), "所在单位：", data?.unitName)
        showLine(holder.itemView.findViewById(R.id.tvTeacherIntroduction), "", data?.introduction)
    }

    /**
     * A null or blank value hides the line, and the visibility is reset on each bind because rows
     * are recycled; with the unit "X", the line shows "所在单位：X".
     */
    private fun showLine(view: TextView, label: String, value: String?) {
        view.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        view.text = label + (value ?: "")
    }
}
