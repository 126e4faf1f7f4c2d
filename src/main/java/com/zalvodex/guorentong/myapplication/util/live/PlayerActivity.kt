/*
 * Hosts a live-class room. It reads room and user details from the launch intent, builds an
 * InitParam and joins through LivePlayer, then shows the video, document, chat and Q&A fragments.
 * The player reports back to this activity through OnPlayListener and OnVoteListener callbacks.
 * Callbacks that touch views wrap the work in runOnUiThread or post message codes 1–3 to
 * PlayerHandler. The state these parts share is joined, layoutMode (kept in step by the fullscreen
 * listeners and onBackPressed) and the inviteState bitmask, which the invite dialogs and
 * DebouncedClickListener update. onDestroy releases the timers, the player, queued messages and
 * the network receiver.
 */
package com.zalvodex.guorentong.myapplication.util.live

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import cn.jzvd.JZUtils

import com.gensee.common.ServiceType
import com.gensee.entity.BroadCastMsg
import com.gensee.entity.InitParam
import com.gensee.entity.LiveInfo
import com.gensee.entity.MedalPraiseResult
import com.gensee.entity.PayInfo
import com.gensee.entity.PingEntity
import com.gensee.entity.RewardResult
import com.gensee.player.OnPlayListener
import com.gensee.room.RtSimpleImpl
import com.gensee.routine.UserInfo
import com.gensee.utils.GenseeLog
import com.gensee.vote.OnVoteListener
import com.gensee.vote.VotePlayerGroup
import com.live.genseelib.fragement.ChatFragment
import com.live.genseelib.fragement.DocFragment
import com.live.genseelib.fragement.QaFragment
import com.live.genseelib.fragement.ThirdVoteDialogFragment
import com.live.genseelib.fragement.VideoFragment
import com.live.genseelib.fragement.VoteDialogFragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog

import kotlinx.android.synthetic.main.activity_player.*

import liveplayer.LivePlayer
import liveplayer.MessageToast
import liveplayer.VoteRecordStore

import permission.PermissionRequester

import app.util.LogUtils
import app.util.RxTimerUtil
import app.util.StringUtils

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

open class PlayerActivity : CommonBaseActivity(), OnPlayListener, OnVoteListener,
    VoteDialogFragment.OnVoteDialogDismissListener,
    ThirdVoteDialogFragment.OnThirdVoteDismissListener {

    /**
     * These are the action codes for showExitDialog. exitAction ends through the default back
     * handling, and leaveAction calls finish().
     */
    private val exitAction = 1

    private val leaveAction = 2

    // 页面显示的fragment
    var videoFragment: VideoFragment? = null
    private var docFragment: DocFragment? = null
    private var qaFragment: QaFragment? = null
    private var secondDocFragment: DocFragment? = null

    /**
     * This is set true only when onJoin reports 6. It stops joinRoom from joining a second time
     * and decides whether releasePlayer calls leave().
     */
    private var joined: Boolean = false
    private var domain: String? = null
    private var liveId: String? = null
    private var nickName: String? = null
    private var commandValue: String? = null

    //屏幕布局 0 双屏  1视频全屏  2文档全屏
    private var layoutMode = 0

    private var thirdVoteDialog: ThirdVoteDialogFragment? = null
    private lateinit var tipLayout: RelativeLayout
    private lateinit var tipText: TextView

    private var voteDialog: VoteDialogFragment? = null

    private var logTag = "PlayerActivity"

    private lateinit var mPlayer: LivePlayer

    private var dialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.Builder? = null

    // onPublish 回调的发布状态
    // 正在发布时 onCaching 回调才提示缓冲
    private var isPublishing: Boolean = false
    /**
     * -1 matches the default that handleServiceTypeChange reads when the intent has no user id
     * extra.
     */
    private var userId: Long = -1L
    private var serviceType = ServiceType.TRAINING

    val messageLog: MutableList<String> = ArrayList<String>()
    private lateinit var rtSimple: RtSimpleImpl
    private lateinit var mHandler: PlayerHandler

    // 流量弹框处理
    private var wifiConnected: Boolean = false
    /**
     * This is set when the user taps continue in the mobile-data dialog and is never cleared here,
     * so later losses of wifi no longer prompt.
     */
    private var mobileDataAllowed: Boolean = false

    /**
     * The receiver acts only when the wifi state flips. Regaining wifi just records the change;
     * losing it shows the mobile-data dialog unless the user already allowed mobile data.
     * wifiConnected is refreshed just before registering, so a delivery that repeats the current
     * state returns at the first check.
     */
    var networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtils.e(logTag, "onReceive: ")
            if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
                // 如果网络状态未改变，都直接return
                val curConnected = JZUtils.isWifiConnected(context)
                if (wifiConnected == curConnected) {
                    return
                }
                wifiConnected = curConnected
                if (!curConnected) {
                    // 用户手动允许移动流量播放，返回
                    if (mobileDataAllowed) {
                        return
                    }
                    // 弹出流量提示对话框
                    showMobileDataDialog()
                }
            }
        }
    }

    private var rollcallTimer: Timer? = null
    private var rollcallTask: CountdownTask? = null

    private var checkInDialog: CheckInDialog? = null

    // fragment 设置
    private fun setupFragments() {
        // The video fragment goes into the top frame through its own transaction; the other three
        // pages are handed to the pager adapter below.
        val beginTransaction = supportFragmentManager.beginTransaction()
        setupVideoFragment(beginTransaction)
        beginTransaction.commit()

        // List order sets the tab order: document, chat, then Q&A.
        val fragments = ArrayList<Fragment>()
        docFragment = DocFragment(mPlayer)
        // Document fullscreen hides the top video area, the tab strip, the divider and the title
        // bar, and sets layoutMode to 2. Exiting restores them and sets 0, the value onBackPressed
        // uses to show the exit dialog.
        docFragment?.setOnFullScreenListener(object : DocFragment.OnFullScreenListener {
            override fun onExitFullScreen() {
                val params = vp.layoutParams
                params.height = 0
                topFramelayout.visibility = View.VISIBLE
                slTab.visibility = View.VISIBLE
                viewLine.visibility = View.VISIBLE
                vp.layoutParams = params

                supportActionBar?.show()
                baseTitleLayout.visibility = View.VISIBLE
                layoutMode = 0
            }

            override fun onEnterFullScreen() {
                val params = vp.layoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                topFramelayout.visibility = View.GONE
                slTab.visibility = View.GONE
                viewLine.visibility = View.GONE
                vp.layoutParams = params

                supportActionBar?.hide()
                baseTitleLayout.visibility = View.GONE
                layoutMode = 2
            }
        })

        fragments.add(docFragment!!)
        fragments.add(ChatFragment(mPlayer))
        fragments.add(QaFragment(mPlayer))

        val livePageFragmentAdapter = LivePageFragmentAdapter(supportFragmentManager, fragments, this)
        vp.adapter = livePageFragmentAdapter
        vp.setNoScroll(true)
        slTab.setViewPager(vp)
    }

    private fun setupVideoFragment(beginTransaction: FragmentTransaction) {
        // On the first call the fragment is created and added; on later calls the existing
        // instance is shown. The fullscreen listener is set again on every call.
        if (videoFragment == null) {
            videoFragment = VideoFragment(mPlayer).apply {
                beginTransaction.add(com.zalvodex.guorentong.bbmg.R.id.topFramelayout, this)
            }
        } else {
            beginTransaction.show(videoFragment!!)
        }

        videoFragment?.setOnFullScreenListener(object : VideoFragment.OnFullScreenListener {
            // Exit returns the top frame to the dp_200 height and shows the tabs, pager and title
            // again. Enter gives the frame full height, hides the rest and sets layoutMode to 1.
            override fun onExitFullScreen() {
                val params = topFramelayout.layoutParams
                params.height = resources.getDimensionPixelSize(R.dimen.dp_200)
                topFramelayout.layoutParams = params

                slTab.visibility = View.VISIBLE
                viewLine.visibility = View.VISIBLE
                vp.visibility = View.VISIBLE

                supportActionBar?.show()
                baseTitleLayout.visibility = View.VISIBLE
                layoutMode = 0
            }

            override fun onEnterFullScreen() {
                val params = topFramelayout.layoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                topFramelayout.layoutParams = params

                slTab.visibility = View.GONE
                viewLine.visibility = View.GONE
                vp.visibility = View.GONE

                supportActionBar?.hide()
                baseTitleLayout.visibility = View.GONE
                layoutMode = 1
            }
        })
    }

    /**
     * Order matters here. Extras are read before the InitParam is built, mHandler exists before
     * joining so callbacks can post to it, and mPlayer exists before setupFragments passes it to
     * every fragment.
     */
    override fun initView() {
        // 设置自定义的Title视图
        showTitleLayout("", showBack = false)
        tipLayout = findViewById(R.id.rlTip)
        tipText = findViewById(R.id.tvTip)

        handleServiceTypeChange()

        mHandler = PlayerHandler(this)
        mPlayer = LivePlayer()

        val initParam = InitParam().apply {
            // Inside apply, domain/liveId/nickName/userId would be InitParam's own properties.
            setDomain(this@PlayerActivity.domain)
            setNumber(this@PlayerActivity.liveId)
            setNickName(this@PlayerActivity.nickName)
            setJoinPwd(commandValue)
            setServiceType(this@PlayerActivity.serviceType)
            setUserId(this@PlayerActivity.userId)
        }

        // 建立连接进入直播
        joinRoom(initParam)
        setupFragments()
    }

    /**
     * Copies the launch extras into fields. A serviceType of 2 selects WEBCAST; any other value,
     * including a missing extra (default 1), selects TRAINING.
     */
    private fun handleServiceTypeChange() {
        domain = intent.getStringExtra(DOMAIN_EXTRA)
        liveId = intent.getStringExtra(LIVE_ID_EXTRA)
        nickName = intent.getStringExtra(NICK_NAME_EXTRA)
        commandValue = intent.getStringExtra(COMMAND_EXTRA)
        userId = intent.getLongExtra(USER_ID_EXTRA, -1L)
        serviceType =
            when (intent.getIntExtra("serviceType", 1)) {
                1 -> ServiceType.TRAINING
                2 -> ServiceType.WEBCAST
                else -> ServiceType.TRAINING
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while this window is showing.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        setContentView(R.layout.activity_player)
    }

    override fun initData() {

    }

    override fun onStart() {
        // mPlayer is lateinit, so initView must already have run by the time onStart is reached.
        super.onStart()
        // 打开当前页面播放
        mPlayer.videoSet(false)
        mPlayer.audioSet(false)
    }

    /**
     * Mirrors onStart with true, so leaving the screen and coming back toggles the same two player
     * settings.
     */
    override fun onStop() {
        super.onStop()
        // 关闭当前页面播放
        mPlayer.videoSet(true)
        mPlayer.audioSet(true)
    }

    /**
     * Returns quietly on null and does nothing once joined is true. The join result arrives later
     * in onJoin, which dismisses the loading dialog shown here.
     */
    fun joinRoom(initParam: InitParam?) {
        if (initParam == null) {
            return
        }

        if (!joined) {
            setLoading(true, "正在玩命加入...")
            mPlayer.join(applicationContext, initParam, this)
            // The local preview view and the vote listener are attached right after the join
            // request is made.
            mPlayer.setLocalVideoView(localvideoview)
            mPlayer.setOnVoteListener(this)
        }
    }

    /**
     * Switches to the UI thread, so SDK callbacks and PlayerHandler can call this from any thread.
     */
    fun setLoading(bLoading: Boolean, tip: String) {
        runOnUiThread {
            if (bLoading) {
                showLoadingDialog()
            } else {
                dismissLoading()
            }
        }
    }

    /**
     * Checks wifi once at start-up, besides the receiver, so a user already off wifi gets the
     * mobile-data prompt straight away.
     */
    override fun initListeners() {
        // 注册网络监听广播，处理移动流量播放
        registerNetworkReceiver(applicationContext)
        wifiConnected = JZUtils.isWifiConnected(this)
        if (!wifiConnected) {
            // 非wifi网络时弹出流量提示对话框
            showMobileDataDialog()
        }

        // 点击本地视频的关闭
        btnCloseLocalVideo.setOnClickListener(DebouncedClickListener(btnCloseLocalVideo, 800L, this))
    }

    /**
     * @param context
     * 注册网络监听广播
     */
    fun registerNetworkReceiver(context: Context?) {
        // A null context does nothing. initListeners passes applicationContext, the same context
        // unregisterNetworkReceiver uses; registration and removal must share one context.
        context?.let {
            wifiConnected = JZUtils.isWifiConnected(context)
            val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            context.registerReceiver(networkReceiver, intentFilter)
        }
    }

    /**
     * @param context
     * 释放网络监听广播
     */
    fun unregisterNetworkReceiver(context: Context?) {
        context?.let {
            // unregisterReceiver throws IllegalArgumentException when the receiver isn't
            // registered; catching it lets teardown carry on.
            try {
                context.unregisterReceiver(networkReceiver)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 移动流量播放弹框
     */
    private fun showMobileDataDialog() {
        // The dialog field holds whichever of the mobile-data, exit or tip dialogs is open. Each
        // of the three dismisses the previous one first, so at most one of them is showing.
        dialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this).apply {
            setTitle("流量提醒")
            setMessage("当前处于非wifi网络，观看将消耗大量流量。")
            // Continue sets mobileDataAllowed so the receiver stops prompting; cancel closes the
            // activity.
            setPositiveButton(resources.getString(R.string.go_on_live)) { dialog, which ->
                mobileDataAllowed = true
                dialog.dismiss()
            }
            setNegativeButton(resources.getString(R.string.cancel)) { dialog, which ->
                dialog.dismiss()
                finish()
            }
        }

        dialog = dialogBuilder?.createDialog(0)
        dialog?.apply {
            this.setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * @param title
     * @param action
     * 页面退出或返回弹框
     */
    private fun showExitDialog(title: String, action: Int) {
        dialog?.dismiss()
        // Here the positive button is the cancel action and the negative button confirms.
        dialogBuilder = CustomBVideoDialog.Builder(this).apply {
            setTitle(title)
            setPositiveButton(resources.getString(R.string.cancel)) { dialog, which ->
                dialog.dismiss()
            }
            setNegativeButton(resources.getString(R.string.ok)) { dialog, which ->
                dialog.dismiss()
                if (action == exitAction) {
                    // 执行直播间退出操作
                    super@PlayerActivity.onBackPressed()
                } else {
                    // 执行直播间返回操作
                    finish()
                }
            }
            setPositiveButtonColor(resources.getColor(R.color.color_323233))
        }

        dialog = dialogBuilder?.createDialog(0)
        dialog?.apply {
            this.setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * @param msg
     * 提示弹框
     */
    private fun showTipDialog(msg: String) {
        dialog?.dismiss()
        // Its only button dismisses the dialog and finishes the activity, so every path that uses
        // this dialog ends the room screen.
        dialogBuilder = CustomBVideoDialog.Builder(this).apply {
            setTitle("提示")
            setMessage(msg)
            setPositiveButton(resources.getString(R.string.ok)) { dialog, which ->
                dialog.dismiss()
                finish()
            }
        }

        dialog = dialogBuilder?.createDialog(1)
        dialog?.apply {
            this.setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * @param errCode
     */
    override fun onErr(errCode: Int) {
        LogUtils.e(logTag, "linshicaozuo onErr: $errCode")
        // Codes 0, 3, 4, 5, 6, 8, -102, -108 and -109 show the tip dialog, whose OK closes the
        // activity. Codes -100, -101, -103, -104, -106, -107 and unknown codes only toast and
        // leave the screen open. The loading dialog is dismissed in every case.
        runOnUiThread {
            var errMsg = ""
            when (errCode) {
                0 -> {
                    errMsg = "该直播间不存在，请联系管理员"
                    showTipDialog("该直播间不存在，请联系管理员")
                }

                8 -> {
                    errMsg = "该直播间不可用"
                    showTipDialog("该直播间不可用")
                }

                3 -> {
                    errMsg = "直播间id或编号不正确"
                    showTipDialog("直播间id或编号不正确")
                }

                4 -> {
                    errMsg = "口令错误，请联系管理员"
                    showTipDialog("口令错误，请联系管理员")
                }

                5 -> {
                    errMsg = "站点用户名或密码错误"
                    showTipDialog("站点用户名或密码错误")
                }

                6 -> {
                    errMsg = "该直播间已过期"
                    showTipDialog("该直播间已过期")
                }

                -109 -> {
                    errMsg = "无法连接，请检查网络"
                    showTipDialog(errMsg)
                }

                -103 -> {
                    errMsg = "该站点不可用"
                    StringUtils.showToast(this, errMsg)
                }

                -102 -> {
                    errMsg = "发生未知错误"
                    showTipDialog(errMsg)
                }

                -101 -> {
                    errMsg = "请求超时，稍后重试"
                    StringUtils.showToast(this, errMsg)
                }

                -100 -> {
                    errMsg = "域名domain不正确"
                    StringUtils.showToast(this, errMsg)
                }

                -106 -> {
                    errMsg = "服务不正确"
                    StringUtils.showToast(this, errMsg)
                }

                -107 -> {
                    errMsg = "参数不正确"
                    StringUtils.showToast(this, errMsg)
                }

                -104 -> {
                    errMsg = "网络不可用，请检查网络连接正常后再试"
                    StringUtils.showToast(this, errMsg)
                }

                -108 -> {
                    errMsg = "第三方认证（用户权限校验）失败"
                    showTipDialog(errMsg)
                }

                else -> {
                    errMsg = "错误：errCode = $errCode"
                    StringUtils.showToast(this, errMsg)
                }
            }
            LogUtils.e(logTag, "onErr: errCode:$errCode---$errMsg")
            setLoading(false, "")
        }
    }

    /**
     * 进入直播间回调
     */
    override fun onJoin(result: Int) {

        // Only result 6 sets joined. Result 16 both toasts and opens the tip dialog that finishes
        // the activity; every other result only toasts. Loading is dismissed for every result,
        // including 7.
        runOnUiThread {
            var joinMsg = ""
            when (result) {
                17 -> {
                    joinMsg = "抱歉，您的ip已被封禁"
                    StringUtils.showToast(this, joinMsg)
                }

                8 -> {
                    joinMsg = "连接失败，请重新尝试"
                    StringUtils.showToast(this, joinMsg)
                }

                9 -> {
                    joinMsg = "连接服务器超时，请重新尝试"
                    StringUtils.showToast(this, joinMsg)
                }

                10 -> {
                    joinMsg = "连接服务器失败"
                    StringUtils.showToast(this, joinMsg)
                }

                7 -> {
                    joinMsg = "正在加入"
                    StringUtils.showToast(this, joinMsg)
                }

                11 -> {
                    joinMsg = "直播还未开始"
                    StringUtils.showToast(this, joinMsg)
                }

                12 -> {
                    joinMsg = "直播间人数已满，无法进入"
                    StringUtils.showToast(this, joinMsg)
                }

                16 -> {
                    joinMsg = "您已通过其他客户端进入该直播间"
                    StringUtils.showToast(this, joinMsg)
                    showTipDialog("您已通过其他客户端进入该直播间")
                }

                6 -> {
                    joinMsg = "加入成功"
                    joined = true
                    StringUtils.showToast(this, joinMsg)
                    MessageToast.getInstance(this).show(joinMsg)
                }

                else -> {
                    joinMsg = "加入返回错误$result"
                    StringUtils.showToast(this, joinMsg)
                }
            }

            LogUtils.e(logTag, "onJoin: $joinMsg")

            setLoading(false, "")
        }
    }

    /**
     * 离开直播间回调
     *
     * @param reason
     */
    override fun onLeave(reason: Int) {
        LogUtils.e(logTag, "onLeave: reason：$reason-----thread:${Thread.currentThread().name}")
        // Reasons 3, 4 and 5 open the tip dialog, 1 asks for confirmation with leaveAction, and 2
        // and 14 toast and finish at once. Any other reason is only logged.
        runOnUiThread {
            when (reason) {
                5 -> {
                    showTipDialog("您退出直播间，请重新尝试进入")
                }

                4 -> {
                    showTipDialog("本次直播已结束，谢谢观看")
                }

                1 -> {
                    showExitDialog("确定要退出该直播吗？", leaveAction)
                }

                14 -> {
                    StringUtils.showToast(this, "您已被踢出")
                    finish()
                }

                2 -> {
                    StringUtils.showToast(this, "抱歉，您已被踢出")
                    finish()
                }

                3 -> {
                    showTipDialog("页面超时或直播已经结束!请重新进入")
                }
            }
        }
    }

    /**
     * 用户加入回调
     *
     * @param info
     */
    override fun onUserJoin(info: UserInfo?) {

        LogUtils.e(logTag, "onUserJoin: $info")
    }

    /**
     * 用户离开回调
     *
     * @param info
     */
    override fun onUserLeave(info: UserInfo?) {

        LogUtils.e(logTag, "onUserLeave: $info")
    }

    /**
     * 用户更新回调
     *
     * @param info
     */
    override fun onUserUpdate(info: UserInfo?) {
        LogUtils.e(logTag, "onUserUpdate: $info")
    }

    /**
     * 老师邀请打开或关闭音视频
     *
     * @param type 1：音频 2：视频 3：音视频
     */
    override fun onInvite(type: Int, isOpen: Boolean) {

        LogUtils.e(logTag, "onInvite: type:$type,isOpen:$isOpen")

        runOnUiThread {
            showInviteDialog(type, isOpen)
        }
    }

    /**
     * @param type
     */
    internal fun closeInvite(type: Int) {
        // TYPE_BOTH does what TYPE_AUDIO and TYPE_VIDEO do together. Closing still goes through a
        // permission request, and the player call runs only if it is granted.
        when (type) {
            TYPE_AUDIO -> {
                //关闭麦克风推送
                requestMicPermission(false)
            }

            TYPE_VIDEO -> {
                //关闭视频推送
                locVideoGroup.visibility = View.GONE
                requestCameraPermission(false)
            }

            TYPE_BOTH -> {
                //关闭音视频推送
                requestMicPermission(false)
                locVideoGroup.visibility = View.GONE
                requestCameraPermission(false)
            }

            else -> {
                GenseeLog.d("close invalid type = $type")
            }
        }
    }

    // 接收到签到
    override fun onRollcall(timeOut: Int) {
        LogUtils.e(logTag, "onRollcall: timeout：$timeOut")
        // The same timeout drives both the countdown and the check-in dialog. A new rollcall
        // restarts the countdown and replaces any open dialog; dismissAllowingStateLoss avoids the
        // state-loss exception if state was already saved.
        startRollcallTimer(timeOut)

        checkInDialog?.dismissAllowingStateLoss()
        checkInDialog = CheckInDialog.newInstance(timeOut, mPlayer)
        checkInDialog?.show(supportFragmentManager, "CheckInDialog")
    }

    // 结束签到的计时器
    private fun cancelRollcallTimer() {
        // Only cancels; the fields keep the cancelled objects until startRollcallTimer replaces
        // them.
        rollcallTimer?.cancel()
        rollcallTask?.cancel()
    }

    override fun onPublish(isPlaying: Boolean) {

        // onCaching reads this to decide whether buffering shows the loading dialog.
        this.isPublishing = isPlaying
        LogUtils.e(logTag, "onPublish: $isPlaying")
    }

    override fun onVideoBegin() {

        LogUtils.e(logTag, "onVideoBegin: ")
        // Message 1 makes PlayerHandler mark the video fragment as started, on the main thread.
        mHandler.sendEmptyMessage(1)
    }

    override fun onVideoSize(width: Int, height: Int, ifAs: Boolean) {

        LogUtils.e(logTag, "onVideoSize: ")
    }

    override fun onVideoDataNotify() {

    }

    override fun onDocSwitch(page: Int, docUrl: String?) {

    }

    override fun onAudioLevel(level: Int) {

    }

    override fun onModuleFocus(layout: Int) {
        // The label is only logged. Unknown layouts fall back to the same label as 0.
        val msg: String =
            when (layout) {
                0 -> "文档为主"

                1 -> "视频最大化"

                2 -> "文档最大化"

                3 -> "视频为主"

                else -> "文档为主"
            }

        LogUtils.e(logTag, "onModuleFocus: layout:$layout,msg:$msg")
    }

    override fun onPageSize(pos: Int, width: Int, height: Int) {
        LogUtils.e(logTag, "onPageSize: pos:$pos,w:$width;h:$height")
    }

    override fun onCaching(caching: Boolean) {

        // 若正在发布，则提示缓冲
        LogUtils.e(logTag, "onCaching: $caching")

        // Caching while publishing sends 2 and shows the loading dialog. Caching while not
        // publishing, or caching false, sends 3 and hides it.
        mHandler.sendEmptyMessage(if (caching && isPublishing) 2 else 3)
    }

    override fun onReconnecting() {
        LogUtils.e(logTag, "onReconnecting: ")
        // PlayerHandler acts only on 1, 2 and 3, so 4 is logged there and nothing else happens.
        mHandler.sendEmptyMessage(4)
    }

    override fun onVideoEnd() {
        LogUtils.e(logTag, "onVideoEnd: ")
        LogUtils.e(logTag, "linshicaozuo onVideoEnd")
        mHandler.sendEmptyMessage(3)
    }

    override fun onSubject(subject: String?) {

        runOnUiThread {
            // A null or blank subject leaves the right title text as it was.
            if (!subject.isNullOrBlank()) {
                findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rightTv).text = subject
            }
        }
    }

    override fun onPublicMsg(msg: BroadCastMsg?) {
        LogUtils.e(logTag, "onPublicMsg: $msg")
        // A null message returns before any UI work is scheduled.
        if (msg == null) {
            return
        }
        runOnUiThread {
            StringUtils.showToast(this, msg.content)
        }
    }

    override fun onScreenStatus(isAs: Boolean) {

        LogUtils.e(logTag, "onScreenStatus: isAs:$isAs")
    }

    /**
     * Routes the SDK's back request through the same handling as the hardware back key.
     */
    override fun onBack() {

        onBackPressed()
    }

    override fun onBackPressed() {
        // Mode 0 asks before leaving. Modes 1 and 2 first leave the matching fullscreen, whose
        // listener resets layoutMode to 0, so a second back press reaches the exit dialog.
        when (layoutMode) {
            0 -> {
                showExitDialog("确定要退出该直播吗？", exitAction)
            }

            1 -> {
                videoFragment?.exitFullScreen()
            }

            else -> {
                docFragment?.exitFullScreen()
            }
        }
    }

    override fun onDoubleTeacherStatusChange(status: Int) {

        LogUtils.e(logTag, "onDoubleTeacherStatusChange: $status")
    }

    override fun onMicNotify(micState: Int) {

        LogUtils.e(logTag, "onMicNotify: notify:$micState")
        // States 2 and 3 send message 3, which hides the loading dialog; other states are only
        // logged.
        if (micState == 2 || micState == 3) {
            mHandler.sendEmptyMessage(3)
        }
    }

    override fun onCameraNotify(cameraState: Int) {

        LogUtils.e(logTag, "onCameraNotify: notify:$cameraState")
        if (cameraState == 2 || cameraState == 3) {
            mHandler.sendEmptyMessage(3)
        }
    }

    // 投票部分
    override fun onVotePublish(group: VotePlayerGroup?) {
        LogUtils.e("PlayerActivity111111", "onVotePublish:  p0:" + group?.getM_strText())
        // Published results and plain votes share one path. The flag on the group picks which
        // stored key list and which save call are used.
        handleVotePublish(group)
    }

    override fun onVotePublishResult(group: VotePlayerGroup?) {
        LogUtils.e("PlayerActivity111111", "onVotePublishResult: p0:" + group?.getM_strText())
        handleVotePublish(group)
    }

    /**
     * Each vote is shown at most once, by matching buildVoteKey(id) against the stored keys. A
     * published result or a plain vote is recorded when it is first shown.
     */
    private fun handleVotePublish(group: VotePlayerGroup?) {

        if (group == null) return

        val id: String = group.getM_strId()
        val voteKey: String? = VoteRecordStore.getInstance().buildVoteKey(this, id)

        // A plain vote whose built key is already in getVoteKeys returns untouched. The same id
        // arriving with the result flag set is checked against the separate getResultVoteKeys
        // list, so it can still be shown there.
        if (group.isM_bPublishResult) {
            val voteIds = VoteRecordStore.getInstance().getResultVoteKeys(this)
            if (voteIds.isNotEmpty()) {
                for (voteId in voteIds) {
                    if (voteKey == voteId) {
                        return
                    }
                }
            }

            VoteRecordStore.getInstance().saveResultVote(this, id)
        } else {
            val voteIds = VoteRecordStore.getInstance().getVoteKeys(this)
            if (voteIds.isNotEmpty()) {
                for (voteId in voteIds) {
                    if (voteKey == voteId) {
                        return
                    }
                }
            }

            VoteRecordStore.getInstance().saveVote(this, id)
        }

        showVoteDialog(group)
    }

    private fun showVoteDialog(group: VotePlayerGroup?) {

        // There are three cases. With no dialog yet, one is created with the group. A dialog that
        // exists but isn't showing is shown again and given the group. An open dialog switches to
        // the result or vote view in place, and a null group leaves it unchanged.
        if (voteDialog == null) {
            voteDialog = VoteDialogFragment.newInstance(mPlayer, group)
            voteDialog?.show(supportFragmentManager, "voteDialogFragment")
        } else if (null == voteDialog!!.dialog || !voteDialog!!.dialog!!.isShowing) {
            voteDialog?.show(supportFragmentManager, "voteDialogFragment")
            voteDialog?.setVoteGroup(group)
        } else if (group != null) {
            if (group.isM_bPublishResult) {
                voteDialog?.showResult(group)
                return
            }

            voteDialog?.showVote(group)

        }
    }


    override fun onVotePostUrl(postUrl: String?, submitter: Long) {
        LogUtils.e(logTag, "onVotePostUrl: p0:$postUrl---p1:$submitter")

    }

    override fun onVoteDialogDismiss(dialog: DialogInterface?) {

        // Dropping the reference lets the next vote create a new dialog; the activity then
        // registers itself again as the player's vote listener.
        voteDialog = null
        mPlayer.setOnVoteListener(this)
    }

    override fun onVoteSubmitRet(code: Int) {
        LogUtils.e(logTag, "onVoteSubmitRet: p0:$code")

    }

    //尚未使用的回调
    override fun onRedBagTip(rewardResult: RewardResult?) {

        LogUtils.e(logTag, "onRedBagTip: $rewardResult")
    }

    override fun onRewordEnable(enable: Boolean, showRw: Boolean) {

        LogUtils.e(logTag, "onRewordEnable: $enable;$showRw")
    }

    override fun onMedalPraise(medalPraiseResult: MedalPraiseResult?) {

        LogUtils.e(logTag, "onMedalPraise: $medalPraiseResult")
    }

    override fun onHongbaoEnable(enable: Boolean) {

        LogUtils.e(logTag, "onHongbaoEnable: $enable")
    }

    override fun onRosterTotal(total: Int) {

        LogUtils.e(logTag, "onRosterTotal: 在线人数：$total")
    }

    override fun onFileShare(cmd: Int, fileName: String?, fileUrl: String?) {

        LogUtils.e(logTag, "onFileShare: ")
    }

    override fun onFileShareDl(ret: Int, fileUrl: String?, fileSavePath: String?) {

    }

    override fun onGetUserInfo(users: Array<out UserInfo>?) {

        LogUtils.e(logTag, "onGetUserInfo: $users")
    }

    override fun onGotoPay(p0: PayInfo?) {

        LogUtils.e(logTag, "onGotoPay: $p0")
    }

    override fun onIdcList(idcs: MutableList<PingEntity>?) {

        LogUtils.e(logTag, "onIdcList: $idcs")
    }

    override fun onLottery(cmd: Int, info: String?) {

        LogUtils.e(logTag, "onLottery: cmd：$cmd,info:$info")
    }

    override fun onLiveText(language: String?, text: String?) {

        LogUtils.e(logTag, "onLiveText: language：$language,text:$text")
    }

    override fun onLiveInfo(liveInfo: LiveInfo?) {

        LogUtils.e(logTag, "onLiveInfo: $liveInfo")
    }

    override fun onThirdVote(url: String?) {

        LogUtils.e(logTag, "onThirdVote: url:$url")
        if (url == null)
            return

        // A visible dialog just loads the new url. Otherwise a new dialog is created, replacing
        // any hidden instance held in the field.
        if (thirdVoteDialog != null && thirdVoteDialog!!.isVisible) {
            thirdVoteDialog?.loadUrl(url)
            return
        }

        thirdVoteDialog = ThirdVoteDialogFragment.newInstance()
        thirdVoteDialog?.loadUrl(url)
        thirdVoteDialog?.show(supportFragmentManager, "ThirdVoteDialogFragment")
    }

    override fun onThirdVoteDismiss(dialog: DialogInterface?) {
        // Cleared so the next url opens a fresh dialog.
        thirdVoteDialog = null
    }

    override fun onDestroy() {

        releaseResources()
        super.onDestroy()
    }

    /**
     * Handler messages are cleared after the player is released, so any queued message is dropped,
     * including one posted while leaving. The receiver is then removed from the same
     * applicationContext it was registered on.
     */
    fun releaseResources() {
        RxTimerUtil.cancelTimer()
        cancelRollcallTimer()
        // 离开直播间并释放播放器
        releasePlayer()
        // 清空 handler 中的消息
        mHandler.removeCallbacksAndMessages(null)
        unregisterNetworkReceiver(applicationContext)
    }

    private fun releasePlayer() {
        // leave() is called only after a successful join; release(this) always runs.
        if (joined) {
            mPlayer.leave()
            joined = false
        }

        mPlayer.release(this)
    }

    @SuppressLint("CheckResult")
    private fun requestCameraPermission(isOpen: Boolean) {
        // Closing the camera also goes through this request. If permission is refused, the player
        // call is skipped for opening and closing alike and only a toast is shown. Errors from the
        // request are logged.
        PermissionRequester(this)
            .request(Manifest.permission.CAMERA)
            .subscribe({ granted ->
                if (granted) {
                    mPlayer.openCamera(this, isOpen, null)
                } else {
                    StringUtils.showToast(this, "用户拒绝使用权限")
                }
            }, { e ->
                LogUtils.e(
                    "PlayerActivity",
                    "accept: " + e.message
                )
            })
    }

    @SuppressLint("CheckResult")
    private fun requestMicPermission(isOpen: Boolean) {
        // Same flow as the camera request, using RECORD_AUDIO and openMic.
        PermissionRequester(this)
            .request(Manifest.permission.RECORD_AUDIO)
            .subscribe({ granted ->
                if (granted) {
                    mPlayer.openMic(this, isOpen, null)
                } else {
                    StringUtils.showToast(this, "用户拒绝使用权限")
                }
            }, { e ->
                LogUtils.e(
                    "PlayerActivity",
                    "accept: " + e.message
                )
            })
    }

    // 收到签到后开启倒计时
    private fun startRollcallTimer(millis: Int) {
        cancelRollcallTimer()
        // A cancelled Timer cannot schedule again, so a new one is made each time.
        rollcallTimer = Timer()
        val task = CountdownTask(this)
        rollcallTask = task
        // The value is multiplied by 1000 before scheduling, so a timeout of 30 runs the task
        // 30000 ms later.
        rollcallTimer?.schedule(task, 1000 * millis.toLong())
    }

    /**
     * Bitmask of accepted invites using TYPE_AUDIO (1) and TYPE_VIDEO (2), so 3 means both. Bits
     * are set when the user accepts and cleared on decline or revoke; DebouncedClickListener
     * clears the video bit.
     */
    internal var inviteState: Int = 0
    private var videoInviteDialog: CustomBVideoDialog? = null
    private var audioInviteDialog: CustomBVideoDialog? = null

    private fun showInviteDialog(type: Int, canInvite: Boolean) {
        if (canInvite) {
            // An invite is ignored when every bit it asks for is already accepted. With state 1
            // and type 3, 1 and 3 gives 1, not 3, so the method goes on and shows both the audio
            // and the video dialogs.
            if ((inviteState and type) == type) {
                GenseeLog.w("postInvite two times same type = $type isOpen = $canInvite")
                return
            }
            if ((type and TYPE_AUDIO) == TYPE_AUDIO) {
                // An existing dialog is reused and shown again, not rebuilt.
                if (audioInviteDialog == null) {
                    audioInviteDialog?.dismiss()
                    audioInviteDialog = CustomBVideoDialog.Builder(this).apply {
                        setTitle("老师邀请你打开音频")
                        setPositiveButton(R.string.ok) { dialog, which ->
                            sendInviteAck(TYPE_AUDIO, true)
                            // The ack is sent before the bit is set; declining clears only this
                            // bit.
                            inviteState = inviteState or TYPE_AUDIO
                            dismissAudioInviteDialog()
                        }
                        setNegativeButton(R.string.cancel) { dialog, which ->
                            sendInviteAck(TYPE_AUDIO, false)
                            inviteState = inviteState and TYPE_AUDIO.inv()
                            dismissAudioInviteDialog()
                        }
                    }.createDialog(0)?.apply {
                        setCanceledOnTouchOutside(false)
                    }
                }
                audioInviteDialog?.show()
            }

            if ((type and TYPE_VIDEO) == TYPE_VIDEO) {
                if (videoInviteDialog == null) {
                    videoInviteDialog?.dismiss()
                    videoInviteDialog = CustomBVideoDialog.Builder(this).apply {
                        setTitle("老师邀请你打开视频")
                        setPositiveButton(R.string.ok) { dialog, which ->
                            sendInviteAck(TYPE_VIDEO, true)
                            inviteState = inviteState or TYPE_VIDEO
                            dismissVideoInviteDialog()
                        }
                        setNegativeButton(R.string.cancel) { dialog, which ->
                            sendInviteAck(TYPE_VIDEO, false)
                            inviteState = inviteState and TYPE_VIDEO.inv()
                            dismissVideoInviteDialog()
                        }
                    }.createDialog(0)?.apply {
                        setCanceledOnTouchOutside(false)
                    }
                }
                videoInviteDialog?.show()
            }
        } else {
            // Revoking dismisses any pending dialogs for the types, stops the pushes and clears
            // those bits. With state 3 and type 2, the inverse of 2 and 3 gives 1, so audio stays
            // on.
            if ((type and TYPE_AUDIO) == TYPE_AUDIO) {
                dismissAudioInviteDialog()
            }
            if ((type and TYPE_VIDEO) == TYPE_VIDEO) {
                dismissVideoInviteDialog()
            }
            closeInvite(type)
            inviteState = type.inv() and inviteState
        }
    }

    private fun sendInviteAck(type: Int, allow: Boolean) {
        // The answer goes to the room first; permissions and the local preview are set up only
        // when the user accepted.
        mPlayer.inviteAck(type, allow, null)
        if (allow) {
            when (type) {
                TYPE_AUDIO -> {
                    // 麦克风权限
                    requestMicPermission(true)
                }

                TYPE_VIDEO -> {
                    // 授予摄像头权限
                    locVideoGroup.visibility = View.VISIBLE
                    // The preview is sized for the requested orientation before the camera opens.
                    adjustLocalVideoRatio(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    requestCameraPermission(true)
                }

                TYPE_BOTH -> {
                    locVideoGroup.visibility = View.VISIBLE
                    requestMicPermission(true)
                    requestCameraPermission(true)
                    adjustLocalVideoRatio(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                }
            }
        }
    }

    private fun dismissAudioInviteDialog() {
        audioInviteDialog?.dismiss()
        audioInviteDialog = null
    }

    private fun dismissVideoInviteDialog() {
        videoInviteDialog?.dismiss()
        videoInviteDialog = null
    }

    private fun adjustLocalVideoRatio(isLandscape: Boolean) {
        // Sizes the preview from its current width. With width 300, landscape gives height 225 and
        // zero margins. Portrait gives height 400 and margins of (300 - 400) / 2 = -50 top and
        // bottom, so the space the view takes in the layout stays 300.
        val params = localvideoview.layoutParams as RelativeLayout.LayoutParams
        if (isLandscape) {
            // 横屏3:4
            params.height = params.width * 3 / 4
            params.topMargin = 0
            params.bottomMargin = 0
        } else {
            // 竖屏4:3
            val underCardHeight = params.width
            params.height = underCardHeight * 4 / 3
            params.topMargin = (params.width - params.height) / 2
            params.bottomMargin = (params.width - params.height) / 2
        }
        localvideoview.layoutParams = params
    }

    /**
     * Runs on the main looper and holds the activity weakly, so queued messages don't keep a
     * destroyed activity alive and are skipped once it is collected. Code 1 marks the video as
     * started, 2 shows the buffering loading dialog and 3 hides it; any other code is only logged.
     */
    class PlayerHandler(activity: PlayerActivity) : Handler(Looper.getMainLooper()) {

        val activityRef: WeakReference<PlayerActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get() ?: return

            val what = msg.what
            LogUtils.e("livestate", "handleMessage: what:$what")
            when (what) {
                1 -> {
                    activity.videoFragment?.setVideoStarted(true)
                }

                2 -> {
                    // 开始缓冲直播时提示正在缓冲
                    activity.setLoading(true, "正在缓冲...")
                }

                3 -> {
                    activity.setLoading(false, "")
                }
            }
        }
    }

    // 倒计时任务类
    class CountdownTask(val activity: Activity) : TimerTask() {
        /**
         * Runs on the Timer's thread when the check-in timeout expires and posts a log line to the
         * UI thread.
         */
        override fun run() {
            activity.runOnUiThread {
                LogUtils.e("PlayerActivity", "倒计时结束")
            }
        }
    }

    companion object {
        const val TYPE_SCREEN = 4

        /**
         * Flag values used with inviteState; TYPE_BOTH equals TYPE_AUDIO or TYPE_VIDEO.
         */
        const val TYPE_BOTH = 3

        const val TYPE_VIDEO = 2

        const val TYPE_AUDIO = 1

        /**
         * handleServiceTypeChange reads these keys back. serviceType is written and read under the
         * literal key "serviceType".
         */
        const val DOMAIN_EXTRA = "domain"

        const val LIVE_ID_EXTRA = "liveId"

        const val NICK_NAME_EXTRA = "nickName"

        const val COMMAND_EXTRA = "command"

        const val USER_ID_EXTRA = "userId"

        /**
         * Fills the extras through fillIntentExtras, then starts the activity from the given
         * context.
         */
        fun start(
            context: Context,
            domain: String,
            liveId: String,
            command: String,
            serviceType: Int,
            userId: Long,
            nickName: String? = null
        ) {
            val intent = Intent(context, PlayerActivity::class.java)
            fillIntentExtras(
                context = context,
                intent = intent,
                domain = domain,
                liveId = liveId,
                command = command,
                serviceType = serviceType,
                userId = userId,
                nickName = nickName
            )
            context.startActivity(intent)
        }

        fun fillIntentExtras(
            context: Context,
            intent: Intent,
            domain: String,
            liveId: String,
            command: String,
            serviceType: Int,
            userId: Long,
            nickName: String? = null
        ) {
            // The fallback runs only when nickName is null: nick name, then account, then mobile,
            // then a generated student name with a random UUID. A blank nickName that is passed in
            // is kept as it is.
            var name: String? = nickName
            if (name == null) {
                name = User.getInstance().getNickName(context)
                if (name.isNullOrBlank()) {
                    name = User.getInstance().getAccount(context)
                    if (name.isNullOrBlank()) {
                        name = User.getInstance().getMobile(context)
                        if (name.isNullOrBlank()) {
                            name = "学生" + UUID.randomUUID()
                        }
                    }
                }
            }
            intent.putExtra(DOMAIN_EXTRA, domain)
            intent.putExtra(LIVE_ID_EXTRA, liveId)
            intent.putExtra(NICK_NAME_EXTRA, name)
            intent.putExtra(COMMAND_EXTRA, command)
            intent.putExtra("serviceType", serviceType)
            intent.putExtra(USER_ID_EXTRA, userId)
        }
    }
}
