package com.zalvodex.guorentong.myapplication.mine.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.project.ProjectJumper.checkFaceProjectAndOpen
import app.project.ProjectJumper.checkProjectEntrance
import app.util.ApiUrls
import app.util.JsonUtil
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.TodoListViewModel
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.TodoThingReadedViewModel
import kotlinx.android.synthetic.main.activity_system_message_list.*

class TodoListActivity : CommonBaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TodoListActivity::class.java))
        }
    }

    // Created on first use; NewInstanceFactory needs a no-argument constructor, and the instance
    // survives configuration changes of this activity.
    private val mTodoListViewModel: TodoListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(TodoListViewModel::class.java)
    }
    private val mTodoThingReadedViewModel: TodoThingReadedViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(TodoThingReadedViewModel::class.java)
    }

    private lateinit var mAdapter: SystemMessageListAdapter

    private lateinit var url: String
    private var todoParams: ToDoThingParams? = null

    // Needs mAdapter already assigned by initView; calling this earlier throws on the lateinit
    // field.
    override fun initListeners() {
        srv.setOnLoadMoreListener { _, _ -> mTodoListViewModel.loadMore() }
        srv.setOnSwipeRefreshListener { mTodoListViewModel.refresh() }
        mAdapter.setOnItemClickListener(object : SystemMessageListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: SystemMessageListResponseData?, position: Int) {
                if (data == null) return
                // Overwritten on every click; if parsing yields null, the item is still marked
                // read but no screen opens.
                todoParams = JsonUtil.fromJson(data.hyperlink ?: "", ToDoThingParams::class.java)
                // Marks the row read locally and redraws it at once, without waiting for the
                // markReaded request.
                mAdapter.datas?.get(position)?.readFlag = 0
                mAdapter.notifyItemChanged(position)
                data.id?.let {
                    mTodoThingReadedViewModel.markReaded(
                        ApiUrls.getInstance().todoListReadedUrl(this@TodoListActivity),
                        it
                    )
                }
                val urlName = data.urlName
                if (todoParams != null && urlName != null) dispatchByUrlName(urlName, todoParams!!)
            }
        })
    }

    /**
     * Opens the project page that matches the to-do item's type.
     */
    fun dispatchByUrlName(urlName: String, toDoThingParams: ToDoThingParams) {
        val tccPrjId = toDoThingParams.tccProjectId
        val selId = toDoThingParams.selId
        val projectId = toDoThingParams.projectId

        // Unlisted urlName values and missing ids do nothing. For example, "6" with projectType 1
        // takes the same call as "0", passing 1 and 1, while any other projectType needs only
        // tccProjectId.
        when (urlName) {
            "0", "1", "2", "3", "4" -> {
                if (tccPrjId == null || selId == null || projectId == null) return
                checkFaceProjectAndOpen(this, tccPrjId, selId, projectId, 1, 1)
            }
            "5", "7", "8", "9" -> {
                if (tccPrjId == null || selId == null || projectId == null) return
                checkFaceProjectAndOpen(this, tccPrjId, selId, projectId, 1, 3)
            }
            "6" -> {
                if (toDoThingParams.projectType == 1) {
                    if (tccPrjId == null || selId == null || projectId == null) return
                    checkFaceProjectAndOpen(this, tccPrjId, selId, projectId, 1, 1)
                } else {
                    if (tccPrjId == null) return
                    checkProjectEntrance(this, tccPrjId)
                }
            }
            "13" -> {
                if (tccPrjId == null || selId == null || projectId == null) return
                checkFaceProjectAndOpen(this, tccPrjId, selId, projectId, 1, 4)
            }
        }
    }

    override fun initData() {
        // These match the values given to srv in initView, so the ViewModel and the list count
        // pages the same way.
        mTodoListViewModel.pageSize = 10
        mTodoListViewModel.firstPageNo = 0

        mTodoListViewModel.uiState.observeStates(this, this)
        mTodoListViewModel.listData.observe(this, Observer { data ->
            data ?: return@Observer
            srv.isRefreshing = false
            mTodoListViewModel.handleListResult(srv, data)
        })
        // An error also stops the refresh spinner, so it does not spin forever, and sets the
        // footer to state 3.
        mTodoListViewModel.errorData.observe(this, Observer {
            srv.isRefreshing = false
            mAdapter.setFooterState(3)
        })
    }

    override fun initView() {
        showTitleLayout(getString(R.string.todo_list_title))
        url = ApiUrls.getInstance().getTodoListUrl(this)
        mAdapter = SystemMessageListAdapter(this, mutableListOf())
        srv.setFirstPageNo(0)
        srv.setPageSize(10)
        srv.adapter = mAdapter
        mTodoListViewModel.requestList(url)
    }

    // Repeats the request with the URL stored in initView, which must have run first.
    override fun loadOrderDetail() {
        super.loadOrderDetail()
        mTodoListViewModel.requestList(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_message_list)
    }
}
