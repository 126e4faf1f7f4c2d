/*
 * Shows the system message list in a paged, pull-to-refresh view and marks a message as read when
 * it is tapped. initView builds the adapter, stores the list URL and requests the first page.
 * initData binds the list view model's loading state and observes its page and message LiveData to
 * feed the list and stop the spinner. initListeners routes load-more and refresh to the view
 * model, and item clicks to the read request and party-fee navigation. mAdapter and url are
 * lateinit, so initView must run before initListeners or loadOrderDetail.
 */
package com.zalvodex.guorentong.myapplication.mine.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.MessageReadedViewModel
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.SystemMessageListViewModel2
import com.zalvodex.guorentong.myapplication.mine.party.PartyFeeActivity
import kotlinx.android.synthetic.main.activity_system_message_list.*

/**
 * 系统消息列表
 */
class SystemMessageListActivity : CommonBaseActivity() {

    /**
     * 请求地址
     */
    private lateinit var url: String

    /**
     * 列表适配器
     */
    private lateinit var mAdapter: SystemMessageListAdapter

    /**
     * 列表
     */
    private val listViewModel by lazy {
        // Lazy, so the view model is built on first access and then kept in this activity's
        // ViewModelStore.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            SystemMessageListViewModel2::class.java
        )
    }

    /**
     * 消息已读
     */
    private val readedViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            MessageReadedViewModel::class.java
        )
    }

    override fun initListeners() {
        // The page number and size passed in are ignored; the view model tracks paging itself.
        srv.setOnLoadMoreListener { pageNo, pageSize -> listViewModel.loadMore() }
        srv.setOnSwipeRefreshListener { listViewModel.refresh() }
        mAdapter.setOnItemClickListener(object : SystemMessageListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: SystemMessageListResponseData?, i: Int) {
                data ?: return
                // A null hyperlink becomes empty, so the contains check at the end is false.
                val hyperlink = data.hyperlink ?: ""
                // Marks the row read locally before the server answers, so the rebind below shows
                // it in the read colour right away.
                mAdapter.datas?.get(i)?.readFlag = 0
                mAdapter.notifyItemChanged(i)
                data.id?.let {
                    // This local url shadows the list URL field.
                    var url = ApiUrls.getInstance().getSystemMessageReadedUrl(this@SystemMessageListActivity)
                    readedViewModel.requestMessageRead(url, User.getInstance().getId(this@SystemMessageListActivity), it)
                }
                if(hyperlink.contains("/p/uc/partyFeeManagement")) PartyFeeActivity.startDefault(this@SystemMessageListActivity)
            }
        })
    }

    override fun loadOrderDetail() {
        super.loadOrderDetail()
        // Reloads using the URL stored in initView, so this must not run before initView.
        listViewModel.loadData(url)
    }

    override fun initData() {
        // These match the srv settings in initView (page size 10, first page 0) and must stay in
        // step with them.
        listViewModel.pageSize = 10
        listViewModel.firstPageNo = 0
        listViewModel.uiState.observeStates(this, this)
        listViewModel.getPageResultLiveData().observe(this) {
            // Null page results are skipped, and the spinner stays as it is.
            it ?: return@observe
            srv.isRefreshing = false
            listViewModel.renderPage(srv, it)
        }
        listViewModel.getMessageLiveData().observe(this) {
            srv.isRefreshing = false
            // Any message emission ends refreshing and sets footer state 3 without adding rows.
            mAdapter.setFooterState(3)
        }
    }

    override fun initView() {
        showTitleLayout(resources.getString(R.string.system_message), showBack = true, showLine = false)
        url = ApiUrls.getInstance().getSystemMessageListUrl(this)
        mAdapter = SystemMessageListAdapter(this, emptyList<SystemMessageListResponseData>().toMutableList())
        srv.setFirstPageNo(0)
        srv.setPageSize(10)
        srv.adapter = mAdapter
        listViewModel.loadData(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_message_list)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SystemMessageListActivity::class.java))
        }
    }
}
