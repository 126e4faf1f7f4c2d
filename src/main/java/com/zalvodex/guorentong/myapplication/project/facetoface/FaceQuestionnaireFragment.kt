/*
 * Shows a paged list of questionnaires for one class and opens the chosen questionnaire, either
 * for answering or for viewing a finished answer sheet. newInstance packs the arguments into a
 * Bundle, and initView reads them back and builds the fixed query string. initListener creates the
 * adapter and connects swipe-refresh and load-more to the view model. initData connects the item
 * button to the navigation rules. Loads start in onStart and onReady, results and errors come back
 * through LiveData observers, and requests are cancelled in onStop.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.PagedList
import app.project.ProjectJumper
import app.util.ApiUrls
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceQuestionnaireListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import kotlinx.android.synthetic.main.fragment_face_questionnaire_list.*

/**
 * 问卷调查列表
 * */
class FaceQuestionnaireFragment : CommonBaseFragment() {
    // Scoped to this fragment through NewInstanceFactory, so the view model needs a no-argument
    // constructor and lasts as long as the fragment's ViewModelStore.
    private val viewModel: FaceQuestionnaireListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(FaceQuestionnaireListViewModel::class.java)
    }
    private var classesId: String = ""
    private var className: String = ""
    private lateinit var mAdapter: FaceQuestionnaireListAdapter
    private var queryParams: String = ""
    private var listUrl: String = ""
    private var projectId: String = "" //项目id
    private var subid: String = ""
    private var selId: String = ""


    // A null page is ignored. Swipe-refresh is turned off in initListener and only switched on
    // here, once data has arrived, so pulling to refresh is impossible before the first load.
    private fun handleListData(data: PagedList<FaceQuestionnaireListResponseData>?) {
        if (data == null) return
        rvFaceQuestionnaire.setSwipeFlag(true)
        rvFaceQuestionnaire.isRefreshing = false
        viewModel.handleListData(rvFaceQuestionnaire, data)
    }

    // The message is not shown. A failure on page 1 replaces the list with the empty state, while
    // a later page only changes the adapter footer to state 3 and keeps the rows already loaded.
    private fun handleListError(msg: String?) {
        rvFaceQuestionnaire.isRefreshing = false
        if (viewModel.pageNumber == 1) {
            showEmptyLayout()
        } else {
            mAdapter.setFooterState(3)
        }
    }

    private fun onRefresh() {
        viewModel.refresh()
    }

    // Both parameters are ignored because the view model tracks the next page on its own.
    private fun onLoadMore(loadPage: Int, loadSize: Int) {
        viewModel.loadMore()
    }

    override fun initView() {
        classesId = arguments?.getString("classesId") ?: ""
        className = arguments?.getString("className") ?: ""
        projectId = arguments?.getString("projectId") ?: ""
        subid = arguments?.getString("subid") ?: ""
        selId = arguments?.getString("selId") ?: ""
        // Built once from the arguments. For classId "12", member "u1" and subid "7" it gives
        // "classId=12&memberId=u1&projectId=7", so the projectId parameter carries subid, not the
        // projectId field. Later changes to classesId do not reach this string.
        queryParams = "classId=$classesId&memberId=${User.getInstance().getId(context)}&projectId=$subid"
        viewModel.uiState.observeStates(this, this)
        // Both observers are tied to this fragment's lifecycle, so callbacks arrive only while it
        // is started.
        viewModel.getResult().observe(this) { it -> handleListData(it) }
        viewModel.getErrorMessage().observe(this) { it -> handleListError(it) }
    }

    override fun initData() {
        // mAdapter is lateinit and is assigned in initListener, so that method must run before
        // this one or the access throws.
        mAdapter.setOnItemClickListener(object : FaceQuestionnaireListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: FaceQuestionnaireListResponseData?, position: Int) {
                when (view?.id) {
                    com.zalvodex.guorentong.bbmg.R.id.tvAnswerSheet -> {
                        //跳转到问卷调查
                        item?.run {
                            // An answered questionnaire always opens in "view" mode, whatever its
                            // answerState.
                            if (answerFlag) {//已做答,查看
                                ProjectJumper.openQuestionnaire(activity as CommonBaseActivity,
                                    setNaireId ?: "",
                                    this@FaceQuestionnaireFragment.projectId,
                                    this@FaceQuestionnaireFragment.selId,
                                    targetId ?: "",
                                    questionNaireId ?: "",
                                    "view",
                                    2
                                )
                            } else {
                                // Applies only when the user has not answered. State 1 opens the
                                // questionnaire with an empty mode string, 0 and 2 only show a
                                // toast, and any other value does nothing.
                                when (answerState) {
                                    0 -> {//未开始答卷
                                        StringUtils.showToast(context, "答卷时间未开始")
                                    }
                                    1 -> {//立即参与
                                        ProjectJumper.openQuestionnaire(activity as CommonBaseActivity,
                                            setNaireId ?: "",
                                            this@FaceQuestionnaireFragment.projectId,
                                            this@FaceQuestionnaireFragment.selId,
                                            targetId ?: "",
                                            questionNaireId ?: "",
                                            "",
                                            2)
                                    }
                                    2 -> {//问卷已结束
                                        StringUtils.showToast(context, "答卷时间已结束")
                                    }
                                }
                            }
                        }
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
        classesId = arguments?.getString("classesId") ?: ""
        listUrl = ApiUrls.getInstance().getFaceQuestionnaireListUrl(activity)
        // The list is reloaded on every start, so returning to this screen fetches it again using
        // queryParams from initView.
        viewModel.loadData(listUrl, queryParams)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart: pending requests are dropped whenever the fragment stops, and the
        // next start issues a new load.
        viewModel.cancelRequests()
    }

    override fun initListener() {
        activity?.run {
            // Starts with an empty mutable list, and the view model fills it through bindData.
            mAdapter = FaceQuestionnaireListAdapter(this, listOf<FaceQuestionnaireListResponseData>().toMutableList())
            rvFaceQuestionnaire.setSwipeFlag(false)
            rvFaceQuestionnaire.adapter = mAdapter
            val dividerItemDecoration =
                LinearItemDecoration(this)
                    .setColor(this.resources.getColor(R.color.color_d8d8d8))
                    .setDividerHeight(this.resources.getDimensionPixelSize(R.dimen.dp_0_5)).setShowLastDivider(false)
            rvFaceQuestionnaire.addItemDecoration(dividerItemDecoration)
            rvFaceQuestionnaire.setOnSwipeRefreshListener { onRefresh() }
            rvFaceQuestionnaire.setOnLoadMoreListener { loadPage, loadSize -> onLoadMore(loadPage, loadSize) }
        }
    }

    override fun onReady() {
        super.onReady()
        // Uses listUrl exactly as onStart last set it.
        viewModel.loadData(listUrl, queryParams)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_face_questionnaire_list
    }

    /*********************************实例封装****************************************************/
    companion object {
        /**
         * 这个页面的初始化
         * */
        fun newInstance(classesId: String,
                        className: String,
                        subid: String,
                        selId: String,
                        projectId: String): FaceQuestionnaireFragment {
            // These keys must match the ones initView reads, or the fields silently fall back to
            // "".
            val bundle = Bundle()
            bundle.putString("classesId", classesId)
            bundle.putString("className", className)
            bundle.putString("subid", subid)
            bundle.putString("projectId", projectId)
            bundle.putString("selId", selId)
            val fragment =
                FaceQuestionnaireFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
