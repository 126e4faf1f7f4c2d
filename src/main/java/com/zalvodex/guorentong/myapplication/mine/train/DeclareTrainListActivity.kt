/*
 * Shows a paged, swipe-refreshable list of training experience records and sends taps on a row or
 * its edit icon to other screens. Two lazily created view models share the screen: one loads list
 * pages from a URL built by ApiUrls, and the other reports delete results, after which the first
 * page is reloaded. The first page is requested in onStart each time the screen becomes visible,
 * and both view models' pending work is cleared in onStop. Observers registered in initData stop
 * the refresh spinner and pass each page to the list view model's bindResult.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseData
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.DeleteJoinUnitViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import kotlinx.android.synthetic.main.activity_declare_train_list.*
import app.util.ApiUrls
import app.util.StringUtils

/**
 * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>><br/>
 *
 * 申报培训经历列表
 */
class DeclareTrainListActivity : CommonBaseActivity() {
    /**
     * NewInstanceFactory builds the view model through its no-argument constructor, and the
     * provider scopes it to this activity.
     */
    private val mApplyTrainExperienceViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            ApplyTrainExperienceViewModel::class.java
        )
    }

    private val mDeleteJoinUnitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            DeleteJoinUnitViewModel::class.java
        )
    }

    /**
     * Assigned in initView; the message observer in initData reads it, so touching it before
     * initView throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: ApplyTrainExperienceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_declare_train_list)
    }

    /**
     * Reloading here, not only in onCreate, refreshes the list whenever the user comes back from
     * the detail or edit screens started below.
     */
    override fun onStart() {
        super.onStart()
        val url = ApiUrls.getInstance().getTrainExperienceListUrl(this)
        mApplyTrainExperienceViewModel.loadFirstPage(url)
    }

    override fun onStop() {
        super.onStop()
        // Pending work of both view models is dropped while the screen is hidden; onStart issues a
        // fresh request.
        mApplyTrainExperienceViewModel.disposables.clear()
        mDeleteJoinUnitViewModel.disposables.clear()
    }

    override fun initView() {
        showTitleLayout(resources.getString(R.string.apply_train_experience), showBack = false, showLine = true)

        // The cast requires the error layout's parent to be a ConstraintLayout, otherwise it
        // throws ClassCastException; the margin keeps its bottom 80dp clear.
        val llp = findViewById<FrameLayout>(R.id.baseErrorLayout).layoutParams as ConstraintLayout.LayoutParams
        llp.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_80)
        // Starts with an empty list; rows arrive later through bindResult.
        mAdapter = ApplyTrainExperienceAdapter(this, ArrayList())
        srv.adapter = mAdapter
        val linearItemDecoration = LinearItemDecoration(this)
            .setColor(resources.getColor(R.color.white)) // 分割线颜色
            .setDividerHeight(resources.getDimensionPixelSize(R.dimen.dp_10)) // 分割线高度
            .setMargin(resources.getDimensionPixelSize(R.dimen.dp_15), resources.getDimensionPixelSize(R.dimen.dp_15)) // 分割线 左偏移以及右偏移
        srv.addItemDecoration(linearItemDecoration)

        srv.setOnSwipeRefreshListener {
            mApplyTrainExperienceViewModel.refresh()
        }

        mAdapter.setOnItemClickListener(object : ApplyTrainExperienceAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, itemData: TrainExperienceListResponseData?, position: Int) {
                // A null row or view ends the click without any action.
                itemData ?: return
                view ?: return
                when (view.id) {
                    // Tapping the row opens the detail screen only when the record has an id,
                    // while the edit icon passes the id even if null, together with action 1.
                    com.zalvodex.guorentong.bbmg.R.id.clItem -> {
                        // 点击了itemView
                        val trainId = itemData.id ?: return
                        DeclareTrainExperienceActivity.start(this@DeclareTrainListActivity, trainId)
                    }
                    com.zalvodex.guorentong.bbmg.R.id.ivEdit -> {
                        //点击了编辑按钮
                        EditTrainExperienceActivity.start(
                            this@DeclareTrainListActivity,
                            itemData.id,
                            1)
                    }
                }
            }
        })

        // The page number and size supplied by the list are ignored; the view model decides which
        // page comes next.
        srv.setOnLoadMoreListener { pageNum, pageSize ->
            mApplyTrainExperienceViewModel.loadNextPage()
        }

    }

    /**
     * 加载培训经历列表
     */
    override fun loadOrderDetail() {
        // Issues the same first-page request as onStart.
        super.loadOrderDetail()
        val url = ApiUrls.getInstance().getTrainExperienceListUrl(this)
        mApplyTrainExperienceViewModel.loadFirstPage(url)
    }

    var videoDialog: CustomBVideoDialog? = null

    lateinit var videoDialogCallback: CustomBVideoDialog.Builder

    /**
     * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>><br/>
     * 为视图设置数据
     * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>><br/>
     */
    override fun initData() {
        mApplyTrainExperienceViewModel.uiState.observeStates(this, this)
        mApplyTrainExperienceViewModel.listData.observe(this){
            // A null emission is skipped, so the spinner is not stopped for it.
            it ?: return@observe
            srv.isRefreshing = false
            mApplyTrainExperienceViewModel.bindResult(srv, it)
        }
        // Stopping the spinner here keeps a failed refresh from leaving the indicator running.
        mApplyTrainExperienceViewModel.message.observe(this){
            // 请求异常
            srv.isRefreshing = false
            mAdapter.setFooterState(3)
        }
        mDeleteJoinUnitViewModel.uiState.observeStates(this, this)
        // After each delete result, a toast is shown and the list restarts from the first page.
        mDeleteJoinUnitViewModel.getResult().observe(this){
            StringUtils.showToast(this, getString(R.string.delete_unit_success))
            val url = ApiUrls.getInstance().getTrainExperienceListUrl(this)
            mApplyTrainExperienceViewModel.loadFirstPage(url)
        }
    }

    override fun showContentLayout() {
        super.showContentLayout()
        // Runs after the base switch and forces the content container visible.
        findViewById<FrameLayout>(R.id.baseContentLayout).visibility = View.VISIBLE
    }

    override fun showEmptyLayout() {
        super.showEmptyLayout()
        findViewById<FrameLayout>(R.id.baseContentLayout).visibility = View.VISIBLE
    }

    override fun showNetworkErrorLayout() {
        super.showNetworkErrorLayout()
        findViewById<FrameLayout>(R.id.baseContentLayout).visibility = View.VISIBLE
    }

    override fun initListeners() {
        // Opens the edit screen with action 2 and no record id, which is how a new declaration is
        // started.
        loadingButtonApply.setOnLoadingClickListener {
            // 培训经历申报
            EditTrainExperienceActivity.start(this, action = 2)
        }
    }

    /**
     * 启动器
     */
    companion object Launcher {
        /**
         * Starts the screen with no extras; it needs nothing from the caller.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DeclareTrainListActivity::class.java))
        }
    }
}
