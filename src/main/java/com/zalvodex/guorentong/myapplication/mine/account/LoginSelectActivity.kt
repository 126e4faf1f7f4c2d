/*
 * Runs the login-choice screen. It sets up debounced entries for phone, password, sign-up, WeChat,
 * one-key and five third-party icons, then routes view-model results and a main-thread EventBus
 * event into storeAndLogin or the account-binding screen. The tips row built in onStart writes the
 * consent flag isSecretChecked, and the listeners read it when tapped. onStart also rebuilds a
 * background bitmap and starts a Handler loop that scrolls it every 10 ms; onStop ends that loop
 * by clearing the handler's queue. The companion start methods differ in task flags and in the
 * loginSelectLaunchFlag extra, 1 to 4.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.util.ActivityManagerUtil
import app.util.LogUtils
import app.util.StringUtils
import com.zalvodex.guorentong.myapplication.BuildConfig
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThirdParams
import com.zalvodex.guorentong.myapplication.bean.WangYuanLoginInfoBean
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.OneKeyLoginViewModel
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.WechatLoginViewModel
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class LoginSelectActivity : CommonBaseActivity() {
    /**
     * Starts false and changes only through setSecretChecked. It is internal so the listeners in
     * this package can pass it to onLoginClick and wechatThirdLogin.
     */
    internal var isSecretChecked = false

    //控制背景滚动相关参数与handler
    private var bgOffset = 0
    /**
     * Half of the background height left after the status bar, so the loop runs from -scrollRange
     * to +scrollRange. A 1600 px bitmap with a 100 px status bar gives 750.
     */
    private var scrollRange = 0 //可滚动范围
    /**
     * Reassigned on every initBackground. onScrollTick reads its height with !!, and the 291 tick
     * is first posted only after this is assigned.
     */
    private var bgBitmap: Bitmap? = null
    /**
     * Pixel height from StringUtils.getStatusBarHeight, subtracted before the height is halved
     * into scrollRange.
     */
    private var statusBarHeight = 0
    /**
     * Time of the last back press that showed the exit toast; because it starts at 0, the first
     * press always shows the toast.
     */
    private var lastBackPressTime: Long = 0
    /**
     * When true, the next tick jumps the background back to -scrollRange in one step and clears
     * the flag. scrollY is only ever incremented, never stepped downward.
     */
    var scrollReversed = false // 用于控制滚动方向

    /**
     * Created on first use in initData, scoped to this activity through the no-argument factory.
     * It is internal so WechatLoginClickListener starts the login on the same instance whose
     * LiveData is observed here.
     */
    internal val wechatLoginViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[WechatLoginViewModel::class.java]
    }

    /**
     * Same scoping as the WeChat view model; only initData uses it, to register its observers.
     */
    private val oneKeyLoginViewModel: OneKeyLoginViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[OneKeyLoginViewModel::class.java]
    }

    /**
     * Bound to the looper of the thread that constructs the activity. It carries only what-code
     * 291, the background tick.
     */
    val myHandler: Handler = ActivityHandler(this)

    /**
     * Holds the activity through a WeakReference, so queued ticks do not hold a strong reference
     * to the screen. handleMessage passes itself to onScrollTick so the tick can repost.
     */
    class ActivityHandler(activity: LoginSelectActivity) : Handler() {
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            activityRef.get()!!.onScrollTick(this, msg)
        }
    }

    /**
     * Only sets the layout; the view setup lives in initView, initListeners and initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_select)
    }

    /* ================= 初始化 ================= */
    override fun initView() {

        // Two package ids hide the back arrow. Every other build shows it below the title margin
        // and sends its taps to onBackPressed through BackClickListener with an 800 ms window.
        val appPkgName = BuildConfig.APPLICATION_ID

        if (appPkgName == "com.zalvodex.guorentong.studyhome" || appPkgName == "com.zalvodex.guorentong.bjteacher") {
            findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
            val ivBackLp =
                findViewById<ImageView>(R.id.ivBack).layoutParams as ConstraintLayout.LayoutParams
            ivBackLp.topMargin = StringUtils.getTitleTopMargin(this)
            findViewById<ImageView>(R.id.ivBack).setOnClickListener(object :
                com.zalvodex.guorentong.myapplication.mine.account.BackClickListener(findViewById<ImageView>(R.id.ivBack), 800, this) {})
        }

        // Fixed grey colours for the tips and label text, plus the black variants of the five
        // third-party icons.
        findViewById<TextView>(R.id.tvSecretTips).setTextColor(resources.getColor(R.color.color_bfbfbf))
        findViewById<ImageView>(R.id.ivWangyuan).setImageResource(R.drawable.wangyuan_black)
        findViewById<ImageView>(R.id.ivCounsellorSchool).setImageResource(R.drawable.counsellor_school_black)
        findViewById<ImageView>(R.id.ivCollegePartySchool).setImageResource(R.drawable.college_party_school_black)
        findViewById<ImageView>(R.id.ivMiddleSchoolPartySchool).setImageResource(R.drawable.middle_school_party_school_black)
        findViewById<ImageView>(R.id.ivIdeology).setImageResource(R.drawable.ideology_black)
        findViewById<TextView>(R.id.tvThirdLab).setTextColor(resources.getColor(R.color.color_bfbfbf))

        // Keeps the third-party row above the soft keyboard: its bottom margin becomes the
        // keyboard height while the keyboard shows and 0 when it hides, so a 700 px keyboard gives
        // a 700 px margin.
        StringUtils.addKeyboardListener(this, object : StringUtils.OnKeyboardChangeListener {
            override fun onKeyboardChange(isKeyboardShowing: Boolean, keyboardHeight: Int) {
                if (isKeyboardShowing) {
                    val layoutParams =
                        findViewById<View>(R.id.llSelectThirdLogin).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomMargin = keyboardHeight
                    // The params are assigned back so the view lays out again with the new margin.
                    findViewById<View>(R.id.llSelectThirdLogin).layoutParams = layoutParams
                } else {
                    val layoutParams =
                        findViewById<View>(R.id.llSelectThirdLogin).layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomMargin = 0
                    findViewById<View>(R.id.llSelectThirdLogin).layoutParams = layoutParams
                }
            }
        })

        //第三方登录
        findViewById<View>(R.id.viewLineRight).setBackgroundColor(resources.getColor(R.color.color_4c000000))
        findViewById<View>(R.id.viewLineLeft).setBackgroundColor(resources.getColor(R.color.color_4c000000))

        // All five third-party icons call onLoginClick with the current consent flag, each
        // debounced by 800 ms on its own view.
        findViewById<ImageView>(R.id.ivWangyuan).setOnClickListener(object :
            WangyuanClickListener(findViewById<ImageView>(R.id.ivWangyuan), 800, this) {})
        findViewById<ImageView>(R.id.ivCounsellorSchool).setOnClickListener(object :
            CounsellorSchoolClickListener(
                findViewById<ImageView>(R.id.ivCounsellorSchool),
                800,
                this
            ) {})
        findViewById<ImageView>(R.id.ivCollegePartySchool).setOnClickListener(object :
            CollegePartySchoolClickListener(
                findViewById<ImageView>(R.id.ivCollegePartySchool),
                800,
                this
            ) {})
        findViewById<ImageView>(R.id.ivMiddleSchoolPartySchool).setOnClickListener(object :
            MiddleSchoolPartySchoolClickListener(
                findViewById<ImageView>(R.id.ivMiddleSchoolPartySchool),
                800,
                this
            ) {})
        findViewById<ImageView>(R.id.ivIdeology).setOnClickListener(object :
            IdeologyClickListener(findViewById<ImageView>(R.id.ivIdeology), 800, this) {})

        // appFlavor is a fixed string, so only the "bbmg" branch runs and the sign-up entry is
        // shown. Of the listed values, only "bjteacher" would hide it.
        val appFlavor = "bbmg"

        if (appFlavor == "teach") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
        } else if (appFlavor == "minzheng") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
        } else if (appFlavor == "buildingedu") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
        } else if (appFlavor == "partybuilding") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
        } else if (appFlavor == "teachcommune") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
        } else if (appFlavor == "bbmg") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
        } else if (appFlavor == "eduparty") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
        } else if (appFlavor == "nce") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
        } else if (appFlavor == "parentsnetschool") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
        } else if (appFlavor == "studyhome") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
        } else if (appFlavor == "bjteacher") {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvSignIn).visibility = View.VISIBLE
        }
        // Runs after the icons and listeners of the third-party row are set, and hands the
        // one-key, WeChat and third-party containers to updateLoginViews.
        updateLoginViews(
            findViewById<ConstraintLayout>(R.id.llThirdLoginBtn),
            findViewById<ConstraintLayout>(R.id.clOneKeyAndWeChat),
            findViewById<ImageView>(R.id.ivOneKeyLogin),
            findViewById<ImageView>(R.id.ivWechat),
            findViewById<ConstraintLayout>(R.id.clThird)
        )
    }

    /**
     * Each entry has its own 800 ms window per view. Phone login takes this screen only; the
     * password, sign-up, WeChat and one-key listeners accept any Activity and branch on the screen
     * type.
     */
    override fun initListeners() {
        findViewById<TextView>(R.id.tvPhoneLogin).setOnClickListener(object :
            PhoneLoginClickListener(findViewById<TextView>(R.id.tvPhoneLogin), 800, this) {})

        findViewById<TextView>(R.id.tvPasswordLogin).setOnClickListener(object :
            PasswordLoginClickListener(findViewById<TextView>(R.id.tvPasswordLogin), 800, this) {})
        findViewById<TextView>(R.id.tvSignIn).setOnClickListener(object :
            SignUpClickListener(findViewById<TextView>(R.id.tvSignIn), 800, this) {})

        //微信登录
        findViewById<ImageView>(R.id.ivWechat).setOnClickListener(object :
            WechatLoginClickListener(findViewById<ImageView>(R.id.ivWechat), 800, this) {})

        //一键登录
        findViewById<ImageView>(R.id.ivOneKeyLogin).setOnClickListener(object :
            OneKeyLoginClickListener(findViewById<ImageView>(R.id.ivOneKeyLogin), 800, this) {})
    }

    override fun initData() {
        // Only startWithToken puts tokenSuccess; the other start methods leave it out, so
        // clearLoginState then receives -1.
        clearLoginState(this, intent.getIntExtra("tokenSuccess", -1))

        wechatLoginViewModel.uiState.observeStates(this, this)

        // Each observer follows this activity's lifecycle, and every handler below ignores a null
        // value.
        wechatLoginViewModel.loginResultLiveData.observe(this) { result ->
            onWechatLoginResponse(result)
        }

        wechatLoginViewModel.thirdParamsLiveData.observe(this) { result ->
            onThirdParamsResult(result)
        }

        oneKeyLoginViewModel.uiState.observeStates(this, this)

        oneKeyLoginViewModel.getLoginResult().observe(this) { result ->
            onOneKeyLoginResponse(result)
        }

        oneKeyLoginViewModel.getLoginMessage().observe(this) { result ->
            onLoginMessage(result)
        }

        // Error messages go to onEmptyMessage, whose body is empty, so they show nothing on this
        // screen.
        oneKeyLoginViewModel.getErrorMessage().observe(this) { result ->
            onEmptyMessage(result)
        }
    }

    override fun onStart() {
        super.onStart()
        val llSecretTips = findViewById<LinearLayout>(R.id.llSecretTips)
        // The consent row is rebuilt on every start from the current isSecretChecked, so a choice
        // made before a stop is kept; the callback writes changes back through setSecretChecked.
        setupSecretTips(this, llSecretTips, this.isSecretChecked) { checked ->
            setSecretChecked(checked)
        }
        // Each start decodes a fresh bitmap and posts a new tick; the previous loop was ended in
        // onStop.
        initBackground()
    }

    override fun onStop() {
        super.onStop()
        // Clearing every message ends the scroll loop. Without this, the next onStart would add a
        // second loop and the background would move twice as fast.
        myHandler.removeCallbacksAndMessages(null)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // startRelogin and startAfterLogin send FLAG_ACTIVITY_CLEAR_TOP; when such an intent
        // reaches this instance through onNewIntent, the screen finishes.
        if ((intent!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish()
        }
    }


    /**
     * The user id, account and token from a WeChat login result go to storeAndLogin.
     */
    private fun onWechatLoginResponse(response: WeChatLoginResponseBean?) {
        response?.let {
            storeAndLogin(
                this@LoginSelectActivity,
                it.data.userId,
                it.data.account,
                it.data.token
            )
        }
    }

    /**
     * Code 1000 opens the account-binding screen with type 1 and the third party's union id, name
     * and avatar URL; any other code only shows a toast.
     */
    private fun onThirdParamsResult(response: ThirdParams?) {
        response?.let {
            if (it.code == 1000) {
                WechatBindAccountActivity.start(
                    this@LoginSelectActivity, 1, it.unionid, it.thirdName, it.thirdHeadimgurl
                )
            } else {
                StringUtils.showToast(this@LoginSelectActivity, "授权失败")
            }
        }
    }

    /**
     * Same path as the WeChat result: the one-key response's user id, account and token go to
     * storeAndLogin.
     */
    private fun onOneKeyLoginResponse(response: OneKeyLoginResponseBean?) {
        response?.let {
            storeAndLogin(
                this@LoginSelectActivity, it.data.userId, it.data.account, it.data.token
            )
        }
    }

    private fun onLoginMessage(response: String?) {
        response?.let {
            StringUtils.showToast(this@LoginSelectActivity, it)
        }
    }

    fun onEmptyMessage(response: String?) {}

    /**
     * Target of the consent-row callback; the listeners see the new value on their next tap.
     */
    private fun setSecretChecked(checked: Boolean) {
        this.isSecretChecked = checked
    }

    override fun onBackPressed() {
        // appFlavor is fixed to "bbmg", so back always opens the main screen on tab 0; the
        // double-press exit branch covers only "studyhome" and "bjteacher".
        val appFlavor = "bbmg"

        if (appFlavor == "studyhome" || appFlavor == "bjteacher") {
            // Two presses 1500 ms apart close all activities. Presses 2500 ms apart show the toast
            // twice, because each late press restamps the time.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                StringUtils.showToast(this, resources.getString(R.string.msg_exit_app))
                lastBackPressTime = System.currentTimeMillis()
            } else {
                ActivityManagerUtil.finishAllActivities()
            }
        } else {
            MainActivity.startWithTab(this, 0)
        }
    }

    /**
     * Only eventType 1 with thirdLoginFlag 1 starts the Wangyuan login; other events are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<WangYuanLoginInfoBean>) {
        if (msg.eventType == 1) {
            val data = msg.data
            if (data.thirdLoginFlag == 1) {
                handleWangYuanLogin(data)
            }
        }
    }

    /**
     * Passes the third party's package name to the package-level handleWangYuanLogin, then keeps
     * the soft keyboard hidden for this window.
     */
    private fun handleWangYuanLogin(data: WangYuanLoginInfoBean) {
        handleWangYuanLogin(this, data, data.thirdPackageName)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /* ================= 背景自动滚动与缩放 ================= */

    // 初始化背景及参数
    private fun initBackground() {

        // Decoded anew on each onStart. The result goes through scaleBitmapToHeight with the
        // screen height, then is scaled to the screen width.
        val bg = BitmapFactory.decodeResource(resources, R.drawable.login_bg)

        // 统一基准：按屏幕高放大
        val baseBitmap = scaleBitmapToHeight(
            bg,
            resources.displayMetrics.heightPixels
        )

        // 拿到“缩放后的真实尺寸”
        val imageWidth = baseBitmap.width
        val imageHeight = baseBitmap.height

        // ⚠️ 直接使用 StringUtils.getStatusBarHeight(this)，不乘倍率
        statusBarHeight = StringUtils.getStatusBarHeight(this)

        // 铺满宽度
        val scale = resources.displayMetrics.widthPixels.toFloat() / imageWidth
        // One factor for both axes keeps the aspect ratio. A 1620 x 2400 base on a 1080 px wide
        // screen gives 0.667 and a 1080 x 1600 result.
        val matrix = Matrix().apply { postScale(scale, scale) }

        // A filtered copy of the whole base bitmap with the width scale applied; its height sets
        // the scroll range below.
        bgBitmap = Bitmap.createBitmap(
            baseBitmap,
            0, 0,
            imageWidth,
            imageHeight,
            matrix,
            true
        )

        findViewById<ImageView>(R.id.ivBg).setImageBitmap(bgBitmap)

        LogUtils.e("AutoScrollBackgroun", "onCreate: getHeight-----" + bgBitmap!!.getHeight())

        // 可滚动范围 = (图片高 - 状态栏高) / 2
        scrollRange = (bgBitmap!!.getHeight() - statusBarHeight) / 2

        // The loop starts at the negative end. A negative scroll draws the image shifted down by
        // that many pixels.
        scrollY = -scrollRange

        findViewById<ImageView>(R.id.ivBg).scrollTo(0, -scrollRange)

        // Starts the tick loop; onScrollTick reposts 291 every 10 ms.
        myHandler.sendEmptyMessage(291)
    }


    /**
     * Initialised while the activity is constructed, when scrollRange is still 0, so it stays 0
     * until initBackground sets it to -scrollRange.
     */
    var scrollY = -scrollRange

    /**
     * Advances scrollY by 1 px per tick. With scrollRange 750 it climbs from -750 to 750 in 1500
     * ticks, at least 15 s at 10 ms each; the next tick sets the reverse flag and the one after
     * snaps back to -750.
     */
    fun onScrollTick(myHandler: ActivityHandler, msg: Message) {
        // Only 291 is handled and reposted; any other message is dropped without continuing the
        // loop.
        if (291 == msg.what) {
            if (scrollReversed) {
                // 如果需要反向滚动，从顶部滚回最初位置
                findViewById<ImageView>(R.id.ivBg).scrollTo(0, -scrollRange)
                scrollY = -scrollRange
                scrollReversed = false // 切换回正向滚动
            } else {
                // The end test recomputes scrollRange from the current bitmap and status bar
                // height, so it matches the value set in initBackground.
                if (scrollY >= (bgBitmap!!.getHeight() - statusBarHeight) / 2) {
                    // 达到底部时切换到反向滚动
                    scrollReversed = true
                    scrollY = scrollRange
                } else {
                    // 正向滚动
                    scrollY++
                    findViewById<ImageView>(R.id.ivBg).scrollTo(0, scrollY)
                }
            }
            // 循环发送，控制滚动速度
            myHandler.sendEmptyMessageDelayed(291, 10)
        }
    }

    /**
     * Each helper tags the intent with a loginSelectLaunchFlag from 1 to 4.
     * OneKeyLoginClickListener forwards that flag, and uses 1 when it is absent.
     */
    companion object {
        @JvmStatic
        fun startWithToken(context: Activity, tokenSuccess: Int = -1) {
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK makes this screen the root of a fresh task.
                // tokenSuccess is read back in initData, and fade_out is applied as the exit
                // animation.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("tokenSuccess", tokenSuccess)
                putExtra("loginSelectLaunchFlag", 3)
            }
            context.startActivity(intent)
            context.overridePendingTransition(-1, R.anim.fade_out)
        }

        @JvmStatic
        fun startNewTask(context: Context) {
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("loginSelectLaunchFlag", 1)
            }
            context.startActivity(intent)
            // A non-activity context has no transition to override, so only activities get the
            // fade.
            if (context is Activity) {
                context.overridePendingTransition(-1, R.anim.fade_out)
            }
        }

        @JvmStatic
        fun startRelogin(context: Context) {
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                // CLEAR_TOP without a new task; if the intent reaches a running instance through
                // onNewIntent, that instance finishes.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("loginSelectLaunchFlag", 2)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startAfterLogin(context: Context) {
            LogUtils.e("LoginselectActivity", "successLogin")
            // Same flag as startRelogin but with launch flag 4, and logged before the start.
            val intent = Intent(context, LoginSelectActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("loginSelectLaunchFlag", 4)
            }
            context.startActivity(intent)
        }
    }
}
