/*
 * Shows a course's lesson list in a swipe-refreshable RecyclerView and turns taps on it into
 * EventBus messages for the player screen. The "Events" argument picks the mode: 13 and 12 load by
 * open class id, 12 first asks the judge-AI-course service and then shows either the list or an AI
 * course panel, and any other mode loads by course id and segment id. LiveData observers
 * registered in initView receive the view-model results, while EventBus events update the
 * selection, the learning permission fields and per-video progress. Until event 20 arrives,
 * parentPublishState stays 0, so video taps in modes 12 and 13 only show the error dialog.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.JudgeAiCourseResponseBean
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseBean
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyMinutesResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean
import com.zalvodex.guorentong.myapplication.openLesson.JudgeAiCourseViewModel
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseStudyMinuteViewModel
import com.zalvodex.guorentong.myapplication.openLesson.PDFLookUpActivity
import com.zalvodex.guorentong.myapplication.project.ICourseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.heartbeat.HeartBeatTimer
import app.util.ApiUrls
import app.util.ClickUtils
import app.util.EventBusUtils
import app.util.LogUtils
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

@BindEventBus
class FragmentCourseMenu : CommonBaseFragment() {
    /**
     * Only the latest error dialog is kept, so showErrorDialog can dismiss it before building a
     * new one.
     */
    private var dialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.Builder? = null
    private var adapter: CourseMenuAdapter? = null
    private var menuUrl: String? = null
    private var courseMenuUrl: String? = null
    /**
     * Read from the "Events" argument: 13 and 12 are the open class modes, and newCourseInstance
     * always sets 14, which goes down the else branches.
     */
    private var mode = 0
    private var openClassId: String? = null
    private var validityState = 0
    private var parentPublishState = 0
    /**
     * Video id of the item last selected or posted for playing; postPlayEvent compares against it
     * so tapping the playing item again posts nothing.
     */
    private var currentVideoId: String? = null

    /**
     * When non-blank, every list tap shows this text as a toast instead of opening the item; set
     * from outside via updateUnusualMsg.
     */
    private var unusualMsg = ""
    /**
     * Replaced wholesale by each menu response; the bus handler indexes into it by position, so
     * positions refer to the last loaded list.
     */
    private var lessonList: List<LessonMenuListResponseData>? = emptyList()

    private var courseId = ""
    private var segmentId = ""
    /**
     * Sent with open class menu requests: initView sets 0 for mode 13 and 1 for mode 12, and other
     * modes never send it.
     */
    private var studyMode = 1
    /**
     * Stays -1 in course mode; initListener gives the adapter style 1 only when this is exactly 1,
     * otherwise 2.
     */
    private var auditionTag = -1
    private var studyProgressTag = -1

    /**
     * Delivered on the main thread, so adapter and list changes here need no extra thread hop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseDetailEvent(msg: EventMessage<Any>) {
        // Event 20 carries the course detail whose validity and publish states gate playback in
        // handleItemSelected.
        if (msg.eventType == 20) {
            val detail = msg.data as TrainLessonDetailBean.DataBean.CourseBean

            validityState = detail.validityState

            parentPublishState = detail.parentPublishState

        } else if (msg.eventType == 21 ||
            msg.eventType == 30
        ) {

            LogUtils.e("courseDetailEvent", "msg.eventType:" + msg.eventType)
            // For events 21 and 30 the payload is a list position; storing its videoId in
            // currentVideoId stops postPlayEvent from re-posting the video already chosen.
            val position = msg.data as Int

            val videoId = lessonList?.get(position)?.videoId

            currentVideoId = videoId


            adapter?.updateSelection(position, lessonList)
        } else if (msg.eventType == 15) {
            val data = msg.data as VideoProgressChangeBean
            // Destructures the bean through its component functions, in the order videoId,
            // studyTime, progress.
            val (videoId, studyTime, progress) = data

            // Every entry whose videoId matches gets the new study time and progress, and only
            // those rows are redrawn.
            lessonList?.apply {
                for (i in indices) {
                    val dataBean = get(i)
                    val id = dataBean.videoId
                    if (StringUtils.isEqual(videoId, id)) {
                        dataBean.studyProgress = studyTime.toInt()
                        dataBean.progress = progress
                        adapter?.notifyItemChanged(i)
                    }
                }
            }
        }
    }


    /**
     * Resets currentVideoId so a recreated view does not treat any video as already playing.
     */
    override fun initView() {
        currentVideoId = null
        mode = requireArguments().getInt("Events")
        when (mode) {
            // Mode 13 and mode 12 read the same arguments and differ only in studyMode (0 versus
            // 1).
            13 -> {
                studyMode = 0
                openClassId = requireArguments().getString("openClassId")
                auditionTag = requireArguments().getInt("auditionTag")
                studyProgressTag = requireArguments().getInt("studyProgressTag")
            }

            12 -> {
                studyMode = 1
                openClassId = requireArguments().getString("openClassId")
                auditionTag = requireArguments().getInt("auditionTag")
                studyProgressTag = requireArguments().getInt("studyProgressTag")
            }

            else -> {
                // Missing course or segment ids become empty strings, so the else branch of
                // loadMenu always has non-null values to append and send.
                courseId = requireArguments().getString("courseId") ?: ""
                segmentId = requireArguments().getString("segmentId") ?: ""
            }


        }

        // All observers use the fragment as lifecycle owner, so results are delivered only while
        // it is started.
        lessonMenuListViewModel.uiState.observeStates(this, this)
        lessonMenuListViewModel.getLessonMenuList().observe(this, Observer { onLessonMenuLoaded(it) })
        lessonMenuListViewModel.getMessage().observe(this, Observer { ignoreVideoMessage(it) })


        openCourseStudyMinuteViewModel.responseLiveData.observe(this, Observer { onStudyMinutesLoaded(it) })
        // Any non-null error from the minutes request hides the minutes label.
        openCourseStudyMinuteViewModel.errorMessageLiveData.observe(this, Observer { hideMinutes(it) })


        judgeAiCourseViewModel.getResult().observe(this, Observer { onJudgeAiCourseLoaded(it) })
        judgeAiCourseViewModel.getErrorMessage().observe(this, Observer { ignoreJudgeMessage(it) })
    }


    override fun initData() {
        // Uses the safe call, so nothing is attached while the adapter is still null.
        adapter?.setOnItemClickListener { quickAdapter, itemView, position ->
            onItemClick(
                quickAdapter,
                itemView,
                position
            )
        }

        //ai课程
        requireView().findViewById<ConstraintLayout>(R.id.clThirdCourse).run {
            // 800ms 内的重复点击不处理
            setOnClickListener {
                // The last click time is read and written through shared helpers rather than a
                // field of this view, so the 800 ms window is shared with other users of those
                // helpers.
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getLastClickTime() > 800 || this is Checkable) {
                    setLastClickTime(currentTimeMillis)
                    // The heartbeat timer is stopped before leaving for the AI course screen.
                    HeartBeatTimer.stop()
                    val intent = Intent(activity, ICourseActivity::class.java)
                    // This passes the string resource id as an Int extra, not the resolved text.
                    intent.putExtra("title", R.string.third_course)
                    intent.putExtra("fromTag", 71)
                    // icourseUrl is filled by onJudgeAiCourseLoaded; the panel is only made
                    // visible when that URL is non-blank.
                    intent.putExtra("htmlUrl", icourseUrl)
                    val timingParamBean = VideoTimingParamBean()
                    timingParamBean.courseId = openClassId
                    timingParamBean.itemId = 0
                    // The open class id is parsed as the segment id, falling back to 0 when the id
                    // is null.
                    timingParamBean.segId = openClassId?.toLong() ?: 0
                    timingParamBean.videoIdLong = 0
                    timingParamBean.openClassTag = 12
                    intent.putExtra("aiCourseTimingParam", timingParamBean)
                    startActivity(intent)
                }
            }
        }

    }


    override fun initListener() {
        // Starts the request for the current mode before the RecyclerView and adapter are set up;
        // results arrive later through the observers.
        loadMenu()
        requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu)
            .setLayoutManager(LinearLayoutManager(context))
        // The third argument selects the adapter style: 1 when auditionTag is 1, 2 for any other
        // value, including the default -1.
        adapter = if (auditionTag==1){
            CourseMenuAdapter(lessonList, context,1,mode)
        }else{
            CourseMenuAdapter(lessonList, context, 2,mode)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).setAdapter(adapter)

        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_course_comment)
            .setColorSchemeResources(R.color.colorPrimary)

        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_course_comment)
            .setOnRefreshListener { onRefresh() }
    }

    override fun onReady() {
        loadMenu()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_course_menu
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    //开课
    private val lessonMenuListViewModel: LessonMenuListViewModel by lazy {
        // NewInstanceFactory builds the view model with its no-argument constructor, scoped to
        // this fragment.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            LessonMenuListViewModel::class.java
        )
    }

    //开课的分钟数
    private val openCourseStudyMinuteViewModel: OpenCourseStudyMinuteViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OpenCourseStudyMinuteViewModel::class.java
        )
    }

    //judgeAiCourse
    private val judgeAiCourseViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            JudgeAiCourseViewModel::class.java
        )
    }

    /**
     * Empty until a judge-AI-course result arrives; onJudgeAiCourseLoaded overwrites it with each
     * result.
     */
    private var icourseUrl = ""
    private fun onLessonMenuLoaded(data: LessonMenuListResponseBean?) {
        // The refresh spinner stops even when the response is null.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_course_comment)
            .setRefreshing(false)

        //data为空直接返回
        if (data == null) {
            return
        }

        lessonList = data.data


        // Event 29 announces a non-empty list to listeners in every mode except 13.
        if (mode != 13) {
            if (!lessonList.isNullOrEmpty()) {
                EventBusUtils.post(EventMessage<Any>(29, data.data))
            }
        }

        // The adapter is given the same list object kept in lessonList, so the progress updates in
        // the bus handler act on the rows it shows.
        adapter?.setNewData(lessonList)


        // Finds the first item that is a playable video (type "3", transState "2", coursewareType
        // 0) and posts it once as event 22, then stops. In mode 13 an item also needs
        // opencourseFreetime above 0: with items at freetime 0 and 120, only index 1 is posted.
        lessonList?.apply {
            for (i in indices) {
                val item: LessonMenuListResponseData = this[i]

                if (item.type == "3"
                    && ("2" == item.transState)
                ) {
                    // A null free time becomes -1, which fails the greater-than-zero test.
                    val opencourseFreetime: Int = item.opencourseFreetime ?: -1
                    if (opencourseFreetime > 0) {
                        if (mode == 13 && item.coursewareType == 0) {
                            EventBusUtils.post(
                                EventMessage<Any>(
                                    22,
                                    CourseMenuEventMessage(i, item)
                                )
                            )
                            return
                        }
                    }
                }
                // Outside mode 13 no free time is needed, so for those modes the first check above
                // never posts and this one decides.
                if (item.type == "3"
                    && ("2" == item.transState) && mode != 13
                ) {
                    if (item.coursewareType == 0) {
                        EventBusUtils.post(
                            EventMessage<Any>(
                                22,
                                CourseMenuEventMessage(i, item)
                            )
                        )
                        return
                    }
                }
            }
        }
    }

    private fun ignoreVideoMessage(msg: String?) {
    }


    private fun onStudyMinutesLoaded(data: OpenCourseStudyMinutesResponseBean?) {
        // A null response leaves the label as loadMenu set it.
        if (data == null) {
            return
        }

        val course = data.data.course
        requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.VISIBLE
        // totalNum and finishNum are strings of seconds, parsed and integer-divided by 60, so 3725
        // shows as 62 minutes; a null course shows 0 for both.
        requireView().findViewById<TextView>(R.id.tvMinutes).setText(
            "课程时长" + ((course?.totalNum ?: "0").toLong() / 60) + "分钟,已完成" + ((course?.finishNum
                ?: "0").toLong() / 60) + "分钟"
        )
    }

    private fun hideMinutes(msg: String?) {
        if (msg == null) {
            return
        }
        requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.GONE
    }


    private fun onJudgeAiCourseLoaded(it: JudgeAiCourseResponseBean?) {
        if (it == null) {
            return
        }
        // A null data or URL becomes an empty string, which takes the lesson list branch.
        icourseUrl = it.data?.icourseUrl ?: ""
        if (icourseUrl.isNullOrBlank()) {
            requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clThirdCourse).visibility =
                View.GONE
            // Event 46 with value 1 reports that the normal lesson list is shown; the open class
            // menu is then requested with the same parameters as mode 13.
            EventBusUtils.post(EventMessage<Any>(46, 1))
            courseMenuUrl = ApiUrls.getInstance().openCourseLessonMenuUrl(context, openClassId)
            lessonMenuListViewModel.requestLessonMenuList(
                courseMenuUrl!!,
                studyMode,
                auditionTag,
                studyProgressTag
            )

        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clThirdCourse).visibility =
                View.VISIBLE
            // Value 2 reports that the AI course panel replaced the list; no menu is requested, so
            // the spinner is stopped here.
            EventBusUtils.post(EventMessage<Any>(46, 2))
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_course_comment)
                .setRefreshing(false)
        }
    }

    private fun ignoreJudgeMessage(it: String?) {

    }

    //item点击
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Taps that ClickUtils reports as too fast are dropped before any other check.
        if (ClickUtils.isFastClick()) {
            return
        }
        if (unusualMsg.isNotBlank()) {
            StringUtils.showToast(activity, unusualMsg)
            return
        }

        val items = adapter.data

        // The adapter's own data is used, so the position matches the rows on screen.
        handleItemSelected(position, items as List<LessonMenuListResponseData>)
    }

    private fun onRefresh() {
        loadMenu()
    }

    private fun onDialogConfirm(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        // Confirming the error dialog posts event 0 with no payload.
        EventBusUtils.post(EventMessage<Any>(0))
    }


    private fun postPlayEvent(position: Int, item: LessonMenuListResponseData) {

        // Tapping the item that is already current posts nothing.
        if (currentVideoId == item.videoId) {
            return
        }
        // The id is recorded before the mode switch, so in modes other than 12, 13 and 14 it
        // changes although no event is posted.
        currentVideoId = item.videoId

        // Each mode maps to its own play event: 12 to 37, 13 to 36, 14 to 38.
        when (mode) {
            12 -> EventBusUtils.post(
                EventMessage<Any>(
                    37,
                    CourseMenuEventMessage(position, item)
                )
            )
            13 -> EventBusUtils.post(
                EventMessage<Any>(
                    36,
                    CourseMenuEventMessage(position, item)
                )
            )
            14 -> EventBusUtils.post(
                EventMessage<Any>(
                    38,
                    CourseMenuEventMessage(position, item)
                )
            )
        }

    }


    private fun loadMenu() {
        // Each load starts with the list shown and the minutes label hidden; only mode 12 shows
        // the label again.
        requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.GONE
        when (mode) {
            13 -> {
                courseMenuUrl = ApiUrls.getInstance()
                    .openCourseLessonMenuUrl(
                        context,
                        openClassId
                    )

                lessonMenuListViewModel.requestLessonMenuList(
                    courseMenuUrl!!,
                    studyMode,
                    auditionTag,
                    studyProgressTag
                )
            }

            12 -> {
                requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.VISIBLE
                // In mode 12 the lesson list is not requested here; onJudgeAiCourseLoaded requests
                // it only when no AI course URL comes back.
                val judgeAiCourseUrl = ApiUrls.getInstance().judgeAiCourseUrl(context, openClassId)
                judgeAiCourseViewModel.requestJudgeAiCourse(judgeAiCourseUrl)

                //开课 总分钟
                openCourseStudyMinuteViewModel.requestStudyMinutes(
                    ApiUrls.getInstance().openClassStudyTotalMinuteUrl(activity) + openClassId
                )
            }

            else -> {
                // The course id is appended to the base URL, and the request carries the segment
                // id instead of the open-class parameters.
                menuUrl = ApiUrls.getInstance().courseLessonMenuUrl(activity) + courseId
                lessonMenuListViewModel.requestLessonMenuList(menuUrl!!, segmentId)
            }


        }
    }

    fun showErrorDialog(activity: Activity?, messageResId: Int) {
        dialog?.dismiss()
        // A fresh builder is made per call; its title text comes from the given string resource.
        var builder = CustomBVideoDialog.Builder(activity)
        builder.setTitle(resources.getString(messageResId))
        builder.setPositiveButton(
            getString(R.string.ok)
        ) { dialog, which -> onDialogConfirm(dialog, which) }


        dialogBuilder = builder
        var create = dialogBuilder?.createDialog(1)
        create?.run {
            // The dialog cannot be closed by touching outside, so the OK button, which also posts
            // event 0, is the way out.
            this.setCanceledOnTouchOutside(false)
            show()
        }
        dialog = create
    }

    /**
     * A non-blank message makes onItemClick show it and ignore every tap until it is set back to
     * blank.
     */
    fun updateUnusualMsg(unusualMsg: String) {
        this.unusualMsg = unusualMsg
    }

    private fun handleItemSelected(int: Int, lessonList: List<LessonMenuListResponseData>) {
        val itemNow = lessonList[int]



        // coursewareType 1 is treated as a document: mode 13 ignores it, other modes open it only
        // when transState is "2".
        if (itemNow.coursewareType == 1) {//可能是 pdf
            when (mode) {
                13 -> {//pdf不处理
                    return
                }
                else -> {
                    if (itemNow.transState == "2") {
                        PDFLookUpActivity.launch(
                            context,
                            itemNow.fileUrl
                        )
                    } else {
                        StringUtils.showToast(context, "转码中，请稍后")
                    }
                }

            }


        } else {//视频

            if (mode == 13) {
                // In mode 13 a video needs free time above 0; a null value counts as 0, so the tap
                // does nothing.
                val opencourseFreetime: Int = itemNow.opencourseFreetime ?: 0
                if (opencourseFreetime <= 0) {
                    return
                }
            }

            //转码未完成
            if (itemNow.transState == "0" || itemNow.transState == "1" || itemNow.transState == "3") {
                StringUtils.showToast(context, "转码中，请稍后")
                //更新item选择
                adapter?.updateSelection(int, lessonList)
                return
            }



            val duration = itemNow.duration
            // A video with no duration is ignored without feedback.
            if (duration.isNullOrBlank()) {
                return
            }


            // Course mode (14) plays right away; modes 12 and 13 also check the permission state
            // delivered by event 20.
            if (mode != 13 && mode != 12) {
                //更新item选择
                adapter?.updateSelection(int, lessonList)

                //播放
                postPlayEvent(int, itemNow)

                LogUtils.e(
                    "OpenCourseMediaPlayerActivity",
                    "onItemClick(BaseQuickAdapter adapter, View view, int position)-----3"
                )

            } else {//有权限控制


                //判断学习权限
                if (validityState != 0) {
                    showErrorDialog(activity, R.string.lesson_error)
                    return
                }


                // Only publish state 1 plays; every other value, including the default 0, shows
                // the same error dialog.
                when (parentPublishState) {
                    0 -> {
                        showErrorDialog(activity, R.string.lesson_error)

                    }

                    1 -> {
                        //更新item选择
                        adapter?.updateSelection(int, lessonList)
                        //播放
                        postPlayEvent(int, itemNow)

                        LogUtils.e(
                            "OpenCourseMediaPlayerActivity",
                            "onItemClick(BaseQuickAdapter adapter, View view, int position)-----2"
                        )


                    }

                    3 -> {

                        showErrorDialog(activity, R.string.lesson_error)

                    }

                    4 -> {

                        showErrorDialog(activity, R.string.lesson_error)

                    }

                    else -> showErrorDialog(activity, R.string.lesson_error)
                }

            }
        }


    }

    companion object Factory {
        /**
         * Builds an open class menu; events should be 12 or 13 for the open class branches, and
         * thirdCourseFlag defaults to 0.
         */
        fun newInstance(
            events: Int,
            openClassId: String?,
            auditionTag: Int,
            studyProgressTag: Int,
            thirdCourseFlag: Int = 0
        ): FragmentCourseMenu {
            val args = Bundle()
            args.putInt("Events", events)
            args.putString("openClassId", openClassId)
            args.putInt("auditionTag", auditionTag)
            args.putInt("studyProgressTag", studyProgressTag)
            args.putInt("thirdCourseFlag", thirdCourseFlag)
            val fragment = FragmentCourseMenu()
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds the course mode menu with "Events" fixed at 14, so play taps post event 38 and
         * skip the permission checks.
         */
        fun newCourseInstance(courseId: String?, segmentId: String?): FragmentCourseMenu {
            val args = Bundle()
            args.putInt("Events", 14)
            args.putString("courseId", courseId)
            args.putString("segmentId", segmentId)
            val fragment = FragmentCourseMenu()
            fragment.arguments = args
            return fragment
        }

    }


}
