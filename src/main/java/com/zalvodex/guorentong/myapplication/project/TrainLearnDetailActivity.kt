/*
 * Shows the detail screen for one training item passed in through the Intent: logo, title, dates,
 * hours, score, tags, and an appraisal button and a study button. studyData is read from the
 * "data" extra in initData, and initView, updateButtons and the click listeners all read it, so it
 * must be assigned before they run. For items that are not trainMode 1, the study button starts a
 * chain: a project detail load, then projectDescResult, then requestCheckNeedInfo, then
 * checkNeedInfoLiveData, then onCheckNeedInfoResult. That chain opens either the complete-info
 * screen or the description screen. An EventBus event of type 3 whose data matches the item's
 * projectId marks the item as appraised and refreshes the buttons.
 */
package com.zalvodex.guorentong.myapplication.project

import ui.tag.TagAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCheckNeedInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean
import com.zalvodex.guorentong.myapplication.bean.ProjectTeamListBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectCompleteInfoActivity
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDescActivity
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceProjectCheckNeedInfoViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceProjectViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.flowlayout.FlowLayout
import app.util.SpanUtils
import kotlinx.android.synthetic.main.train_activity_learn_detail.*
import app.project.ProjectJumper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ApiUrls
import app.util.StringUtils

@BindEventBus
class TrainLearnDetailActivity : CommonBaseActivity() {

    /**
     * Created lazily on first access and scoped to this activity; NewInstanceFactory builds the
     * ViewModel through its no-argument constructor.
     */
    private val faceProjectViewModel: FaceProjectViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            FaceProjectViewModel::class.java
        )
    }
    /**
     * A separate ViewModel that only answers whether extra personal information must be filled in
     * before the description screen opens.
     */
    private val checkNeedInfoViewModel: FaceProjectCheckNeedInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            FaceProjectCheckNeedInfoViewModel::class.java
        )
    }
    /**
     * lateinit, so any read before initData assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var studyData: ProjectTeamListBean.DataBean
    /**
     * Cached by requestCheckNeedInfo so that onCheckNeedInfoResult and onActivityResult can pass
     * it on later; stays null until a project detail load succeeds.
     */
    private var projectDesc: FaceProjectDescBean? = null

    companion object {
        /**
         * Stores the bean under the "data" key, which initData reads back with getParcelableExtra,
         * so the two keys must stay the same.
         */
        fun start(context: Context, data: ProjectTeamListBean.DataBean) {
            val intent = Intent(context, TrainLearnDetailActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.train_activity_learn_detail)
        // On API 23 and above the content is drawn behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window: Window = window
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            // Because the layout now extends under the status bar, the back icon is pushed down by
            // the status bar height so it is not covered.
            var statusBarHeight = StringUtils.getStatusBarHeight(this)
            val backLp = learnBackIv.layoutParams as ConstraintLayout.LayoutParams
            backLp.topMargin = statusBarHeight
            learnBackIv.layoutParams = backLp
            // Replaces the flags set above. LAYOUT_STABLE and HIDE_NAVIGATION are dropped, and
            // LIGHT_STATUS_BAR is added so the status bar icons are drawn dark.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun initView() {
        // Stays empty when logoImage is null or empty; otherwise it is the storage base prefix
        // followed by the relative image path.
        var logoImgUrl = ""
        if (!studyData.logoImage.isNullOrEmpty()) {
            logoImgUrl = ApiUrls.storage_base + studyData.logoImage
        }
        ImageLoader.getInstance().loadImage(
            this,
            logoImgUrl,
            headIv,
            1
        )
        titleTv.text = studyData.subname
        subtitleTv.text = studyData.orgName
        dateTv.text =
            "${SpanUtils.formatDate(studyData.projectStartTime)} 至 ${SpanUtils.formatDate(studyData.projectEndTime)}"
        studyHourTv.text = "${studyData.projectPeriod}"
        // The score and its unit are hidden together when the score is zero or negative.
        if (studyData.projectScore > 0) {
            studyScoreTv.visibility = View.VISIBLE
            studyScoreUnitTv.visibility = View.VISIBLE
            studyScoreTv.text = "${studyData.projectScore}"
        } else {
            studyScoreTv.visibility = View.GONE
            studyScoreUnitTv.visibility = View.GONE
        }
        // The range 0 to 4 covers the four-character label in front of the value.
        projectLevelTv.text = SpanUtils.hintSpan("所属层级：${studyData.categoryName}", 0, 4)
        projectTv.text = SpanUtils.hintSpan("所属项目：${studyData.projectName}", 0, 4)

        updateButtons(studyData)
        // trainMode 1 and 2 each add one mode label and other modes add none, while the year is
        // always added. For example, trainMode 3 yields a single tag holding the year.
        var tags = ArrayList<String>()
        if (studyData.trainMode == 1) {
            tags.add("网络")
        } else if (studyData.trainMode == 2) {
            tags.add("脱产")
        }
        tags.add("${studyData.projectYear}")

        flowLayout.adapter = LearnTagAdapter(tags, this)
    }

    override fun initData() {
        // Must run before anything reads studyData; the observers below only react once their
        // LiveData emits.
        studyData = intent.getParcelableExtra("data")
        faceProjectViewModel.uiState.observeStates(this, this@TrainLearnDetailActivity)
        // A loaded project description continues the chain by asking whether the user must
        // complete their information.
        faceProjectViewModel.projectDescResult.observe(
            this
        ) {
            requestCheckNeedInfo(it)
        }
        // When the load yields a message instead of a description, the description screen is
        // opened with only that text.
        faceProjectViewModel.emptyMessageResult.observe(
            this
        ) {
            openProjectDesc(it)
        }

        checkNeedInfoViewModel.uiState.observeStates(this, this@TrainLearnDetailActivity)
        checkNeedInfoViewModel.checkNeedInfoLiveData.observe(
            this
        ) {
            onCheckNeedInfoResult(it)
        }
    }

    /**
     * Creates one TextView per tag string for the FlowLayout.
     */
    private class LearnTagAdapter(list: MutableList<String>, val activity: TrainLearnDetailActivity) :
        TagAdapter<String>(list) {
        override fun createView(parent: FlowLayout, position: Int, t: String): View {
            // Inflated without a parent, so the layout's own root parameters are not applied; the
            // margins are therefore set in code below.
            val view =
                LayoutInflater.from(activity).inflate(R.layout.train_learn_detail_tag, null)
            (view as TextView).run {
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                lp.leftMargin = activity.resources.getDimensionPixelOffset(R.dimen.dp_6)
                lp.rightMargin = activity.resources.getDimensionPixelOffset(R.dimen.dp_6)
                lp.bottomMargin = activity.resources.getDimensionPixelOffset(R.dimen.dp_5)
                layoutParams = lp
                text = t
            }
            return view
        }

    }

    private fun updateButtons(bean: ProjectTeamListBean.DataBean) {
        // The appraisal button is hidden only when usedWj is null or empty and appraiseState is
        // not 0. appraiseState 0 counts as already appraised, so with usedWj null and
        // appraiseState 0 the button shows "已评价" and is disabled.
        if (!(!bean.usedWj.isNullOrEmpty() || bean.appraiseState == 0)) {
            toCommentBtn.visibility = View.GONE
        } else {
            val isCommented = bean.appraiseState == 0
            toCommentBtn.isEnabled = !isCommented
            toCommentBtn.setTextColor(
                if (isCommented) resources.getColor(R.color.gray)
                else resources.getColor(R.color.color_407ffe)
            )
            toCommentBtn.text = if (isCommented) "已评价" else "去评价"
            // The setTextColor call here runs after the one above, so an appraised item ends with
            // white text rather than gray.
            toCommentBtn.run {
                isEnabled = !isCommented
                setTextColor(
                    if (isCommented) this@TrainLearnDetailActivity.resources.getColor(R.color.white)
                    else this@TrainLearnDetailActivity.resources.getColor(R.color.color_407ffe)
                )
            }
            toCommentBtn.visibility = View.VISIBLE
        }
        val cl = ConstraintSet()
        // The study button is shown for trainMode 1, or when face teaching is enabled and
        // isTrainSelf is 1.
        if (bean.trainMode == 1) {
            toStudyBtn.visibility = View.VISIBLE
            cl.constrainPercentWidth(com.zalvodex.guorentong.myapplication.R.id.toStudyBtn, 0.5f)
        } else if (bean.faceTeachingEnableState == 1 && bean.isTrainSelf == 1) {
            toStudyBtn.visibility = View.VISIBLE
            cl.constrainPercentWidth(com.zalvodex.guorentong.myapplication.R.id.toStudyBtn, 0.5f)
        } else {
            toStudyBtn.visibility = View.GONE
            cl.constrainPercentWidth(com.zalvodex.guorentong.myapplication.R.id.toStudyBtn, 0.5f)
        }
        val lp1 = toCommentBtn.layoutParams as ConstraintLayout.LayoutParams
        val lp2 = toStudyBtn.layoutParams as ConstraintLayout.LayoutParams

        // In ConstraintLayout a width of 0 means match constraints. When both buttons are visible
        // they split the row by their constraints, and a single visible button fills the parent.
        // When neither is visible, the widths are left unchanged.
        if (toStudyBtn.visibility == View.VISIBLE && toCommentBtn.visibility == View.VISIBLE) {
            lp1.width = 0
            lp2.width = 0
        } else if (toCommentBtn.visibility == View.VISIBLE) {
            lp1.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp2.width = 0
        } else if (toStudyBtn.visibility == View.VISIBLE) {
            lp1.width = 0
            lp2.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
    override fun initListeners() {
        // Clicks within 800 ms of the previous one are ignored
        learnBackIv.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A view that implements Checkable skips the 800 ms check.
            if (currentTimeMillis - learnBackIv.getLastClickTime() > 800L || learnBackIv is Checkable) {
                learnBackIv.setLastClickTime(currentTimeMillis)
                finish()
            }
        }

        toCommentBtn.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - toCommentBtn.getLastClickTime() > 800L || toCommentBtn is Checkable) {
                toCommentBtn.setLastClickTime(currentTimeMillis)
                ProjectJumper.openAppraisal(this@TrainLearnDetailActivity, studyData)
            }
        }

        toStudyBtn.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - toStudyBtn.getLastClickTime() > 800L || toStudyBtn is Checkable) {
                toStudyBtn.setLastClickTime(currentTimeMillis)
                // Online items go straight to the entrance. Other items trigger a detail load,
                // whose result arrives through the projectDescResult observer set up in initData.
                if (studyData.trainMode == 1) {
                    ProjectJumper.openProjectEntrance(this@TrainLearnDetailActivity, studyData)
                } else {
                    val productDetailUrl = ApiUrls.getInstance().projectDetailUrl(this@TrainLearnDetailActivity)
                    faceProjectViewModel.loadProjectDetail(productDetailUrl, studyData.subid)
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned screen with result code 2 reopens the description using the cached
        // projectDesc; the request code is not checked.
        if (resultCode == 2) {
            FaceProjectDescActivity.start(
                this,
                projectDesc,
                "",
                studyData.projectId,
                studyData.subid,
                studyData.selId,
                studyData.faceTeachingEnableState,
                1
            )
        }
    }

    /**
     * 校验当前项目是否需要补全信息
     */
    private fun requestCheckNeedInfo(it: FaceProjectDescBean?) {
        // projectDesc is stored before the check starts, so the result handler and
        // onActivityResult can use it.
        if (it == null) return
        projectDesc = it
        checkNeedInfoViewModel.checkNeedInfo(
            ApiUrls.getInstance()
                .faceProjectCheckNeedInfoUrl(this),
            studyData.subid,
            User.getInstance().getId(this),
            studyData.selId ?: ""
        )
    }

    /**
     * 项目介绍页面
     */
    private fun openProjectDesc(it: String?) {
        if (it == null) return
        // Opened with only the message text and no project ids.
        FaceProjectDescActivity.start(
            this,
            null,
            it,
            null,
            null,
            null,
            -1,
            2
        )
    }

    /**
     * 是否需要补全信息结果
     */
    private fun onCheckNeedInfoResult(it: FaceProjectCheckNeedInfoResponseBean?) {
        if (it == null) return
        // Only an explicit true flag means information is needed; a null data or flag is treated
        // as not needed.
        val needSubmit = it.data?.flag == true
        if (needSubmit) {
            // If either id is blank, neither screen is opened and the click appears to do nothing.
            if (studyData.subid.isBlank() || studyData.selId.isBlank()) return
            // Opened for a result, so a later result code of 2 is handled in onActivityResult.
            FaceProjectCompleteInfoActivity.startForResult(
                this,
                studyData.projectId, studyData.subid, studyData.selId, 1
            )
        } else {
            // No extra information is needed, so the description opens directly with the cached
            // description and the item's ids.
            FaceProjectDescActivity.start(
                this,
                projectDesc,
                "",
                studyData.projectId,
                studyData.subid,
                studyData.selId,
                studyData.faceTeachingEnableState,
                1
            )
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        // Type 3 with a matching projectId sets appraiseState to 0, which updateButtons shows as
        // the disabled "已评价" state without reloading the item.
        if (msg.eventType == 3) {
            if (studyData.projectId == msg.data) {
                studyData.appraiseState = 0
                updateButtons(studyData)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
