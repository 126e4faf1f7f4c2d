/*
 * Shows a payment web page whose URL and title come from the launching Intent, inside a MyWebView
 * wrapped in a SwipeRefreshLayout. Launcher.start puts the "url" and "title" extras, initData
 * reads them back, and loadUrl loads mUrl into the WebView. Pull-to-refresh reloads the same URL.
 * Scroll changes reported by the WebView allow refreshing only at the top of the page, and
 * reaching full progress hides the spinner. Navigation decisions go to PayWebViewClient, and
 * onDestroy detaches and destroys the WebView.
 */
package com.zalvodex.guorentong.partybuilding.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.R as AppR
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

class OtherPayActivity : CommonBaseActivity(
) {

    /**
     * Set from the "url" extra in initData; reading it before then throws
     * UninitializedPropertyAccessException, and loadUrl reads it.
     */
    lateinit var mUrl: String

    /**
     * Looked up on first use, so the first use must come after setContentView has inflated the
     * layout.
     */
    private val webView: MyWebView by lazy {
        findViewById<MyWebView>(R.id.webview)
    }

    private fun reloadPage() {
        loadUrl()
    }

    /**
     * Called from the WebView's change listener; refreshing is allowed only at scrollY 0, so a
     * downward swipe on a scrolled page scrolls the page instead of reloading it.
     */
    private fun updateRefreshEnabled() {
        findViewById<SwipeRefreshLayout>(AppR.id.refreshLayout).isEnabled =
            webView.scrollY == 0
    }

    private fun onProgressChanged(
        view: WebView?,
        progress: Int
    ) {
        // Only a finished load hides the spinner; at a progress of 60 it keeps spinning.
        if (progress == 100) {
            stopRefreshing()
        }
    }

    private fun loadUrl() {
        if (mUrl.isEmpty()) return
        webView.loadUrl(mUrl)
        // Also reports the same load to the analytics SDK's JS bridge hook.
        JSHookAop.loadUrl(webView, mUrl)
    }

    private fun stopRefreshing() {
        findViewById<SwipeRefreshLayout>(AppR.id.refreshLayout).isRefreshing = false
    }

    override fun initListeners() {

    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // Throws NullPointerException if the activity was started without these extras;
        // Launcher.start always sets both.
        mUrl = intent.getStringExtra("url")!!
        showTitleLayout(title!!)
    }

    override fun initView() {
        with(findViewById<SwipeRefreshLayout>(AppR.id.refreshLayout)) {
            // Starts disabled and is switched on by updateRefreshEnabled once the page reports it
            // is at the top.
            isEnabled = false
            isRefreshing = false
            setColorSchemeResources(R.color.colorPrimary)
            setProgressViewEndTarget(true, 360)
            setOnRefreshListener {
                reloadPage()
            }
        }

        with(webView) {
            settings.javaScriptEnabled = true
            // File access is turned off so the page cannot read local files.
            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            setChangeStatusListener {
                updateRefreshEnabled()
            }
            setMyOnProgressChangListener { view, progress ->
                onProgressChanged(view, progress)
            }
            // PayWebViewClient decides which URLs stay in this WebView.
            webViewClient = PayWebViewClient()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_train_html)

        loadUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached from its parent before stopLoading and destroy tear it down.
        webView.apply {
            if (parent != null) {
                val parent: ViewGroup = parent as ViewGroup
                parent.removeView(this)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
    }


    companion object Launcher {

        fun start(
            context: Context,
            url: String,
            title: String
        ) {
            val intent = Intent(context, OtherPayActivity::class.java)
            putExtrasAndStart(context, intent, url, title)
        }

        private fun putExtrasAndStart(
            context: Context,
            intent: Intent,
            url: String,
            title: String
        ) {
            // These keys must match the ones initData reads.
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
