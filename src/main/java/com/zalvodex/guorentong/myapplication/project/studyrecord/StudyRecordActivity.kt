/*
 * A project's learning file: the total score and hours, then each stage with its items
 * (StudyRecordAdapter). An item that has a detail list opens ItemDescListActivity.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.AuthApi
import app.util.ApiUrls
import com.google.gson.Gson
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SegmentListStudyRecordRespomseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

class StudyRecordActivity : CommonBaseActivity() {
    /**
     * initView builds the request URL from projectId, classId and segmentId. These must be read
     * from the intent in initData before initView runs, or empty strings go into the URL.
     */
    private var projectId = ""
    private var classId = ""
    private var segmentId = ""
    /**
     * Set in initView, and the segmentsData observer reads it, so that observer must not fire
     * before initView has run.
     */
    private lateinit var adapter: StudyRecordAdapter
    /**
     * Scoped to this activity, so the view model and its last segments outlive a configuration
     * change.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[StudyRecordSegmentViewModel::class.java]
    }

    companion object {
        fun start(context: Context, projectId: String, classId: String, segmentId: String, showCert: Int) {
            val intent = Intent(context, StudyRecordActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("classId", classId)
            intent.putExtra("segmentId", segmentId)
            intent.putExtra("showCert", showCert)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_record)
    }

    override fun initData() {
        projectId = intent.getStringExtra("projectId") ?: ""
        classId = intent.getStringExtra("classId") ?: ""
        segmentId = intent.getStringExtra("segmentId") ?: ""
        viewModel.uiState.observeStates(this, this)
        viewModel.segmentsData.observe(this) {
            // Missing totals show as "--". For example, a null totalScore and a totalHour of "12"
            // give "--" and "12".
            adapter.setTotals(it.totalScore ?: "--", it.totalHour ?: "--")
            adapter.setData(it.list)
        }
    }

    override fun initView() {
        showTitleLayout("学习档案")
        adapter = StudyRecordAdapter(this, ArrayList())
        val list = findViewById<RecyclerView>(R.id.rvStudyRecord)
        list.layoutManager = LinearLayoutManager(this)
        // The header is inflated with the list as parent but not attached, so its layout params
        // come from the RecyclerView.
        adapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.header_study_record, list, false))
        adapter.setOnItemClickListener(object : StudyRecordAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: StudyRecordListData?, position: Int) {
                // Items of types 3, 7, 8 and 9 show no arrow: they have no detail list.
                if (view?.id != R.id.clItem || data?.itemType in listOf(3, 7, 8, 9)) return
                // Items without a segment id fall back to this screen's segmentId. A null itemType
                // is not in the list above, so it passes the check and is sent here as 0.
                ItemDescListActivity.start(this@StudyRecordActivity, data?.itemName ?: "", projectId, classId,
                    data?.segmentId ?: segmentId, data?.itemType ?: 0)
            }
        })
        list.adapter = adapter
        // The request is sent once, here; its rows arrive later through segmentsData.
        viewModel.requestSegments(ApiUrls.getInstance().studyRecordFirstSegmentUrl(this, projectId, classId, segmentId))
    }
}

/** The data of the learning file: totals and the rows of StudyRecordAdapter. */
class StudyRecordSegments(val totalScore: String?, val totalHour: String?, val list: List<StudyRecordListData>?)

class StudyRecordSegmentViewModel : BaseNetViewModel() {
    /**
     * Written only in onSuccess, so a failed request leaves the previous segments in place.
     */
    private val segments = MutableLiveData<StudyRecordSegments>()
    val segmentsData: LiveData<StudyRecordSegments> = segments

    fun requestSegments(url: String) {
        // uiState goes to the observer together with the LAYOUT error and loading styles; it is
        // the same state the activity observes.
        addDisposable(AuthApi.requestFirstSegmentStudyRecord(url, object : BaseObserver<SegmentListStudyRecordRespomseBean>(
            uiState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT
        ) {
            override fun onSuccess(t: SegmentListStudyRecordRespomseBean) {
                super.onSuccess(t)
                val gson = Gson()
                // t.data is turned into a JSON tree and read back as StudyRecordSegments, so its
                // keys must match totalScore, totalHour and list. An absent key leaves that field
                // null, and the activity shows a null total as "--".
                segments.value = gson.fromJson(gson.toJsonTree(t.data), StudyRecordSegments::class.java)
            }
        }))
    }
}
