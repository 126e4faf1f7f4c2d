/*
 * Shows a paged list of item descriptions for one project, class and segment. start packs the
 * title, IDs and assessType into Intent extras, and initData reads them back and subscribes to the
 * ViewModel's listData. initView builds the adapter and list and issues the first load from the
 * fields initData fills, so it needs initData to have run first. Each delivered page stops the
 * refresh spinner and goes through handleListData before the adapter redraws. Pull-to-refresh and
 * loadOrderDetail both call refresh.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.api.PagedList
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ItemDescListData
import kotlinx.android.synthetic.main.activity_item_desc_list.*
import kotlinx.android.synthetic.main.new_empty_view.tvEmpty

class ItemDescListActivity:CommonBaseActivity() {
    var title:String=""
    var projectId:String?=null
    var classId:String?=null
    var segmentId:String?=null
    var assessType:Int=0
    private lateinit var adapter: ItemDescListAdapter
    private val itemList = emptyList<ItemDescListData>()
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            ItemDescListViewModel::class.java
        )
    }
    private var pagedData: PagedList<ItemDescListData>? = null
    companion object {
        @JvmStatic
        fun start(
            context: Context,
            title: String,
            projectId: String,
            classId: String,
            segmentId: String,
            assessType: Int,
        ) {
            val intent = Intent(context, ItemDescListActivity::class.java).apply {
                putExtra("title", title)
                // These keys must match the ones initData reads exactly: "projectID" and "classID"
                // end in capitals, "segmentId" does not.
                putExtra("projectID",projectId)
                putExtra("classID",classId)
                putExtra("segmentId",segmentId)
                putExtra("assessType", assessType)
            }
            context.startActivity(intent)
        }
    }
    override fun initListeners() {
        srv.setOnSwipeRefreshListener{ viewModel.refresh() }
    }

    override fun loadOrderDetail() {
        super.loadOrderDetail()
        viewModel.refresh()
    }

    override fun initData() {
        // A missing title becomes an empty string, while missing IDs stay null and are passed on
        // to the URL builder as null.
        intent.getStringExtra("title").apply {
            title=this?:""
        }
        intent.getStringExtra("projectID").apply {
            projectId=this
        }
        intent.getStringExtra("classID").apply {
            classId=this
        }
        intent.getStringExtra("segmentId").apply {
            segmentId=this
        }
        intent.getIntExtra("assessType", 0).apply {
            assessType=this
        }
        viewModel.liveListData.observe(this, Observer {
            // Null emissions are skipped, leaving the refresh spinner as it was.
            if (it == null) return@Observer
            srv.isRefreshing = false
            pagedData = it
            viewModel.handleListData(srv, pagedData!!)
            adapter.notifyDataSetChanged()
        })

    }

    override fun initView() {
        showTitleLayout(title, showLine = true)
        // itemList is an empty read-only list, so the adapter gets its own fresh mutable copy
        // rather than sharing itemList.
        adapter = ItemDescListAdapter(this, itemList.toMutableList())
        // Pages are numbered from 0, with 10 items per page.
        srv.setFirstPageNo(0)
        srv.setPageSize(10)
        srv.adapter = adapter
        srv.setupLayout()
        srv.setEmptyViewId(R.layout.new_empty_view)
        tvEmpty.text = "暂无内容"
        srv.setupLayout()
        srv.setSwipeFlag(false)
        // assessType is sent as its decimal string, for example 0 becomes "0".
        viewModel.loadData(
            ApiUrls.getInstance().studyRecordItemDescUrl(this,projectId,classId,segmentId),
            assessType.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_desc_list)
    }

}
