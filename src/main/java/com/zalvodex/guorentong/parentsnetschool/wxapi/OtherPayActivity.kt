/*
 * Shows an external payment page in a web view. start puts the url and title into the intent
 * extras, initData reads them back, and initView sets up the refresh layout and web view.
 * loadPageUrl needs url to be assigned by initData first. Pull-to-refresh is enabled only while
 * the page sits at the top, and the spinner stops when load progress reaches 100. Navigation to
 * non-web schemes is handled by OtherWebViewClient, and onDestroy detaches and tears down the web
 * view.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import kotlinx.android.synthetic.main.activity_train_html.*

class OtherPayActivity : CommonBaseActivity() {

    // It is looked up on first use, so setContentView must already have run.
    private val webView: MyWebView by lazy { findViewById<MyWebView>(R.id.webview) }

    // It is assigned only in initData, and reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var url: String

    companion object {
        fun start(
            context: Context,
            url: String,
            title: String
        ) {
            val intent = Intent(context, OtherPayActivity::class.java)
            putArgsAndStart(context, intent, url, title)
        }

        private fun putArgsAndStart(
            context: Context,
            intent: Intent,
            url: String,
            title: String
        ) {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadPageUrl()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        val mTitle = intent.getStringExtra("title")
        // A missing url extra throws here, while an empty one is accepted and makes loadPageUrl do
        // nothing.
        url = intent.getStringExtra("url")!!
        showTitleLayout(mTitle!!)
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        // Refresh starts off, and only updateRefreshEnabled turns it on, once the web view reports
        // a status change at scroll top.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        initRefreshLayout()
        initWebView()
    }


    private fun initRefreshLayout() {
        refreshLayout.apply {
            setColorSchemeResources(R.color.colorPrimary)
            // true lets the spinner scale as it is pulled, and 360 is its resting offset from the
            // top in pixels.
            setProgressViewEndTarget(true, 360)
            setOnRefreshListener {
                reloadPage()
            }
        }
    }

    private fun initWebView() {
        webView.apply {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            setChangeStatusListener {
                updateRefreshEnabled()
            }
            setMyOnProgressChangListener { view, newProgress ->
                onWebProgressChanged(view, newProgress)
            }
            webViewClient = OtherWebViewClient()
        }
    }

    private fun reloadPage() {
        loadPageUrl()
    }

    private fun updateRefreshEnabled() {
        // Refresh is enabled only at scrollY 0, so a downward swipe inside a scrolled page scrolls
        // the page instead of reloading it.
        refreshLayout.isEnabled = webView.scrollY == 0
    }

    private fun onWebProgressChanged(view: WebView, newProgress: Int) {
        // Intermediate progress values leave the spinner running until the load completes.
        if (newProgress == 100) {
            stopRefreshing()
        }
    }

    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // 先从父布局移除，再销毁
        val parent = webView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }
        // Loading is stopped and scripts are disabled before destroy so the page does no further
        // work during teardown.
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }

    private fun loadPageUrl() {
        if (url.isEmpty()) {
            return
        }
        webView.loadUrl(url)
        // The same load is also reported to the Sensors Data JS bridge hook.
        JSHookAop.loadUrl(webView, url)
    }

}
