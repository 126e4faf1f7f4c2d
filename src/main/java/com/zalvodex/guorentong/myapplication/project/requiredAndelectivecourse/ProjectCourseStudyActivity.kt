/*
 * Runs the course study screen: a video player above a two-tab pager that holds the lesson menu
 * and the course description. Course data arrives in the launch intent, and initData and
 * loadClockInInfo fill the time-limit, fast-forward and clock-in settings. Menu choices come in as
 * EventBus messages and are played through playLessonMenu, which stores a params map in the
 * player's data source. The study-time keeper reads that map back when it calls the timing view
 * model, whose replies pause playback for a time-limit or clock-in dialog. When the player is in
 * screen mode 2 (the small window), dialogs are held in pendingTinyAction and shown after the mode
 * is left, while onVideoState and a heartbeat timer send play, pause and small-window events to
 * SensorsDataUtils.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.heartbeat.HeartBeatTimer
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.custom.AGVideo
import cn.jzvd.custom.JzVideoListener
import cn.jzvd.custom.JzVideoStateListener
import com.flyco.tablayout.SlidingTabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ClockInBean
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.openLesson.CourseClickVolumnViewModel
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils
import com.zalvodex.guorentong.myapplication.project.intermediary.CourseDetailAdapter
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentCourseMenu
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import app.util.EventBusUtils
import app.util.JsonUtil
import app.util.LogUtils
import app.util.ReLoginDialogHelper
import app.util.StringUtils
import app.util.TimeLimitDialogs
import base.BaseActivity2
import app.util.ApiUrls
import app.util.SensorsDataUtils
import kotlinx.android.synthetic.main.activity_project_course_study.*
import video.BtnClickCallBack
import video.VideoProvider
import org.apache.http.Header
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.snackbar.SnackBarBuilder
import org.greenrobot.eventbus.EventBus

@BindEventBus
class ProjectCourseStudyActivity : CommonBaseActivity(), BtnClickCallBack,
    ClockInUtils.CountdownCallback, JzVideoListener, VideoProvider, JzVideoStateListener, BaseActivity2 {
    /**
     * Id of the lesson video now loaded; playLessonMenu sets it, and it becomes lastVideoId when
     * the next lesson starts.
     */
    private var videoId: String? = null
    private var courseId: String? = null
    /**
     * Copied from the time keeper's preview argument on each timing tick.
     */
    private var experienceFlag = false

    /**
     * Set from the id in a timing reply; requestClockIn passes it to the clock-in dot request.
     */
    private var clockInId: String? = null
    /**
     * Set and read through setClockInDialog and getClockInDialog; showTimeLimitDialog and
     * onConfigurationChanged check whether it is showing.
     */
    private var currentClockInDialog: BaseClockInDialogFragment? = null

    companion object Launcher {
        @JvmStatic
        fun start(context: Context, source: Int?, requiredElectiveCourse: RequiredElectiveCourse) {
            val intent = Intent(context, ProjectCourseStudyActivity::class.java)
            intent.putExtra("requiredElectiveClicked", requiredElectiveCourse)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }
    }

    private var snackBar: SnackBarBuilder? = null
    /**
     * Values are loaded by loadClockInInfo and passed on to TimeLimitDialogs.
     */
    private var timeLimitType = -1
    /**
     * Keyed by video id; each list holds the tick positions that updateTickDots gives the player.
     */
    private var videosClockMap: Map<String, List<Int>>? = null //打卡点时间集合
    private var logoPath: String? = null
    /**
     * Project id as a string, set in initData; buildVideoEvent parses it to a Long and
     * playLessonMenu puts it in the params map.
     */
    private var source: String = ""
    private var requiredCourse: RequiredElectiveCourse? = null
    /**
     * Mirrors the last value given to onPictureInPictureModeChanged.
     */
    private var inPictureInPicture = false//是否是小窗模式

    //打卡事件id
    private var clockInEventId: String = ""
    /**
     * Counts a hit on the course each time a lesson is played from the menu, from the default
     * button or from next.
     */
    private val courseClickViewModel: CourseClickVolumnViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(CourseClickVolumnViewModel::class.java)
    }

    //snackBar是否在展示
    private var snackShowing = false

    /**
     * Full lesson list from event 29; nextClick scans it for the next playable item.
     */
    private var lessonMenuList: List<LessonMenuListResponseData>? = null
    /**
     * Lesson chosen through event 22 but not yet played; defaultClick plays it.
     */
    private var currentMenuData: LessonMenuListResponseData? = null

    /**
     * Position of the tick dot last reached; requestClockIn sends it with the clock-in request.
     */
    private var hotspotTime: Long = -1//热区的时间点
    private var lastVideoId: String? = null
    /**
     * State seen on the previous onVideoState call; a pause event is sent only when it was 5.
     */
    private var lastPlayState = -1
    /**
     * Last duration from onVideoState; the heartbeat uses it in place of the position when
     * playState is 7.
     */
    private var duration: Long = -1 //视频时长
    /**
     * Last player state from onVideoState; the heartbeat timer reads it on each tick.
     */
    var playState = 0

    //打卡状态
    private var clockInState = -1

    /**
     * Segment id from the course, kept as a string and parsed to a Long when events are built.
     */
    var segId = ""

    //打卡倒计时
    private var clockInCountDown = -1

    //时限
    private var timeLimit = -1

    //快进标志
    private var fastForwardFlag = -1

    //打卡类型
    private var clockInType = -1

    //打卡规则
    private var clockInRule = -1

    //强制打卡标识
    private var forceClock = 0

    //是否打卡
    private var clockInEnabled = -1

    //打卡弹框类型
    private var clockInDialogState = 1

    //计时模式
    private var timingMode = 1

    //当前目录
    private var currentMenuIndex = -1
    /**
     * Index chosen through event 22; defaultClick posts it as event 21 and makes it current.
     */
    private var pendingMenuIndex = -1
    /**
     * Clock-in data held while in the small window; showDelayedClockIn uses it after the window
     * closes.
     */
    private var pendingClockIn: TinyClockInBean? = null

    //小窗下待处理的操作：1打卡，2时限提示，3重新登录
    private var pendingTinyAction = -1
    var itemId = ""
    /**
     * Sends study-time reports and publishes timing replies, errors and messages as observable
     * data.
     */
    private val timingViewModel: TimingViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            TimingViewModel::class.java
        )
    }

    /**
     * Window width caught after layout; after the small window closes, a different width while
     * paused makes the activity restart itself.
     */
    private var decorWidth = 0
    /**
     * Kept from the last timing error so navigateToResultPage can show the relogin dialog after
     * the small window.
     */
    private var resultCode = 0
    private val logTag = "ProjectCourseStudyActivity"
    /**
     * Reads both extras before setContentView; the width is read in a post so it is taken after
     * the first layout pass and not while it is still zero.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requiredCourse = intent.getParcelableExtra("requiredElectiveClicked")
        source2 = intent.getIntExtra("source", -1)
        setContentView(R.layout.activity_project_course_study)
        LogUtils.e(logTag, "onCreate")
        currentClockInDialog?.dismiss()
        videoView.post {
            decorWidth = window.decorView.width
        }
        // The lifecycle step is tracked by hand in this field so the post in
        // onPictureInPictureModeChanged can check it.
        lifecycleEvent = Lifecycle.Event.ON_CREATE
    }

    /**
     * Stops any heartbeat left from before and starts a fresh one; onStop stops it again.
     */
    override fun onStart() {
        super.onStart()
        lifecycleEvent = Lifecycle.Event.ON_START
        HeartBeatTimer.stop()
        startHeartBeat()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e(logTag, "onResume:")
        lifecycleEvent = Lifecycle.Event.ON_RESUME
    }

    /**
     * A new intent for the same course, segment and item keeps the current screen; any other
     * course ends this screen and starts a fresh one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.e(logTag, "onNewIntent")

        val requiredCourse: RequiredElectiveCourse? =
            intent?.getParcelableExtra("requiredElectiveClicked")

        val newSource: Int = intent?.getIntExtra("source", -1) ?: -1

        val examinationContent: ExaminationContent? = requiredCourse?.examinationContent
        // A missing course or missing examination content closes the screen instead of
        // relaunching.
        if (requiredCourse == null) {
            finish()
            return
        }
        if (examinationContent == null) {
            finish()
            return
        }

        //当前进来的是同一门课
        if (courseId == requiredCourse.id && segId == examinationContent.segmentId
                .toString() && itemId == examinationContent.id.toString()
        ) {
            currentClockInDialog?.dismiss()
            videoView.post {
                decorWidth = window.decorView.width
            }
            lifecycleEvent = Lifecycle.Event.ON_CREATE
            return
        }
        //退出上一个播放
        if (videoView.state > 0) {
            val event = buildVideoEvent(6, videoView.getDuration())
            event.eventType = "play"
            event.eventAction = "end"
            event.actionTimeId = null
            SensorsDataUtils.getInstance().trackVideoPlay(event)
        }
        // Playback is released before this instance finishes and start launches a new one with the
        // new extras.
        Jzvd.releaseAllVideos()
        finish()
        ProjectCourseStudyActivity.start(this, newSource, requiredCourse)

    }

    override fun onPause() {
        super.onPause()
        LogUtils.e(logTag, "onPause:")
        lifecycleEvent = Lifecycle.Event.ON_PAUSE
    }

    /**
     * Only stops the heartbeat; onStart starts it again.
     */
    override fun onStop() {
        super.onStop()
        LogUtils.e(logTag, "onStop:")
        lifecycleEvent = Lifecycle.Event.ON_STOP
        HeartBeatTimer.stop()
        if (inPictureInPicture && !isFinishing && !isDestroyed) {
        }
    }

    /**
     * Drops the pager adapter, and releases the player only if playLessonMenu ever registered it
     * as a lifecycle observer.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.e(logTag, "onDestroy:")
        lifecycleEvent = Lifecycle.Event.ON_DESTROY
        findViewById<ViewPager>(R.id.vp).adapter = null
        if (observerAdded) {
            videoView.release()
        }
        lifecycle.removeObserver(videoView)
    }

    override fun onTopResumedActivityChanged(isTopResumedActivity: Boolean) {
        super.onTopResumedActivityChanged(isTopResumedActivity)
        LogUtils.e(logTag, "onTopResumedActivityChanged")
    }

    /**
     * Set by playLessonMenu the first time it adds the player as a lifecycle observer; initView
     * resets it, and onDestroy and onBackPressed check it before touching playback.
     */
    private var observerAdded = false
    private var lifecycleEvent = Lifecycle.Event.ON_CREATE
    /**
     * Copies the course fields that the events and the params map need, picks the timing mode,
     * wires the three timing observers and sends a first timing request.
     */
    override fun initData() {
        source = User.getInstance().getProjectID(this).toString()
        requiredCourse?.let {
            courseId = it.id
            logoPath = it.logoPath
            segId = it.examinationContent.segmentId.toString()
            itemId = it.examinationContent.id.toString()
        }
        // Only source 0 gives mode 1; any other value, including the default -1, gives mode 3,
        // which is sent with each course hit request.
        timingMode = if (source2 == 0) {
            1
        } else {
            3
        }
        // A reply with the time-limit flag comes first and blocks the clock-in branch; a reply
        // with a non-blank id starts a clock-in; anything else is ignored.
        timingViewModel.getStudyTiming.observe(this) {
            if (it != null) {
                val data = it.data
                if (data != null) {
                    val validProgress = data.validProgress
                    if (data.showTimeLimitFlag) {
                        videoView.pause()
                        // Outside the small window the dialog is shown now; inside it, action 2 is
                        // kept until onPictureInPictureModeChanged runs it.
                        if (videoView.screen != 2) {
                            showTimeLimitDialog()
                        } else {
                            pendingTinyAction = 2
                        }
                    } else if (!data.id.isNullOrBlank()) {  //id为空的话就不是打卡
                        clockInId = data.id
                        val clockInBean = data.clockInBean

                        videoView.pause()
                        // In the small window the clock-in is only cached; its flag comes from
                        // computeClockInType with this activity's clockInCountDown field, while
                        // the reply's own countdown is stored as the countdown.
                        if (videoView.screen == 2) {
                            setClockInTip(
                                ClockInUtils.getInstance(this)
                                    .computeClockInType(
                                        clockInBean.getmClockInRule(),
                                        clockInBean.getmClockInType(),
                                        clockInCountDown
                                    ),
                                clockInBean.getmClockInRule(),
                                clockInBean.getmClockInType(),
                                data.imageCode,
                                data.id,
                                clockInBean.getmClockInCountDown(),
                                true
                            )
                        } else {
                            // Outside the small window ClockInUtils shows the dialog itself, with
                            // this activity as its countdown callback.
                            ClockInUtils.getInstance(this).showClockInDialogDelayed(
                                clockInBean.getmClockInRule(),
                                clockInBean.getmClockInType(),
                                data.imageCode,
                                data.id,
                                clockInBean.getmClockInCountDown(),
                                true, this
                            )
                        }
                    }
                }
            }
        }

        // Any error pauses the video and stops the heartbeat; the relogin dialog appears only when
        // the reply carries a result code.
        timingViewModel.getErrorResult.observe(this) {
            if (it == null) {
                return@observe
            }
            videoView.pause()
            HeartBeatTimer.stop()
            val code = it.resultCode?.toInt()
            if (code != null) {
                resultCode = code
                if (videoView.screen == 2) {
                    pendingTinyAction = 3
                    videoView.showTinyReloginTips(code)
                } else {
                    ReLoginDialogHelper.INSTANCE.show(this, code)
                }
            }
        }
        timingViewModel.getMessage.observe(this) {

        }

        // Sends blank course fields, a false preview flag, -1 for the numbers and the current
        // clockInRule field.
        val token = ApiUrls.getInstance().tokenCheckUrl()
        timingViewModel.requestClockInTiming(
            token,
            "",
            "",
            "",
            "",
            "",
            false,
            -1,
            "",
            -1,
            -1,
            clockInRule,
            false
        )
    }

    /**
     * The continue button resumes playback unless a clock-in dialog is showing, so playback stays
     * paused until the clock-in is done.
     */
    private fun showTimeLimitDialog() {
        TimeLimitDialogs.INSTANCE.show(this, timeLimit, timeLimitType, object : TimeLimitDialogs.ContinueListener {
            override fun onContinuePlay() {
                //打卡弹框正在展示时不恢复播放
                if (currentClockInDialog != null && currentClockInDialog!!.dialog != null) {
                    if (currentClockInDialog!!.dialog?.isShowing == true) {
                        return
                    }
                }
                Jzvd.goOnPlayOnResume()
            }
        })
    }

    /**
     * Shows the course logo as a placeholder until a lesson plays, ties ClockInUtils to this
     * lifecycle, starts loading the clock-in settings and builds a menu tab and a description tab
     * for the pager.
     */
    override fun initView() {
        observerAdded = false
        StringUtils.closeOtherActivities(ProjectCourseStudyActivity::class.java.name)
        videoView.defaultPlayFl.visibility = View.VISIBLE
        ImageLoader.getInstance().loadImage(this, logoPath, videoView.ivDefault, 1)
        lifecycle.addObserver(FullLifecycleObserverAdapter(this, ClockInUtils.getInstance(this)))
        loadClockInInfo()
        val fragmentList = mutableListOf<Fragment>()
        val menuFragment = FragmentCourseMenu.newCourseInstance(courseId, segId)
        fragmentList.add(menuFragment)
        val descFragment = CourseDescFragment.newProjectCourseInstance(courseId, segId)
        fragmentList.add(descFragment)
        val adapter = CourseDetailAdapter(supportFragmentManager, fragmentList, this, 68)
        findViewById<ViewPager>(R.id.vp).adapter = adapter
        findViewById<SlidingTabLayout>(R.id.slTab).setViewPager(findViewById<ViewPager>(R.id.vp))
        findViewById<AGVideo>(R.id.videoView).showDots(false)
        findViewById<AGVideo>(R.id.videoView).setTinyEnable(true)
    }

    /**
     * The tick-dot listener turns each reached hotspot into a clock-in request; the time keeper
     * turns each study tick into a timing request and restarts the heartbeat if it stopped.
     */
    override fun initListeners() {
        videoView.setJzVideoListener(this)
        videoView.setJzVideoStateListener(this)
        videoView.setOnTickDotListener { _, hotspotTime, _ ->
            LogUtils.e("ScreenPlayerActivity", "onHotspot: $hotspotTime")
            this.hotspotTime = hotspotTime
            requestClockIn()
        }
        videoView.setStudyTimeKeeperListener { dataSource, time, preview ->
            LogUtils.e(logTag, "onTimeKeep: ")
            val token = ApiUrls.getInstance().tokenCheckUrl()
            val course = ApiUrls.getInstance().courseStudyProgressUrl(this)
            experienceFlag = preview
            if (!HeartBeatTimer.isRunning()) {
                startHeartBeat()
            }
            // The first data-source object is the params map built in playLessonMenu; each cast
            // matches the type stored there, with strings for the ids and Int for timeLimit and
            // clockInRule.
            val obj = dataSource.objects[0]
            if (obj is MutableMap<*, *>) {
                timingViewModel.requestClockInTiming(
                    token,
                    course,
                    obj["courseId"] as String, obj["itemId"] as String,
                    obj["segId"] as String, obj["videoId"] as String,
                    preview,
                    time / 1000,
                    obj["projectId"] as String,
                    obj["timeLimit"] as Int,
                    time,
                    obj["clockInRule"] as Int
                )
            }
        }
    }

    /**
     * Does nothing until onClockInConfig has filled a non-empty map; a video with no entry passes
     * a null list to the player.
     */
    private fun updateTickDots(videoId: String) {
        val map = videosClockMap
        if (map == null || map.isEmpty()) {
            return
        }
        val list = videosClockMap!![videoId]
        findViewById<AGVideo>(R.id.videoView).setTickDotsPositions(list)
    }

    /**
     * The settings come back through two callbacks: the raw reply sets the time limit and
     * fast-forward rule, and the clock-in config sets the clock-in fields and the dialog type.
     */
    private fun loadClockInInfo() {
        ClockInUtils.getInstance(this)
            .requestProjectParams(
                User.getInstance().getProjectID(this),
                courseId,
                object : ClockInUtils.ProjectParamsCallback {
                    override fun onRawResponse(response: String?) {
                        val it = JsonUtil.fromJson(response, ProjectParamsResponseBean::class.java)
                        timeLimitType = it.data.timeLimitType
                        timeLimit = it.data.timeLimit
                        fastForwardFlag = it.data.isFastForward
                        val characteristic: String = it.data.characteristic ?: ""
                        videoView.setFastForwardFlag(fastForwardFlag)
                        // Flag 1 shows the snackbar saying unwatched parts cannot be skipped.
                        if (fastForwardFlag == 1) {
                            showSeekBlockedTip()
                        }
                        UpdateUserInfoUtils.getOrCreateInstance()
                            .uploadForProjectMark(
                                this@ProjectCourseStudyActivity,
                                characteristic,
                                User.getInstance().getProjectID(this@ProjectCourseStudyActivity)
                                    .toString(),
                                requiredCourse?.name ?: ""
                            )
                    }

                    override fun onClockInConfig(clockInBean: ClockInBean) {
                        videosClockMap = clockInBean.videosClockMap
                        clockInEnabled = clockInBean.getmClockIn()
                        clockInRule = clockInBean.getmClockInRule()
                        clockInType = clockInBean.getmClockInType()
                        forceClock = clockInBean.getmForceClock()
                        clockInCountDown = clockInBean.getmClockInCountDown()
                        //根据打卡规则和打卡类型确定弹框类型
                        if (clockInRule == 0)
                            when (clockInType) {
                                0 -> {
                                    clockInDialogState = 1
                                }
                                1 -> {
                                    clockInDialogState = 3
                                }
                                2 -> {
                                    clockInDialogState = 5
                                }
                                3 -> {
                                    clockInDialogState = 7
                                }
                            }
                        else when (clockInType) {
                            0 -> {
                                clockInDialogState = 2
                            }
                            1 -> {
                                clockInDialogState = 4
                            }
                            2 -> {
                                clockInDialogState = 6
                            }
                            3 -> {
                                clockInDialogState = 8
                            }
                            else -> {
                                clockInDialogState = 9
                            }
                        }
                    }

                    // Only dismisses the loading view, and skips even that while the activity is
                    // finishing or destroyed.
                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<Header>,
                        responseBody: ByteArray,
                        error: Throwable
                    ) {
                        try {
                            if (isFinishing || isDestroyed) {
                                return
                            }
                            dismissLoading()
                        } catch (e: Exception) {
                            dismissLoading()
                            e.printStackTrace()
                        }
                    }
                })
    }

    //热区打卡：小窗口下请求后缓存打卡数据，否则直接交给打卡工具处理
    fun requestClockIn() {
        if (videoView.screen == 2) {
            // In the small window the result comes back through this callback and is cached by
            // setClockInTip instead of opening a dialog.
            ClockInUtils.getInstance(this).requestClockInDotWithCallback(
                "" + User.getInstance().getProjectID(this),
                requiredCourse!!.id, videoId, hotspotTime, 0, clockInId, clockInType, clockInCountDown,
                object : ClockInUtils.ClockInDotCallback {
                    override fun onSuccess(
                        flag: Int,
                        clockInRule: Int,
                        clockInType: Int,
                        imageCode: String?,
                        clockInId: String?,
                        clockInCountDown: Int,
                        spotCheckFlag: Boolean
                    ) {
                        setClockInTip(
                            flag,
                            clockInRule,
                            clockInType,
                            imageCode,
                            clockInId,
                            clockInCountDown,
                            spotCheckFlag
                        )
                    }

                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<out Header?>?,
                        responseBody: ByteArray?,
                        error: Throwable?
                    ) {
                    }
                }
            )
        } else {
            // Outside the small window ClockInUtils handles the result, with this activity as its
            // countdown callback.
            ClockInUtils.getInstance(this).requestClockInDot(
                "" + User.getInstance().getProjectID(this),
                requiredCourse!!.id,
                videoId,
                hotspotTime,
                0,
                clockInId,
                clockInType,
                clockInCountDown,
                this
            )
        }
    }

    /**
     * Only portrait changes do anything: a clock-in dialog that is showing is dismissed and shown
     * again under a tag picked from clockInDialogState.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // 竖屏时关闭正在展示的打卡弹框后重新显示
                val dialog = currentClockInDialog
                if (dialog != null && dialog.dialog?.isShowing == true) {
                    dialog.dismissAllowingStateLoss()
                    val type = clockInDialogState
                    // States 7 and 8 come from clock-in type 3 in onClockInConfig.
                    if (type == 7 || type == 8) {
                        dialog.show(supportFragmentManager, "VerifyCodeClockInDialogFragment")
                    } else {
                        dialog.show(supportFragmentManager, "GeneralClockInDialog")
                    }
                }
            }
        }
    }

    /**
     * Finishes on event 32 unless its data is this class's own name, so a 32 event carrying this
     * name leaves this screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityEvent(msg: EventMessage<String>) {

        if (msg.eventType == 32 &&
            msg.data != ProjectCourseStudyActivity::class.java.name && !this.isFinishing && !this.isDestroyed
        ) {
            finish()
        }
    }

    /**
     * Dispatches menu and clock-in events by type; each branch casts the payload to the type it
     * expects, so a payload of another type throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        if (msg.eventType == 38) {
            val menuEventMessage: CourseMenuEventMessage = msg.data as CourseMenuEventMessage
            val data = menuEventMessage.lessonMenuListResponseData
            requiredCourse?.let {
                val clickUrl = ApiUrls.getInstance().courseHits1Url(this, it.id)
                courseClickViewModel.requestCourseClickVolumn(clickUrl, 1, timingMode)
            }
            // Event 38 plays the lesson at once and counts a course hit.
            currentMenuIndex = menuEventMessage.position
            playLessonMenu(data)
        } else if (msg.eventType == 22) {
            // Event 22 only selects the lesson and shows the placeholder; playback waits for
            // defaultClick.
            val menuEventMessage: CourseMenuEventMessage = msg.data as CourseMenuEventMessage
            currentMenuData = menuEventMessage.lessonMenuListResponseData
            //立即选中
            pendingMenuIndex = menuEventMessage.position
            currentMenuIndex = pendingMenuIndex
            videoView.ivDefault.visibility = View.VISIBLE
        } else if (msg.eventType == 29) {
            val data: List<LessonMenuListResponseData> =
                msg.data as List<LessonMenuListResponseData>
            lessonMenuList = data
        } else if (msg.eventType == 44) {
            // Event 44 brings a new state and record id; event 45 brings only a state and reuses
            // the last id.
            val clockInStateBean = msg.data as ClockInStateBean
            clockInState = clockInStateBean.state
            clockInEventId = clockInStateBean.id
            reportClockInState(clockInState, clockInEventId)
        } else if (msg.eventType == 45) {
            clockInState = msg.data as Int
            reportClockInState(clockInState, clockInEventId)
        }
    }

    /**
     * @param state 0结束签到，1开始签到
     */
    private fun reportClockInState(state: Int, clockInId: String) {
        if (!StringUtils.isEmpty(courseId)) {
            try {
                java.lang.Long.valueOf(courseId!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var actionTimeId: Long = -1
            if (!StringUtils.isEmpty(clockInId)) {
                actionTimeId = clockInId.toLong()
            }
            when (state) {
                0 -> {
                    // States 5 and 6 change nothing in buildVideoEvent, since only 7 swaps in the
                    // duration, so both events carry the current position.
                    val event = this.buildVideoEvent(5, videoView.getDuration())
                    event.eventType = "signin"
                    event.eventAction = "end"
                    event.actionTimeId = actionTimeId
                    SensorsDataUtils.getInstance().trackVideoPlay(event)
                }
                1 -> {
                    LogUtils.e(logTag, "onEvent:clockInState=$state---clockInId=$clockInId")
                    val event = this.buildVideoEvent(6, videoView.getDuration())
                    event.eventType = "signin"
                    event.eventAction = "start"
                    event.actionTimeId = actionTimeId
                    SensorsDataUtils.getInstance().trackVideoPlay(event)
                }
            }
        }
    }

    override fun setClockInDialog(fragment: BaseClockInDialogFragment?) {
        currentClockInDialog = fragment
    }

    override fun getClockInDialog(): BaseClockInDialogFragment? {
        return currentClockInDialog
    }

    /**
     * Leaves only full screen; the small window and normal mode are left as they are.
     */
    override fun switchToPortrait() {
        if (videoView.screen == Jzvd.SCREEN_FULLSCREEN) {
            videoView.gotoNormalScreen()
        }
    }

    /**
     * Builds a base event that callers change; the progress is in whole seconds, so a position of
     * 125400 ms becomes 125. For state 7 the duration is used instead. Blank project, segment and
     * item ids become null, while a blank course or video id becomes -1.
     */
    private fun buildVideoEvent(state: Int, duration: Long): VideoPlayEvent {
        var progressMills: Long = videoView.getCurrentPositionWhenPlaying()
        if (state == 7) {
            progressMills = duration
        }
        val projectId = if (source.isNullOrBlank()) {
            null
        } else {
            source.toLong()
        }
        val segmentId = if (segId.isNullOrBlank()) {
            null
        } else {
            segId.toLong()
        }
        val itemId = if (itemId.isNullOrBlank()) {
            null
        } else {
            this.itemId.toLong()
        }
        val courseId: Long = if (this.courseId.isNullOrBlank()) -1 else this.courseId!!.toLong()
        val videoId: Long? = if (this.videoId.isNullOrBlank()) null else this.videoId!!.toLong()
        val studyEvent = VideoPlayEvent(
            "pip",
            "start",
            courseId,
            "video",
            videoId ?: -1,
            progressMills / 1000,
            null,
            projectId,
            segmentId,
            itemId
        )
        return studyEvent
    }

    //播放中、暂停、播放完成时发心跳
    fun startHeartBeat() {
        HeartBeatTimer.stop()
        HeartBeatTimer.start(this, {
            if (playState == 5 || playState == 6) {
                val studyEvent = buildVideoEvent(playState, duration)
                studyEvent.eventType = "heartbeat"
                studyEvent.eventAction = null
                SensorsDataUtils.getInstance().trackVideoPlay(studyEvent)
            } else if (playState == 7) {
                val studyEvent = buildVideoEvent(playState, duration)
                studyEvent.eventType = "heartbeat"
                studyEvent.eventAction = null
                SensorsDataUtils.getInstance().trackVideoPlay(studyEvent)
            }
        }, {})
    }

    /**
     * Plays the lesson chosen by event 22; nothing happens if no lesson was chosen. Event 21 sends
     * the chosen index back out through EventBus.
     */
    override fun defaultClick() {
        //播放当前选中的目录
        val data = currentMenuData
        if (data != null) {
            videoView.visibility = View.VISIBLE
            EventBusUtils.post(
                EventMessage<Int>(
                    21,
                    pendingMenuIndex
                )
            )
            requiredCourse?.let {
                val clickUrl = ApiUrls.getInstance().courseHits1Url(this, it.id)
                courseClickViewModel.requestCourseClickVolumn(clickUrl, 1, timingMode)
            }
            currentMenuIndex = pendingMenuIndex
            playLessonMenu(data)
        }
    }

    /**
     * Only the first URL is played; a missing or empty URL list returns before any event is sent
     * or player state changes.
     */
    private fun playLessonMenu(lessonMenuListResponseData: LessonMenuListResponseData) {
        val urls = lessonMenuListResponseData.urls
        if (urls.isNullOrEmpty()) {
            return
        }
        val url = urls?.get(0)
        var videoUrl = url?.url
        if (!videoUrl.isNullOrBlank()) {
            val configFlag = videoUrl.contains("?")
            val videoToken = lessonMenuListResponseData.token
            if (!videoToken.isNullOrBlank()) {
                // The token is joined with & when the URL already has a query and with ? when not;
                // for example, a.mp4?x=1 becomes a.mp4?x=1&token=T, and a.mp4 becomes
                // a.mp4?token=T.
                videoUrl = if (configFlag) {
                    "$videoUrl&token=$videoToken"
                } else {
                    "$videoUrl?token=$videoToken"
                }
            }
            //上报上一个视频的暂停事件
            lastVideoId = videoId
            // lastVideoId still holds the previous video here, so the pause event goes to the
            // lesson being left; the first lesson played sends none.
            if (!lastVideoId.isNullOrBlank()) {
                val studyEvent = buildVideoEvent(6, videoView.getDuration())
                studyEvent.videoId = lastVideoId?.toLong() ?: 0
                studyEvent.eventType = "play"
                studyEvent.eventAction = "pause"
                studyEvent.actionTimeId = null
                SensorsDataUtils.getInstance().trackVideoPlay(studyEvent)
            }
            videoId = lessonMenuListResponseData.videoId
            val progress: Double = lessonMenuListResponseData.progress?.toDouble() ?: 0.0
            videoView.setFastForwardFlag(fastForwardFlag)
            // studyProgress is in seconds and the player takes milliseconds; a null value gives
            // -1000.
            videoView.setFixProgressMaxMills((lessonMenuListResponseData.studyProgress ?: -1) * 1000L)
            // The player is added as a lifecycle observer only once per screen, however many
            // lessons are played.
            if (!observerAdded) {
                lifecycle.addObserver(videoView)
                observerAdded = true
            }
            // The time keeper reads this map back from the data source in initListeners, so its
            // keys and value types must stay the same as the casts there.
            val params = mutableMapOf<String, Any?>(
                "courseId" to (courseId ?: ""),
                "itemId" to itemId,
                "segId" to segId,
                "videoId" to (lessonMenuListResponseData.videoId ?: ""),
                "projectId" to source,
                "timeLimit" to timeLimit,
                "clockInRule" to clockInRule
            )

            // Progress of 1.0 or more plays from the start; lower progress resumes at
            // studyProgress seconds.
            if (progress >= 1.0) {
                videoView.setSource(
                    videoUrl,
                    lessonMenuListResponseData.name,
                    if (lessonMenuListResponseData.videoType == 0) 1 else 0,
                    params
                )
            } else {
                videoView.setShowTimeSource(videoUrl, lessonMenuListResponseData.name,
                    (lessonMenuListResponseData.studyProgress ?: 0) * 1000L,
                    if (lessonMenuListResponseData.videoType == 0) 1 else 0, params)
            }

            videoId?.let {
                updateTickDots(it)
            }
            videoView.startVideo()
        }

        val token = ApiUrls.getInstance().tokenCheckUrl()
        val course = ApiUrls.getInstance().courseStudyProgressUrl(this)
        experienceFlag = experienceFlag
    }

    override fun backClick() {
        onBackPressed()
    }

    /**
     * Passes each countdown second on as event 12, and onFinish sends event 13 when the countdown
     * ends.
     */
    override fun onTick(second: Int) {
        val eventMessage = EventMessage<Int>(12, second)
        EventBus.getDefault().post(eventMessage)
    }

    override fun onFinish() {
        val eventMessage = EventMessage<Boolean>(13, true)
        EventBus.getDefault().post(eventMessage)
    }

    /**
     * Once a lesson has been set up, Jzvd.backPress can take the press first; otherwise an end
     * event is sent and playback released before leaving.
     */
    override fun onBackPressed() {
        if (observerAdded) {
            if (Jzvd.backPress()) {
                return
            }
            //退出上一个播放
            if (videoView.state > 0) {
                val event = buildVideoEvent(6, videoView.getDuration())
                event.eventType = "play"
                event.eventAction = "end"
                event.actionTimeId = null
                SensorsDataUtils.getInstance().trackVideoPlay(event)
            }
            Jzvd.releaseAllVideos()

        }
        // Android 10 (API 29) leaves through finishAfterTransition; every other version uses the
        // default back handling.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Going into the small window, the player fills the screen and the tabs, divider and pager are
     * hidden; coming out, the 214dp player height and the tabs are restored and any pending action
     * is run.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        LogUtils.e(logTag, "isInPictureInPictureMode: $isInPictureInPictureMode")
        snackBar?.dismiss()
        inPictureInPicture = isInPictureInPictureMode
        videoView.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            if (videoView.layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams = videoView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                videoView.layoutParams = layoutParams
            }
            findViewById<SlidingTabLayout>(R.id.slTab).visibility = View.GONE
            findViewById<View>(R.id.viewLine).visibility = View.GONE
            findViewById<ViewPager>(R.id.vp).visibility = View.GONE
        } else {
            if (videoView.layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams = videoView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.dp_214)
                videoView.layoutParams = layoutParams
            }
            // If the window width changed while the activity is paused, the screen finishes and
            // starts again with the same course and source.
            videoView.post {
                if (decorWidth != window.decorView.width && lifecycleEvent == Lifecycle.Event.ON_PAUSE) {
                    //宽度变化了,重新调起
                    finish()
                    requiredCourse?.let {
                        ProjectCourseStudyActivity.start(this, source2, it)
                    }

                }
            }
            findViewById<SlidingTabLayout>(R.id.slTab).visibility = View.VISIBLE
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.vp).visibility = View.VISIBLE

            //退出小窗后处理小窗期间挂起的操作
            when (pendingTinyAction) {
                1 -> {
                    LogUtils.e("onPictureInPictureModeChanged", "clockin:")
                    val pending = pendingClockIn
                    if (pending != null) {
                        videoView.postDelayed({ showDelayedClockIn(pending) }, 500)
                    }
                    pendingTinyAction = -1
                }
                2 -> {
                    videoView.postDelayed({ pauseAndShowTimeLimitDialog() }, 500)
                    pendingTinyAction = -1
                }
                3 -> {
                    videoView.postDelayed({ navigateToResultPage() }, 1000)
                    pendingTinyAction = -1
                }
            }
        }
    }

    /**
     * Holds one clock-in answer while in the small window; originTimeMills lets showDelayedClockIn
     * take the elapsed time off the countdown.
     */
    data class TinyClockInBean(
        var flag: Int,
        var mClockInRule: Int,                   // 打卡规则
        var mClockInType: Int,                   // 打卡类型
        var imageCode: String?,
        var id: String?,                         // 打卡记录ID
        var clockInCountDown: Int,               // 倒计时秒数
        val spotCheckFlag: Boolean,
        var originTimeMills: Long                // 创建时间
    )

    /**
     * Source from the launch intent, -1 when absent; it sets timingMode and is passed back to
     * start on relaunch.
     */
    private var source2: Int = -1

    override fun gotoFullscreen() {
        snackBar?.dismiss()
    }

    /**
     * Shows the seek-blocked tip again on leaving full screen if it was never dismissed and
     * fast-forward is still blocked.
     */
    override fun gotoNormalScreen() {
        if (snackShowing && fastForwardFlag == 1) {
            if (snackBar == null) {
                showSeekBlockedTip()
            } else {
                snackBar?.show()
            }
        }
    }

    /**
     * 快进封锁时展示提示
     */
    private fun showSeekBlockedTip() {
        val snackBar = SnackBarBuilder.make(findViewById<ConstraintLayout>(R.id.clMain), -2)
        snackBar.setText("课程未学习的部分不允许快进，不再提示。")
        snackBar.setAction("不再提示", resources.getColor(R.color.color_3b70ff)) {
            snackBar.dismiss()
            snackShowing = false
        }
        snackBar.show()
        snackShowing = true
        this.snackBar = snackBar
    }

    /**
     * Scans forward from the item after the current one for the first item of type "3" with trans
     * state "2" and courseware type 0; if none is found it shows a toast, and a null or empty list
     * does nothing. For example, with index -1 the scan starts at item 0.
     */
    override fun nextClick(screen: Int) {
        if (!lessonMenuList.isNullOrEmpty()) {
            if (currentMenuIndex + 1 < lessonMenuList!!.size) {
                for (i in currentMenuIndex + 1 until lessonMenuList!!.size) {
                    //类型3且转码状态2的视频
                    if (lessonMenuList!![i].type == "3" && "2" == lessonMenuList!![i].transState) {
                        val coursewareType = lessonMenuList!![i].coursewareType
                        if (coursewareType != null && coursewareType == 0) {
                            val data = lessonMenuList!![i]
                            requiredCourse?.let {
                                val clickUrl = ApiUrls.getInstance().courseHits1Url(this, it.id)
                                courseClickViewModel.requestCourseClickVolumn(clickUrl, 1, timingMode)
                            }
                            //更新当前视频下标
                            currentMenuIndex = i
                            // Event 30 sends the new index out through EventBus.
                            EventBusUtils.post(
                                EventMessage<Int>(
                                    30,
                                    i
                                )
                            )
                            playLessonMenu(data)
                            return
                        }
                    }
                }
                StringUtils.showToast(this, "没有可播放的视频了")
            } else {
                StringUtils.showToast(this, "没有可播放的视频了")
            }
        }
    }

    /**
     * 小窗口下缓存打卡数据，等退出小窗时再显示弹框
     */
    private fun setClockInTip(
        flag: Int,
        clockInRule: Int,  //打卡规则
        clockInType: Int,  //打卡类型
        imageCode: String?,
        clockInId: String?, //记录id
        clockInCountDown: Int,  //倒计时
        spotCheckFlag: Boolean
    ) {
        // Marks the sign-in as started and keeps its id, but sends no sign-in event; the
        // small-window tip is the only thing shown now.
        pendingTinyAction = 1
        pendingClockIn = TinyClockInBean(
            flag, clockInRule, clockInType,
            imageCode, clockInId, clockInCountDown,
            spotCheckFlag, System.currentTimeMillis()
        )
        this.clockInState = 1
        this.clockInEventId = clockInId ?: ""
        videoView.showTinyClockInTips()
    }

    /**
     * 暂停播放并显示时限弹框（退出小窗口后）
     */
    private fun pauseAndShowTimeLimitDialog() {
        videoView.pause()
        showTimeLimitDialog()
    }

    /**
     * 退出小窗口后显示缓存的打卡弹框，倒计时扣除已经过的时间
     */
    private fun showDelayedClockIn(tinyClockInBean: TinyClockInBean) {
        videoView.pause()
        val clockInUtils = ClockInUtils.getInstance(this)
        val currentMillis = System.currentTimeMillis()
        val elapsedSeconds = (currentMillis - tinyClockInBean.originTimeMills) / 1000 + 1
        val remainingSeconds = tinyClockInBean.clockInCountDown - elapsedSeconds
        clockInUtils.showClockInDialogDelayed(
            tinyClockInBean.mClockInRule,
            tinyClockInBean.mClockInType,
            tinyClockInBean.imageCode,
            tinyClockInBean.id,
            remainingSeconds.toInt(),
            tinyClockInBean.spotCheckFlag,
            this
        )
    }

    /**
     * 退出小窗口后处理重新登录
     */
    private fun navigateToResultPage() {
        videoView.pause()
        ReLoginDialogHelper.INSTANCE.show(this, resultCode)
    }

    /**
     * Records the state and duration for the heartbeat, then turns state changes into events:
     * entering the small window gives pip start, leaving it gives pip end, and other changes give
     * play start, pause or end.
     */
    override fun onVideoState(
        jzDataSource: JZDataSource?,
        preScreen: Int,
        screen: Int,
        state: Int,
        progress: Float,
        position: Long,
        duration: Long
    ) {
        val isExperience: Boolean
        val currentUrl: String
        if (jzDataSource != null) {
            val objects = jzDataSource.objects
            // The second data-source object, when present, is read as the preview flag; a null or
            // missing value means false.
            isExperience = if (objects.size > 1) (objects[1] as Boolean?) ?: false else false
            currentUrl = jzDataSource.currentUrl as String
        } else {
            currentUrl = ""
            isExperience = false
        }
        LogUtils.e(
            "ProjectCourseStudyActivity",
            "currentUrl=${currentUrl.substringBefore("token=")}---preScreen=$preScreen---screen=$screen---state=$state" +
                "---progress=$progress---position=$position---duration=$duration" +
                "---experienceFlag=$isExperience"
        )
        playState = state
        this.duration = duration
        val event = buildVideoEvent(state, duration)
        if (!clockInEventId.isNullOrBlank()) {
            clockInEventId.toLong()
        }
        // A blank course or video id returns here after playState and duration were updated, but
        // before lastPlayState changes.
        if (courseId.isNullOrBlank()) {
            return
        }
        if (videoId.isNullOrBlank()) {
            return
        }
        if (state == 10) {
            startHeartBeat()
        }
        // In the small window only pip start, on entering, and play end, on state 7, are sent.
        if (screen == 2) {
            if (preScreen != 2) {
                event.eventType = "pip"
                event.eventAction = "start"
                event.actionTimeId = null
                SensorsDataUtils.getInstance().trackVideoPlay(event)
            }
            if (state == 7) {
                event.eventType = "play"
                event.eventAction = "end"
                event.actionTimeId = null
                SensorsDataUtils.getInstance().trackVideoPlay(event)
            }
        } else {
            when (state) {
                // States 1 to 4 reached straight from state 5 count as a pause.
                1, 2, 3, 4 -> {
                    if (lastPlayState == 5) {
                        event.eventType = "play"
                        event.eventAction = "pause"
                        event.actionTimeId = null
                        SensorsDataUtils.getInstance().trackVideoPlay(event)
                    }
                }
                5 -> {
                    // Returning from the small window sends pip end before play start, and the
                    // same happens in the 6 branch.
                    if (preScreen == 2 && screen != 2) {
                        event.eventType = "pip"
                        event.eventAction = "end"
                        event.actionTimeId = null
                        SensorsDataUtils.getInstance().trackVideoPlay(event)
                    }
                    event.eventType = "play"
                    event.eventAction = "start"
                    event.actionTimeId = null
                    SensorsDataUtils.getInstance().trackVideoPlay(event)
                }
                6 -> {
                    if (preScreen == 2 && screen != 2) {
                        event.eventType = "pip"
                        event.eventAction = "end"
                        event.actionTimeId = null
                        SensorsDataUtils.getInstance().trackVideoPlay(event)
                    }
                    event.eventType = "play"
                    event.eventAction = "pause"
                    event.actionTimeId = null
                    SensorsDataUtils.getInstance().trackVideoPlay(event)
                }
                // State 7 ends playback and the heartbeat; state 8 only stops the heartbeat.
                7 -> {
                    event.eventType = "play"
                    event.eventAction = "end"
                    event.actionTimeId = null
                    SensorsDataUtils.getInstance().trackVideoPlay(event)
                    HeartBeatTimer.stop()
                }
                8 -> {
                    HeartBeatTimer.stop()
                }
            }
        }
        // Kept only for calls that got past the id checks, so the next call can tell a change away
        // from state 5.
        lastPlayState = state
        lastVideoId = videoId
    }

    /**
     * Pauses before the back handling, so the video is paused even when Jzvd consumes the press.
     */
    override fun onCloseClick() {
        videoView.pause()
        onBackPressed()
    }

    override fun experienceEnd() {
    }

    override fun speedClick() {
    }

    override fun selectPartsClick() {
    }

    override fun throwingScreenClick() {
    }

    /**
     * Gives other code the same player view this activity uses.
     */
    override fun getVideo2(): AGVideo {
        return videoView
    }

}
