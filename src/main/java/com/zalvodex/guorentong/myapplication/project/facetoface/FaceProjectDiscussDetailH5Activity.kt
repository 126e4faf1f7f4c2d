package com.zalvodex.guorentong.myapplication.project.facetoface

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.meeting.HwMeetingUtils
import app.util.ApiUrls
import app.util.LinkRouter
import app.util.LogUtils
import app.util.StringUtils
import com.huawei.hwmsdk.enums.SDKERR
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HwMeetingLoginInfoViewModel
import com.zalvodex.guorentong.myapplication.widget.MySwipeRefreshLayout
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 直播间使用详情（直播间主H5页面）
 */
@BindEventBus
class FaceProjectDiscussDetailH5Activity : CommonBaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled from the id and pwd query parameters of a clickToMeeting link and read by
     * handleAuthToken when joining; empty until such a link arrives.
     */
    var meetingId = ""
    var meetingPwd = ""
    /**
     * Read from the "liveId" extra in initData, empty when absent, and passed into the URL that
     * setupWebView builds, so initData must run before setupWebView for the id to appear in the
     * URL.
     */
    var liveId = ""
    /**
     * Null until setupWebView builds it; loadOrderDetail (the net-fail retry), onRefresh and the login event reload
     * this same URL.
     */
    private var liveUrl: String? = null

    /*
     *页面状态（初始化页面状态），7：普通加载，8：下拉刷新加载
     */
    private var pageState = 7

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_live_h5_2)
    }

    /**
     * Resets pageState to 7 so onPageStarted shows the loading dialog again. Every load in this
     * class calls both the WebView's loadUrl and JSHookAop.loadUrl with the same URL.
     */
    override fun loadOrderDetail() {
        super.loadOrderDetail()
        pageState = 7
        val url = liveUrl
        findViewById<MyWebView>(R.id.webMain).loadUrl(url)
        JSHookAop.loadUrl(findViewById<MyWebView>(R.id.webMain),url)
    }

    override fun initData() {
        liveId = intent.getStringExtra("liveId") ?: ""
        viewModel.uiState.observeStates(this, this)
        viewModel.getLoginInfo().observe(this) { bean ->
            handleAuthToken(bean)
        }
        viewModel.getErrorMessage().observe(this, this::onStateChanged)

    }

    /**
     * Joins the meeting saved in meetingId and meetingPwd using the returned token data. Nothing
     * happens when bean, its data or its appId is null. If the application flag says the SDK is
     * ready, login starts at once; otherwise the SDK is initialized with appId first, and login
     * follows only on success.
     */
    private fun handleAuthToken(bean: AppAuthTokenResponseBean?) {
        if (bean == null) return
        val activity = this
        bean.data?.let { authTokenResponseDataBean ->
            authTokenResponseDataBean.appId?.let { appId ->
                activity.showLoadingDialog()
                // The flag lives on MyApplication, so it outlives this activity and later joins
                // skip initialization.
                if ((application as MyApplication).meetingSdkInitialized) {
                    activity.dismissLoading()
                    HwMeetingUtils.getInstance().loginAndJoinConf(
                        activity,
                        authTokenResponseDataBean,
                        activity.meetingId,
                        activity.meetingPwd
                    )
                } else {
                    HwMeetingUtils.getInstance().initSdkWithCallback(
                        activity.application,
                        appId,
                        object : HwMeetingUtils.MeetingSdkCallback {
                            // The dialog and login work are posted with runOnUiThread rather than
                            // run directly in the callback.
                            override fun onInitSuccess(integer: Int?) {
                                (activity.application as MyApplication).meetingSdkInitialized = true
                                activity.runOnUiThread {
                                    activity.dismissLoading()
                                    HwMeetingUtils.getInstance().loginAndJoinConf(
                                        activity,
                                        authTokenResponseDataBean,
                                        activity.meetingId,
                                        activity.meetingPwd
                                    )
                                }
                            }

                            // Clearing the flag makes the next join attempt initialize again; the
                            // SDK error description is shown as a toast.
                            override fun onFailed(sdkerr: SDKERR) {
                                (activity.application as MyApplication).meetingSdkInitialized = false
                                activity.runOnUiThread {
                                    activity.dismissLoading()
                                    StringUtils.showToast(activity, sdkerr.description)
                                }
                            }
                        }
                    )
                }
            }
        }

    }

    private fun onStateChanged(state: String?) {

    }

    override fun initListeners() {

    }

    override fun initView() {
        showTitleLayout(null, showLine = true)
        findViewById<FrameLayout>(R.id.flRight).visibility = View.GONE
        findViewById<MySwipeRefreshLayout>(R.id.srlWeb).setColorSchemeResources(
            R.color.colorPrimary
        )
        // Pull-to-refresh calls onRefresh; the spinner is stopped in onProgressChanged.
        findViewById<MySwipeRefreshLayout>(R.id.srlWeb).setOnRefreshListener(this)
        setupWebView()
    }

    /**
     * Only progress 100 ends both the refresh spinner and the loading dialog; lower values are
     * ignored.
     */
    private fun onProgressChanged(view: WebView?, progress: Int) {
        if (progress == 100) {
            findViewById<MySwipeRefreshLayout>(R.id.srlWeb).setRefreshing(false)
            dismissLoading()
        }
    }

    private fun setupWebView() {
        // JavaScript is on for the H5 page while all file access is off, including access from
        // file URLs.
        findViewById<MyWebView>(R.id.webMain).settings.javaScriptEnabled = true
        findViewById<MyWebView>(R.id.webMain).settings.allowFileAccess = false
        findViewById<MyWebView>(R.id.webMain).settings.allowFileAccessFromFileURLs = false
        findViewById<MyWebView>(R.id.webMain).settings.allowUniversalAccessFromFileURLs = false
        // The WebView's own progress bar is hidden; progress is forwarded to onProgressChanged
        // instead.
        findViewById<MyWebView>(R.id.webMain).setProgressbarVisible(false)
        findViewById<MyWebView>(R.id.webMain).setMyOnProgressChangListener { view, progress ->
            onProgressChanged(
                view,
                progress
            )
        }
        findViewById<MyWebView>(R.id.webMain).webViewClient = object : WebViewClient() {

            // The error callbacks only keep the default handling.
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
                super.onPageStarted(view, url, bitmap)
                // Only state 7 shows the loading view. After a pull refresh, pageState stays 8
                // until loadOrderDetail or setupWebView resets it, so in-page navigation also
                // skips it.
                if (pageState == 7) {
                    showLoadingDialog()
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The dialog is also dismissed at progress 100; whichever comes first hides it.
                dismissLoading()
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel()
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val currentApiVersion = Build.VERSION.SDK_INT
                if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    LogUtils.e("ProjectLiveDetailH5Activity2", "url:$url")
                    if (StringUtils.isEmpty(url)) {
                    } else if (url.startsWith("haleyaction://")) {
                        dispatchUrl(url)
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (url.contains("/o/tplay")) {

                            LinkRouter.getInstance().openLink(url, this@FaceProjectDiscussDetailH5Activity)
                        } else {
                            // Loading it explicitly keeps the page inside this WebView, and
                            // onPageStarted handles the dialog as usual.
                            view.loadUrl(url)
                            JSHookAop.loadUrl(view,url)
                        }
                    } else {
                        return true
                    }
                }
                return true
            }

            // The deprecated String overload applies the same routing as the request overload
            // above.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtils.e("ProjectLiveDetailH5Activity2", "url:$url")
                if (StringUtils.isEmpty(url)) {
                } else if (url.startsWith("haleyaction://")) {
                    dispatchUrl(url)
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    if (url.contains("/o/tplay")) {
                        LinkRouter.getInstance().openLink(url, this@FaceProjectDiscussDetailH5Activity)
                    } else {
                        view.loadUrl(url)
                        JSHookAop.loadUrl(view,url)
                    }
                } else {
                    return true
                }
                return true
            }
        }
        // Built once from liveId and fixed arguments and kept in liveUrl, so every reload requests
        // the same page.
        liveUrl =
            ApiUrls.getInstance().faceProjectDiscussLiveDescH5Url(this, liveId, "", "13145854983311", "433464365829283840")
        findViewById<MyWebView>(R.id.webMain).loadUrl(
            liveUrl
        )
        JSHookAop.loadUrl(findViewById<MyWebView>(R.id.webMain),liveUrl)
        pageState = 7
    }

    /**
     * Runs on the main thread. For an event of type 35, the WebView syncs login state before
     * reloading liveUrl, so the reload carries the updated login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        if (msg.eventType == 35) {
            findViewById<MyWebView>(R.id.webMain).syncLoginState(this)
            findViewById<MyWebView>(R.id.webMain).loadUrl(liveUrl)
            JSHookAop.loadUrl(findViewById<MyWebView>(R.id.webMain),liveUrl)
        }
    }

    override fun onRefresh() {
        // State 8 stops onPageStarted from showing the loading dialog, since the swipe spinner
        // already shows progress.
        pageState = 8
        findViewById<MyWebView>(R.id.webMain).loadUrl(liveUrl)
        JSHookAop.loadUrl(findViewById<MyWebView>(R.id.webMain),liveUrl)
    }

    /**
     * Created lazily and scoped to this activity; NewInstanceFactory needs a no-argument
     * constructor on the view model.
     */
    private val viewModel: HwMeetingLoginInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HwMeetingLoginInfoViewModel::class.java)
    }

    private fun dispatchUrl(url: String?) {
        when (LinkRouter.getInstance().getAuthority(url)) {
            "clickNoLogin" -> StringUtils.getInstance().startLogin(this)
            "clickToMeeting" -> {
                val query = LinkRouter.getInstance().getQuery(url)
                val parse = Uri.parse(url)
                meetingId = parse.getQueryParameter("id").orEmpty()
                meetingPwd = parse.getQueryParameter("pwd").orEmpty()
                val meetingLoginInfoUrl = ApiUrls.getInstance()
                    .hwMeetingLoginInfoUrl(this)
                // The actual join happens only when the result reaches handleAuthToken through the
                // observer set up in initData.
                viewModel.requestLoginInfo(meetingLoginInfoUrl)
            }
            "clickToViewMeeting" -> {
                val query = LinkRouter.getInstance().getQuery(url)
                val recordUrl = LinkRouter.getInstance().getParamValue(query, "recordUrl")
                Html5CurrencyActivity.launchWithUrl(
                    this,
                    R.string.face_project_discuss_recording,
                    recordUrl
                )
            }
            else -> LinkRouter.getInstance().openLink(url, this)
        }
    }

    override fun onBackPressed() {
        // releaseWebView runs here; the later call from onDestroy then does nothing.
        releaseWebView()
        super.onBackPressed()
    }

    override fun onDestroy() {
        releaseWebView()
        super.onDestroy()
    }

    private var webViewReleased = false

    /**
     * The first call detaches both clients, turns off JavaScript, clears the cache including disk
     * files, and destroys the WebView. The flag then turns every later call into a no-op, and the
     * null check skips all of this when the view is not found.
     */
    private fun releaseWebView() {
        val webView: MyWebView? = findViewById<MyWebView>(R.id.webMain)
        if (webView != null && !webViewReleased) {
            webView.setWebChromeClient(null)
            webView.setWebViewClient(null)
            webView.settings.javaScriptEnabled = false
            webView.clearCache(true)
            webView.destroy()
            webViewReleased = true
        }
    }

    companion object {

        /**
         * Puts liveId into the "liveId" extra; a null value turns into an empty string in
         * initData.
         */
        fun start(context: Context, liveId: String?) {
            val starter = Intent(
                context,
                FaceProjectDiscussDetailH5Activity::class.java
            )
            starter.putExtra("liveId", liveId)
            context.startActivity(starter)
        }
    }
}
