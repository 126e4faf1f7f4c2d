/*
 * Shows a project's sign-in calendar and today's sign-in status, and lets the user sign in.
 * reloadTodaySignIn, run from onStart, after a sign-in succeeds and after a date change, asks
 * SignInDescViewModel for info and record and InquireSignInViewModel for today's state. Each
 * observer in initData stores its fields and calls refreshSignInState, which picks one of four
 * show* layouts. The calendar stays hidden until both the info and the record responses of the
 * current load have arrived. The sign-in button goes either through a SignIn helper added to the
 * lifecycle or through GeneralSignInDialogFragment, depending on punchWay.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import app.util.TimeFormatUtils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import app.api.BaseResponse
import app.util.SpanUtils
import app.util.ApiUrls
import app.util.LogUtils
import app.util.StringUtils

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInInfoData
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtils
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import com.zalvodex.guorentong.myapplication.widget.calendar.CalendarView

import java.util.Date

class ProjectSignInActivity : CommonBaseActivity() {
    /**
     * Phase of the project: 0 not started, 1 in progress, 2 ended. It starts from the intent extra
     * and is then recomputed from server times in the signInInfo observer.
     */
    private var projectState: Int = 0
    private var endTime: String? = null
    private var startTime: String? = null
    private var signInInfoData: ProjectSignInInfoData? = null
    /**
     * Together with infoLoaded, this decides when the calendar is shown. loadSignInData clears
     * both before each load, and whichever observer arrives second makes the calendar visible.
     */
    private var recordLoaded: Boolean = false
    private var infoLoaded: Boolean = false
    private var dialogFragment: GeneralSignInDialogFragment? = null
    /**
     * Server time in millis, parsed from student.curTime. The phase check uses it instead of the
     * device clock.
     */
    private var curTimeMillis: Long = 0
    private var curTime: String? = null
    private var spareObserver: FullLifecycleObserverAdapter? = null
    private var signInObserver: FullLifecycleObserverAdapter? = null
    private var faceRecognizer: FullLifecycleObserverAdapter? = null
    private lateinit var orgId: String
    /**
     * Created once by createSignIn and reused for later punchWay 1 clicks.
     */
    private var signIn: SignIn? = null
    /**
     * Last millisecond of the end day; together with startMillis it bounds the in-progress range.
     */
    private var endMillis: Long = 0
    private var startMillis: Long = 0
    private lateinit var timeChangeReceiver: TimeChangeReceiver
    /**
     * 1 means signed in today for refreshSignInState. It is written by the intent, the record
     * response (null defaults to 1), the state response (null defaults to -1) and dialog success,
     * and the last writer wins.
     */
    private var stuPunchState: Int = 0
    /**
     * Only passed through to GeneralSignInDialogFragment.
     */
    private var punchRule: Int = 0
    /**
     * Chooses the sign-in path on click: 1 uses the SignIn helper and 2 the dialog; any other
     * value does nothing.
     */
    private var punchWay: Int = 0
    /**
     * 1 means sign-in is still open today; any other value shows "签到已结束" for a not-yet-signed-in
     * user in a running project.
     */
    private var punchState: Int = 0
    /**
     * Needed to build the dialog; when null, showSignInDialog shows nothing.
     */
    private var workId: String? = ""
    private var projectId = ""
    /**
     * NewInstanceFactory needs a no-argument constructor; the ViewModel is scoped to this activity
     * and survives configuration changes.
     */
    private val inquireViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )
            .get(InquireSignInViewModel::class.java)
    }
    private val signInDescViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )
            .get(SignInDescViewModel::class.java)
    }
    companion object {
        /**
         * The extra keys written here must match the ones initData reads; missing values fall back
         * to "" or 0 there.
         */
        fun launch(
            context: Context,
            projectId: String,
            projectState: Int,
            stuPunchState: Int,
            orgId: String

        ) {
            val intent = Intent(context, ProjectSignInActivity::class.java)
            intent.putExtra("projectID", projectId)
            intent.putExtra("projectState",projectState)
            intent.putExtra("stuPunchState",stuPunchState)
            intent.putExtra("orgId",orgId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setContentView(R.layout.activity_project_signin)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, so coming back from another screen refreshes the
        // status and calendar.
        reloadTodaySignIn()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(timeChangeReceiver)
        // Detaches the SignIn wrappers added in createSignIn.
        signInObserver?.let { lifecycle.removeObserver(it) }
        faceRecognizer?.let { lifecycle.removeObserver(it) }
    }

    override fun initData() {
        projectId = intent.getStringExtra("projectID")?:""
        orgId = intent.getStringExtra("orgId")?:""
        projectState = intent.getIntExtra("projectState",0)
        stuPunchState = intent.getIntExtra("stuPunchState",0)

        signInDescViewModel.uiState.observeStates(this, this)

        // Server info fixes the date range, the server time and the phase; null emissions are
        // ignored.
        signInDescViewModel.signInInfo.observe(this) { data ->
            data ?: return@observe
            signInInfoData = data.data
            startTime = signInInfoData?.student?.startTime
            endTime = signInInfoData?.student?.endTime
            curTime =  signInInfoData?.student?.curTime
            // Only the "N天" part is coloured; a missing count shows as 0.
            findViewById<TextView>(R.id.tvSignInDays).text =
                SpanUtils.highlight("已签到天数：${signInInfoData?.student?.summary?:0}天",resources.getColor(R.color.color_557de3),"${signInInfoData?.student?.summary?:0}天")
            findViewById<TextView>(R.id.tvUnSignInDays).text = SpanUtils.highlight("未签到天数：${signInInfoData?.student?.minus?:0}天",resources.getColor(R.color.color_ff3200),"${signInInfoData?.student?.minus?:0}天")

            val tempCurTime = mutableListOf<String>()
            var curTimes = curTime
            if (!curTimes.isNullOrBlank()) {
                // The full "yyyy-MM-dd HH:mm:ss" time becomes millis and is then reformatted as
                // "yyyy-MM-dd", so split("-") gives exactly year, month and day for scrollToDate.
                // A blank curTime leaves curTimeMillis at its previous value.
                curTimeMillis = SpanUtils.parseTime(curTimes, "yyyy-MM-dd HH:mm:ss")
                curTimes = TimeFormatUtils.formatTime(curTimeMillis, "yyyy-MM-dd")
                LogUtils.e("ProjectSignInActivity", "curTimeLong:$curTimeMillis----curTime:$curTime")
                tempCurTime.addAll(curTimes.split("-"))
            }

            val tempStartTime = mutableListOf<String>()
            var startTimes = startTime
            if (!startTimes.isNullOrBlank()) {
                // The raw string is split directly, so the range is set only if startTime splits
                // on "-" into three parts.
                startMillis = SpanUtils.parseDate(startTimes)
                tempStartTime.addAll(startTimes.split("-"))
            }

            val tempEndTime = mutableListOf<String>()
            var endTimes = endTime
            if (!endTimes.isNullOrBlank()) {
                // Adding 86400000 - 1 ms pushes the bound to the end of the end day. If parseDate
                // returns midnight M, endMillis = M + 86,399,999, so a server time anywhere on the
                // last day still counts as in progress.
                endMillis = SpanUtils.parseDate(endTimes) + 86400000 - 1
                tempEndTime.addAll(endTimes.split("-"))
            }
            //步骤一：判断项目是否开始
            //步骤二,判断项目是否结束
              if (curTimeMillis in startMillis..endMillis) {
                  projectState = 1
            } else if (curTimeMillis < startMillis) {
                projectState = 0
            } else if (curTimeMillis > endMillis) {
                projectState = 2
            }
            // Redraws the status with the new phase before the calendar is adjusted.
            refreshSignInState()
            // Scrolls only when curTime was present. Its year, month and day come from the split of
            // the date-only string built above.
            if (tempCurTime.size == 3) {
            findViewById<CalendarView>(R.id.calendarView).scrollToDate(
                tempCurTime[0].toInt(),
                tempCurTime[1].toInt(),
                tempCurTime[2].toInt()
            )
            }
            // Both bounds must split into three parts; otherwise the range, update and position
            // steps are all skipped.
            if (tempStartTime.size == 3 && tempEndTime.size == 3) {
                val startYear = tempStartTime[0].toInt()
                val startMonth = tempStartTime[1].toInt()
                val startDay = tempStartTime[2].toInt()
                val endYear = tempEndTime[0].toInt()
                val endMonth = tempEndTime[1].toInt()
                val endDay = tempEndTime[2].toInt()
                findViewById<CalendarView>(R.id.calendarView).setRange(
                        startYear,
                startMonth,
                startDay,
                endYear,
                endMonth,
                endDay
                    )
                // Redraws after setRange so the new bounds take effect.
                findViewById<CalendarView>(R.id.calendarView).update()

                // Chooses the visible month by phase: first month before the start, current month
                // while running, last month after the end.
                when (projectState) {
                    0 -> {
                        findViewById<CalendarView>(R.id.calendarView).setFirstCalendarPosition()
                    }

                    1 -> {
                        findViewById<CalendarView>(R.id.calendarView).setCurrentCalendarPosition()
                    }

                    2 -> {
                        findViewById<CalendarView>(R.id.calendarView).setLastCalendarPosition()
                    }
                }
            }

            // If the record arrived first, this observer reveals the calendar instead.
            infoLoaded = true
            if (recordLoaded) {
                findViewById<CalendarView>(R.id.calendarView).setVisibility(View.VISIBLE)
            }
        }
        // Server messages about the info request are shown as a toast.
        signInDescViewModel.infoMessage.observe(this){ data ->
            data?:let {
                return@observe
            }
            StringUtils.showToast(this,data)
        }

        // The record supplies the marked days (schemeMap) and a signed-in flag.
        signInDescViewModel.signInRecord.observe(this){data ->
         data ?:let {
             return@observe
         }
            data.data?.punch
            stuPunchState = data.data?.stuPunchState ?: 1
            refreshSignInState()
            // Scheme tags are off in initView and switched on only once marked days exist.
            findViewById<CalendarView>(R.id.calendarView).setSchemeDate(data.data?.schemeMap)
            findViewById<CalendarView>(R.id.calendarView).setShowSchemeTag(true)
            findViewById<CalendarView>(R.id.calendarView).update()
            recordLoaded = true
            if (infoLoaded) {
                findViewById<CalendarView>(R.id.calendarView).setVisibility(View.VISIBLE)
            }
        }
        signInDescViewModel.recordMessage.observe(this){data ->
            data?:let {
                return@observe
            }
            StringUtils.showToast(this,data)
        }
        // Today's state supplies the punch fields the sign-in button and dialog depend on.
        inquireViewModel.signInStateData().observe(this){data ->
            data ?:return@observe
            stuPunchState = data.data?.stuPunchState ?: -1
            punchState = data.data?.punchState ?: 0
            punchWay = data.data?.punchWay ?: 0
            punchRule = data.data?.punchRule ?: 0
            workId = data.data?.workId
            refreshSignInState()
        }
        // Error emissions are only null-checked; nothing is shown.
        inquireViewModel.errorData().observe(this){ data ->
            data?:let {
                return@observe
            }
        }


    }

    /**
     * Maps phase, stuPunchState and punchState to a layout. Phase 1 checks signed-in first, then
     * whether sign-in is open. Other phase values change nothing. Several observers call this, so
     * in phase 0 the toast can appear more than once per reload.
     */
    private fun refreshSignInState() {
        when (projectState) {
            0 -> {
                // 项目未开始
                StringUtils.showToast(this, "项目未开始")
                showProjectNotStarted()
            }

            1 -> {
                if (stuPunchState == 1) {
                    // 已签到
                    showSignedIn()
                } else {
                    if (punchState == 1) {
                        // 未签到
                        showNotSignedIn()
                    } else {
                        // 签到已结束
                        showSignInEnded()
                    }
                }
            }

            2 -> {
                // 项目已结束
                showSignInEnded()
            }
        }
    }

    /**
     * Hides both actions; the bottom padding is 30 dp in every layout except showNotSignedIn.
     */
    private fun showProjectNotStarted() {
        findViewById<TextView>(R.id.tvCurrDaySignInState).text = "项目未开始"
        findViewById<TextView>(R.id.tvCurrDaySignInState).setTextColor(resources.getColor(
            R.color.color_3b70ff))
        findViewById<TextView>(R.id.tvSignInNow).visibility = View.GONE
        findViewById<TextView>(R.id.tvCurrLocation).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clCurrState).setPadding(
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingLeft,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingTop,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingRight,
            resources.getDimensionPixelSize(R.dimen.dp_30))

    }

    /**
     * Keeps the current-month button but hides the sign-in button.
     */
    private fun showSignedIn() {
        findViewById<TextView>(R.id.tvCurrDaySignInState).text = "今日已签到"
        findViewById<TextView>(R.id.tvCurrDaySignInState).setTextColor(resources.getColor(
            R.color.color_3b70ff))
        findViewById<TextView>(R.id.tvSignInNow).visibility = View.GONE
        findViewById<TextView>(R.id.tvCurrLocation).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clCurrState).setPadding(
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingLeft,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingTop,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingRight,
            resources.getDimensionPixelSize(R.dimen.dp_30))

    }

    /**
     * The only layout that shows the sign-in button, and the only one that uses 20 dp bottom
     * padding.
     */
    private fun showNotSignedIn() {
        findViewById<TextView>(R.id.tvCurrDaySignInState).text = "今日未签到"
        findViewById<TextView>(R.id.tvCurrDaySignInState).setTextColor(resources.getColor(
            R.color.color_ff3200))
        findViewById<TextView>(R.id.tvSignInNow).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCurrLocation).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clCurrState).setPadding(
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingLeft,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingTop,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingRight,
            resources.getDimensionPixelSize(R.dimen.dp_20))
    }

    /**
     * Also used when a project has ended, so both cases look the same.
     */
    private fun showSignInEnded() {
        findViewById<TextView>(R.id.tvCurrDaySignInState).text = "签到已结束"
        findViewById<TextView>(R.id.tvCurrDaySignInState).setTextColor(resources.getColor(
            R.color.color_999999))
        findViewById<TextView>(R.id.tvSignInNow).visibility = View.GONE
        findViewById<TextView>(R.id.tvCurrLocation).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clCurrState).setPadding(
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingLeft,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingTop,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingRight,
            resources.getDimensionPixelSize(R.dimen.dp_30))
    }

    /**
     * Matches exact server strings: one closes the screen, the other reloads so the signed-in
     * state is shown. Any other message is only shown as a toast by the caller.
     */
    private fun onSignInMessage(data: String?) {
        if (data == "项目未开启签到") {
            finish()
        } else if (data == "今日已签到") {
            reloadTodaySignIn()
        }
    }

    override fun initView() {
        // Adds the status-bar height to the top padding of the back icon and the title. Calling
        // this again would add it a second time.
        val statusBarHeight = StringUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.ivDescBack).setPadding(
            findViewById<ImageView>(R.id.ivDescBack).paddingLeft,
            findViewById<ImageView>(R.id.ivDescBack).paddingTop + statusBarHeight,
            findViewById<ImageView>(R.id.ivDescBack).paddingRight,
            findViewById<ImageView>(R.id.ivDescBack).paddingBottom
        )
        findViewById<TextView>(R.id.tvTitle).setPadding(
            findViewById<TextView>(R.id.tvTitle).paddingLeft,
            findViewById<TextView>(R.id.tvTitle).paddingTop + statusBarHeight,
            findViewById<TextView>(R.id.tvTitle).paddingRight,
            findViewById<TextView>(R.id.tvTitle).paddingBottom
        )
        // Stays hidden until the info and record observers have both run.
        findViewById<CalendarView>(R.id.calendarView).setVisibility(View.GONE)
        findViewById<CalendarView>(R.id.calendarView).setShowSchemeTag(false)
        // Draws an initial status from the intent extras before any response arrives.
        refreshSignInState()
        registerTimeReceiver()
    }

    /**
     * ACTION_TIME_TICK arrives about every minute and only to receivers registered in code, as
     * here. ACTION_DATE_CHANGED marks the day change that TimeChangeReceiver waits on.
     */
    private fun registerTimeReceiver() {
        val intent = IntentFilter()
        intent.addAction(Intent.ACTION_TIME_TICK)
        intent.addAction(Intent.ACTION_DATE_CHANGED)

        timeChangeReceiver = TimeChangeReceiver()
        registerReceiver(timeChangeReceiver, intent)
    }

    override fun initListeners() {
        // No-op listeners for the calendar's visibility and scroll events.
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarVisibilityChangedListener { _, _, _, _, _, _ -> }
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarScrollListener { _, _, _, _ -> }
        val currLocationView = findViewById<TextView>(R.id.tvCurrLocation)
        currLocationView.setOnClickListener { view ->
            // ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Clicks within 800 ms of the last accepted one are ignored unless the view is
            // Checkable. The analytics call below runs for every click, including ignored ones.
            if (currentTimeMillis - currLocationView.getLastClickTime() > 800L || currLocationView is Checkable) {
                currLocationView.setLastClickTime(currentTimeMillis)
                // This view jumps the calendar back to the current month, or says it is already
                // there.
                if(findViewById<CalendarView>(R.id.calendarView).isCurrentMonth()){
                    StringUtils.showToast(this@ProjectSignInActivity,"日历已在当前月份")
                } else {
                    findViewById<CalendarView>(R.id.calendarView).setCurrentCalendarPosition()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        val signInNowView = findViewById<TextView>(R.id.tvSignInNow)
        signInNowView.setOnClickListener { view ->
            // ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - signInNowView.getLastClickTime() > 800L || signInNowView is Checkable) {
                signInNowView.setLastClickTime(currentTimeMillis)
                // Only punchWay 2 reaches showSignInDialog here, although that method also handles
                // 1.
                when(punchWay){
                    1 ->{
                        createSignIn()

                        // createSignIn builds the helper only on the first click; later clicks
                        // reuse the stored one.
                        val tempSignIn = signIn
                        tempSignIn?.requestSignIn()
                    }
                    2 -> {
                        //普通签到
                        showSignInDialog()
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        val descBackView = findViewById<ImageView>(R.id.ivDescBack)
        descBackView.setOnClickListener { view ->
            // ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - descBackView.getLastClickTime() > 800L || descBackView is Checkable) {
                descBackView.setLastClickTime(currentTimeMillis)
                finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Builds the SignIn helper once; signInObserver being non-null marks it as built. Both failure
     * callbacks show the message and then pass it to onSignInMessage, and both success callbacks
     * reload. The wrapper is added to the lifecycle so the helper gets lifecycle events, and
     * onDestroy removes it.
     */
    private fun createSignIn() {
        if (null == signInObserver) {
            val globalSignIn = SignIn(this, this)
            globalSignIn.setProjectInfo(projectId, orgId)
            globalSignIn.setListener(object : SignIn.SignInListener {
                override fun onSignInFailed(data: String?) {
                    StringUtils.showToast(this@ProjectSignInActivity, data)
                    onSignInMessage(data)
                }

                override fun onSignInSucceeded(data: BaseResponse) {
                    StringUtils.showToast(this@ProjectSignInActivity, "今日签到成功")
                    reloadTodaySignIn()
                }

                override fun onFaceSignInFailed(data: String?) {
                    StringUtils.showToast(this@ProjectSignInActivity, data)
                    onSignInMessage(data)
                }

                override fun onFaceSignInSucceeded(data: BaseResponse) {
                    StringUtils.showToast(this@ProjectSignInActivity, "今日签到成功")
                    reloadTodaySignIn()
                }
            })
            signIn = globalSignIn
            signInObserver = FullLifecycleObserverAdapter(this, globalSignIn)
            lifecycle.addObserver(signInObserver!!)

        }
    }

    /**
     * Starts the two description requests and the today-state request. Today's date comes from the
     * device clock, not from the server's curTime.
     */
    private fun reloadTodaySignIn() {
        loadSignInData()
        inquireViewModel.inquireSignInState(
            ApiUrls.getInstance()
                .getProjectSignInRecordUrl(this),
            projectId,
            SpanUtils.formatDate(Date().time)
        )
    }

    /**
     * Clears both loaded flags first, so the calendar reappears only after both new responses. The
     * null argument leaves the record request without a date.
     */
    private fun loadSignInData() {
        infoLoaded =false
        recordLoaded =false
        signInDescViewModel.requestSignInInfo(
            ApiUrls.getInstance()
                .getProjectSignInStudentInfoUrl(this),
            projectId
        )
        signInDescViewModel.requestSignInRecord(
            ApiUrls.getInstance()
                .getProjectSignInRecordUrl(this),
            projectId,
            null
        )

    }
    /**
     * Does nothing if a dialog is already showing. The first argument to newInstance mirrors
     * punchWay, and a null workId yields no dialog.
     */
    private fun showSignInDialog() {

        if (dialogFragment != null && dialogFragment?.dialog?.isShowing == true) {
            return
        }
        when(punchWay){
            1 -> {
                dialogFragment = workId?.let {
                    GeneralSignInDialogFragment.newInstance(
                        1, projectId, orgId,
                        it, punchRule
                    )
                }
            }
            2 -> {
                dialogFragment = workId?.let {
                    GeneralSignInDialogFragment.newInstance(
                        2, projectId, orgId,
                        it, punchRule
                    )
                }
            }
        }

        dialogFragment?.setOnSignInListener(object :
            GeneralSignInDialogFragment.Callback {

            // Only "项目未开启签到" closes the screen; any other failure is dropped here.
            override fun onFailure(data: String?) {
                if (data == "项目未开启签到")
                    finish()
            }

            override fun onSuccess(data: BaseResponse) {
                // Marks the user as signed in right away; the reload's responses then redraw the
                // status.
                stuPunchState = 1
                StringUtils.showToast(this@ProjectSignInActivity, "今日签到成功")
                reloadTodaySignIn()
            }

            override fun onCancel() {
            }
        })

        dialogFragment?.show(supportFragmentManager, "GeneralSignInDialogFragment")
    }
    /**
     * Inner class so it can call reloadTodaySignIn. A date change stores its time in lastTick, and
     * the first minute tick more than 50 s later reloads once and resets lastTick to 0.
     */
    inner class TimeChangeReceiver : BroadcastReceiver() {
        var lastTick:Long =0
        override fun onReceive(context: Context?, intent: Intent?) {
            // Analytics hook for broadcast receipt; it runs before the action is handled.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            when(intent?.action){
                Intent.ACTION_DATE_CHANGED ->{
                    LogUtils.e("TimeChangeReceiver","Intent.ACTION_DATE_CHANGED")
                    lastTick = Date().time
                    LogUtils.e("TimeChangeReceiver","Intent.ACTION_DATE_CHANGED:date:$lastTick")
                }
                Intent.ACTION_TIME_TICK ->{
                    LogUtils.e("TimeChangeReceiver","Intent.ACTION_TIME_TICK")
                    LogUtils.e("TimeChangeReceiver","Intent.ACTION_TIME_TICK:date:$lastTick")
                    LogUtils.e("TimeChangeReceiver","Intent.ACTION_TIME_TICK:date2:${Date().time}")
                    LogUtils.e("TimeChangeReceiver","Intent.ACTION_TIME_TICK:date3:${lastTick+50000}")
                    // reload once, 50 s after the date has changed
                    if (lastTick>0&&  Date().time>lastTick+50000){
                        LogUtils.e("TimeChangeReceiver","Intent.ACTION_TIME_TICK111111")
                        lastTick=0
                        reloadTodaySignIn()
                        LogUtils.e("TimeChangeReceiver","Intent.ACTION_TIME_TICK2222222")
                    }
                }
            }
        }
    }
}
