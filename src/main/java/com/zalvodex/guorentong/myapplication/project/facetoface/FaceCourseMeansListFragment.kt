/*
 * The "course materials" tab of a face-to-face class: the files of the class's courses, one row
 * per file under its course name; a tap opens the file (FaceCourseMeansListAdapter).
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceCourseMeansListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

/**
 * Observers are registered in initView, the adapter in initListener, and the first load starts in
 * initData; the error observer reads adapter, so it needs initListener to have run before any
 * error arrives.
 */
class FaceCourseMeansListFragment : CommonBaseFragment() {

    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FaceCourseMeansListViewModel::class.java)
    }
    private lateinit var adapter: FaceCourseMeansListAdapter
    /**
     * Looked up on every access through requireView, so it may only be read while the fragment's
     * view exists.
     */
    private val listView: SwipeRecyclerView get() = requireView().findViewById(R.id.rvFaceCourseTab)

    override fun getContentLayoutId(): Int = R.layout.fragment_face_course_tab_list

    override fun initView() {
        // A missing argument becomes an empty id rather than null.
        viewModel.subId = arguments?.getString("classesId") ?: ""
        viewModel.url = ApiUrls.getInstance().faceProjectCourseMeansListUrl(requireContext())
        viewModel.uiState.observeStates(this, this)
        // Each result stops the pull-to-refresh spinner and then hands the list view and the
        // result to the view model, which fills the list.
        viewModel.meansListResult.observe(this) {
            listView.isRefreshing = false
            viewModel.handleListData(listView, it)
        }
        // Footer state 3 is set only for a failed later page; a failed first page is left to the
        // uiState observer.
        viewModel.errorMessage.observe(this) {
            listView.isRefreshing = false
            if (viewModel.pageNumber > 1) adapter.setFooterState(3)
        }
    }

    override fun initListener() {
        adapter = FaceCourseMeansListAdapter(requireActivity(), mutableListOf())
        listView.adapter = adapter
        listView.setOnSwipeRefreshListener { viewModel.refresh() }
        listView.setOnLoadMoreListener { _, _ -> viewModel.loadMore() }
    }

    override fun initData() {
        viewModel.refresh()
    }

    /**
     * Requests still running when the fragment stops are cancelled through the view model.
     */
    override fun onStop() {
        super.onStop()
        viewModel.cancelRequests()
    }

    companion object {
        /**
         * Stores the class id under "classesId", the key initView reads, so the id travels in the
         * fragment's arguments.
         */
        fun newInstance(classesId: String): FaceCourseMeansListFragment {
            val fragment = FaceCourseMeansListFragment()
            fragment.arguments = Bundle().apply { putString("classesId", classesId) }
            return fragment
        }
    }
}
