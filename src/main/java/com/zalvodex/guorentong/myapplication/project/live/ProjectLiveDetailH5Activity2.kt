package com.zalvodex.guorentong.myapplication.project.live

import android.annotation.SuppressLint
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
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gensee.common.ServiceType
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LiveInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.LiveActivity
import com.zalvodex.guorentong.myapplication.project.NewLiveActivity
import kotlinx.android.synthetic.main.activity_project_live_h5_2.*
import app.util.ApiUrls
import app.util.LinkRouter
import app.util.LogUtils
import app.util.StringUtils
import app.live.LiveLauncher
import app.share.ShareManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides running the WebView, the activity handles pull-to-refresh on srlWeb through onRefresh
 * and receives EventMessage posts on the main thread in onEvent.
 */
@BindEventBus
class ProjectLiveDetailH5Activity2 : CommonBaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private var projectId: String? = null
    private var shareUrl: String? = null
    /**
     * Built in initWebView and reused by every reload (loadOrderDetail, onRefresh, event 35);
     * onLiveInfoLoaded also parses it for its liveType query parameter.
     */
    private var liveUrl: String? = null
    private var liveOrgCopy: String? = null
    private var liveImg: String? = null
    private var liveName: String? = null
    private var liveOrg: String? = null
    private var itemId: String? = null
    /**
     * Set from the liveType query of a clickToLiving link and read later, when the view model
     * answers, by onLiveInfoLoaded.
     */
    private var liveType = "0"

    /**
     * A value of 7 makes onPageStarted show the loading dialog. onRefresh sets 8 so that a
     * pull-to-refresh shows only the swipe spinner, and 8 stays in effect for later in-page
     * navigations until loadOrderDetail or initWebView resets it to 7.
     */
    private var pageState = 7 //默认为初始页面
    private val modeOne = 1
    private val modeTwo = 2

    private val typeZero = "0"
    private val typeOne = "1"
    private val typeTwo = "2"
    private val typeThree = "3"
    private val typeFour = "4"

    /**
     * Replaced in initData by the intent extra, which defaults to 57. A value of 56 adds the
     * user's project ID to requests and the page URL and hides the share button; 57 always joins
     * the watch room; 80 selects record type "4".
     */
    private var fromTag = 56

    private var liveId:String=""//直播Guid
    /**
     * Set by initWebView from fromTag and sent with both view-model requests, so any request made
     * before initWebView runs uses the initial "1".
     */
    var recordType:String ="1"
    /**
     * Created lazily on first use and scoped to this activity; NewInstanceFactory needs the view
     * model to have a no-argument constructor.
     */
    private val recordUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            LiveRecordUrlViewModel::class.java
        )
    }
    private val liveInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(LiveInfoViewModel::class.java)
    }


    /**
     * The answer arrives through the liveInfoData observer registered in initData and is handled
     * by onLiveInfoLoaded. pid is the signed-in user's project ID when fromTag is 56 and the live
     * ID otherwise, and the name is always null.
     */
    private fun requestLiveInfo() {

        val url = ApiUrls.getInstance().getLiveInfoUrl(this, liveId ?: "")
        val name: String? = null
        val pid = if (fromTag == 56) {
            "" + User.getInstance().getProjectID(this)
        } else {
            liveId
        }
        liveInfoViewModel.fetchLiveInfo(url, recordType, name, pid)

    }

    /**
     * Uses the same pid rule as requestLiveInfo; the URL comes back through recordUrlData to
     * onRecordUrlLoaded. A null linkId is sent as an empty string.
     */
    private fun requestRecordInfo(linkId:String?) {
        val url = ApiUrls.getInstance().livePlayUrl(this, liveId ?: "")
        val pid = if (fromTag == 56) {
            "" + User.getInstance().getProjectID(this)
        } else {
            liveId
        }
        recordUrlViewModel.fetchLiveRecordUrl(url, recordType, linkId ?: "", pid)
    }
    /**
     * Lets releaseWebView destroy the view at most once.
     */
    private var webReleased = false
    private fun releaseWebView() {
        // Both clients are detached before destroy, so a late page callback can no longer reach
        // handleScheme or the loading dialog.
        if (webMain != null && !webReleased) {
            webReleased = true
            webMain.webChromeClient = null
            webMain.webViewClient = null
            webMain.settings.javaScriptEnabled = false
            webMain.clearCache(true)
            webMain.destroy()
        }
    }
    /**
     * 不同地址跳转处理
     * */
    private fun handleScheme(url: String) {
        // The URL's authority picks the action; any key not listed falls through to
        // LinkRouter.openLink.
        val key = LinkRouter.getInstance().getAuthority(url)
        when (key) {
            "clickNoLogin" -> {
                StringUtils.getInstance().startLogin(this)
                return
            }
            "clickToLiving" -> {
                // 去直播
                LinkRouter.getInstance().getQuery(url)
                val realUri = Uri.parse(url)
                val identity = realUri.getQueryParameter("identity")
                val recordId = realUri.getQueryParameter("recordId")
                // A missing parameter counts as "0".
                liveType = realUri.getQueryParameter("liveType") ?: "0"
                // identity "0" launches LiveActivity right away with a null URL and code 70. Any
                // other value, including a missing one, makes a request: live info when recordId
                // is null or blank, the record URL otherwise.
                if (identity == "0") {
                    LiveActivity.launch(
                        this,
                        null,
                        liveId,
                        itemId,
                        fromTag,
                        70
                    )
                } else {
                    if (recordId.isNullOrBlank()) {
                        requestLiveInfo()
                    } else {
                        requestRecordInfo(recordId)
                    }
                }
                return
            }
            "clickRecordId" -> {
                //录播
                val recordUrl = LinkRouter.getInstance().getQuery(url)
                // The request is made even when recordId is missing; requestRecordInfo sends a
                // null value as an empty string.
                val recordId = LinkRouter.getInstance().getParamValue(recordUrl, "recordId")
                requestRecordInfo(recordId)
                return
            }
            "error" -> {
                // An error page hides the share button only when fromTag is 57 or 66.
                if (fromTag == 57 || fromTag == 66) {
                    flRight.visibility = View.GONE
                }
                return
            }
            else -> {
                LinkRouter.getInstance().openLink(url, this)
            }
        }
    }
    //点击录播-返回录播地址
    private fun onRecordUrlLoaded(url: String?) {
        // For a null or blank URL only the video_no_exist toast appears and nothing is launched.
        if (url.isNullOrBlank()) {
            StringUtils.showToast(this, getString(R.string.video_no_exist))
        } else {
            // Passes the record URL and code 69, while the identity "0" launch in handleScheme
            // passes null and 70.
            LiveActivity.launch(this, url, liveId, itemId, fromTag, 69)
        }
    }


    /**视频url跳转liveInfo页面，跳转直播联播*/
    @SuppressLint("SuspiciousIndentation")
    private fun onLiveInfoLoaded(bean: LiveInfoResponseBean?) {
        // Each required value (vo, domain, its liveId, clientpass, this activity's liveId and the
        // domain's authority) returns silently when missing, so an incomplete response launches
        // nothing and shows no message.
        if (bean == null) {
            return
        }

        val liveInfoVo = bean.data.vo ?: return
        if (liveInfoVo.domain.isNullOrBlank()) return
        if (liveInfoVo.liveId.isNullOrBlank()) return

        if (liveInfoVo.clientpass.isNullOrBlank()) return
        if (liveId.isNullOrBlank()) return
        val liveUri = Uri.parse(liveInfoVo.domain)
        val custom = liveUri.authority
        if (custom.isNullOrBlank()) return

        // fromTag 57 joins the watch room with a mode taken from the liveType field: 0 for "0", 1
        // for anything else.
        if (fromTag == 57) {
            val realUri = Uri.parse(liveUrl)
            LiveLauncher.joinWatchRoom(
                this,
                custom,
                ServiceType.TRAINING,
                liveInfoVo.userName,
                liveInfoVo.clientpass,
                liveInfoVo.liveId,
                liveInfoVo.liveUserId,
                null,
                true,
                if (liveType != "0")  1 else 0
            )
        } else {
            val realUri = Uri.parse(liveUrl)
            // This check reads the liveType field. The else branch shadows that field with the
            // liveType query parameter of liveUrl, so the two branches take liveType from
            // different sources.
            if (liveType == "0") {
                // Stays -1 when liveUserId is null or not a number. toLong then throws, the catch
                // prints the trace, and the finally block still starts NewLiveActivity, so the
                // screen opens in every case.
                var liveUserIdLong: Long = -1
                try {
                    liveUserIdLong = liveInfoVo.liveUserId?.toLong() ?: -1
                    LogUtils.e("ProjectLiveDetailH5Activity2", "liveUserIdLong:" + liveUserIdLong)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    val type =  1
                    NewLiveActivity.start(
                        this,
                        custom,
                        liveInfoVo.liveId,
                        liveInfoVo.clientpass,
                        liveId,
                        projectId,
                        typeOne,
                        itemId,
                        type,
                        liveUserIdLong
                    )
                }
            } else {
                val realUri = Uri.parse(liveUrl)
                val liveType = realUri.getQueryParameter("liveType")
                // If liveUrl has no liveType parameter the value is null, which is not "0", so
                // type becomes 1.
                val type =  if (liveType != "0")  1 else 0
                LiveLauncher.joinWatchRoom(
                    this,
                    custom,
                    ServiceType.TRAINING,
                    liveInfoVo.userName,
                    liveInfoVo.clientpass,
                    liveInfoVo.liveId,
                    liveInfoVo.liveUserId,
                    null,
                    true,
                    type
                )
            }
        }
    }

    /**
     * Must run after setContentView, because webMain and srlWeb come from the synthetic layout
     * binding.
     */
    private fun initWebView() {
        webMain.settings.javaScriptEnabled = true
        webMain.settings.allowFileAccess = false
        //JS访问本地文件时的限制
        webMain.settings.setAllowFileAccessFromFileURLs(false)
        webMain.settings.setAllowUniversalAccessFromFileURLs(false)

        // Progress goes to onProgressChanged, which closes both the swipe spinner and the loading
        // dialog at 100.
        webMain.setProgressbarVisible(false)
        webMain.setMyOnProgressChangListener { view, newProgress ->
            onProgressChanged(view, newProgress)
        }

        webMain.setWebViewClient(object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // onProgressChanged also calls dismissLoading at 100, so either event closes the
                // dialog.
                dismissLoading()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (pageState == 7) {
                    showLoadingDialog()
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)

            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                //不处理错误，取消加载
                handler.cancel() // Android默认的处理方式
            }

            // Newer platform versions call this overload and older ones call the String overload
            // below; both route URLs the same way.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    LogUtils.e("ProjectLiveDetailH5Activity2", "url:" + url)

                    if (StringUtils.isEmpty(url)) {
                        return true
                    }
                    if (url.startsWith("haleyaction://")) {
                        handleScheme(url)
                        return true
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        // http(s) links containing "/o/tplay" leave the WebView through
                        // LinkRouter.openLink, and other http(s) links load in this same view.
                        // Every path returns true, so the WebView never loads a link by itself,
                        // and links with any other scheme are dropped.
                        if (url.contains("/o/tplay"))
                        {
                            LinkRouter.getInstance().openLink(url, this@ProjectLiveDetailH5Activity2)
                        } else {

                            view.loadUrl(url)
                            // Each loadUrl in this activity is paired with JSHookAop.loadUrl from
                            // the Sensors Analytics SDK's JS bridge package.
                            JSHookAop.loadUrl(view, url)
                        }
                    }
                }
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtils.e("ProjectLiveDetailH5Activity2", "url:" + url)
                if (StringUtils.isEmpty(url)) {
                    return true
                }
                if (url.startsWith("haleyaction://")) {
                    handleScheme(url)
                    return true
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    if (url.contains("/o/tplay"))
                    {
                        LinkRouter.getInstance().openLink(url, this@ProjectLiveDetailH5Activity2)
                    } else {
                        view.loadUrl(url)
                        JSHookAop.loadUrl(view, url)
                    }
                }
                return true
            }

        })

        // fromTag 56 uses "1" for both URLs and appends sourceId and itemId to the page URL only.
        // fromTag 80 uses "4" for the page but "2" for the share link. Any other value uses "2"
        // for both. projectId is only set for 56.
        when(fromTag) {
            56 -> {
                recordType =typeOne
                projectId = User.getInstance().getProjectID(this).toString()

                liveUrl = ApiUrls.getInstance()
                    .getLiveUrl(
                        this, liveId, recordType,
                        "", "13145854983311", "433464365829283840"
                    )
                // A null itemId is appended as the text "null", because Kotlin string
                // concatenation renders null that way.
                liveUrl += "&sourceId=" + User.getInstance().getProjectID(this) + "&itemId=" + itemId
                shareUrl = ApiUrls.getInstance().getShareUrl(
                    this,
                    liveId,
                    recordType,

                    "",
                    "13145854983311",
                    "433464365829283840"
                )
            }
            80->{
                recordType =typeFour
                liveUrl = ApiUrls.getInstance().getLiveUrl(
                    this, liveId, recordType,
                    "", "13145854983311", "433464365829283840"
                )
                shareUrl = ApiUrls.getInstance().getShareUrl(
                    this, liveId, typeTwo, "",
                    "13145854983311", "433464365829283840"
                )

            }
            else -> {
                recordType =typeTwo
                liveUrl = ApiUrls.getInstance().getLiveUrl(
                    this, liveId, recordType,
                    "", "13145854983311", "433464365829283840"
                )
                shareUrl = ApiUrls.getInstance().getShareUrl(
                    this, liveId, recordType, "",
                    "13145854983311", "433464365829283840"
                )
            }
        }
        // pageState is set to 7 after loadUrl, but onPageStarted only fires later on the main
        // thread, so the first load still shows the loading dialog.
        webMain.loadUrl(liveUrl)
        JSHookAop.loadUrl(webMain, liveUrl)
        pageState = 7
    }

    /**
     * Reaching 100 also stops the spinner that onRefresh started.
     */
    private fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress == 100) {
            srlWeb.isRefreshing = false
            dismissLoading()
        }
    }

    /**
     * CommonBaseActivity hook that reloads liveUrl with the loading dialog enabled.
     */
    override fun loadOrderDetail() {
        super.loadOrderDetail()
        pageState = 7
        webMain.loadUrl(liveUrl)
        JSHookAop.loadUrl(webMain, liveUrl)
    }

    override fun initData() {
        val intent = intent
        // A missing liveId becomes an empty string, and onLiveInfoLoaded then returns without
        // launching.
        liveId = intent.getStringExtra("liveId")?:""
        itemId = intent.getStringExtra("itemId")

        liveOrg = intent.getStringExtra("liveOrg")
        liveName = intent.getStringExtra("liveName")
        liveImg = intent.getStringExtra("liveImg")
        fromTag = intent.getIntExtra("fromTag", 57)

        liveOrgCopy = liveOrg


        // These observers follow this activity's lifecycle, so results are delivered on the main
        // thread only while it is at least started.
        recordUrlViewModel.recordUrlData.observe(this) { s ->
            onRecordUrlLoaded(s)
        }
        liveInfoViewModel.liveInfoData.observe(this) { bean ->
            onLiveInfoLoaded(bean)
        }
    }

    override fun initView() {

        // The click lambda reads liveImg, liveName, liveOrg and shareUrl when it is tapped, so it
        // uses the shareUrl that initWebView sets afterwards.
        val imageView = ImageView(this@ProjectLiveDetailH5Activity2)
        imageView.setImageDrawable(imageView.resources.getDrawable(R.drawable.share))
        showTitleLayout(
            null,
            false,
            null,
            null,
            null,
            true,
            false,
            imageView
        ) {
            ShareManager.getInstance().fetchShareImage(
                this@ProjectLiveDetailH5Activity2,
                this@ProjectLiveDetailH5Activity2,
                liveImg, 1, liveName, liveOrg, shareUrl
            )
        }

        // 判断是否显示分享
        if ("sampleapp" == "otherapp") {
            flRight.visibility = View.GONE
        } else {
            flRight.visibility = View.VISIBLE
        }
        // This overrides the visibility set just above: the share button is hidden for fromTag 56
        // and whenever liveName or liveOrg is blank.
        if(fromTag == 56){
            flRight.visibility = View.GONE
        }else{
            if(liveName.isNullOrBlank()||liveOrg.isNullOrBlank()){
                flRight.visibility = View.GONE
            }else{
                flRight.visibility = View.VISIBLE
            }
        }

        srlWeb.setColorSchemeResources(R.color.colorPrimary)
        srlWeb.setOnRefreshListener(this)

        // Runs last, after the refresh listener is attached, and triggers the first page load.
        initWebView()


    }

    override fun initListeners() {
    }

    override fun onBackPressed() {
        // Also called from onDestroy; the release itself runs only once per activity.
        releaseWebView()
        super.onBackPressed()
    }
    companion object {
        /**
         * Each argument is stored as an intent extra under its own parameter name. fromTag then
         * decides the page URLs, the request pid and whether the share button shows.
         */
        fun start(
            context: Context,
            liveId: String?,
            segId: String?,
            itemId: String?,
            liveImg: String?,
            liveName: String?,
            liveOrg: String?,
            fromTag: Int
        ) {
            val intent = Intent(context, ProjectLiveDetailH5Activity2::class.java)
            intent.putExtra("liveId", liveId)
            intent.putExtra("segId", segId)
            intent.putExtra("itemId", itemId)

            intent.putExtra("liveImg", liveImg)
            intent.putExtra("liveName", liveName)
            intent.putExtra("liveOrg", liveOrg)
            intent.putExtra("fromTag", fromTag)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // webMain, srlWeb and flRight resolve from this layout.
        setContentView(R.layout.activity_project_live_h5_2)
    }

    override fun onDestroy() {
        releaseWebView()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        when (msg.eventType) {
            // Event type 35 syncs the login state into the WebView before reloading liveUrl, so
            // the reloaded page gets that state.
            35 -> {

                val webUrl: String?

                webMain.syncLoginState(this)
                webUrl = liveUrl

                webMain.loadUrl(webUrl)
                JSHookAop.loadUrl(webMain, webUrl)
            }
        }
    }

    override fun onRefresh() {
        // Setting 8 keeps onPageStarted from opening the loading dialog; the swipe spinner stays
        // until progress reaches 100.
        pageState = 8
        webMain.loadUrl(liveUrl)
        JSHookAop.loadUrl(webMain, liveUrl)
    }
}
