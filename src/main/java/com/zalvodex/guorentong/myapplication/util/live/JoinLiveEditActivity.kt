/*
 * Lets a user join a live course room by entering a nickname and a course password. The launch
 * method passes courseId in the intent. initData reads it, asks LiveDescViewModel for the room
 * description to fill the title, and observes the password result. The join button checks both
 * fields and submits them through PasswordIntoLiveViewModel. The response's type then decides what
 * happens: open an H5 link, start the native SDK room through launchLiveRoom, start PlayerActivity
 * through launchH5Player, or show a toast. The button's loading spinner follows the base class's
 * showLoadingDialog and dismissLoading calls.
 */
package com.zalvodex.guorentong.myapplication.util.live

import app.util.StringUtils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.live.genseelib.glivesdk.config.GSLiveConfig
import com.live.genseelib.glivesdk.config.LiveMode
import com.live.genseelib.glivesdk.config.PublishVideoQuality
import com.live.genseelib.glivesdk.config.PublishVideoRatio
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PasswordIntoLiveResponseData

import com.live.genseelib.glivesdk.config.PublishVideoConfig
import app.live.LiveLauncher
import app.util.ApiUrls
import app.util.LinkRouter
import app.util.LogUtils

import kotlinx.android.synthetic.main.activity_join_live_edit.*

/**
 * 进入直播间
 */
class JoinLiveEditActivity : CommonBaseActivity() {
    // Course id taken from the "courseId" extra and sent with both the description request and the
    // password request.
    private var courseId: String = ""

    // Built lazily so the provider is first asked once the activity exists. A provider scoped to
    // this activity returns the same instance across configuration changes. NewInstanceFactory
    // needs a no-argument constructor.
    private val mPasswordIntoLiveViewModel: PasswordIntoLiveViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PasswordIntoLiveViewModel::class.java)
    }

    private val mLiveDescViewModel: LiveDescViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(LiveDescViewModel::class.java)
    }

    companion object {
        /**
         * The extra key used here must match the one read in initData.
         */
        fun launch(context: Context, courseId: String) {
            val intent = Intent(context, JoinLiveEditActivity::class.java)
            intent.putExtra("courseId", courseId)
            context.startActivity(intent)
        }
    }

    override fun initListeners() {
        ivBack.setOnClickListener(
            BackClickListener(
                ivBack,
                800L,
                this@JoinLiveEditActivity
            )
        )
        // Each field's underline turns to the highlight color while the field has focus and goes
        // back to the faint color when it loses focus.
        etNickName.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus -> //取得焦点
                if (hasFocus) {
                    nickNameLine.setBackgroundColor(resources.getColor(R.color.color_3b70ff))
                } else {
                    nickNameLine.setBackgroundColor(resources.getColor(R.color.color_1a000000))
                }
            }
        etPassword.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus -> //取得焦点
                if (hasFocus) {
                    passwordLine.setBackgroundColor(resources.getColor(R.color.color_3b70ff))
                } else {
                    passwordLine.setBackgroundColor(resources.getColor(R.color.color_1a000000))
                }
            }
        // Checks run in order, nickname first and then password. A blank or whitespace-only value
        // shows one toast and returns before any request is made. Otherwise the answer arrives
        // later through the result observer set up in initData.
        loadingButtonJoinLive.setOnLoadingClickListener {
            val nickName = etNickName.text.toString()
            if (nickName.isNullOrBlank()) {
                StringUtils.showToast(this@JoinLiveEditActivity, "请输入昵称")
                return@setOnLoadingClickListener
            }
            val password = etPassword.text.toString()
            if (password.isNullOrBlank()) {
                StringUtils.showToast(this@JoinLiveEditActivity, "请输入课程口令")
                return@setOnLoadingClickListener
            }
            mPasswordIntoLiveViewModel.requestPasswordIntoLive(
                ApiUrls.getInstance().getPasswordIntoLiveUrl(this@JoinLiveEditActivity),
                courseId,
                nickName,
                password
            )
        }
    }

    override fun initData() {
        // Read before the requests below are issued, since both of them use courseId.
        courseId = intent.getStringExtra("courseId")
        mPasswordIntoLiveViewModel.result.observe(
            this@JoinLiveEditActivity
        ) { response ->
            // 指定课程进入直播间
            if (response == null) {
                return@observe
            }
            // If data is missing, or its url is null or blank, nothing happens: the screen stays
            // open and shows no message.
            val passwordIntoLiveResponseData = response.data ?: return@observe
            val liveRoomUrl = passwordIntoLiveResponseData.url
            val liveUserId = passwordIntoLiveResponseData.liveUserId
            if (liveRoomUrl.isNullOrBlank()) return@observe
            // A type of "0" opens url as an H5 link and closes this screen only if openH5Link
            // returns true. "1" launches the room. "2" and "3" both show the same wrong-password
            // toast. Any other value shows a generic unknown-type toast.
            when (passwordIntoLiveResponseData.type) {
                "0" -> {
                    if (LinkRouter.getInstance()
                            .openH5Link(liveRoomUrl, this@JoinLiveEditActivity, true)
                    ) {
                        finish()
                    }
                }
                "1" -> {
                    run {
                        // platformRange 0 goes to the native SDK room and any other value to the
                        // H5 player; for example, platformRange 1 calls launchH5Player.
                        if (passwordIntoLiveResponseData.platformRange == 0) {
                            launchLiveRoom(liveRoomUrl, passwordIntoLiveResponseData, liveUserId)
                        } else {
                            launchH5Player(liveRoomUrl, passwordIntoLiveResponseData, liveUserId)
                        }
                    }
                }
                "2" -> {
                    StringUtils.showToast(this@JoinLiveEditActivity, "课堂口令错误！")
                }
                "3" -> {
                    StringUtils.showToast(this@JoinLiveEditActivity, "课堂口令错误！")
                }
                else -> {
                    StringUtils.showToast(this@JoinLiveEditActivity, "未知类型")
                }
            }
        }
        // Request failures from the password call are shown as a toast; a null value is ignored.
        mPasswordIntoLiveViewModel.errorMessage.observe(this) { errorStr ->
            if (errorStr == null) return@observe
            StringUtils.showToast(this@JoinLiveEditActivity, errorStr)
        }
        // Fired on each initData call, separately from the password flow; its only effect is
        // setting the title.
        mLiveDescViewModel.requestLiveDesc(
            ApiUrls.getInstance().getLiveDesc(this@JoinLiveEditActivity, courseId)
        )
        mLiveDescViewModel.getLiveDesc().observe(this) { response ->
            if (response == null) {
                return@observe
            }
            // A missing data or live object leaves the title empty instead of throwing.
            tvTitle.text = response.data?.live?.name ?: ""
        }
        mLiveDescViewModel.getErrorMessage().observe(this) { errorStr ->

        }
    }

    private fun launchH5Player(
        liveRoomUrl: String,
        passwordIntoLiveResponseData: PasswordIntoLiveResponseData,
        liveUserId: String?
    ) {
        val uri = Uri.parse(liveRoomUrl)
        val host: String? = uri.host
        val paths = uri.pathSegments
        // host is taken from the URL authority and the first path segment names the service. A URL
        // with no host or no path segment shows the parameter-error toast.
        if (host != null && paths != null && paths.size >= 1) {
            val serviceType = paths[0]
            val roomId = passwordIntoLiveResponseData.roomnum ?: ""
            if (roomId.isBlank()) {
                StringUtils.showToast(this@JoinLiveEditActivity, "参数异常")
                return
            }
            // "webcast" maps to 2, and any other first segment, "training" included, maps to 1.
            var serviceTypeInt = 1
            if ("training" == serviceType) {
                serviceTypeInt = 1
            } else if ("webcast" == serviceType) {
                serviceTypeInt = 2
            }
            val password = etPassword.text.toString()
            // Stays -1 when liveUserId is null or not a number. For example, "abc" throws
            // NumberFormatException, the catch prints it, and the finally block still starts
            // PlayerActivity with -1.
            var userIdLong = -1L
            try {
                if (liveUserId != null) {
                    userIdLong =
                        liveUserId.toLong()
                }
                LogUtils.e(
                    "ProjectLiveDetailH5Activity2",
                    "liveUserIdLong:$userIdLong"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                PlayerActivity.start(
                    this@JoinLiveEditActivity, host, roomId,
                    password, serviceTypeInt, userIdLong,
                    etNickName.text.toString()
                )
            }
        } else {
            StringUtils.showToast(this@JoinLiveEditActivity, "参数异常")
        }
    }

    /**
     * 启动直播间
     */
    private fun launchLiveRoom(
        liveRoomUrl: String,
        passwordIntoLiveResponseData: PasswordIntoLiveResponseData,
        liveUserId: String?
    ) {
        val uri = Uri.parse(liveRoomUrl)
        val host: String? = uri.host
        val paths = uri.pathSegments
        if (host != null && paths != null && paths.size >= 1) {
            val serviceType = paths[0]
            val roomId = passwordIntoLiveResponseData.roomnum ?: ""
            // Defaults to 0 when absent and is passed to LiveLauncher unchanged.
            val liveType: Int = passwordIntoLiveResponseData.liveType ?: 0
            if (roomId.isBlank()) {
                StringUtils.showToast(this@JoinLiveEditActivity, "参数异常")
                return
            }
            // Same segment mapping as launchH5Player but to SDK ServiceType values, so an unknown
            // segment falls back to TRAINING.
            var trainingOrWebCast = ServiceType.TRAINING
            if ("training" == serviceType) {
                trainingOrWebCast = ServiceType.TRAINING
            } else if ("webcast" == serviceType) {
                trainingOrWebCast = ServiceType.WEBCAST
            }
            // Nickname and password are read from the fields again at launch, so they hold
            // whatever the fields contain now, even if they were edited while the request was
            // pending.
            val initParam = InitParam()
            initParam.setDomain(host)
            initParam.setNumber(roomId)
            initParam.setNickName(etNickName.text.toString())
            initParam.setJoinPwd(etPassword.text.toString())
            initParam.setServiceType(trainingOrWebCast)
            // The user id is set only when it parses as a Long; on failure the exception is
            // printed and InitParam is left without it.
            if (!liveUserId.isNullOrBlank()) {
                try {
                    initParam.setUserId(
                        liveUserId.toLong()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Opens the room in WATCH mode, with publish video settings of encode flag true, a
            // 16:9 ratio and high quality.
            val gsLiveConfig = GSLiveConfig()
            gsLiveConfig.setLiveMode(LiveMode.WATCH)
            gsLiveConfig.setPublishVideoConfig(
                PublishVideoConfig()
                    .setEncodeType(true)
                    .setRatio(PublishVideoRatio.RATIO_16_9)
                    .setQuality(PublishVideoQuality.QUALITY_HIGH)
            )
            LiveLauncher.startLive(
                this@JoinLiveEditActivity,
                initParam,
                gsLiveConfig,
                liveType
            )
            // Unlike launchH5Player, this path closes the join screen once the room has started.
            finish()
        } else {
            StringUtils.showToast(this@JoinLiveEditActivity, "参数异常")
        }
    }

    override fun initView() {
        // Outline providers and clipping to an outline need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            loadingButtonJoinLive.setOutlineProvider(object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (outline != null && view != null) {
                        val log: String =
                            "getOutline: left----" + view.left + "----top---" + view.top + "----right---" + view.right + "----bottom---" + view.bottom
                        val resources = this@JoinLiveEditActivity.resources
                        if (resources != null) {
                            // The corner radius comes from the dp_6 dimension, and the rounded
                            // rect covers the button's full width and height.
                            val radius: Float = resources.getDimension(R.dimen.dp_6)
                            outline.setRoundRect(0, 0, view.width, view.height, radius)
                        }
                    }
                }
            })
            // Without this the outline would only shape the shadow, and the content would not get
            // rounded corners.
            loadingButtonJoinLive.setClipToOutline(true)
        }
        // onCreate lays the window out fullscreen, so the title bar is pushed down by the status
        // bar height to stay below it.
        val topBarHeight = StringUtils.getStatusBarHeight(this)
        val layoutParams: ConstraintLayout.LayoutParams =
            clTitleLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        layoutParams.topMargin = topBarHeight
        clTitleLayout.setLayoutParams(layoutParams)
    }

    override fun dismissLoading() {
        super.dismissLoading()
        // Keeps the button's spinner in step with the base loading state; showLoadingDialog starts
        // it.
        loadingButtonJoinLive.stopLoading()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is set up before setContentView: the status bar is made transparent and
        // content is drawn behind it, which initView makes up for.
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        // Synthetic view references such as ivBack and etNickName resolve only after this layout
        // has been set.
        setContentView(R.layout.activity_join_live_edit)
    }

    override fun showLoadingDialog() {
        super.showLoadingDialog()
        loadingButtonJoinLive.startLoading()
    }
}
