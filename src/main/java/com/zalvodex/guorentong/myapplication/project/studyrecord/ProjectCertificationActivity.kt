/*
 * Shows a project's certificate page in a web view, with a status line fetched separately from the
 * server. launch puts the project and class ids into the intent. initData reads them, asks the
 * view model for the certification state and observes its LiveData, which showCertificateState
 * turns into text. The web view client intercepts every navigation: haleyaction links go to
 * handleJsAction, which saves an image or opens the picture viewer, links containing "/o/tplay" go
 * to the link router, and other http(s) links load in place. A gesture detector on the web view
 * opens a picture menu on long press and the viewer on tap, only for images whose URL contains a
 * configured fragment; a failed load of the main page URL shows the network error layout.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationStateResponseBean
import com.zalvodex.guorentong.myapplication.project.PhotoActivity
import com.zalvodex.guorentong.myapplication.util.PictureMenuWindow
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

import download.ImageDownloader

import app.util.ApiUrls
import app.util.LinkRouter
import app.util.LogUtils
import app.util.StringUtils

import permission.PermissionRequester

class ProjectCertificationActivity : CommonBaseActivity() {
    /**
     * Both ids default to empty strings and are set from the intent extras in initData. They build
     * the state request and the page URL, and the error callbacks compare them against a failing
     * URL.
     */
    private var classId = ""
    private var projectId = ""
    var pendingUrl: String? = null
    var pendingTitle: String? = null
    private var pictureHelper: PermissionRequester? = null
    private var animator: ValueAnimator? = null
    private lateinit var popupWindow: PopupWindow
    /**
     * Lazy, so the provider is created on first access. NewInstanceFactory builds the view model
     * through its no-argument constructor.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(ProjectCertificationStateViewModel::class.java)
    }

    /**
     * Turns a haleyaction link into an image action. The authority picks the action, and the
     * query's encodedText and secretKey build the picture URL. For example, a link whose authority
     * is clickseeBigImage and whose query carries both parameters opens the viewer on the built
     * URL. A link whose authority is clicksaveImage saves that URL through the web view. Any other
     * authority builds the URL and then does nothing.
     */
    private fun handleJsAction(urlStr: String) {
        val query = LinkRouter.getInstance().getQuery(urlStr)
        LogUtils.e("ProjectCertificationActivity", "query:$query")
        val authority = LinkRouter.getInstance().getAuthority(urlStr)
        val paramsMap = LinkRouter.getInstance().parseQuery(query)
        val encodedText = paramsMap["encodedText"]
        // If either parameter is missing or blank, the method returns before any URL is built, so
        // no action runs.
        if (encodedText.isNullOrBlank()) return
        val secretKey = paramsMap["secretKey"]
        if (secretKey.isNullOrBlank()) return
        // Both values are percent-encoded before they go into the picture URL. For example, a key
        // containing "+" or "/" is passed as %2B or %2F.
        val encodedTextStr = Uri.encode(encodedText)
        val secretKeyStr = Uri.encode(secretKey)
        val urlEncryptStr =
            ApiUrls.getInstance().projectCertificationPic2Url(this, encodedTextStr, secretKeyStr)
        if (authority == "clicksaveImage") {
            val webView = findViewById<MyWebView>(R.id.mwv)
            ImageDownloader.getInstance(this).saveImage(webView, urlEncryptStr)
        } else if (authority == "clickseeBigImage") {
            PhotoActivity.launchPhotoWithClear(this, urlEncryptStr, true)
            // Swaps the default activity transition for a fade, matching the tap path in
            // onSingleTapUp.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun initListeners() {
        val backView = findViewById<ImageView>(R.id.backIv)
        // The debounced listener ignores repeated taps within 800 ms, so a double tap on the back
        // icon calls finish only once.
        backView.setOnClickListener(DebouncedClickListener(backView, 800L, this))
        // The callbacks' return values don't stop the web view from handling touches, because the
        // touch listener below always returns false after feeding the detector.
        val gestureDetector = GestureDetector(this, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent?): Boolean {
                val tag = "ProjectCertificationActivity"
                LogUtils.e(tag, "gestureDetector:onDown")
                return false
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                val tag = "ProjectCertificationActivity"
                LogUtils.e(tag, "gestureDetector:onFling")
                return false
            }

            override fun onLongPress(e: MotionEvent?) {
                val tag = "ProjectCertificationActivity"
                LogUtils.e(tag, "gestureDetector:onLongPress")
                // A null event does nothing, so no haptic feedback and no menu.
                e?.let {
                    findViewById<ImageView>(R.id.iv).performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS
                    )
                    // The menu is a shared instance, so it is attached to this activity before
                    // showMenu is called.
                    val pictureMenuWindow = PictureMenuWindow.instance
                    pictureMenuWindow.attachActivity(this@ProjectCertificationActivity)
                    val webView = findViewById<MyWebView>(R.id.mwv)
                    // The hit test describes the element under the last touch. Only plain images,
                    // or images inside links, qualify, and only when the image URL contains the
                    // configured picture-URL string. The menu is then shown at the raw screen
                    // coordinates of the press, anchored to the iv view.
                    val hitTestResult = webView?.hitTestResult
                    val imageUrl = hitTestResult?.extra
                    if (hitTestResult != null && (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        if (imageUrl != null && imageUrl.contains(getString(R.string.project_certification_pic_url))) {
                            pictureMenuWindow.showMenu(
                                findViewById<ImageView>(R.id.iv),
                                it.rawX.toInt(),
                                it.rawY.toInt(),
                                imageUrl
                            )
                        }
                    }
                }
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                val tag = "ProjectCertificationActivity"
                LogUtils.e(tag, "gestureDetector:onScroll")
                return false
            }

            override fun onShowPress(e: MotionEvent?) {
                val tag = "ProjectCertificationActivity"
                LogUtils.e(tag, "gestureDetector:onShowPress")
            }

            // Uses the same image filter as onLongPress, but opens the viewer directly on the
            // page's own image URL rather than on a URL built by handleJsAction. It always returns
            // true, whether or not an image was hit.
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                val tag = "ProjectCertificationActivity"
                LogUtils.e(tag, "gestureDetector:onSingleTapUp")
                val webView = findViewById<MyWebView>(R.id.mwv)
                val hitTestResult = webView?.hitTestResult
                val imageUrl = hitTestResult?.extra
                if (hitTestResult != null && (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    if (imageUrl != null && imageUrl.contains(getString(R.string.project_certification_pic_url))) {
                        PhotoActivity.launchPhotoWithClear(
                            this@ProjectCertificationActivity,
                            imageUrl,
                            true
                        )
                        overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out
                        )
                    }
                }
                return true
            }

        })
        // the page's touches feed the detector (long press: the picture menu; tap: the picture viewer)
        findViewById<MyWebView>(R.id.mwv).setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event); false }
        findViewById<MyWebView>(R.id.mwv).setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            // Only logs the request URL and HTTP status; the page is left as the server returned
            // it.
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val tag = "ProjectCertificationActivity"
                    val requestUrl = request.url
                    val errorCode = errorResponse.statusCode
                    LogUtils.e(tag, "onReceivedHttpError:$requestUrl----errorCode:$errorCode")
                }
            }

            // On API 23 and above, a failure is logged for every resource. The error layout is
            // shown only when the failing URL string equals the page URL rebuilt from the current
            // ids, so failed sub-resources such as images don't replace the page.
            @RequiresApi(21)
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val tag = "ProjectCertificationActivity"
                    val requestUrl = request.url
                    val errorCode = error.errorCode
                    LogUtils.e(tag, "new onReceivedError:$requestUrl----errorCode:$errorCode")
                    if (requestUrl.toString() == ApiUrls.getInstance()
                            .projectCertificationWebUrl(
                                this@ProjectCertificationActivity, projectId, classId
                            )
                    ) {
                        showNetworkErrorLayout()
                    }
                }
            }

            // The older callback applies the same rule: it logs every failure and shows the error
            // layout only when failingUrl equals the rebuilt page URL.
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                val tag = "ProjectCertificationActivity"
                LogUtils.e(tag, "onReceivedError:$failingUrl----errorCode:$errorCode")
                if (failingUrl == ApiUrls.getInstance().projectCertificationWebUrl(
                        this@ProjectCertificationActivity,
                        projectId,
                        classId
                    )
                ) {
                    showNetworkErrorLayout()
                }
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Any certificate error cancels the load, with no prompt to the user.
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val urlStr = request.url.toString()
                    LogUtils.e("ProjectCertificationActivity", "url:$urlStr")
                    if (StringUtils.isEmpty(urlStr)) {
                        return true
                    } else if (urlStr.startsWith("haleyaction://")) {
                        handleJsAction(urlStr)
                    } else if (urlStr.startsWith("https://") || urlStr.startsWith("http://")) {
                        if (urlStr.contains("/o/tplay")) {
                            LinkRouter.getInstance().openLink(
                                urlStr,
                                this@ProjectCertificationActivity
                            )
                        } else {
                            view.loadUrl(urlStr)
                            JSHookAop.loadUrl(view, urlStr)
                        }
                    }
                }
                return true
            }

            // This overload is used for string-based callbacks and applies the same routing: empty
            // URLs are swallowed, haleyaction links go to handleJsAction, tplay links go to the
            // router, and other http(s) links load in place.
            override fun shouldOverrideUrlLoading(view: WebView, urlStr: String): Boolean {
                LogUtils.e("ProjectCertificationActivity", "url:$urlStr")
                if (StringUtils.isEmpty(urlStr)) {
                    return true
                } else if (urlStr.startsWith("haleyaction://")) {
                    handleJsAction(urlStr)
                } else if (urlStr.startsWith("https://") || urlStr.startsWith("http://")) {
                    if (urlStr.contains("/o/tplay")) {
                        LinkRouter.getInstance().openLink(
                            urlStr,
                            this@ProjectCertificationActivity
                        )
                    } else {
                        view.loadUrl(urlStr)
                        JSHookAop.loadUrl(view, urlStr)
                    }
                }
                return true
            }

        })
    }

    /**
     * Runs the base behaviour first, then sends the state request again and reloads the
     * certificate page with the current ids.
     */
    override fun loadOrderDetail() {
        super.loadOrderDetail()
        val urlProjectCertificationState =
            ApiUrls.getInstance().getProjectCertificationStateUrl(this)
        viewModel.requestProjectCertificationState(urlProjectCertificationState, projectId, classId)
        val webView = findViewById<MyWebView>(R.id.mwv)
        val clickUrlStr =
            ApiUrls.getInstance().projectCertificationWebUrl(this, projectId, classId)
        webView.loadUrl(clickUrlStr)
        JSHookAop.loadUrl(webView, clickUrlStr)
    }

    /**
     * The extra keys "projectID" and "classID" must match the ones launch writes. observeStates
     * lets the base activity drive the loading dialog and error layout from the view model's
     * uiState. The two observers route the state bean to showCertificateState and any failure
     * message to showErrorMessage.
     */
    override fun initData() {
        projectId = intent.getStringExtra("projectID") ?: ""
        classId = intent.getStringExtra("classID") ?: ""

        val urlProjectCertificationState =
            ApiUrls.getInstance().getProjectCertificationStateUrl(this)
        viewModel.requestProjectCertificationState(urlProjectCertificationState, projectId, classId)
        viewModel.uiState.observeStates(this, this)
        viewModel.certificationStateData.observe(this) { showCertificateState(this, it) }
        viewModel.messageData.observe(this) { showErrorMessage(it) }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<TextView>(R.id.titleTv).text = "项目证书"
        findViewById<MyWebView>(R.id.mwv).settings.javaScriptEnabled = true
        findViewById<MyWebView>(R.id.mwv).settings.allowFileAccess = false
        findViewById<MyWebView>(R.id.mwv).settings.allowFileAccessFromFileURLs = false
        findViewById<MyWebView>(R.id.mwv).settings.allowUniversalAccessFromFileURLs = false
        findViewById<MyWebView>(R.id.mwv).setProgressbarVisible(true)
        val content = findViewById<MyWebView>(R.id.mwv)
        val urlStr = ApiUrls.getInstance().projectCertificationWebUrl(this, projectId, classId)
        content.loadUrl(urlStr)
        JSHookAop.loadUrl(content, urlStr)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour is set before super.onCreate, and only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = resources.getColor(R.color.color_3b70ff)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_certification)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the downloader, which handleJsAction obtains through getInstance(this).
        ImageDownloader.release()
    }

    /** Finishes the activity, ignoring clicks that come within [interval] ms of the last one. */
    private class DebouncedClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: ProjectCertificationActivity
    ) : View.OnClickListener {
        /**
         * Starts at 0, so the first click always passes. For example, with an 800 ms interval,
         * clicks at t and t+500 finish once, and a click at t+900 passes again.
         */
        private var lastClickTime = 0L

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > interval) {
                lastClickTime = now
                activity.finish()
            }
        }
    }

    companion object {
        /**
         * Lets Java callers use ProjectCertificationActivity.launch(...) without going through
         * Companion.
         */
        @JvmStatic
        fun launch(context: Context, projectId: String, classId: String) {
            val intent = Intent(context, ProjectCertificationActivity::class.java).apply {
                putExtra("projectID", projectId)
                putExtra("classID", classId)
            }
            context.startActivity(intent)
        }

        /**
         * A null bean leaves the status text unchanged. Keys 1 to 4 map to the disabled, archived,
         * requirement-not-met and requirement-met messages. Any other key, including a null data,
         * certInfo or key, shows the fallback text.
         */
        fun showCertificateState(
            activity: ProjectCertificationActivity,
            bean: ProjectCertificationStateResponseBean?
        ) {
            if (bean == null) return
            val key = bean.data?.certInfo?.key
            val msg = when (key) {
                1 -> "证书已禁用 请联系培训负责人"
                2 -> "证书已归档 请联系培训负责人"
                3 -> "您未达到要求 暂不可获得"
                4 -> "您已达到获证要求"
                else -> "未知"
            }
            activity.findViewById<TextView>(R.id.tvCertificateState).text = msg
        }


        fun showErrorMessage(message: String?) {
        }
    }

}
