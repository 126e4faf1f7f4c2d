/*
 * Shows a paged list of homework items for one class and project, loaded through
 * HomeworkListViewModel into a SwipeRecyclerView. The arguments set by newInstance become a query
 * string in initView, and onStart and onReady pass it to loadData; onStop cancels pending
 * requests. Results and errors arrive through LiveData observers that call the companion helpers,
 * which stop the refresh spinner and hand each page to the view model. Tapping an item's main
 * button opens the detail screen or shows a toast, depending on its submit, review and time state,
 * and the small button shows the return reason in a bottom sheet.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.api.PagedList
import app.util.ApiUrls
import app.util.EventBusUtils
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HomeworkListViewModel
import com.zalvodex.guorentong.myapplication.project.homework.BackReasonBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

/**
 * 面授项目的作业列表页。
 */
class HomeworkListFragment : CommonBaseFragment() {

    /**
     * Views found by id and filled lazily by findCachedView, then cleared in onDestroyView so a
     * recreated view is not served old references.
     */
    private val viewCache6: MutableMap<Int, View> = mutableMapOf()

    private var backReasonDialog: BackReasonBottomSheetDialogFragment? = null

    /**
     * When there is no view or the id is not found, the non-local return leaves getOrPut before it
     * inserts, so null is returned and nothing is cached.
     */
    override fun findCachedView(id: Int): View? = viewCache6.getOrPut(id) { view?.findViewById(id) ?: return null }

    /**
     * Filled from ApiUrls in onStart and stays empty until then.
     */
    private var listUrl: String = ""
    private var classId: String = ""
    private var className: String = ""
    private var projectId: String = ""
    /**
     * Built in initView, so any loadData call made before initView throws because this lateinit is
     * unset.
     */
    private lateinit var params: String
    companion object {

        /**
         * These three keys must match the ones read in initView, and subid is stored under
         * "projectId".
         */
        fun newInstance(classesId: String, className: String, subid: String): HomeworkListFragment {
            val bundle = Bundle()
            bundle.putString("classesId", classesId);
            bundle.putString("className", className);
            bundle.putString("projectId", subid);
            val fragment = HomeworkListFragment()
            fragment.setArguments(bundle);
            return fragment
        }

        /**
         * The message is ignored: the spinner stops and the adapter footer is set to state 3.
         */
        @JvmStatic
        private fun onLoadError(fragment: HomeworkListFragment, message: String?) {
            (fragment.findCachedView(R.id.rvFaceHomework) as SwipeRecyclerView).isRefreshing = false
            fragment.adapter.setFooterState(3)
        }

        @JvmStatic
        private fun onRefresh(fragment: HomeworkListFragment) {
            fragment.viewModel.refresh()
        }

        /**
         * The scroll positions are not used, and paging is left to the view model.
         */
        @JvmStatic
        private fun onLoadMore(fragment: HomeworkListFragment, firstVisible: Int, visibleCount: Int) {
            fragment.viewModel.loadMore()
        }

        @JvmStatic
        private fun onHomeworkListResult(fragment: HomeworkListFragment, data: PagedList<TeamProjectHomeworkListResponseData>?) {
            // A null result is ignored. A non-null one re-enables swiping, which initListener
            // turned off, stops the spinner and passes the page to handleListData.
            if (data != null) {
                (fragment.findCachedView(R.id.rvFaceHomework) as SwipeRecyclerView).setSwipeFlag(true)
                (fragment.findCachedView(R.id.rvFaceHomework) as SwipeRecyclerView).isRefreshing = false
                fragment.viewModel.handleListData(fragment.findCachedView(R.id.rvFaceHomework) as SwipeRecyclerView, data);

                // When the page has no items, or its item list is null, an EventMessage with code
                // 42 is posted through EventBusUtils.
                if (data.items.isNullOrEmpty()) {
                    EventBusUtils.post(EventMessage<Any>(42))
                }
            }
        }
    }

    /**
     * Scoped to this fragment and built by NewInstanceFactory, so HomeworkListViewModel needs a
     * no-argument constructor, and it is created on first use.
     */
    private val viewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HomeworkListViewModel::class.java) }
    override fun initView() {
        classId = arguments?.getString("classesId") ?: ""
        className = arguments?.getString("className") ?: ""
        projectId = arguments?.getString("projectId") ?: ""
        // For example, classId "c1", member "m9" and projectId "p2" give
        // "classId=c1&memberId=m9&projectId=p2", and the values are not URL-encoded.
        params = "classId=" + classId + "&memberId=" + User.getInstance().getId(context) + "&projectId=" + projectId

        viewModel.uiState.observeStates(this, this)
        viewModel.getResult().observe(this, Observer {
            HomeworkListFragment.onHomeworkListResult(this, it)
        })
        viewModel.getErrorMessage().observe(this, Observer {
            HomeworkListFragment.onLoadError(this, it)
        })
    }

    override fun initData() {
        // This needs the adapter assigned in initListener, or the lateinit access throws.
        adapter.setOnItemClickListener(object : FaceHomeworkListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: TeamProjectHomeworkListResponseData?, position: Int) {
                when (view?.id) {
                    com.zalvodex.guorentong.bbmg.R.id.tvBigOperator -> {
                        if (data != null) {
                            if (activity != null) {
                                // A missing status becomes -1, so it matches none of the checks
                                // below.
                                val reviewStatus = data.reviewStatus ?: -1
                                val status = data.submitStatus ?: -1
                                // Submitted work with review status 0 or 1 opens the detail screen
                                // whatever its homeworkState. Any other pair, such as submit 1 and
                                // review 2, falls through to homeworkState, where 0 and 2 show a
                                // toast, 1 opens the screen and any other value does nothing.
                                if (status == 1 && reviewStatus == 0) {
                                    FaceHomeworkDescActivity.start(activity!!, data.taskMemberId, data.taskTemplateId, projectId, classId, className, data.courseId, data.courseName, data.submitStatus ?: -1, data.reviewStatus
                                            ?: -1)
                                } else if (status == 1 && reviewStatus == 1) {
                                    FaceHomeworkDescActivity.start(activity!!, data.taskMemberId, data.taskTemplateId, projectId, classId, className, data.courseId, data.courseName, data.submitStatus ?: -1, data.reviewStatus
                                            ?: -1)
                                } else {
                                    if (data.homeworkState == 0) {
                                        StringUtils.showToast(activity, "作业时间未开始")
                                    } else if (data.homeworkState == 1) {
                                        FaceHomeworkDescActivity.start(activity!!, data.taskMemberId, data.taskTemplateId, projectId, classId, className, data.courseId, data.courseName, data.submitStatus ?: -1, data.reviewStatus
                                                ?: -1)
                                    } else if (data.homeworkState == 2) {
                                        StringUtils.showToast(activity, "作业时间已过期")
                                    }
                                }
                            }
                        }
                    }
                    // A null returnReason shows an empty reason, and each tap replaces the stored
                    // dialog reference.
                    com.zalvodex.guorentong.bbmg.R.id.tvSmallOperator -> {
                        val content = data?.returnReason ?: ""
                        backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(content)
                        backReasonDialog?.show(childFragmentManager, "Dialog")
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // The URL is rebuilt and the list reloaded each time the fragment starts, which pairs with
        // the cancel in onStop.
        listUrl = ApiUrls.getInstance().getFaceHomeworkListUrl(activity);
        viewModel.loadData(listUrl, params);
    }

    override fun onStop() {
        super.onStop()
        viewModel.cancelRequests()
    }

    private lateinit var adapter: FaceHomeworkListAdapter

    /**
     * With no activity nothing is set up and the adapter stays unassigned. The list is found
     * through the activity, and swiping stays off until the first result arrives.
     */
    override fun initListener() {
        activity?.let {
            adapter = FaceHomeworkListAdapter(it, ArrayList())
            it.findViewById<SwipeRecyclerView>(R.id.rvFaceHomework).setSwipeFlag(false)
            it.findViewById<SwipeRecyclerView>(R.id.rvFaceHomework).adapter = adapter
            it.findViewById<SwipeRecyclerView>(R.id.rvFaceHomework).setOnSwipeRefreshListener {
                HomeworkListFragment.onRefresh(this)
            }
            it.findViewById<SwipeRecyclerView>(R.id.rvFaceHomework).setOnLoadMoreListener { firstVisible, visibleCount ->
                HomeworkListFragment.onLoadMore(this, firstVisible, visibleCount)
            }
        }
    }

    /**
     * Loads again with whatever listUrl and params hold at this point.
     */
    override fun onReady() {
        super.onReady()
        viewModel.loadData(listUrl, params);
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_face_homework_list
    override fun clearViewCache() {
        viewCache6.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
