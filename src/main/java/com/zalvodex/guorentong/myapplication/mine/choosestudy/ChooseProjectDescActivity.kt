/*
 * Shows the details of one project by running three queries side by side: organisation or student
 * info, signup config and train mode. Each observer stores its result and sets a loaded flag, and
 * only once all three flags are set does checkQueryFinished merge the signup window and train mode
 * name into the org info. It then posts that info as a sticky event of type 8 and attaches the
 * two-tab pager adapter. A type 10 event resets the flags and re-runs all three queries, with mode
 * set so the adapter is not attached again.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import app.util.StringUtils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseInfo
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectSignupConfigViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.OrgOrStudentViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.TrainModeViewModel
import app.util.ApiUrls
import app.util.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ChooseProjectDescActivity : CommonBaseActivity(){
    companion object Launcher {
        /**
         * Opens the screen for a result with request code 10. The "projectID" extra key must match
         * the one initData reads.
         */
        fun start(context: Activity, projectId: String) {
            val intent = Intent(context, ChooseProjectDescActivity::class.java)
            intent.putExtra("projectID", projectId)
            context.startActivityForResult(intent, 10)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    private var mode = 0 // 10 after a refresh event; the pager adapter is then left as it is
    private lateinit var projectId: String
    private lateinit var pagerAdapter: ChooseDescVpAdapter
    /**
     * The three flags are cleared before each full query round, and checkQueryFinished acts only
     * when all are true.
     */
    private var orgInfoLoaded = false
    private var signupConfigLoaded = false
    private var trainModeLoaded = false
    /**
     * Filled by the org observer and then changed in place by refreshTrainModeName before it is
     * posted.
     */
    private var orgInfo: OrgOrStudentResponseInfo? = null
    private var signupStartTime: Long? = null
    private var signupEndTime: Long? = null
    /**
     * Stays empty until the train mode query returns; it is compared against each dict's pid.
     */
    private var trainModeDictId: String = ""

    private val orgOrStudentViewModel: OrgOrStudentViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrgOrStudentViewModel::class.java)
    }

    private val trainModeViewModel: TrainModeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            TrainModeViewModel::class.java)
    }

    private val signupConfigViewModel: ChooseProjectSignupConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            ChooseProjectSignupConfigViewModel::class.java
        )
    }

    override fun initData() {
        // A missing extra gives an empty id, which is still used to build both project URLs.
        projectId = intent.getStringExtra("projectID") ?: ""

        orgOrStudentViewModel.uiState.observeStates(this, this)
        orgOrStudentViewModel.orgOrStudentResult.observe(this) {
            it?.let {
                it.data?.info?.let {
                    findViewById<TextView>(R.id.tvDescTitle).text = it.projectName
                    findViewById<TextView>(R.id.tvOrg).text = it.categoryName
                    // Null or zero shows as "--": a projectScore of 0 prints "--", while 12 prints
                    // 12 through the format string.
                    val studyScore = if (it.projectScore == null || it.projectScore == 0) "--" else it.projectScore
                    findViewById<TextView>(R.id.tvStudyScore).text = String.format(getString(R.string.study_score_1), studyScore)
                    val studyTime = if (it.projectPeriod == null || it.projectPeriod == 0) "--" else it.projectPeriod
                    findViewById<TextView>(R.id.tvStudyTime).text = String.format(getString(R.string.study_time_1), studyTime)

                    // The info and its flag are set together, so whenever checkQueryFinished sees
                    // all flags true, orgInfo is non-null for its !! uses.
                    orgInfo = it
                    orgInfoLoaded = true
                    checkQueryFinished()
                }
            }
        }
        signupConfigViewModel.uiState.observeStates(this, this)
        signupConfigViewModel.signupConfigResult.observe(this) {
            it?.let {
                it.data?.info?.let {
                    // A response with null data or info leaves the flag false, so the merge does
                    // not run for this round.
                    signupConfigLoaded = true
                    signupStartTime = it.signupStartTime
                    signupEndTime = it.signupEndTime
                    checkQueryFinished()
                }
            }
        }
        trainModeViewModel.uiState.observeStates(this, this)
        trainModeViewModel.result.observe(this) {
            it?.let {
                it.data?.let {
                    trainModeLoaded = true
                    // A null trainMode stores an empty id rather than leaving the previous one.
                    trainModeDictId = it.trainMode?.dictId ?: ""
                    checkQueryFinished()
                }
            }
        }
    }

    /**
     * Called from each observer. Because the flags are not cleared by loadOrderDetail, every
     * response of a re-sent query runs the merge and the post again.
     */
    private fun checkQueryFinished() {
        if (orgInfoLoaded && signupConfigLoaded && trainModeLoaded) {
            refreshTrainModeName()
            // Posted sticky so a subscriber that registers after this point still receives the
            // latest org info.
            EventBusUtils.postSticky(EventMessage(8, orgInfo))

            // Update UI
            if (mode != 10) findViewById<ViewPager>(R.id.vpDesc).adapter = pagerAdapter
        }
    }

    private fun refreshTrainModeName() {
        // The signup window is copied into the org info so the posted object carries it.
        orgInfo!!.signupStartTime = signupStartTime
        orgInfo!!.signupEndTime = signupEndTime
        // Every matching dict overwrites the name, so the last match wins. With no match, the name
        // keeps any earlier value, and a null name is shown as "--".
        orgInfo?.dicts?.forEach {
            if (trainModeDictId == it.pid) {
                orgInfo!!.trainModeName = it.name
                orgInfo!!.trainModeId = it.pid
            }
        }
        val trainModeName = orgInfo?.trainModeName ?: "--"
        findViewById<TextView>(R.id.tvProjectType).text = trainModeName
    }

    /**
     * The org and signup queries are re-sent here, and the train mode query too while it has not
     * loaded. The loaded flags keep their earlier values.
     */
    override fun loadOrderDetail() {
        super.loadOrderDetail()
        orgOrStudentViewModel.requestOrgOrStudent(ApiUrls.getInstance().getOrgOrStudentUrl(this, projectId))
        signupConfigViewModel.requestSignupConfig(ApiUrls.getInstance().getProjectSignupConfigUrl(this, projectId))
        // The train mode URL takes no project id, so once it has loaded it is not fetched again
        // here.
        if (!trainModeLoaded) trainModeViewModel.requestTrainMode(ApiUrls.getInstance().getChooseTrainModeUrl(this))
    }

    override fun initView() {
        // The back icon's top padding grows by the status bar height: for example, with 24 px of
        // status bar and 10 px of padding, the result is 34 px.
        val statusBarHeight = StringUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.ivDescBack).setPadding(findViewById<ImageView>(
            R.id.ivDescBack).paddingLeft,
            statusBarHeight + findViewById<ImageView>(R.id.ivDescBack).paddingTop, findViewById<ImageView>(
            R.id.ivDescBack).paddingRight,
            findViewById<ImageView>(R.id.ivDescBack).paddingBottom)
        // The adapter is built here but only attached to the pager once all three queries have
        // finished.
        initViewPager()
        // The flags are cleared before the first round so that the merge waits for all three
        // responses.
        orgInfoLoaded = false
        signupConfigLoaded = false
        trainModeLoaded = false
        orgOrStudentViewModel.requestOrgOrStudent(ApiUrls.getInstance().getOrgOrStudentUrl(this, projectId))
        signupConfigViewModel.requestSignupConfig(ApiUrls.getInstance().getProjectSignupConfigUrl(this, projectId))
        trainModeViewModel.requestTrainMode(ApiUrls.getInstance().getChooseTrainModeUrl(this))
    }

    private fun initViewPager() {
        val fragments = mutableListOf<Fragment>()
        // Two pages in a fixed order: the info tab first and the enroll tab second, both given the
        // same project id.
        val projectInfoFragment = ProjectInfoFragment.newInstance(projectId)
        val projectEnrollFragment = ProjectEnrollFragment.newInstance(projectId)
        fragments.add(projectInfoFragment)
        fragments.add(projectEnrollFragment)
        pagerAdapter = ChooseDescVpAdapter(supportFragmentManager, fragments, this)
        // With only two pages, a limit of 1 keeps the page that is not shown alive as well.
        findViewById<ViewPager>(R.id.vpDesc).offscreenPageLimit = 1
        // The tabs follow the pager; their titles come from the adapter once it is attached.
        findViewById<TabLayout>(R.id.tabLayoutDesc).setupWithViewPager(findViewById<ViewPager>(
            R.id.vpDesc))
        findViewById<ViewPager>(R.id.vpDesc).currentItem = 0
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.ivDescBack).setOnClickListener(object : View.OnClickListener {
            // Kept per listener, so the 800 ms window applies only to this back icon.
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                // ignore clicks within 800 ms of the previous one
                if (now - lastClickTime > 800L) {
                    lastClickTime = now
                    finish()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setContentView(R.layout.activity_choose_project_desc)
    }

    override fun finish() {
        super.finish()
        // The exit slide mirrors the slide-in used by start.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        when (msg.eventType) {
            10 -> {
                // Setting mode to 10 stops checkQueryFinished from attaching the adapter again, so
                // the existing pages stay. The flags are reset so the merge waits for all three
                // fresh responses.
                mode = 10
                orgInfoLoaded = false
                signupConfigLoaded = false
                trainModeLoaded = false
                orgOrStudentViewModel.requestOrgOrStudent(ApiUrls.getInstance().getOrgOrStudentUrl(this, projectId))
                signupConfigViewModel.requestSignupConfig(ApiUrls.getInstance().getProjectSignupConfigUrl(this, projectId))
                trainModeViewModel.requestTrainMode(ApiUrls.getInstance().getChooseTrainModeUrl(this))
            }
        }
    }

    override fun onBackPressed() {
        // Result code 11 with the launch intent is returned only on a system back press; the back
        // icon calls finish without setting a result.
        setResult(11, intent)
        super.onBackPressed()
    }

}
