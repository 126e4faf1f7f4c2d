/*
 * The "my courses" tab of a face-to-face class: the class's courses page by page (offline ones
 * with their sign-in state, online ones with a study button). A row opens the course detail; the
 * study button is handed to the hosting screen (OnCourseStudyListener), which opens the recording
 * or the class's live page.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.CourseListData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.CourseListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class FaceMyCourseListFragment : CommonBaseFragment() {

    /** Implemented by the screen that hosts the tab: starts studying an online course. */
    interface OnCourseStudyListener {
        fun onStudyCourse(course: CourseListData)
    }

    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CourseListViewModel::class.java)
    }
    private lateinit var adapter: FaceMyCourseListAdapter
    private val listView: SwipeRecyclerView get() = requireView().findViewById(R.id.rvFaceCourseTab)

    override fun getContentLayoutId(): Int = R.layout.fragment_face_course_tab_list

    override fun initView() {
        viewModel.subId = arguments?.getString("classesId") ?: ""
        viewModel.url = ApiUrls.getInstance().faceProjectCourseListUrl(requireContext())
        viewModel.uiState.observeStates(this, this)
        viewModel.courseListResult.observe(this) {
            listView.isRefreshing = false
            viewModel.handleListData(listView, it)
        }
        // A failed later page keeps the loaded rows and shows the footer's retry state.
        viewModel.errorMessage.observe(this) {
            listView.isRefreshing = false
            if (viewModel.pageNumber > 1) adapter.setFooterState(3)
        }
    }

    override fun initListener() {
        adapter = FaceMyCourseListAdapter(requireActivity(), mutableListOf())
        listView.adapter = adapter
        listView.setOnSwipeRefreshListener { viewModel.refresh() }
        listView.setOnLoadMoreListener { _, _ -> viewModel.loadMore() }
        adapter.setOnItemClickListener(object : FaceMyCourseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: CourseListData?, position: Int) {
                if (data == null) return
                when (view?.id) {
                    R.id.tvItemStudy -> (activity as? OnCourseStudyListener)?.onStudyCourse(data)
                    else -> MyCourseDescActivity.launch(requireContext(), data.id)
                }
            }
        })
    }

    override fun initData() {
        viewModel.refresh()
    }

    override fun onStop() {
        super.onStop()
        viewModel.cancelRequests()
    }

    companion object {
        fun newInstance(classesId: String): FaceMyCourseListFragment {
            val fragment = FaceMyCourseListFragment()
            fragment.arguments = Bundle().apply { putString("classesId", classesId) }
            return fragment
        }
    }
}
