/*
 * Shows a read-only view of one training-experience declaration, fetched by the id passed in the
 * launching intent. Each time the screen starts, the view model is asked for the declaration and
 * the study-record category data. Its LiveData delivers the response to onDataLoaded, which stores
 * the train, the business dictionary list and the review records in fields. It then fills the
 * screen in three passes: the audit state, the training details (attachments, certificate pictures
 * and the review table), and the configurable project fields. The project fields find the values
 * they display by matching their dictionary ids against the pid of each entry in the dictionary
 * list.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.Checkable
import android.widget.TableRow
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.ApiUrls

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrainingRecord
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2

import app.util.SpanUtils
import app.util.formatDate
import app.util.formatTime

import kotlinx.android.synthetic.main.activity_declare_train_experience.*

class DeclareTrainExperienceActivity : CommonBaseActivity() {
    // Built once in initView over qualityList itself, so refreshing it relies on mutating that
    // same list and calling notifyDataSetChanged, never on assigning a new list to the field.
    private lateinit var trainQualityAdapter: TrainQualityAdapter
    private var annexAdapter: AnnexAdapter? = null
    private var certificationPicAdapter: CertificationPicAdapter? = null
    // Filled from the comma-separated certificate image path in showTrainDetails; null when the
    // declaration has no certificate path.
    private var certificationPics: MutableList<String>? = null // 证书图片列表
    // Holds the dictionary entries whose pid equals the quality field's dictId; cleared and
    // refilled on every load by showProjectFields.
    private var qualityList: MutableList<DicsAllChildrenResponseData> = ArrayList()
    // Flat list of dictionary entries from the response. Each entry's pid links it either to a
    // project field's dictId or, for the second channel level, to another entry's dictId.
    private var dictBusinessList: List<DicsAllChildrenResponseData>? = null
    // Replaced on each load; an absent list becomes empty, so the review table shows its empty
    // text instead.
    private var reviewRecords: MutableList<TrainExperienceDescResponseTrainingRecord> = ArrayList()
    private var train: TrainExperienceDescResponseTrain? = null
    // Assigned in initView; onStart reads it, so initView must have run first or the lateinit
    // access throws.
    private lateinit var trainExperienceId: String

    // These ids are copied from the train's project fields in showProjectFields and then used as
    // keys when scanning dictBusinessList for the names to display.
    private var qualityDictId: String? = null
    private var contentDictId: String? = null
    private var categoryDictId: String? = null
    private var functionDictId: String? = null
    private var levelDictId: String? = null
    private var modeDictId: String? = null
    private var channelDictId: String? = null // 一级
    // Created on first access and scoped to this activity, so the same instance and its LiveData
    // serve both the request in onStart and the observers in initData.
    private val viewModel: ApplyTrainExperienceDescViewModel by lazy {
        val factory = ViewModelProvider.NewInstanceFactory()
        ViewModelProvider(this, factory).get(
            ApplyTrainExperienceDescViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_declare_train_experience)
    }

    public override fun initView() {
        try {
            // A missing extra falls back to an empty string, which is then sent as the id in the
            // detail request.
            trainExperienceId = intent.getStringExtra("trainExperienceId") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
        // The right text button opens the editing screen in edit mode for the same declaration id.
        showTitleLayout(
            resources.getString(R.string.look_apply_info),
            rightText = "修改",
            rightTextColor = resources.getColor(R.color.color_3e7efe)
        ) {
            EditTrainExperienceActivity.start(
                this, trainExperienceId, EDIT_MODE
            )
        }
        // Hidden until showAuditState knows the audit state, so the edit action cannot be used
        // before data arrives.
        findViewById<TextView>(R.id.rightTv).setVisibility(View.GONE)
        trainQualityAdapter = TrainQualityAdapter(
            this, qualityList, TrainQualityAdapter.FLAG.LOOK
        )
        rvQuality.setLayoutManager(LinearLayoutManager(this))
        rvQuality.setAdapter(trainQualityAdapter)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the edit screen fetches the declaration again and
        // redraws it with any changes. The request also carries the category url, the fixed value
        // 1 and the user's root selection id.
        val categoryUrl = ApiUrls.getInstance().studyRecordCategoryUrl(this)
        val trainExperienceDescUrl = ApiUrls.getInstance().trainExperienceDescUrl(this, trainExperienceId)
        viewModel.requestDesc(
            trainExperienceDescUrl,
            categoryUrl,
            1,
            User.getInstance().getRootSelId(this)
        )
    }

    override fun initData() {
        // Both observers are bound to this activity's lifecycle. Only getDescData feeds the
        // screen; the ui state drives this activity's loading and error layouts.
        viewModel.uiState.observeStates(this, this)
        viewModel.getDescData().observe(this, {
            onDataLoaded(
                it
            )
        })
    }

    // Stops silently when the bean or its data is null, leaving whatever the screen showed before.
    // The fields must be assigned before the three display passes, because those passes read the
    // fields rather than the bean.
    private fun onDataLoaded(bean: TrainExperienceDescResponseBean?) {
        if (bean == null) return
        val data = bean.data ?: return

        dictBusinessList = data.dictBusinessList

        reviewRecords = data.trainingRecordList?.toMutableList() ?: ArrayList()


        train = data.train

        // 审核状态
        showAuditState()
        // 培训信息
        showTrainDetails()
        // 项目字段
        showProjectFields()
    }

    // Fills the training section, showing every missing value as "--". Returns early when train is
    // null, which also skips the review table.
    private fun showTrainDetails() {
        if (train == null) return
        tvProjectValue.setText(train!!.projectName ?: "--")
        // The value is converted through its string form. A year of 2021 shows "2021", while 0, a
        // missing value, or text that is not a plain integer (such as "2021.0", whose toInt
        // throws) becomes 0 and shows "--". Hours and score below follow the same rule.
        val trainingYear: Int = try {
            train!!.trainingYear?.toString()?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
        tvYearValue.setText(if (trainingYear != 0) trainingYear.toString() else "--")
        val trainingStartTime = train!!.trainingStartTime
        tvStartTimeValue.setText(trainingStartTime?.formatDate() ?: "--")
        val trainingEndTime = train!!.trainingEndTime
        tvEndTimeValue.setText(trainingEndTime?.formatDate() ?: "--")
        tvSponsorValue.setText(train!!.trainingWorkUnit ?: "--")
        val studyHours: Int = try {
            train!!.studyHours?.toString()?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
        tvClassHourValue.setText(if (studyHours != 0) studyHours.toString() else "--")
        val studyScore: Int = try {
            train!!.studyScore?.toString()?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
        tvClassScoreValue.setText(if (studyScore != 0) studyScore.toString() else "--")
        // A blank certificate number is shown as "--", the same as a missing one.
        if (train!!.certificate?.certificateNumber.isNullOrBlank()) {
            tvCertificateNumValue.setText("--")
        } else {
            tvCertificateNumValue.setText(train!!.certificate?.certificateNumber ?: "--")
        }
        if (train!!.trainingPlace.isNullOrBlank()) {
            tvTrainPlaceValue.setText("--")
        } else {
            tvTrainPlaceValue.setText(train!!.trainingPlace ?: "--")
        }
        val certificateTime = train!!.certificate?.certificateTime
        tvCertificationTimeValue.setText(certificateTime?.formatDate() ?: "--")
        val remark = train!!.remark
        // Exactly one of the empty hint and the remark text is visible at a time; attachments,
        // pictures and review records follow the same pattern.
        if (remark.isNullOrBlank()) {
            tvRemarkContentEmpty.setVisibility(View.VISIBLE)
            tvRemarkContent.setVisibility(View.GONE)
        } else {
            tvRemarkContentEmpty.setVisibility(View.GONE)
            tvRemarkContent.setVisibility(View.VISIBLE)
            tvRemarkContent.setText(remark)
        }
        val fileJson = train!!.fileJson
        if (fileJson.isNullOrEmpty()) {
            tvAnnexEmpty.setVisibility(View.VISIBLE)
            rvAnnex.setVisibility(View.GONE)
        } else {
            tvAnnexEmpty.setVisibility(View.GONE)
            rvAnnex.setVisibility(View.VISIBLE)
            // A new AnnexAdapter and layout manager are attached on every load, so a reload
            // replaces the attachment list rather than appending to it.
            annexAdapter = AnnexAdapter(
                this,
                fileJson
            )
            rvAnnex.setLayoutManager(LinearLayoutManager(this))
            rvAnnex.setAdapter(annexAdapter)
        }
        // Trimmed before splitting: " a.jpg,b.jpg " gives ["a.jpg", "b.jpg"], which are shown in a
        // horizontal list together with the tip text.
        val certificateImagePath = train!!.certificate?.certificateImagePath?.trim()
        certificationPics = certificateImagePath?.split(",")?.toMutableList()
        if (certificateImagePath.isNullOrBlank()) {
            // 没有图片
            tvPicEmpty.setVisibility(View.VISIBLE)
            tvPicTips.setVisibility(View.GONE)
            rvPic.setVisibility(View.GONE)
        } else {
            if (!certificationPics.isNullOrEmpty()) {
                tvPicEmpty.setVisibility(View.GONE)
                rvPic.setVisibility(View.VISIBLE)
                tvPicTips.setVisibility(View.VISIBLE)
                certificationPicAdapter = CertificationPicAdapter(
                    this,
                    certificationPics,
                    1
                )
                rvPic.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
                rvPic.setAdapter(certificationPicAdapter)
            } else {
                tvPicEmpty.setVisibility(View.VISIBLE)
                tvPicTips.setVisibility(View.GONE)
                rvPic.setVisibility(View.GONE)
            }
        }
        // The table is cleared before it is rebuilt, so repeated loads from onStart do not
        // duplicate rows. The header row always comes first.
        if (reviewRecords.isEmpty()) {
            tvReviewRecordEmpty.setVisibility(View.VISIBLE)
            tlReviewRecord.setVisibility(View.GONE)
        } else {
            tvReviewRecordEmpty.setVisibility(View.GONE)
            tlReviewRecord.setVisibility(View.VISIBLE)
            tlReviewRecord.removeAllViews()
            val titleRow: TableRow =
                createTextRow(
                    "序号",
                    "操作时间",
                    "审核状态",
                    "原因"
                )
            tlReviewRecord.addView(titleRow)
            for (i in 0 until reviewRecords.size) {
                val record: TrainExperienceDescResponseTrainingRecord = reviewRecords[i]
                val dataRow: TableRow =
                    createReviewRecordRow(
                        (reviewRecords.size - i).toString(),
                        train?.auditState,
                        record
                    )
                tlReviewRecord.addView(dataRow)
            }
        }
    }

    // Builds a four-cell row, one inflated cell per string; it is used here for the header. When a
    // record is given, it is attached as the tag of the third cell's text view.
    private fun createTextRow(
        s1: String,
        s2: String,
        s3: String,
        s4: String,
        record: TrainExperienceDescResponseTrainingRecord? = null
    ): TableRow {
        val dataRow = TableRow(this)
        run {
            val tableCell = layoutInflater
                .inflate(R.layout.table_cell_review_record, null)
            val tv1 = tableCell.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvText)
            tv1.setText(s1)
            dataRow.addView(tableCell)
        }
        run {
            val tableCell = layoutInflater
                .inflate(R.layout.table_cell_review_record, null)
            val tv2 = tableCell.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvText)
            tv2.setText(s2)
            dataRow.addView(tableCell)
        }
        run {
            val tableCell = layoutInflater
                .inflate(R.layout.table_cell_review_record, null)
            val tv3 = tableCell.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvText)
            tv3.setText(s3)
            if (record != null) {
                tv3.setTag(record)
            }
            dataRow.addView(tableCell)
        }
        run {
            val tableCell = layoutInflater
                .inflate(R.layout.table_cell_review_record, null)
            val tv4 = tableCell.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvText)
            tv4.setText(s4)
            dataRow.addView(tableCell)
        }
        return dataRow
    }

    // Builds a data row with four cells: the sequence number, the handle time formatted to the
    // minute, a status cell coloured by nodeStatus, and a reason cell. A null record or handle
    // time shows "--" for the time.
    private fun createReviewRecordRow(
        sequenceNo: String,
        auditState: Int?,
        record: TrainExperienceDescResponseTrainingRecord? = null
    ): TableRow {
        val dataRow = TableRow(this)
        run {
            val tableCell = layoutInflater
                .inflate(R.layout.table_cell_review_record, null)
            val tv1 = tableCell.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvText)
            tv1.setText(sequenceNo)
            dataRow.addView(tableCell)
        }
        run {
            val tableCell = layoutInflater
                .inflate(R.layout.table_cell_review_record, null)
            val tv2 = tableCell.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvText)
            val auditTime: Long? = record?.handleTime
            val handleTimeText = auditTime?.formatTime("yyyy-MM-dd HH:mm") ?: "--"
            tv2.setText(handleTimeText)
            dataRow.addView(tableCell)
        }
        run {
            val tableCell = layoutInflater
                .inflate(R.layout.table_cell_review_record, null)
            val tv3 = tableCell.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvText)
            // The reason cell is inflated separately so it can carry its own click listener, and
            // it is added after the status cell.
            val reasonCell = layoutInflater
                .inflate(R.layout.table_cell_review_record, null)
            val tv4 = reasonCell.findViewById<TextView>(com.zalvodex.guorentong.bbmg.R.id.tvText)
            // nodeStatus maps 0 to under review, 1 to passed, 2 to rejected and 3 to transferred;
            // null or any other value shows "--".
            val statusText = when (record?.nodeStatus) {
                0 -> {
                    "审核中"
                }
                1 -> {
                    "通过"
                }
                2 -> {
                    "不通过"
                }
                3 -> {
                    "转审"
                }
                else -> {
                    "--"
                }
            }
            tv3.setText(statusText)
            // 防止重复点击：800ms 内的再次点击被忽略
            reasonCell.setOnClickListener(View.OnClickListener { view ->
                if (record?.nodeStatus != 2 || record?.auditReason.isNullOrBlank()) return@OnClickListener
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - reasonCell.getLastClickTime() > 800L || reasonCell is Checkable) {
                    reasonCell.setLastClickTime(currentTimeMillis)
                    BackReasonBottomSheetDialogFragment2.newInstance(record?.auditReason)
                        .show(supportFragmentManager, "Dialog")
                }
            })
            // Grey "--" is the default; only a rejected record with a non-blank reason shows the
            // blue "查看" text.
            tv4.setTextColor(resources.getColor(R.color.color_9b9b9b))
            when (record?.nodeStatus) {
                0 -> {
                    tv3.setTextColor(resources.getColor(R.color.color_ff8c00))
                    tv4.setText("--")
                }
                1 -> {
                    tv3.setTextColor(resources.getColor(R.color.color_08cc15))
                    tv4.setText("--")
                }
                2 -> {
                    tv3.setTextColor(resources.getColor(R.color.color_ff3200))
                    val auditReason: String? = record?.auditReason
                    if (auditReason.isNullOrBlank()) {
                        tv4.setText("--")
                        tv4.setTextColor(resources.getColor(R.color.color_9b9b9b))
                    } else {
                        tv4.setText("查看")
                        tv4.setTextColor(resources.getColor(R.color.color_3b70ff))
                    }
                }
                3 -> {
                    tv3.setTextColor(resources.getColor(R.color.color_ff8c00))
                    tv4.setText("--")
                }
                else -> {
                    tv3.setTextColor(resources.getColor(R.color.color_9b9b9b))
                    tv4.setText("--")
                }
            }
            // The record is attached as the status text view's tag, the same as the third cell in
            // createTextRow.
            record?.let {
                tv3.setTag(
                    it
                )
            }
            dataRow.addView(tableCell)
            dataRow.addView(reasonCell)
        }
        return dataRow
    }

    // For each configurable project field, isShow equal to 1 shows its row and isRequired equal to
    // 1 shows its required mark; a null field counts as 0 for both, which hides its row. The mark
    // uses INVISIBLE rather than GONE, so the label keeps its position whether or not the mark
    // shows.
    private fun showProjectFields() {
        val projectMode: StudyRecordCategoryResponseData? = train?.projectMode
        val projectLevel: StudyRecordCategoryResponseData? = train?.projectLevel
        val projectFunction: StudyRecordCategoryResponseData? = train?.projectFunction
        val projectCategory: StudyRecordCategoryResponseData? = train?.projectCategory
        val projectContent: StudyRecordCategoryResponseData? = train?.projectContent
        val projectQuality: StudyRecordCategoryResponseData? = train?.projectQuality
        val projectChannel: StudyRecordCategoryResponseData? = train?.projectChannel
        if (
            if (projectMode != null) {
                projectMode.isShow
            } else {
                0
            } == 1
        ) {
            // The mode row also toggles its divider viewForm; the level row does the same with
            // viewLevel.
            llForm.setVisibility(View.VISIBLE)
            viewForm.setVisibility(View.VISIBLE)
        } else {
            llForm.setVisibility(View.GONE)
            viewForm.setVisibility(View.GONE)
        }
        tvFormTag.setVisibility(
            if (
                if (projectMode != null) {
                    projectMode.isRequired
                } else {
                    0
                } == 1
            ) View.VISIBLE else View.INVISIBLE
        )
        // The dictId is kept on the value view's tag and in a field, which the dictionary lookup
        // at the end of this method uses.
        modeDictId = if (projectMode != null) projectMode.dictId else null
        tvFormValue.setTag(modeDictId)
        tvFormKey.setText(if (projectMode != null) projectMode.name else null)
        if (
            if (projectFunction != null) {
                projectFunction.isShow
            } else {
                0
            } == 1
        ) {
            llTrainFunction.setVisibility(View.VISIBLE)
        } else {
            llTrainFunction.setVisibility(View.GONE)
        }
        tvTrainFunctionTag.setVisibility(
            if (
                if (projectFunction != null) {
                    projectFunction.isRequired
                } else {
                    0
                } == 1
            ) View.VISIBLE else View.INVISIBLE
        )
        functionDictId = if (projectFunction != null) projectFunction.dictId else null
        tvTrainFunctionValue.setTag(functionDictId)
        tvTrainFunctionKey.setText(if (projectFunction != null) projectFunction.name else null)
        if (
            if (projectCategory != null) {
                projectCategory.isShow
            } else {
                0
            } == 1
        ) {
            llTrainCategory.setVisibility(View.VISIBLE)
        } else {
            llTrainCategory.setVisibility(View.GONE)
        }
        tvTrainCategoryTag.setVisibility(
            if (
                if (projectCategory != null) {
                    projectCategory.isRequired
                } else {
                    0
                } == 1
            ) View.VISIBLE else View.INVISIBLE
        )
        categoryDictId = if (projectCategory != null) projectCategory.dictId else null
        tvTrainCategoryValue.setTag(categoryDictId)
        tvTrainCategoryKey.setText(if (projectCategory != null) projectCategory.name else null)
        if (
            if (projectQuality != null) {
                projectQuality.isShow
            } else {
                0
            } == 1
        ) {
            llTrainQuality.setVisibility(View.VISIBLE)
        } else {
            llTrainQuality.setVisibility(View.GONE)
        }
        tvTrainQualityTag.setVisibility(
            if (
                if (projectQuality != null) {
                    projectQuality.isRequired
                } else {
                    0
                } == 1
            ) View.VISIBLE else View.INVISIBLE
        )
        // The quality field has no single value view; its matching entries go into qualityList,
        // which the quality list displays.
        qualityDictId = if (projectQuality != null) projectQuality.dictId else null
        tvTrainQualityTitle.setText(if (projectQuality != null) projectQuality.name else null)
        if (
            if (projectContent != null) {
                projectContent.isShow
            } else {
                0
            } == 1
        ) {
            llTrainContent.setVisibility(View.VISIBLE)
        } else {
            llTrainContent.setVisibility(View.GONE)
        }
        tvTrainContentTag.setVisibility(
            if (
                if (projectContent != null) {
                    projectContent.isRequired
                } else {
                    0
                } == 1
            ) View.VISIBLE else View.INVISIBLE
        )
        contentDictId = if (projectContent != null) projectContent.dictId else null
        tvTrainContentValue.setTag(contentDictId)
        tvTrainContentKey.setText(if (projectContent != null) projectContent.name else null)
        if (
            if (projectChannel != null) {
                projectChannel.isShow
            } else {
                0
            } == 1
        ) {
            // The channel row starts with only the first level visible. The second level appears
            // only when the lookup below finds a child of the matched first-level entry.
            llTrainChannel.setVisibility(View.VISIBLE)
            llTrainChannelOne.setVisibility(View.VISIBLE)
            viewTrainChannelOne.setVisibility(View.VISIBLE)
            llTrainChannelTwo.setVisibility(View.GONE)
            viewTrainChannelTwo.setVisibility(View.GONE)
        } else {
            llTrainChannel.setVisibility(View.GONE)
        }
        tvTrainChannelTag.setVisibility(
            if (
                if (projectChannel != null) {
                    projectChannel.isRequired
                } else {
                    0
                } == 1
            ) View.VISIBLE else View.INVISIBLE
        )
        channelDictId = if (projectChannel != null) projectChannel.dictId else null
        tvTrainChannelOneValue.setTag(channelDictId)
        tvTrainChannelTitle.setText(if (projectChannel != null) projectChannel.name else null)
        if (
            if (projectLevel != null) {
                projectLevel.isShow
            } else {
                0
            } == 1
        ) {
            llLevel.setVisibility(View.VISIBLE)
            viewLevel.setVisibility(View.VISIBLE)
        } else {
            llLevel.setVisibility(View.GONE)
            viewLevel.setVisibility(View.GONE)
        }
        tvLevelTag.setVisibility(
            if (
                if (projectLevel != null) {
                    projectLevel.isRequired
                } else {
                    0
                } == 1
            ) View.VISIBLE else View.INVISIBLE
        )
        levelDictId = if (projectLevel != null) projectLevel.dictId else null
        tvLevelValue.setTag(levelDictId)
        tvLevelKey.setText(if (projectLevel != null) projectLevel.name else null)

        //赋值控件---通过字典id来匹配指定字典
        qualityList.clear()
        // Each dictionary entry is tested against the field ids in this order: mode, level,
        // quality, channel, category, content, function. It is used only for the first field whose
        // dictId equals its pid. For example, an entry whose pid equals levelDictId sets the level
        // text; if several entries match a single-value field, the last one's name stays.
        if (dictBusinessList != null && dictBusinessList?.size != 0) {
            for (data: DicsAllChildrenResponseData in dictBusinessList!!) {
                if (modeDictId == data.pid) {
                    tvFormValue.setText(data.name ?: "--")
                } else if (levelDictId == data.pid) {
                    tvLevelValue.setText(data.name ?: "--")
                } else if (qualityDictId == data.pid) {
                    qualityList.add(data)
                } else if (channelDictId == data.pid) {
                    tvTrainChannelOneValue.setText(data.name ?: "--")
                    val dictChannelOneId = data.dictId
                    // The second channel level is any entry whose pid is the first-level entry's
                    // dictId. The whole list is scanned again, and the last match wins.
                    for (data1: DicsAllChildrenResponseData in dictBusinessList!!) {
                        if (dictChannelOneId == data1.pid) {
                            tvTrainChannelTwoValue.setText(data1.name ?: "--")
                            llTrainChannelTwo.setVisibility(View.VISIBLE)
                            viewTrainChannelTwo.setVisibility(View.VISIBLE)
                        }
                    }
                } else if (categoryDictId == data.pid) {
                    tvTrainCategoryValue.setText(data.name ?: "--")
                } else if (contentDictId == data.pid) {
                    tvTrainContentValue.setText(data.name ?: "--")
                } else if (functionDictId == data.pid) {
                    tvTrainFunctionValue.setText(data.name ?: "--")
                }
            }
        }
        // Redraws the quality list from qualityList, which was just refilled and is the same list
        // the adapter holds.
        trainQualityAdapter.setData(qualityList) // (BaseFooterAdapter holds a copy of the list it was built over)
        trainQualityAdapter.notifyDataSetChanged()
    }

    // Builds the status line and the declaration time line; SpanUtils.highlight colours only the trailing
    // label inside each text. auditState 0 means under review, 1 passed and 2 rejected; anything
    // else, including null, is shown as unsubmitted. The rejection reason line is shown only for
    // state 2.
    private fun showAuditState() {
        var auditStateSpan: SpannableString? = null
        when (train?.auditState) {
            0 -> {
                auditStateSpan = SpanUtils.highlight(
                    "审核状态：          审核中",
                    resources.getColor(R.color.color_ff8c00),
                    "审核中"
                )

                findViewById<TextView>(R.id.rightTv).setVisibility(View.GONE)
                tvNopassReason.setVisibility(View.GONE)
            }
            1 -> {
                auditStateSpan = SpanUtils.highlight(
                    "审核状态：          审核通过",
                    resources.getColor(R.color.color_08cc15),
                    "审核通过"
                )
                findViewById<TextView>(R.id.rightTv).setVisibility(View.GONE)
                tvNopassReason.setVisibility(View.GONE)
            }
            2 -> {
                auditStateSpan = SpanUtils.highlight(
                    "审核状态：          审核不通过",
                    resources.getColor(R.color.color_ff3200),
                    "审核不通过"
                )
                findViewById<TextView>(R.id.rightTv).setVisibility(View.VISIBLE)
                tvNopassReason.setVisibility(View.VISIBLE)
                // A missing reason is shown as "--" and coloured grey like the label.
                val auditReason = train?.reason ?: "--"
                var auditReasonSpan: SpannableString? =
                    SpanUtils.highlight(
                        "审核原因：          $auditReason",
                        resources.getColor(R.color.color_9b9b9b),
                        auditReason
                    )
                tvNopassReason.setText(auditReasonSpan)
            }
            else -> {
                auditStateSpan = SpanUtils.highlight(
                    "审核状态：          未提交",
                    resources.getColor(R.color.color_9b9b9b),
                    "未提交"
                )
                findViewById<TextView>(R.id.rightTv).setVisibility(View.VISIBLE)
                tvNopassReason.setVisibility(View.GONE)
            }
        }
        tvDeclareState.setText(auditStateSpan)
        // createTime is formatted to the minute; a missing time shows "--".
        val time = train?.createTime?.let { it.formatTime("yyyy-MM-dd HH:mm") } ?: "--"
        val timeSpan =
            SpanUtils.highlight(
                "申报时间：          $time",
                resources.getColor(R.color.color_9b9b9b),
                time
            )
        tvDeclareTime.setText(timeSpan)
    }

    public override fun initListeners() {}

    companion object {
        /**
         * Passed to the edit screen as its mode when the title's right button is clicked.
         */
        private const val EDIT_MODE = 1
        private const val VIEW_MODE = 2

        /**
         * Opens this screen for one declaration; id becomes the trainExperienceId extra that
         * initView reads.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, DeclareTrainExperienceActivity::class.java)
            intent.putExtra(
                "trainExperienceId",
                id
            )
            context.startActivity(intent)
        }
    }
}
