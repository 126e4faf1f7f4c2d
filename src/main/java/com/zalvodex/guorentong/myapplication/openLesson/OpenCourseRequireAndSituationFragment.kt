/*
 * Displays a course's study requirement and the learner's progress from the config view model
 * shared through OpenCourseStudyActivity. It only observes configLiveData and never requests data
 * itself, so content appears once a request on the same activity-scoped view model succeeds. Each
 * non-null bean switches between two panels: the open panel with hours and durations, or the
 * closed panel with a fixed tip.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.LogUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import kotlinx.android.synthetic.main.fragment_open_course_require_and_situation.*
import app.util.FormatUtil

class OpenCourseRequireAndSituationFragment : CommonBaseFragment() {

    var openCourseId: String? = null

    private val viewModel: OpenCourseConfigViewModel by lazy {
        (activity as OpenCourseStudyActivity).run {
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
                .get(OpenCourseConfigViewModel::class.java)
        }
    }


    override fun getContentLayoutId() = R.layout.fragment_open_course_require_and_situation

    override fun initView() {
        openCourseId = arguments?.getString("openCourseId")

        viewModel.run {
            configLiveData.observe(this@OpenCourseRequireAndSituationFragment) { bean ->
                if (bean == null) return@observe
                LogUtils.e(
                    "OpenCourseRequireAndSituationFragment",
                    "mOpenCourseConfigViewModel.getOpenCourseConfigLD"
                )
                // Elvis binds tighter than ==, so this reads (classHourConfig ?: 1) == 0: only an
                // explicit 0 opens the progress panel, while null data or a null config falls to
                // the closed panel.
                if (bean.data?.classHourConfig ?: 1 == 0) {
                    // 情况
                    clCloseConfig.visibility = View.GONE
                    clOpenConfig.visibility = View.VISIBLE
                    // 要求学时
                    tvRequireHour.text =
                        "课程总学时:" + (bean.data?.classHour ?: 0) + "学时"
                    // 已完成课程
                    val finishLong = bean.data?.finishDuration?.toLong() ?: 0L
                    tvFinishedTime.text =
                        "已完成课程时长：" + FormatUtil.formatDuration(finishLong.toInt())
                    // 未完成课程
                    val unFinishedLong = bean.data?.remainDuration?.toLong() ?: 0L
                    tvUnFinishedTime.text =
                        "未完成课程时长：" + FormatUtil.formatDuration(unFinishedLong.toInt())
                    // 所获学时
                    var getStudyHour = bean.data?.userHour ?: 0
                    // A value of 0 or less shows "无" (none); for example 3 shows "3".
                    tvGetStudyHour.text = "所获学时：" + if (getStudyHour > 0) {
                        getStudyHour.toString()
                    } else {
                        "无"
                    }


                } else {
                    // Both branches toggle the two panels together, so only one is visible at a
                    // time.
                    clCloseConfig.visibility = View.VISIBLE
                    clOpenConfig.visibility = View.GONE
                    // 老师还没有发布课程要求
                    tvCloseConfigTips.text = "老师没有发布课程要求"
                }
            }
        }
    }

    override fun initData() {

    }

    override fun initListener() {
    }

    companion object {
        fun newInstance(openCourseId: String): OpenCourseRequireAndSituationFragment {
            val bundle = Bundle().apply {
                putString("openCourseId", openCourseId)
            }
            return OpenCourseRequireAndSituationFragment().apply {
                arguments = bundle
            }
        }
    }
}
