/*
 * Shows a face-to-face training project's detail screen: a header with project name, class name,
 * slogan and headcount, and a tabbed pager whose optional tabs depend on flags in the project
 * info. Setup is driven by the intent extras that start or startWithFlag write. initData then does
 * one of three things: it shows an empty state, binds a passed-in bean directly, or observes
 * FaceProjectViewModel and loads the detail, which reaches bindProjectDesc through
 * onProjectDescLoaded. bindProjectDesc stores classesId and the has-flags that onStart later reads
 * to re-request mandatory questionnaires. FaceForceQuestionnaireListViewModel's result opens a
 * non-cancellable dialog for the first questionnaire, and EventBus event 42 drops the homework
 * page.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.bean.CourseListData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceForceQuestionnaireListViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceProjectViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import app.project.ProjectJumper
import app.util.ApiUrls
import kotlinx.android.synthetic.main.activity_face_project_desc.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * onStudyCourse below is this class's implementation of
 * FaceMyCourseListFragment.OnCourseStudyListener.
 */
@BindEventBus
class FaceProjectDescActivity : CommonBaseActivity(), FaceMyCourseListFragment.OnCourseStudyListener {
    /**
     * Filled from the "faceProjectDescBean" extra in initData; when it is non-null the header and
     * tabs are bound from it with no detail request.
     */
    var projectDescBean: FaceProjectDescBean? = null
    /**
     * Both ViewModels are created lazily on first access, scoped to this activity, and built by
     * NewInstanceFactory through their no-argument constructors.
     */
    private val projectViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FaceProjectViewModel::class.java)
    }
    private val questionnaireViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FaceForceQuestionnaireListViewModel::class.java)
    }
    private var questionnaireFragment: FaceQuestionnaireFragment? = null
    var dialog: CustomBVideoDialog? = null
    var dialogBuilder: CustomBVideoDialog.Builder? = null
    /**
     * Assigned only in bindProjectDesc, so any code that can run before binding has to check
     * isInitialized first.
     */
    lateinit var fragments: MutableList<Fragment>
    lateinit var pagerAdapter: FaceProjectDescVpAdapter
    lateinit var myCourseFragment: FaceMyCourseListFragment
    lateinit var teacherFragment: FaceCourseTeacherListFragment
    var certificateFragment: CertificateDownloadFragment? = null
    var homeworkFragment: HomeworkListFragment? = null
    var courseMaterialFragment: FaceCourseMeansListFragment? = null
    lateinit var tabTitles: MutableList<String>
    /**
     * Falls back to -1 when the extra is missing, and only the value 1 lets the screen load
     * content.
     */
    private var teachingEnableState = -1
    private var questionnaireList: MutableList<FaceQuestionnaireListResponseData> = ArrayList()
    private var hasFile = true
    /**
     * Picks the tab selected after binding, and its default of 1 equals FLAG_MY_COURSE.
     */
    private var flag = 1
    private var hasTask = true
    private var hasQuestionnaire = true
    private var classesId = ""
    /**
     * Value 2 makes initData show errorMsg as the empty-state text instead of loading anything.
     */
    private var pageState = 1
    private var errorMsg: String? = ""
    lateinit var subId: String
    private var rootSelId = ""
    private var projectId = ""

    private fun onProjectDescLoaded(bean: FaceProjectDescBean?) {
        if (bean == null) return
        bindProjectDesc(bean)
    }

    /**
     * A null message leaves the empty view untouched, and any other value replaces its text and
     * puts the no-content image above it.
     */
    private fun onEmptyMessage(message: String?) {
        if (message == null) return
        tv_empty.text = message
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.no_content_two), null, null)
    }

    /**
     * Only a non-null, non-empty list replaces questionnaireList and opens the dialog; a null or
     * empty result keeps the previous list and shows nothing.
     */
    private fun onQuestionnaireListLoaded(bean: FaceQuestionnaireListResponseBean?) {
        if (bean == null) return
        val data = bean.data
        if (data != null && data.isNotEmpty()) {
            questionnaireList = data as MutableList<FaceQuestionnaireListResponseData>
            showForceQuestionnaireDialog(questionnaireList)
        }
    }

    /**
     * Null questionnaire ids are passed on as empty strings, together with this screen's projectId
     * and rootSelId, and the dialog is dismissed before the questionnaire opens.
     */
    private fun onQuestionnaireDialogConfirm(forceQuestionnaireBean: FaceQuestionnaireListResponseData, di: DialogInterface, which: Int) {
        di.dismiss()
        ProjectJumper.openQuestionnaire(
            this@FaceProjectDescActivity,
            forceQuestionnaireBean.setNaireId ?: "",
            projectId,
            rootSelId,
            forceQuestionnaireBean.targetId ?: "",
            forceQuestionnaireBean.questionNaireId ?: "",
            "",
            1
        )
    }

    /**
     * Missing hasTask or hasFile count as true, while a missing hasNaire counts as false. Tabs are
     * always added in this order: courses, teachers, then materials, homework, questionnaire and
     * certificate when enabled. Example: hasFile true, hasTask false, hasNaire true and
     * certificateState 1 give five tabs in scrollable mode.
     */
    private fun bindProjectDesc(bean: FaceProjectDescBean) {
        classesId = bean.data?.projectInfo?.classesId ?: ""
        hasTask = bean.data?.projectInfo?.hasTask ?: true
        hasFile = bean.data?.projectInfo?.hasFile ?: true
        hasQuestionnaire = bean.data?.projectInfo?.hasNaire ?: false
        tvTitle.text = bean.data?.projectInfo?.projectName ?: "--"
        tvTeacherValue.text = bean.data?.projectInfo?.classesName ?: "--"
        // A null or whitespace-only slogan shows "--" in place of blank text.
        if (bean.data?.projectInfo?.classesSlogan.isNullOrBlank()) {
            tvTeachTimeValue.text = "--"
        } else {
            tvTeachTimeValue.text = bean.data?.projectInfo?.classesSlogan ?: "--"
        }
        // A null count still gets the unit suffix, so it reads "--" followed by the suffix.
        tvSignInValue.text = (bean.data?.projectInfo?.accountCount?.toString() ?: "--") + "人"
        // Fresh lists on every call keep a second bind from appending duplicate pages to the ones
        // built earlier.
        fragments = ArrayList<Fragment>().toMutableList()
        tabTitles = ArrayList<String>().toMutableList()
        myCourseFragment = FaceMyCourseListFragment.newInstance(classesId)
        teacherFragment = FaceCourseTeacherListFragment.newInstance(classesId)
        fragments.add(myCourseFragment)
        tabTitles.add("我的课程")
        fragments.add(teacherFragment)
        tabTitles.add("授课教师")
        if (hasFile) {
            courseMaterialFragment = FaceCourseMeansListFragment.newInstance(classesId)
            fragments.add(courseMaterialFragment!!)
            tabTitles.add("课程资料")
        }
        if (hasTask) {
            homeworkFragment = HomeworkListFragment.newInstance(classesId, bean.data.projectInfo.classesName ?: "", subId)
            fragments.add(homeworkFragment!!)
            tabTitles.add("课后作业")
        }
        if (hasQuestionnaire) {
            questionnaireFragment = FaceQuestionnaireFragment.newInstance(classesId, bean.data.projectInfo.classesName ?: "", subId, rootSelId, projectId)
            fragments.add(questionnaireFragment!!)
            tabTitles.add("问卷调查")
            // Asks for the mandatory questionnaire list as soon as the tab exists, and the result
            // arrives through the observer registered at the end of initData.
            questionnaireViewModel.requestFaceForceQuestionnaireList(ApiUrls.getInstance().getFaceForceQuestionnaireListUrl(this), classesId)
        }
        // Certificate tab is only shown for states other than 0, 2 and 3
        val certificateState = bean.data.projectInfo.certificateState ?: 0
        if (!(certificateState == 3 || certificateState == 2 || certificateState == 0)) {
            certificateFragment = CertificateDownloadFragment.newInstance(bean.data.projectInfo, subId)
            fragments.add(certificateFragment!!)
            tabTitles.add("证书下载")
        }
        // Up to four tabs fit the width and share it, while a fifth tab switches the bar to
        // scrolling.
        if (tabTitles.size > 4) slTab.tabMode = TabLayout.MODE_SCROLLABLE else slTab.tabMode = TabLayout.MODE_FIXED
        pagerAdapter = FaceProjectDescVpAdapter(supportFragmentManager, fragments, this, tabTitles)
        vpFaceInfo.adapter = pagerAdapter
        // Keeps up to two pages on each side of the current one attached instead of recreating
        // them on swipe.
        vpFaceInfo.offscreenPageLimit = 2
        slTab.setupWithViewPager(vpFaceInfo)
        // Homework and questionnaire are located by indexOf because their positions shift with the
        // optional tabs before them. Example: with materials enabled, homework sits at index 3. A
        // flag with no matching fragment, or an unknown flag, selects tab 0.
        when (flag) {
            FLAG_MY_COURSE -> vpFaceInfo.currentItem = 0
            FLAG_TEACHER -> vpFaceInfo.currentItem = 1
            FLAG_HOMEWORK -> {
                var index = 0
                if (homeworkFragment != null) index = fragments.indexOf(homeworkFragment!!)
                vpFaceInfo.currentItem = index
            }

            FLAG_QUESTIONNAIRE -> {
                var index = 0
                if (questionnaireFragment != null) index = fragments.indexOf(questionnaireFragment!!)
                vpFaceInfo.currentItem = index
            }

            else -> vpFaceInfo.currentItem = 0
        }
    }

    /**
     * Re-requests the project detail for the current subId after the base class's own handling.
     */
    override fun loadOrderDetail() {
        super.loadOrderDetail()
        projectViewModel.loadProjectDetail(ApiUrls.getInstance().projectDetailUrl(this), subId)
    }

    override fun initData() {
        // The keys read here match the ones written by start and startWithFlag, including the
        // lowercase "subid".
        projectDescBean = intent.getParcelableExtra("faceProjectDescBean")
        errorMsg = intent.getStringExtra("errorMsg")
        pageState = intent.getIntExtra("pageState", 1)
        projectId = intent.getStringExtra("projectId") ?: ""
        subId = intent.getStringExtra("subid") ?: ""
        rootSelId = intent.getStringExtra("rootSelId") ?: ""
        teachingEnableState = intent.getIntExtra("faceTeachingEnableState", -1)
        flag = intent.getIntExtra("flag", 1)
        // Example: a missing teachingEnableState gives -1, so with pageState 1 the screen shows
        // the item-does-not-exist text. With pageState 2 the passed errorMsg is shown whatever the
        // enable state.
        if (teachingEnableState != 1 || pageState == 2) {
            hideLoadingLayout()
            if (pageState == 2) {
                tv_empty.text = errorMsg
            } else {
                tv_empty.text = getString(R.string.item_does_not_exist)
            }
            tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.no_content_two), null, null)
        } else {
            val bean = projectDescBean
            if (bean != null) {
                bindProjectDesc(bean)
            } else {
                // Observers are registered only on this branch, just before the request whose
                // results they receive.
                projectViewModel.uiState.observeStates(this, this)
                projectViewModel.projectDescResult.observe(this) { onProjectDescLoaded(it) }
                projectViewModel.emptyMessageResult.observe(this) { onEmptyMessage(it) }
                projectViewModel.loadProjectDetail(ApiUrls.getInstance().projectDetailUrl(this), subId)
            }
        }
        // Registered on every branch, so a questionnaire result is handled even when the empty
        // state is showing.
        questionnaireViewModel.questionnaireResult.observe(this) { onQuestionnaireListLoaded(it) }
    }

    override fun initView() {
        showTitleLayout("")
    }

    override fun initListeners() {
    }

    /** The study button of a "my courses" row: a recorded course plays its recording, a live one opens the class's live page. */
    override fun onStudyCourse(course: CourseListData) {
        // Any teachType other than 0 is treated as live.
        if (course.teachType == 0) {
            Html5CurrencyActivity.launchWithUrl(this, R.string.face_project_discuss_recording, course.recordUrl)
        } else {
            FaceProjectDiscussDetailH5Activity.start(this, course.meetLiveId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_project_desc)
    }

    override fun onDestroy() {
        // Dismissing here stops the mandatory-questionnaire dialog from outliving the activity's
        // window.
        dialog?.dismiss()
        // Pending project requests are dropped when the screen is destroyed. Only this
        // ViewModel's subscriptions are cleared here.
        projectViewModel.cancelRequests()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        // Event 42 removes the homework tab
        if (msg.getEventType() == 42) {
            // The check covers events that arrive before bindProjectDesc has built the page list.
            if (::fragments.isInitialized && fragments.isNotEmpty()) {
                if (this.homeworkFragment != null) {
                    fragments.remove(this.homeworkFragment!!)
                    pagerAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible again, under the same conditions that let
        // content load. If it runs before bindProjectDesc, hasQuestionnaire still holds its
        // default true and classesId is still empty.
        if (teachingEnableState == 1 && pageState != 2 && hasQuestionnaire) {
            questionnaireViewModel.requestFaceForceQuestionnaireList(ApiUrls.getInstance().getFaceForceQuestionnaireListUrl(this), classesId)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Only the first questionnaire is shown. Any earlier dialog is dismissed first so at most one
     * is open, and because the dialog can't be cancelled, only its button closes it.
     */
    fun showForceQuestionnaireDialog(forceQuestionnaireList: List<FaceQuestionnaireListResponseData>) {
        if (forceQuestionnaireList.isEmpty()) return
        val forceQuestionnaireBean = forceQuestionnaireList[0]
        val forceQuestionnairesTitle = forceQuestionnaireBean.naireName
        dialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this).apply {
            setTitle(forceQuestionnairesTitle).setMessage("培训组织单位将此问卷设置为必需参与，\n您提交问卷后可继续学习")
            setPositiveButton("参与问卷调查") { di, which ->
                onQuestionnaireDialogConfirm(forceQuestionnaireBean, di, which)
            }
        }
        dialog = dialogBuilder?.createDialog(1)?.also {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            it.show()
        }
    }

    companion object {
        /**
         * Read by bindProjectDesc to choose the starting tab.
         */
        const val FLAG_MY_COURSE = 1
        const val FLAG_TEACHER = 2
        const val FLAG_HOMEWORK = 3
        const val FLAG_QUESTIONNAIRE = 4

        /**
         * Writes no flag extra, so the screen opens on the course tab.
         */
        fun start(
            context: Context,
            bean: FaceProjectDescBean?,
            errorMsg: String,
            projectId: String?,
            subId: String?,
            rootSelId: String?,
            teachingEnableState: Int?,
            pageState: Int,
        ) {
            val intent = Intent(context, FaceProjectDescActivity::class.java)
            intent.putExtra("faceProjectDescBean", bean)
            intent.putExtra("errorMsg", errorMsg)
            intent.putExtra("pageState", pageState)
            intent.putExtra("projectId", projectId)
            intent.putExtra("subid", subId)
            intent.putExtra("rootSelId", rootSelId)
            intent.putExtra("faceTeachingEnableState", teachingEnableState)
            context.startActivity(intent)
        }

        /**
         * Same extras as start, plus flag to choose the tab selected after binding.
         */
        fun startWithFlag(
            context: Context,
            bean: FaceProjectDescBean?,
            errorMsg: String,
            projectId: String?,
            subId: String?,
            rootSelId: String?,
            teachingEnableState: Int?,
            pageState: Int,
            flag: Int,
        ) {
            val intent = Intent(context, FaceProjectDescActivity::class.java)
            intent.putExtra("faceProjectDescBean", bean)
            intent.putExtra("errorMsg", errorMsg)
            intent.putExtra("pageState", pageState)
            intent.putExtra("projectId", projectId)
            intent.putExtra("subid", subId)
            intent.putExtra("rootSelId", rootSelId)
            intent.putExtra("faceTeachingEnableState", teachingEnableState)
            intent.putExtra("flag", flag)
            context.startActivity(intent)
        }
    }
}
