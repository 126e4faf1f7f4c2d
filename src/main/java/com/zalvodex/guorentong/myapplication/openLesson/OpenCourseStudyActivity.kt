/*
 * Runs the study screen for one open class, identified by the openClassId extra. The screen
 * requests the class detail, its detail state, the class configuration and the notice list through
 * view models. It plays videos chosen in the menu fragment in the embedded Jzvd player. Responses
 * reach LiveData observers set up in initData, and menu selections arrive as EventBus messages in
 * onEvent. The configuration and notice responses each set a flag, and the tab pager is rebuilt
 * only when both are set. Player callbacks and a heartbeat timer turn playback state into
 * VideoPlayEvent records for SensorsDataUtils.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.custom.AGVideo
import cn.jzvd.custom.JzVideoListener
import cn.jzvd.custom.JzVideoStateListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonDetailStateCourse
import com.zalvodex.guorentong.myapplication.bean.LessonDetailStateResponseBean
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseBean
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.project.intermediary.CourseDetailAdapter
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentCourseMenu
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.TimingViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import image.ImageStatusListener
import app.share.ShareManager
import app.util.ApiUrls
import app.util.BitmapUtils
import app.util.EventBusUtils
import app.util.SensorsDataUtils
import app.util.LogUtils
import app.util.StringUtils
import app.util.ReLoginDialogHelper
import app.api.PagedList
import app.api.BaseResponse
import app.heartbeat.HeartBeatTimer
import app.snackbar.SnackBarBuilder
import video.VideoProvider
import kotlinx.android.synthetic.main.activity_open_course_study.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * The activity is the player's click listener, video provider and state listener at once, so the
 * player calls back into it for taps, state changes and study timing.
 */
@BindEventBus
class OpenCourseStudyActivity : CommonBaseActivity(), JzVideoListener, VideoProvider,
    JzVideoStateListener {
    /**
     * Full menu list, received through event type 29. nextClick searches it forward from
     * menuPosition + 1. While it is null, nextClick does nothing.
     */
    var menuList: List<LessonMenuListResponseData>? = null
    /**
     * Index in menuList of the entry now playing. It starts at -1, so a nextClick before any
     * selection searches from index 0.
     */
    var menuPosition = -1
    /**
     * Entry and index recorded by event type 22. defaultClick plays this entry, and does nothing
     * while selectedMenuData is null.
     */
    var selectedPosition = -1
    var selectedMenuData: LessonMenuListResponseData? = null
    /**
     * Set by applyCourseDetail. The share listener reads its logo, name and organisation, and
     * shares nothing while it is null.
     */
    private var courseBean: TrainLessonDetailBean.DataBean.CourseBean? = null
    private var trainLessonUrl = ""
    private var openClassId: String? = null
    /**
     * Preview flag last reported by the study timer. onVideoState declares a local with the same
     * name, which shadows this field inside that method.
     */
    private var experienceFlag = false
    /**
     * Set by playLesson. onVideoState tracks nothing while it is blank, and createVideoEvent
     * reports -1 in that case.
     */
    private var videoId: String? = null

    private var snackBar: SnackBarBuilder? = null
    private var sourceTag: String? = null
    /**
     * refreshTabs waits until both flags are true. Each flag is set before its response is checked
     * for null, so a failed request still lets the tabs appear.
     */
    private var configLoaded = false
    private var noticeLoaded = false
    /**
     * Becomes true the first time playLesson registers the player as a lifecycle observer.
     * onBackPressed and onDestroy release the player only when it is true.
     */
    private var playerObserverAdded = false
    /**
     * Copied from videoId at the end of each onVideoState call that passes the id checks.
     * playLesson uses it to log a pause for the outgoing video.
     */
    private var lastVideoId: String? = null

    /**
     * Value from event type 46. Only the value 1 makes onStart restart the heartbeat and onStop
     * stop it. Because it starts at 2, neither happens before such an event.
     */
    private var reloginState = 2
    /**
     * State seen in the previous onVideoState call. A move from state 5 to any of states 1 to 4 is
     * logged as a pause.
     */
    private var lastPlayState = -1

    private var noticeList: List<OpenCourseNoticeListResponseData>? = emptyList()
    private var requireAndSituationData: OpenCourseRequireAndSituationResponseData? = null
    private var inPictureInPicture = false

    /**
     * Each view model is created lazily on first access and scoped to this activity. initView and
     * initData therefore talk to the same instances.
     */
    private val timingViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            TimingViewModel::class.java)
    }
    private val openLessonDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OpenLessonDetailViewModel::class.java)
    }
    private val lessonDetailStateViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            LessonDetailStateViewModel::class.java)
    }
    private val openCourseConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OpenCourseConfigViewModel::class.java)
    }
    private val openCourseNoticeListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OpenCourseNoticeListViewModel::class.java)
    }

    /**
     * Hands the embedded player to callers that use this activity as a VideoProvider.
     */
    override fun getVideo2(): AGVideo {
        return videoView
    }

    /**
     * A message from the notice view model counts as a finished notice request. refreshTabs can
     * then run as soon as the configuration is in, even when the notice load failed.
     */
    private fun onNoticeUpdated(s: String?) {
        noticeLoaded = true
        refreshTabs()
    }

    /**
     * Fills the header from the detail state and computes undercarriageText, which is the reason
     * playback is refused; an empty text lets onEvent play lessons. publishState 2 always yields
     * course_undercarriage. studyTimeState 1 with validityState 0 and parentPublishState 1 yields
     * "". studyTimeState 1 with any other parentPublishState or validityState yields lesson_error.
     * studyTimeState 2 yields out_of_date, and any other value yields course_no_start.
     */
    private fun applyLessonDetailState(bean: LessonDetailStateResponseBean?) {
        if (bean == null) return
        val course = bean.data?.course
        val orgId = course?.orgId.orEmpty()
        // A missing or blank orgId leaves the analytics organisation id unchanged.
        if (!orgId.isBlank()) {
            SensorsDataUtils.getInstance().setOrgId(orgId.toLong())
        }
        bindCourseInfo(course)
        val undercarriage = (course?.publishState == 2)
        val reason = if (undercarriage) {
            getString(R.string.course_undercarriage)
        } else {
            // A missing field defaults to -1. A missing study state therefore falls to the else
            // branch and reads as not started.
            val studyState = course?.studyTimeState ?: -1
            val validity = course?.validityState ?: -1
            val parentPublish = course?.parentPublishState ?: -1
            when {
                studyState == 1 -> {
                    if (validity == 0) {
                        if (parentPublish != 1) getString(R.string.lesson_error) else ""
                    } else {
                        getString(R.string.lesson_error)
                    }
                }

                studyState == 2 -> {
                    getString(R.string.out_of_date)
                }

                else -> {
                    getString(R.string.course_no_start)
                }
            }
        }
        undercarriageText = reason
        // The menu fragment gets the same text on every update, including when it is empty.
        fragmentCourseMenu.updateUnusualMsg(undercarriageText)
    }

    /**
     * Timing results are observed, but nothing on this screen reacts to them.
     */
    private fun onStudyTimingUpdated(bean: StudyTimingResponseBean?) {
    }

    /**
     * Handles an error response from the timing request. Playback is paused and the heartbeat
     * stopped before the result code is read, so even a response without a code halts playback.
     * The code is kept in resultCode for resumeAfterPip. When the player's screen is 2, the tips
     * are shown inside the player, and pendingReloginScreen is set to 3 so the dialog follows once
     * picture-in-picture ends. Otherwise the relogin dialog opens at once.
     */
    private fun handlePlaybackResult(response: BaseResponse?) {
        if (response == null) {
            return
        }
        videoView.pause()
        HeartBeatTimer.stop()
        val resultCode = response.resultCode?.toInt() ?: return
        this.resultCode = resultCode
        if (videoView.screen == 2) {
            pendingReloginScreen = 3
            videoView.showTinyReloginTips(resultCode)
        } else {
            ReLoginDialogHelper.INSTANCE.show(this@OpenCourseStudyActivity, resultCode)
        }
    }

    private fun applyCourseDetail(bean: TrainLessonDetailResponseBean?) {
        // Returns when the bean or its course is null, so nothing is handed on and the cover is not
        // loaded. On success the cover is loaded into both the player placeholder and the intro
        // image, and the intro drawable is kept as coverBitmap.
        if (bean == null) return
        // The field is assigned before the null check. A response without a course therefore
        // clears an earlier course, and sharing then does nothing.
        courseBean = bean.data.course
        if (courseBean == null) return
        // Handed to the menu directly: a posted event is lost when the answer comes before the pager has attached it
        fragmentCourseMenu.courseDetailEvent(EventMessage<Any>(20, courseBean))
        // The same logo is loaded into the player's placeholder image, without a status listener.
        ImageLoader.getInstance().loadImage(
            this,
            courseBean?.logoPath.orEmpty(),
            videoView.ivDefault,
            0
        )
        ImageLoader.getInstance().loadImage(
            this,
            courseBean?.logoPath.orEmpty(),
            ivIntroduce,
            R.drawable.play_video_default,
            false,
            object : ImageStatusListener {
                override fun onSuccess(url: String, drawable: Drawable, target: ImageView) {
                    val w = BitmapUtils.drawableToBitmap(drawable)
                    coverBitmap = w
                }

                override fun onStart(url: String, target: ImageView) {
                }

                override fun onFailure(url: String, target: ImageView, exception: Exception) {
                }
            }
        )
    }

    /**
     * A classHourConfig other than 1 creates the requirements fragment, so refreshTabs adds that
     * tab. A missing value counts as 1 and adds no tab. For example, classHourConfig 0 creates the
     * fragment.
     */
    private fun applyOpenCourseConfig(bean: OpenCourseRequireAndSituationResponseBean?) {
        configLoaded = true
        if (bean == null) return
        LogUtils.e("OpenCourseStudyActivity", "mOpenCourseConfigViewModel.getOpenCourseConfigLD")
        val classHourConfig = bean.data?.classHourConfig ?: 1
        if (classHourConfig != 1) {
            // openClassId.toString() turns a null id into the text "null".
            requireFragment = OpenCourseRequireAndSituationFragment.newInstance(openClassId.toString())
        }
        refreshTabs()
    }

    /**
     * A message from the configuration view model also counts as a finished configuration request,
     * so the tabs are not blocked by a failed load.
     */
    private fun onConfigLoaded(s: String?) {
        configLoaded = true
        refreshTabs()
    }

    /**
     * The notice fragment is created only when the page has items and its total equals 1. An empty
     * page or any other total leaves noticeFragment null, so no notice tab appears. A null page
     * returns before refreshTabs, although the flag is already set.
     */
    private fun applyNoticeList(page: PagedList<OpenCourseNoticeListResponseData>?) {
        noticeLoaded = true
        if (page == null) return
        if (page.items.isNullOrEmpty() || page.total != 1) {
            refreshTabs()
            return
        }
        noticeFragment = OpenCourseNoticeListFragment.newInstance(openClassId.toString())
        refreshTabs()
    }

    private fun onIgnoredString(s: String) {
    }

    private fun onIgnoredStatus(s: String) {
    }

    /**
     * Called by the player's study timer. The first source object is the map built in playLesson,
     * and its ids are sent with the position converted from milliseconds to whole seconds: 125,900
     * ms becomes 125. When the first object is not a map, nothing is sent.
     */
    private fun onStudyTimeKeep(source: JZDataSource, positionMills: Long, preview: Boolean) {
        LogUtils.e(logTag, "onTimeKeep: ")
        val tokenCheckUrl = ApiUrls.getInstance().checkLoginStatusUrl(this@OpenCourseStudyActivity)
        val timingUrl = ApiUrls.getInstance().courseStudyProgressUrl(this@OpenCourseStudyActivity)
        experienceFlag = preview
        val o = source.objects[0]
        if (o is MutableMap<*, *>) {
            // The string casts hold for sources built by playLesson, because it stores every value
            // as a non-null string.
            timingViewModel.requestVideoTiming(
                tokenCheckUrl, timingUrl, o["courseId"] as String, o["courseId"] as String, o["videoId"] as String,
                preview, positionMills / 1000, "-1"
            )
        }
    }

    override fun backClick() {
        onBackPressed()
    }

    override fun gotoNormalScreen() {
    }

    override fun selectPartsClick() {
    }

    /**
     * Plays the entry chosen through event type 22 when the placeholder play button is tapped. It
     * posts event 21 with the entry's index and makes that entry current, so nextClick continues
     * after it.
     */
    override fun defaultClick() {
        LogUtils.e(logTag, "点击默认播放")
        if (selectedMenuData != null) {
            videoView.visibility = View.VISIBLE

            EventBusUtils.post(EventMessage<Int>(21, selectedPosition))
            menuPosition = selectedPosition
            playLesson(selectedMenuData!!)
        }
    }

    override fun throwingScreenClick() {
    }

    /**
     * Searches from the entry after menuPosition for the first entry whose type is "3", transState
     * is "2" and coursewareType is 0. It posts event 30 with that index and plays the entry. For
     * example, menuPosition 2 in a six-entry list checks indices 3, 4 and 5. With no match, or
     * when the current entry is last, a toast is shown. A null or empty list shows nothing.
     */
    override fun nextClick(screen: Int) {
        if (menuList != null && !menuList!!.isEmpty()) {
            if (menuPosition + 1 < menuList!!.size) {
                for (i in menuPosition + 1 until menuList!!.size) {
                    if ("3" == menuList!![i].type && "2" == menuList!![i].transState && menuList!![i].coursewareType == 0) {
                        val data = menuList!![i]
                        menuPosition = i
                        EventBusUtils.post(EventMessage<Int>(30, i))
                        playLesson(data)
                        return
                    }
                }
            }
            StringUtils.showToast(this@OpenCourseStudyActivity, "没有可播放的视频了")
        }
    }

    override fun speedClick() {
    }

    override fun experienceEnd() {
    }

    override fun gotoFullscreen() {
        snackBar?.dismiss()
    }

    /**
     * Attaches the observers for the timing, detail, configuration, notice and detail-state view
     * models, then starts the configuration and notice requests. The detail and detail-state
     * requests are started in initView instead.
     */
    override fun initData() {
        timingViewModel.getStudyTiming.observe(this) { studyTimingResponseBean ->
            onStudyTimingUpdated(
                studyTimingResponseBean
            )
        }
        timingViewModel.getErrorResult.observe(this) { response -> handlePlaybackResult(response) }
        timingViewModel.getMessage.observe(this) { s -> onIgnoredStatus(s) }
        openLessonDetailViewModel.uiState.observeStates(this, this)
        openLessonDetailViewModel.responseLiveData.observe(this) { bean -> applyCourseDetail(bean) }
        openCourseConfigViewModel.requestOpenCourseConfig(
            ApiUrls.getInstance().openCourseRequireAndSituationUrl(
                this@OpenCourseStudyActivity,
                openClassId
            )
        )
        openCourseConfigViewModel.uiState.observeStates(this, this)
        openCourseConfigViewModel.configLiveData.observe(this) { bean -> applyOpenCourseConfig(bean) }
        openCourseConfigViewModel.messageLiveData.observe(this) { s -> onConfigLoaded(s) }
        openCourseNoticeListViewModel.loadData(
            ApiUrls.getInstance().openClassNoticeListUrl(this),
            openClassId.toString()
        )
        openCourseNoticeListViewModel.uiState.observeStates(this, this)
        openCourseNoticeListViewModel.pageLiveData.observe(this) { page -> applyNoticeList(page) }
        openCourseNoticeListViewModel.messageLiveData.observe(this) { s -> onNoticeUpdated(s) }
        lessonDetailStateViewModel.getResult().observe(this) { bean -> applyLessonDetailState(bean) }
        lessonDetailStateViewModel.getErrorMessage().observe(this) { s -> onIgnoredString(s) }
        // This timing request carries only the login-check URL, with empty ids, position -1 and
        // the flag false, so no study progress is reported by it.
        timingViewModel.requestVideoTiming(
            ApiUrls.getInstance().checkLoginStatusUrl(
                this@OpenCourseStudyActivity
            ), "", "", "", "", false, -1, "-1", false
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openClassId = intent.getStringExtra("openClassId")
        setContentView(R.layout.activity_open_course_study)
        // The width is read inside a post so that it is measured after layout.
        // finishIfWidthChanged compares the current width against this value.
        videoView.post { recordWindowWidth() }
        lifecycleEvent = Lifecycle.Event.ON_CREATE
    }

    /**
     * Starts the detail and detail-state requests and builds the pager with only the course menu
     * tab. refreshTabs later adds the notice and requirements tabs when their responses call for
     * them.
     */
    override fun initView() {
        StringUtils.closeOtherActivities(
            OpenCourseStudyActivity::class.java.getName()
        )
        playerObserverAdded = false

        trainLessonUrl = ApiUrls.getInstance().trainLessonDetailUrl(
            this@OpenCourseStudyActivity,
            openClassId
        )
        openLessonDetailViewModel.requestLessonDetail(trainLessonUrl)
        lessonDetailStateViewModel.requestLessonDetailState(
            ApiUrls.getInstance().lessonDetailStateUrl(
                this@OpenCourseStudyActivity,
                openClassId
            )
        )
        videoView.defaultPlayFl.setVisibility(View.VISIBLE)
        ImageLoader.getInstance()
            .loadResImage(this, R.drawable.play_video_default, videoView.ivDefault)

        //目录
        fragmentList = ArrayList()
        fragmentCourseMenu =
            FragmentCourseMenu.newInstance(
                12,
                openClassId,
                0,
                1
            )
        // fragmentList is the same list object handed to the adapter. refreshTabs clears and
        // refills this list.
        fragmentList.add(fragmentCourseMenu)

        courseDetailAdapter = CourseDetailAdapter(
            supportFragmentManager,
            fragmentList,
            this,
            73
        )
        vp.adapter = courseDetailAdapter
        slTab.setViewPager(vp)

        videoView.showDots(false)
        videoView.setTinyEnable(true)

        // An empty list is passed, so the progress bar shows no tick dots.
        videoView.setTickDotsPositions(ArrayList())

        rlTopIntroduce.setVisibility(View.VISIBLE)
        videoView.setVisibility(View.VISIBLE)
        tvShare.setVisibility(View.VISIBLE)
    }

    /**
     * The study time keeper forwards every timing callback to onStudyTimeKeep, which turns it into
     * a timing request.
     */
    override fun initListeners() {
        videoView.setJzVideoListener(this)
        videoView.setJzVideoStateListener(this)
        videoView.setStudyTimeKeeperListener { source, positionMills, preview ->
            onStudyTimeKeep(
                source,
                positionMills,
                preview
            )
        }
        // The share button ignores a second tap that comes within 800 ms of the last accepted one.
        tvShare.setOnClickListener(
            ThrottledClickListener(
                tvShare, 800, this
            )
        )
        ivDescBack.setOnClickListener(
            DescBackClickListener(
                ivDescBack, 800, this@OpenCourseStudyActivity
            )
        )
    }

    /**
     * Handles a tap on the share button. Taps are spaced by the last accepted click time stored on
     * the target view: with an interval of 800, a tap 500 ms after the last accepted one is
     * dropped. Checkable views bypass the check. The share URL is built from the activity's
     * openClassId, and the share image is fetched only when courseBean is set.
     */
    class ThrottledClickListener(
        private val target: View, private val interval: Long,
        private val activity: OpenCourseStudyActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // Ignore repeated clicks within the interval
            if (now - target.getLastClickTime() > interval || target is Checkable) {
                target.setLastClickTime(now)
                val shareUrl =
                    ApiUrls.getInstance().openDetailShareH5Url(activity, activity.openClassId)
                val bean = activity.courseBean
                if (bean != null) {
                    ShareManager.getInstance().fetchShareImage(
                        activity,
                        activity, bean.logoPath, 1,
                        bean.name, bean.orgName, shareUrl
                    )
                }
            }
        }
    }

    /**
     * Sends the description back arrow through onBackPressed, so the player is released the same
     * way as with the system back key.
     */
    class DescBackClickListener(
        private val target: View, private val interval: Long,
        private val activity: OpenCourseStudyActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.onBackPressed()
        }
    }

    /**
     * Stores the state and duration for the heartbeat, then turns state changes into analytics
     * events. Nothing is tracked, and lastPlayState is not updated, while openClassId or videoId
     * is blank. State 10 starts the heartbeat. On screen 2, each callback logs a pip start, a move
     * from state 5 to states 1 to 4 logs a pause, and state 7 logs an end. On other screens, state
     * 5 logs a start and state 6 logs a pause, each preceded by a pip end when preScreen was 2.
     * State 7 logs an end and stops the heartbeat, and state 8 only stops it.
     */
    override fun onVideoState(
        jzDataSource: JZDataSource?, preScreen: Int, screen: Int, state: Int,
        secondProgress: Float, positionWhenPlaying: Long, duration: Long
    ) {
        var currentUrl = ""
        var experienceFlag = false
        if (jzDataSource != null) {
            // The second source object, when one is present, is read as the preview flag. A null
            // value counts as false.
            experienceFlag =
                if (jzDataSource.objects.size > 1) ((jzDataSource.objects[1] as Boolean?) ?: false) else false
            currentUrl = jzDataSource.currentUrl as String
        }

        LogUtils.e(
            "ProjectCourseStudyActivity",
            "currentUrl=" + currentUrl.substringBefore("?") + "screen=" + screen + "state=" + state + "progress=" + secondProgress + "---position=" + positionWhenPlaying + "---duration=" + duration + "---experienceFlag=" + experienceFlag
        )
        playState = state
        this.duration = duration

        // The position is taken from the player when the event is built: it is the current
        // position, or the duration for state 7.
        val event = createVideoEvent(state, duration)

        if (openClassId.isNullOrBlank()) return
        if (videoId.isNullOrBlank()) return

        if (state == 10) {
            startHeartBeat()
        }

        // One event object is reused here. Its type, action and actionTimeId are overwritten
        // before each trackVideoPlay call.
        if (screen == 2) {
            event.eventType = "pip"
            event.eventAction = "start"
            event.actionTimeId = null
            SensorsDataUtils.getInstance().trackVideoPlay(event)
            when (state) {
                1, 2, 3, 4 -> {
                    if (lastPlayState == 5) {
                        event.eventType = "play"
                        event.eventAction = "pause"
                        event.actionTimeId = null
                        SensorsDataUtils.getInstance().trackVideoPlay(event)
                    }
                }

                7 -> {
                    event.eventType = "play"
                    event.eventAction = "end"
                    event.actionTimeId = null
                    SensorsDataUtils.getInstance().trackVideoPlay(event)
                }
            }
        } else {
            when (state) {
                1, 2, 3, 4 -> {
                    if (lastPlayState == 5) {
                        event.eventType = "play"
                        event.eventAction = "pause"
                        event.actionTimeId = null
                        SensorsDataUtils.getInstance().trackVideoPlay(event)
                    }
                }

                5 -> {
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

                7 -> {
                    event.eventType = "play"
                    event.eventAction = "end"
                    event.actionTimeId = null
                    SensorsDataUtils.getInstance().trackVideoPlay(event)
                    HeartBeatTimer.stop()
                }

                8 -> HeartBeatTimer.stop()
            }
        }

        lastPlayState = state
        lastVideoId = videoId
    }

    /**
     * Once a video has been played, Jzvd.backPress gets the first chance and, if it consumes the
     * press, nothing else happens. A player in state 5 logs a play end. The event is built with
     * state 6 so that the position comes from the player rather than the duration. All videos are
     * then released. The heartbeat always stops, and on API 29 the screen closes with
     * finishAfterTransition instead of the default back handling.
     */
    override fun onBackPressed() {
        if (playerObserverAdded) {
            if (Jzvd.backPress()) {
                return
            }
            if (videoView.state == 5) {
                val event = createVideoEvent(6, videoView.getDuration())
                event.eventType = "play"
                event.eventAction = "end"
                event.actionTimeId = null
                SensorsDataUtils.getInstance().trackVideoPlay(event)
            }

            Jzvd.releaseAllVideos()
        }
        HeartBeatTimer.stop()
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The heartbeat is restarted only after a relogin event set the state to 1. Any running timer
     * is stopped before the new one starts.
     */
    override fun onStart() {
        super.onStart()
        lifecycleEvent = Lifecycle.Event.ON_START
        if (reloginState == 1) {
            HeartBeatTimer.stop()
            startHeartBeat()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e(logTag, "onResume:")
        // lifecycleEvent is recorded on every transition because finishIfWidthChanged acts only
        // while it is ON_PAUSE.
        lifecycleEvent = Lifecycle.Event.ON_RESUME
    }

    override fun onPause() {
        super.onPause()
        LogUtils.e(logTag, "onPause:")
        lifecycleEvent = Lifecycle.Event.ON_PAUSE
    }

    /**
     * This mirrors onStart: the heartbeat stops while the screen is hidden, but only when
     * reloginState is 1.
     */
    override fun onStop() {
        super.onStop()
        LogUtils.e(logTag, "onStop:")
        lifecycleEvent = Lifecycle.Event.ON_STOP
        if (reloginState == 1) {
            HeartBeatTimer.stop()
        }
    }

    /**
     * The player is released only if playLesson ever started one. The lifecycle observer is
     * removed in every case.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (playerObserverAdded) {
            videoView.release()
        }
        lifecycle.removeObserver(videoView)
    }

    /**
     * Entering picture-in-picture stretches the player to fill the parent and hides the tab strip,
     * divider and pager. Leaving it restores a fixed dp_214 height pinned to the top and shows
     * those views again. It also posts a width check that can relaunch the screen. A relogin
     * dialog deferred by handlePlaybackResult is shown one second later, and the flag is reset so
     * the dialog appears only once.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        videoView.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        inPictureInPicture = isInPictureInPictureMode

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
            slTab.visibility =
                View.GONE
            viewLine.visibility =
                View.GONE
            vp.visibility =
                View.GONE
        } else {
            if (videoView.layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams = videoView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                // Unsetting the bottom constraint lets the fixed height apply instead of
                // stretching to the parent's bottom.
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.dp_214)
                videoView.layoutParams = layoutParams
            }
            // The check is posted so that the decor view's width is read after the new layout.
            videoView.post { finishIfWidthChanged() }
            slTab.visibility =
                View.VISIBLE
            viewLine.visibility =
                View.VISIBLE
            vp.visibility =
                View.VISIBLE
            if (pendingReloginScreen == 3) {
                videoView.postDelayed({ resumeAfterPip() }, 1000)
                pendingReloginScreen = -1
            }
        }
    }

    /**
     * Handles menu events by type. Type 37 plays the given entry unless undercarriageText is
     * non-empty, in which case that reason is shown as a toast instead. Type 22 only records the
     * selection and shows the placeholder, leaving defaultClick to start playback. Type 29 stores
     * the menu list. Type 46 stores the relogin state and restarts the heartbeat when it is 1.
     * Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<CourseMenuEventMessage>) {
        if (msg.eventType == 37) {
            if (!undercarriageText.isBlank()) {
                StringUtils.showToast(this@OpenCourseStudyActivity, undercarriageText)
                return
            }
            val eventMessage = msg.data
            val lessonMenuListResponseData = eventMessage.lessonMenuListResponseData
            //当前选择的播放的menu的position
            menuPosition = eventMessage.position
            playLesson(lessonMenuListResponseData)
        } else if (msg.eventType == 22) {
            LogUtils.e(logTag, "courseDetailEvent222---$msg")
            val eventMessage = msg.data
            selectedMenuData = eventMessage.lessonMenuListResponseData
            //当前选择的播放的menu的position
            selectedPosition = eventMessage.position
            menuPosition = selectedPosition
            videoView.ivDefault.visibility = View.VISIBLE
        } else if (msg.eventType == 29) {
            menuList =
                msg.data as List<LessonMenuListResponseData>
        } else if (msg.eventType == 46) {
            reloginState = msg.data as Int
            if (reloginState == 1) {
                HeartBeatTimer.stop()
                startHeartBeat()
            }
        }
    }

    /**
     * Each tick logs a heartbeat only while playState is 5, 6 or 7. It reads playState and
     * duration, which onVideoState updates, so every tick reflects the latest callback. In state 7
     * the reported position is the full duration.
     */
    fun startHeartBeat() {
        HeartBeatTimer.start(
            this@OpenCourseStudyActivity,
            {
                when (playState) {
                    5, 6 -> {
                        var event =
                            createVideoEvent(
                                playState,
                                duration
                            )
                        event.eventType = "heartbeat"
                        event.eventAction = null
                        SensorsDataUtils.getInstance().trackVideoPlay(event)
                    }

                    7 -> {
                        var event =
                            createVideoEvent(
                                playState,
                                duration
                            )
                        event.eventType = "heartbeat"
                        event.eventAction = null
                        SensorsDataUtils.getInstance().trackVideoPlay(event)
                    }
                }
            },
            { }
        )
    }

    /**
     * Plays one menu entry. The intro panel is hidden before the URL is checked, so a blank first
     * URL leaves the intro hidden and plays nothing. A non-blank token is appended: "v.m3u8"
     * becomes "v.m3u8?token=abc", and "v.m3u8?a=1" becomes "v.m3u8?a=1&token=abc".
     */
    private fun playLesson(lessonMenuListResponseData: LessonMenuListResponseData) {

        rlTopIntroduce.setVisibility(View.GONE)
        videoView.setVisibility(View.VISIBLE)
        var bestVisible = lessonMenuListResponseData.urls?.get(0)?.url
        if (bestVisible.isNullOrBlank()) {
            return
        }
        // 判断是否包含问号，以决定添加token的方式
        val containsQuestionMark = bestVisible.contains("?")

        // 检查token是否为空
        if (!lessonMenuListResponseData.token.isNullOrBlank()) {
            if (containsQuestionMark) {
                // URL中已有参数，使用&连接
                bestVisible += "&token=${lessonMenuListResponseData.token}"
            } else {
                // URL中没有参数，使用?连接
                bestVisible += "?token=${lessonMenuListResponseData.token}"
            }
        }

        //视频id
        videoId = lessonMenuListResponseData.videoId
        // The player is registered as a lifecycle observer only once, no matter how many lessons
        // are played.
        if (!playerObserverAdded) {
            lifecycle.addObserver(videoView)
            playerObserverAdded = true
        }
        // This map becomes the source object that onStudyTimeKeep reads back. Every value is
        // stored as a non-null string.
        val `object` =
            LinkedHashMap<String?, Any?>()
        `object`.put("courseId", openClassId ?: "")
        `object`.put("segId", openClassId ?: "")
        `object`.put("videoId", lessonMenuListResponseData.videoId ?: "")
        `object`.put("projectId", "-1")
        // Before the new source is set, a pause is logged for the previous video under its own id,
        // with the position taken from the player.
        if (!lastVideoId.isNullOrBlank()) {
            var event = createVideoEvent(
                6,
                videoView.getDuration()
            )
            // createVideoEvent has already picked up the new videoId assigned above, so the id is
            // replaced with the previous one.
            event.videoId = lastVideoId?.toLong() ?: 0L
            event.eventType = "play"
            event.eventAction = "pause"
            event.actionTimeId = null
            SensorsDataUtils.getInstance().trackVideoPlay(event)
        }
        // A videoType of 0 is passed to the player as 1, and any other videoType as 0.
        videoView.setSource(
            bestVisible,
            lessonMenuListResponseData.name,
            if (lessonMenuListResponseData.videoType == 0) 1 else 0,
            `object`
        )
        videoView.startVideo()

    }

    /**
     * Drawable from the intro image load, converted to a bitmap.
     */
    private var coverBitmap: Bitmap? = null

    /**
     * An event of type 32 carrying any class name other than this activity's finishes the screen,
     * unless it is already finishing or destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityEvent(msg: EventMessage<String?>) {
        if (msg.eventType == 32 && msg.data != OpenCourseStudyActivity::class.java.getName()) {
            if (isFinishing || isDestroyed) return
            finish()
        }
    }

    /**
     * A new intent does not reuse this screen. Players are released, this instance finishes, and a
     * fresh one is launched with the new id. A missing extra finishes the screen without
     * relaunching it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openClassId = intent?.getStringExtra("openClassId")
        Jzvd.releaseAllVideos()
        finish()
        openClassId?.let { launch(this@OpenCourseStudyActivity, it) }
    }

    /**
     * A value of 3 means a relogin dialog is waiting for picture-in-picture to end; -1 means
     * nothing is pending.
     */
    private var pendingReloginScreen = -1
    private var resultCode = 0
    private var lifecycleEvent = Lifecycle.Event.ON_CREATE

    /**
     * Shows the relogin dialog that was deferred while the player was in picture-in-picture, using
     * the code stored by handlePlaybackResult.
     */
    private fun resumeAfterPip() {

        videoView.pause()

        ReLoginDialogHelper.INSTANCE.show(this, resultCode)

    }

    /**
     * Decor width captured after the first layout. It stays 0 until that post runs.
     */
    private var windowWidth = 0

    private fun recordWindowWidth() {
        windowWidth = window.decorView.width
    }

    // Relaunch when the window width changed while paused (e.g. leaving picture-in-picture)
    private fun finishIfWidthChanged() {
        // Both conditions must hold. A width change while the screen is resumed is ignored, and so
        // is a pause that keeps the width.
        if (windowWidth != window.decorView.width && lifecycleEvent == Lifecycle.Event.ON_PAUSE) {
            finish()
            openClassId?.let { launch(this@OpenCourseStudyActivity, it) }
        }
    }

    /**
     * Builds the event from the player's current position in milliseconds, or from the duration
     * when the state is 7, reduced to whole seconds: 90,500 ms gives 90. A blank id becomes -1,
     * and a non-blank id is parsed with toLong. Type "pip" and action "start" are defaults that
     * callers overwrite.
     */
    private fun createVideoEvent(state: Int, duration: Long): VideoPlayEvent {
        var localTime = videoView.getCurrentPositionWhenPlaying()
        if (state == 7) {
            localTime = duration
        }
        return VideoPlayEvent(
            "pip",
            "start",
            if (openClassId.isNullOrBlank()) -1L else openClassId!!.toLong(),
            "open_video",
            if (videoId.isNullOrBlank()) -1L else videoId!!.toLong(),
            localTime / 1000,
            null,
            null,
            null,
            null
        )
    }

    /**
     * A fragment left null leaves its tab out; applyOpenCourseConfig and applyNoticeList create
     * them.
     */
    var requireFragment: OpenCourseRequireAndSituationFragment? = null
    var noticeFragment: OpenCourseNoticeListFragment? = null
    lateinit var courseDetailAdapter: CourseDetailAdapter
    lateinit var fragmentCourseMenu: FragmentCourseMenu
    lateinit var fragmentList: MutableList<Fragment>
    private var logTag = "ProjectCourseStudyActivity"

    /**
     * Runs only after both the configuration and the notice requests have reported. The course
     * menu tab always comes first, followed by the notice tab and then the requirements tab when
     * those fragments exist. For example, notices without a requirements fragment give the titles
     * 课程 and 公告.
     */
    private fun refreshTabs() {
        if (!configLoaded || !noticeLoaded) return
        fragmentList.clear()
        val titles = ArrayList<String>()
        fragmentList.add(fragmentCourseMenu)
        titles.add("课程")
        if (noticeFragment != null) {
            fragmentList.add(noticeFragment!!)
            titles.add("公告")
        }
        if (requireFragment != null) {
            fragmentList.add(requireFragment!!)
            titles.add("要求与学情")
        }
        courseDetailAdapter.setTitles(titles.toTypedArray())
        courseDetailAdapter.setFragments(fragmentList)
        slTab.notifyDataSetChanged()
    }

    /**
     * Header rows without text are hidden. For the fourth line, studyTimeConfig 0 shows the
     * no-limit text. studyTimeConfig 1 with a non-zero end time shows the formatted end date, and
     * adds the remaining days when remainDay is above 0: remainDay 5 appends have_yet, 5 and day.
     * An end time of 0, or any other config value, shows the unknown text.
     */
    private fun bindCourseInfo(bean: LessonDetailStateCourse?) {
        if (bean == null) return
        tvTitle.setText(bean.name)

        if (bean.orgName.isNullOrBlank()) {
            tvSecondLine.visibility = View.GONE
        } else {
            tvSecondLine.visibility = View.VISIBLE
            tvSecondLine.setText(bean.orgName)
        }

        if (bean.teachers.isNullOrBlank()) {
            tvThirdLine.visibility = View.GONE
        } else {
            tvThirdLine.visibility = View.VISIBLE
            tvThirdLine.setText(bean.teachers)
        }
        if (bean.studyTimeConfig == 0) {
            tvFourthLine.visibility = View.VISIBLE

            tvFourthLine.setText(R.string.out_of_date_no_limit)
            tvFourthLine.setTextColor(resources.getColor(R.color.color_ff8800))
        } else if (bean.studyTimeConfig == 1) {
            tvFourthLine.visibility = View.VISIBLE

            if (bean.studyEndTime != 0L) {
                val time = StringUtils.formatDate(bean.studyEndTime ?: 0L)
                tvFourthLine.setTextColor(resources.getColor(R.color.color_ff8800))

                if ((bean.remainDay ?: 0) <= 0) {
                    tvFourthLine.setText(
                        getString(R.string.out_of_date_time)
                                + time
                    )
                } else {
                    tvFourthLine.setText(
                        getString(R.string.out_of_date_time)
                                + time + "\t\t\t" + getString(R.string.have_yet)
                                + bean.remainDay + getString(R.string.day)
                    )
                }
            } else {
                tvFourthLine.setTextColor(resources.getColor(R.color.color_ff8800))
                tvFourthLine.setText(R.string.out_of_date_unknown)
            }
        } else {
            tvFourthLine.setTextColor(resources.getColor(R.color.color_ff8800))

            tvFourthLine.setText(R.string.out_of_date_unknown)
        }
    }

    /**
     * Starts the screen for the given class id. onCreate and onNewIntent both read the id back
     * from the "openClassId" extra.
     */
    companion object {
        @JvmStatic
        fun launch(context: Context, openClassId: String) {
            val intent = Intent(context, OpenCourseStudyActivity::class.java)
            intent.putExtra("openClassId", openClassId)
            context.startActivity(intent)
        }
    }

    /**
     * Holds -1 until the first onVideoState callback. The heartbeat reads it for state 7.
     */
    private var duration: Long = -1
    private var playState = 0
    private var emptyText = ""
    /**
     * An empty text means lessons may be played. applyLessonDetailState sets it to the reason
     * playback is refused.
     */
    private var undercarriageText = ""
}
