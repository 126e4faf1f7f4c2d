/*
 * Shows a web page in a WebView wrapped in a swipe-to-refresh layout and hands some link
 * navigations to a TrainWebHelper, depending on a mode flag. The companion starters put url,
 * title, flag and any extras into the Intent, and initData reads them back. onCreate sets the
 * layout and then calls loadPage, which reads mUrl, so initData must already have run by then.
 * Pulling to refresh reloads the page, reaching 100% progress hides the spinner, and the pull
 * gesture is enabled only while the page is scrolled to the top.
 */
package com.zalvodex.guorentong.myapplication

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import helper.TrainWebHelper

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

class TrainWebActivity : CommonBaseActivity() {

    private lateinit var mUrl: String
    /**
     * Chooses how overrideUrl treats navigations; when the Intent carries no flag it is
     * MODE_PROJECT.
     */
    private var flag = 0

    private val helper: TrainWebHelper by lazy { TrainWebHelper(this) }

    override fun initListeners() {}

    override fun initData() {
        val title = intent.getStringExtra("title")
        // Throws if the Intent has no url; every companion starter supplies one through launch.
        mUrl = intent.getStringExtra("url")!!
        flag = intent.getIntExtra("flag", MODE_PROJECT)
        showTitleLayout(title!!)
    }

    override fun initView() {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).run {
            setColorSchemeResources(R.color.colorPrimary)
            // The spinner scales in as it appears and comes to rest 360 pixels below the top of
            // the layout.
            setProgressViewEndTarget(true, 360)
            setOnRefreshListener { loadPage() }
        }

        findViewById<MyWebView>(R.id.webview).run {
            settings.run {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = false
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
            }
            // Rechecks the scroll position whenever the view reports a change, so a downward drag
            // while scrolled scrolls the page instead of reloading it.
            setChangeStatusListener { updateRefreshEnabled() }
            setMyOnProgressChangListener { _, newProgress ->
                onProgressChanged(newProgress)
            }

            webViewClient = object : WebViewClient() {
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler,
                    error: SslError?
                ) {
                    // Cancelling aborts the load on any certificate error rather than continuing.
                    handler.cancel()
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Returning true stops the WebView from loading the url itself because the
                    // helper has taken over.
                    return if (overrideUrl(url)) true
                    else super.shouldOverrideUrlLoading(view, url)
                }

                // Same routing for the request-based callback, using the url of the request being
                // navigated to.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Checks the web view's current url
                    return if (overrideUrl(request?.url.toString())) true
                    else super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MyWebView>(R.id.webview).run {
            // Detaches the view from its parent before destroy(), so the layout no longer holds a
            // destroyed WebView.
            if (parent != null) (parent as ViewGroup).removeView(this)
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
    }

    private fun loadPage() {
        // An empty url leaves the WebView untouched, both at startup and on a pull to refresh.
        if (mUrl.isEmpty()) return
        findViewById<MyWebView>(R.id.webview).run {
            loadUrl(mUrl)
            // Also passes the view and url to the analytics SDK's JS bridge hook.
            JSHookAop.loadUrl(this, mUrl)
        }
    }

    private fun stopRefreshing() {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
    }

    private fun updateRefreshEnabled() {
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isEnabled =
            findViewById<MyWebView>(R.id.webview).scrollY == 0
    }

    private fun onProgressChanged(newProgress: Int) {
        // Progress 100 means the load has finished, which ends a pull-to-refresh spinner.
        if (newProgress == 100) stopRefreshing()
    }

    private fun overrideUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val path = uri.path
        return when (flag) {
            MODE_PROJECT -> {
                // Read from the launching Intent on each navigation; outside startWithProject,
                // projectId is absent and questionType falls back to 0.
                val projectId = intent.getStringExtra("projectId")
                val questionType = intent.getIntExtra("questionType", 0)
                helper.handleProject(url, projectId, questionType)
            }
            MODE_CALLBACK -> {
                if (uri != null && path != null) {
                    if (path.contains("callback")) helper.handleCallback(uri, TYPE_ALT) else false
                } else false
            }
            else -> false
        }
    }

    /**
     * The values of flag that overrideUrl recognizes, plus the type codes passed to the helper.
     */
    companion object {
        const val MODE_PROJECT = 0
        const val MODE_CALLBACK = 1

        const val TYPE_DEFAULT = 0
        const val TYPE_ALT = 1

        fun start(context: Context, url: String, title: String, flag: Int) {
            launch(context, Intent(context, TrainWebActivity::class.java),
                url, title, flag)
        }

        fun startWithProject(
            context: Context,
            url: String,
            title: String,
            projectId: String,
            questionType: Int,
            targetId: String,
            flag: Int
        ) {
            launch(context, Intent(context, TrainWebActivity::class.java).apply {
                putExtra("projectId", projectId)
                putExtra("questionType", questionType)
                putExtra("targetId", targetId)
            }, url, title, flag)
        }

        /**
         * Adds only a forceType extra, which defaults to 2, to the shared launch.
         */
        fun startWithForceType(
            context: Context,
            url: String,
            title: String,
            flag: Int,
            forceType: Int = 2
        ) {
            launch(context, Intent(context, TrainWebActivity::class.java).apply {
                putExtra("forceType", forceType)
            }, url, title, flag)
        }

        /**
         * Common tail of every starter: it adds url, title and flag to the Intent and starts the
         * activity.
         */
        private fun launch(
            context: Context,
            intent: Intent,
            url: String,
            title: String,
            flag: Int
        ) {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("flag", flag)
            context.startActivity(intent)
        }
    }
}
