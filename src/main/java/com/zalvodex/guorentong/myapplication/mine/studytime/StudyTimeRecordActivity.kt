/*
 * Shows study hours and credits for one training year in two parts: a summary with totals and a
 * per-category list, and a paged list of records. initView builds both lists and starts the first
 * load of each through its own view model. initData observes their LiveData and passes the results
 * back into the views and adapters. Scrolling to the bottom asks for the next page, and a result
 * with code 13 from the filter screen replaces the year and date range and reloads both parts.
 * trainYear, searchStartTime and searchEndTime are shared by the first load, the filter launch and
 * that reload.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordResponseRecord
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.StudyRecordListViewModel
import com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.StudyRecordViewModel
import com.zalvodex.guorentong.myapplication.widget.InfoShowViewGroup
import com.zalvodex.guorentong.myapplication.widget.MyNestedScrollView
import java.util.Calendar

class StudyTimeRecordActivity : CommonBaseActivity() {
    /**
     * Both date bounds stay null until the filter screen returns them, and they are passed
     * unchanged to reloadList and to the filter screen.
     */
    private var searchStartTime: String? = null
    private var searchEndTime: String? = null

    private lateinit var rvRecord: RecyclerView
    private lateinit var studyRecordListAdapter: StudyRecordListAdapter
    /**
     * Holds the last summary records; it is still null when initView hands it to
     * StudyRecordAdapter, unless a summary arrived earlier.
     */
    private var records: List<StudyRecordResponseRecord>? = null
    private var totalHour: Int? = null
    private var totalScore: Int? = null
    private var studyRecordAdapter: StudyRecordAdapter? = null
    /**
     * Defaults to the current calendar year as text and is reset to that value when the filter
     * result carries no year.
     */
    private var trainYear: String = Calendar.getInstance().get(Calendar.YEAR).toString()

    /**
     * Built on first access through the getters below; the provider is scoped to this activity,
     * and NewInstanceFactory needs a no-argument constructor.
     */
    private val listViewModelLazy: Lazy<StudyRecordListViewModel> = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(StudyRecordListViewModel::class.java)
    }
    private val recordViewModelLazy: Lazy<StudyRecordViewModel> = lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(StudyRecordViewModel::class.java)
    }

    private val listViewModel: StudyRecordListViewModel get() = listViewModelLazy.value
    private val recordViewModel: StudyRecordViewModel get() = recordViewModelLazy.value

    /**
     * A null bean is ignored, so the earlier totals and rows stay on screen. Each total's text is
     * replaced only when that total is non-null, but the adapter always receives the records, even
     * if they are null.
     */
    private fun onRecordSummaryLoaded(bean: StudyRecordResponseBean?) {
        if (bean == null) return

        totalHour = bean.getTotalHour()
        totalScore = bean.getTotalScore()
        records = bean.getRecords()
        totalHour?.let { findViewById<TextView>(R.id.tvAllStudyTimeValue).apply { text = it.toString() } }
        totalScore?.let { findViewById<TextView>(R.id.tvAllStudyScoreValue).apply { text = it.toString() } }
        studyRecordAdapter?.setData(records)
    }

    /**
     * Merging the page into the adapter is left to the view model, which gets both the adapter and
     * the bean.
     */
    private fun onRecordListLoaded(bean: StudyRecordListResponseBean?) {
        if (bean == null) return
        listViewModel.onPageLoaded(studyRecordListAdapter, bean)
    }

    /**
     * The message is not shown; only the list footer is switched to state 3.
     */
    private fun onLoadMoreFailed(message: String?) {
        studyRecordListAdapter.setFooterState(3)
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, StudyTimeRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Taps on record rows do nothing.
     */
    class DefaultItemClickListener : StudyRecordListAdapter.StudyRecordListItemClickListener {
        override fun onItemClick(view: View?, data: StudyRecordListResponseData?, position: Int) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_time_record)
    }

    /**
     * studyRecordListAdapter is lateinit and is only set in initView, so this throws if it runs
     * before initView.
     */
    override fun initListeners() {
        studyRecordListAdapter.setOnItemClickListener(DefaultItemClickListener())

        // Load the next page when scrolled to the bottom
        findViewById<MyNestedScrollView>(R.id.nsv).setOnScrollChangeListener(object : MyNestedScrollView.OnScrollChangeListener {
            override fun onScrollToBottom() {
                // While the footer is in state 1, reaching the bottom requests nothing, so
                // repeated scroll events do not start further page loads.
                if (studyRecordListAdapter.footerState == 1) return
                listViewModel.loadNextPage()
            }

            override fun onScrollToTop() = Unit
        })
    }

    /**
     * showEmptyLayout swaps a placeholder into the group, so the record list is put back here
     * whenever content is shown.
     */
    override fun showContentLayout() {
        super.showContentLayout()
        findViewById<InfoShowViewGroup>(R.id.isvg).setInfoContentView(rvRecord)
    }

    /**
     * Both view models forward their UI states to this activity, and every observer is tied to its
     * lifecycle.
     */
    override fun initData() {
        recordViewModel.uiState.observeStates(this, this)
        recordViewModel.getStudyRecordData().observe(this) {
            onRecordSummaryLoaded(it)
        }

        listViewModel.uiState.observeStates(this, this)
        listViewModel.resultLiveData.observe(this) {
            onRecordListLoaded(it)
        }
        listViewModel.messageLiveData.observe(this) {
            onLoadMoreFailed(it)
        }
    }

    override fun initView() {
        //设置标题
        val title = resources.getString(R.string.study_time_record)
        val inflater = LayoutInflater.from(this)
        showTitleLayout(
            title,
            rightView = inflater.inflate(R.layout.filter_click_view, null),
            rightAction = {
                StudyRecordFilterActivity.start(this, trainYear, searchStartTime, searchEndTime)
            }
        )

        // The summary adapter starts with whatever records holds; later summaries reach it through
        // setData.
        studyRecordAdapter = StudyRecordAdapter(this, records)
        findViewById<RecyclerView>(R.id.rvTime).apply {
            layoutManager = LinearLayoutManager(this@StudyTimeRecordActivity)
            adapter = studyRecordAdapter
        }
        // The record list adapter starts from an empty mutable list.
        studyRecordListAdapter = StudyRecordListAdapter(this, emptyList<StudyRecordListResponseData>().toMutableList())

        // The record list is created in code rather than in the layout, so it can be swapped in
        // and out of the InfoShowViewGroup.
        rvRecord = RecyclerView(this)
        findViewById<InfoShowViewGroup>(R.id.isvg).apply {
            setInfoContentView(rvRecord)
        }
        findViewById<InfoShowViewGroup>(R.id.isvg).setInfoTitle("学时学分记录")
        findViewById<InfoShowViewGroup>(R.id.isvg).setRootPaddingBottom(0, 0, 0, 0)
        rvRecord.apply {
            adapter = studyRecordListAdapter
            layoutManager = LinearLayoutManager(this@StudyTimeRecordActivity)
        }

        val studyRecordCategoryUrl = ApiUrls.getInstance().studyRecordCategoryUrl( this)
        val dicsAllChildrenUrl = ApiUrls.getInstance().dicsAllChildrenUrl( this)
        val studyRecordInfoUrl = ApiUrls.getInstance().studyRecordInfoUrl( this)
        // On first creation the summary is loaded for the default trainYear and the user's root
        // selection id.
        recordViewModel.loadStudyRecord(studyRecordCategoryUrl, dicsAllChildrenUrl, studyRecordInfoUrl, trainYear, 1, User.getInstance().getRootSelId(this))

        val studyRecordListUrl = ApiUrls.getInstance().getStudyRecordListUrl( this)
        // The first list load passes null start and end times because no filter has returned yet.
        listViewModel.reloadList(studyRecordListUrl, trainYear, searchStartTime, searchEndTime)
    }

    /**
     * The base content layout is shown and the error layout hidden. The group's content is
     * replaced with a centred grey "暂无内容" text, which stays until showContentLayout restores
     * rvRecord.
     */
    override fun showEmptyLayout() {
        findViewById<FrameLayout>(R.id.baseContentLayout).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.baseErrorLayout).visibility = View.GONE
        val contentView = layoutInflater.inflate(R.layout.item_other_info, null)
        val tvValue = contentView.findViewById<TextView>(R.id.tvValue).apply {
            text = "暂无内容"
            gravity = Gravity.CENTER
            setTextColor(this@StudyTimeRecordActivity.resources.getColor(R.color.color_999990))
        }
        findViewById<InfoShowViewGroup>(R.id.isvg).setInfoContentView(contentView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload both lists with the filter conditions returned in data
        if (resultCode == 13) {
            val studyRecordCategoryUrl = ApiUrls.getInstance().studyRecordCategoryUrl( this)
            val dicsAllChildrenUrl = ApiUrls.getInstance().dicsAllChildrenUrl( this)
            val studyRecordInfoUrl = ApiUrls.getInstance().studyRecordInfoUrl( this)
            // A missing year falls back to the current year, while missing times become null and
            // clear the earlier date range.
            trainYear = data?.getStringExtra("trainYear") ?: Calendar.getInstance().get(Calendar.YEAR).toString()
            searchStartTime = data?.getStringExtra("searchStartTime")
            searchEndTime = data?.getStringExtra("searchEndTime")
            recordViewModel.loadStudyRecord(studyRecordCategoryUrl, dicsAllChildrenUrl, studyRecordInfoUrl, trainYear, 1, User.getInstance().getRootSelId(this))

            val studyRecordListUrl = ApiUrls.getInstance().getStudyRecordListUrl( this)
            listViewModel.reloadList(studyRecordListUrl, trainYear, searchStartTime, searchEndTime)
        }
    }

}
