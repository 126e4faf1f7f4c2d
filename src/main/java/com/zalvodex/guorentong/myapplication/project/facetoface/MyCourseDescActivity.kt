/*
 * One course of a face-to-face class, opened by its id (a scanned course link). initData reads the
 * id and observes MyCourseViewModel; initView asks for the course. The answer fills the name, the
 * kind of course, its time, teacher, place and remark; a failure shows the base's error layout,
 * whose refresh button asks again (loadOrderDetail).
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CourseListData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.MyCourseViewModel
import kotlinx.android.synthetic.main.activity_my_course_desc.*

class MyCourseDescActivity : CommonBaseActivity() {
    private var courseId: String? = null
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MyCourseViewModel::class.java)
    }

    companion object companion {
        fun launch(context: Context, courseId: String?) {
            context.startActivity(Intent(context, MyCourseDescActivity::class.java).putExtra("courseId", courseId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_course_desc)
    }

    override fun initData() {
        courseId = intent.getStringExtra("courseId")
        viewModel.uiState.observeStates(this, this)
        viewModel.getCourseInfo().observe(this) { bean -> bean.data?.let { showCourse(it) } }
    }

    override fun initView() {
        showTitleLayout(getString(R.string.my_course_desc_title))
        loadOrderDetail()
    }

    override fun loadOrderDetail() {
        viewModel.requestCourseInfo(ApiUrls.getInstance().myCourseDescUrl(this), courseId)
    }

    private fun showCourse(course: CourseListData) {
        showContentLayout()
        tvCourseName.text = course.courseName
        tvCourseType.text = when {
            course.teachWay == 0 -> "线下课"
            course.teachType == 0 -> "线上-录播课"
            course.meetLiveType == 1 -> "线上-互动课堂"
            course.meetLiveType == 2 -> "线上-大讲堂"
            else -> "线上课"
        }
        tvCourseTime.text = "${course.startTime ?: ""} 至 ${course.endTime ?: ""}"
        showLine(tvCourseTeacher, "授课教师：", course.teacherName)
        showLine(tvCourseLocation, "上课地点：", course.location)
        showLine(tvCourseRemark, "备注信息：", course.description)
    }

    private fun showLine(view: android.widget.TextView, label: String, value: String?) {
        view.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        view.text = label + (value ?: "")
    }
}
