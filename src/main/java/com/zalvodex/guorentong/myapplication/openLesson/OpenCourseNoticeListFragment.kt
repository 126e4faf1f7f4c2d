/*
 * Shows the notice list of one open course in a swipe-refresh list and opens a notice's detail
 * page on tap. The view model is taken from the hosting OpenCourseStudyActivity, so it is shared
 * with other fragments of that activity, and the cast throws if another activity hosts this
 * fragment. Refresh and load-more gestures are forwarded to the view model; each non-null page it
 * publishes is bound back to the list view and the adapter is redrawn. The first refresh is
 * triggered from onReady.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.PagedList
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData
import kotlinx.android.synthetic.main.fragment_open_course_notice_list.*

class OpenCourseNoticeListFragment : CommonBaseFragment() {

    lateinit var mAdapter: NoticeListAdapter
    private var openCourseId = ""


    private val viewModel : OpenCourseNoticeListViewModel by lazy {
        (activity as OpenCourseStudyActivity).run {
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
                .get(OpenCourseNoticeListViewModel::class.java)
        }
    }


    companion object {
        fun newInstance(openCourseId: String): OpenCourseNoticeListFragment {
            val bundle = Bundle().apply {
                putString("openCourseId", openCourseId)
            }
            return OpenCourseNoticeListFragment().apply {
                arguments = bundle
            }
        }
    }

    val notices: List<OpenCourseNoticeListResponseData> = emptyList()
    var pageData: PagedList<OpenCourseNoticeListResponseData>? =null


    override fun getContentLayoutId() = R.layout.fragment_open_course_notice_list

    override fun initView() {
        // A missing argument falls back to "0", which is then sent as openClassId on item clicks.
        openCourseId = arguments?.getString("openCourseId") ?: "0"
        viewModel?.run {
            //ui状态监听
            uiState.observeStates(this@OpenCourseNoticeListFragment, this@OpenCourseNoticeListFragment)
            // Observing with the fragment as owner stops delivery once the fragment's lifecycle is
            // destroyed.
            pageLiveData.observe(this@OpenCourseNoticeListFragment) { pageData -> onPageDataChanged(pageData) }
        }
    }

    /** 刷新 */
    private fun onSwipeRefresh() {
        viewModel.refresh()
    }


    /** 加载下一页 */
    private fun onLoadMore(pageNo: Int, pageSize: Int) {
        // The page number and size from the listener are not passed on; loadMore() takes no
        // arguments.
        viewModel.loadMore()
    }

    /** 注册相关事件 */
    override fun initData() {
        srv.setOnSwipeRefreshListener { onSwipeRefresh() }
        srv.setOnLoadMoreListener { pageNo, pageSize -> onLoadMore(pageNo, pageSize) }
        //item点击事件
        mAdapter.setOnItemClickListener(object : NoticeListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: OpenCourseNoticeListResponseData?, position: Int) {
                val intent = Intent(activity, Html5CurrencyActivity::class.java)
                intent.putExtra("Events", R.string.noticebulletin_detail)
                intent.putExtra("noticeFlag", 18)
                intent.putExtra("noticeId", data?.id)//公告id
                intent.putExtra("openClassId",openCourseId)
                // activity!! throws if the fragment is no longer attached when the click arrives.
                activity!!.startActivity(intent)
            }
        })
    }

    /**
     * 外部数据分发到内部
     */
    private fun onPageDataChanged(pageData: PagedList<OpenCourseNoticeListResponseData>?) {
        // A null page is ignored, so the refresh spinner keeps showing until a real page arrives.
        if(pageData == null){
            return
        }
        // 隐藏下拉刷新
        srv.isRefreshing = false
        this.pageData = pageData
        viewModel.handleListData(
            srv, this.pageData!!
        )
        //刷新数据
        mAdapter.notifyDataSetChanged()

    }

    override fun initListener() {
        mAdapter = NoticeListAdapter(activity as CommonBaseActivity, notices.toList())
        // Pages are numbered from 1 and hold 10 notices each.
        srv.setFirstPageNo(1)
        srv.setPageSize(10)
        srv.adapter = mAdapter
        srv.setupLayout()
        srv.setupLayout()
        srv.setSwipeFlag(true)
    }

    override fun onReady() {
        super.onReady()
        viewModel.refresh()
    }
}
