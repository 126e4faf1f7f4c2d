/*
 * Shows a titled page in a MyWebView, opened through Launcher.start with "url" and "title" extras.
 * initData reads both extras, and !! throws if either is absent. initView configures the WebView
 * and a pull-to-refresh layout. onCreate sets the layout and loads the page, and onDestroy
 * detaches and destroys the WebView. Link hand-off and SSL errors go to OtherPayWebViewClient.
 */
package com.zalvodex.guorentong.vocationedu.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import kotlinx.android.synthetic.main.activity_train_html.*

class OtherPayActivity : CommonBaseActivity() {

    // lazy caches the first lookup, so the first access must come after setContentView or the view
    // is not found.
    private val _webview by lazy { findViewById<MyWebView>(R.id.webview) }
    // Set only in initData; reading it before that throws, since it is lateinit.
    private lateinit var mUrl: String

    companion object Launcher {

        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, OtherPayActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
            })
        }

    }

    private fun getWebView(): MyWebView {
        return _webview
    }

    private fun loadPageUrl() {
        // An empty URL loads nothing, so a pull then leaves the spinner running.
        if (mUrl.isEmpty()) return
        getWebView().loadUrl(mUrl)
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("url")!!
        showTitleLayout(title!!)
    }

    override fun initView() {
        // Refresh starts disabled; the scroll-change listener below turns it on.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        refreshLayout.setProgressViewEndTarget(true, 360)
        // A pull reloads the same URL, and the progress callback clears the spinner at 100.
        refreshLayout.setOnRefreshListener { loadPageUrl() }
        getWebView().settings.javaScriptEnabled = true
        getWebView().settings.allowFileAccess = false
        getWebView().settings.allowFileAccessFromFileURLs = false
        getWebView().settings.allowUniversalAccessFromFileURLs = false
        // Pull-to-refresh only while the page is scrolled to the top
        getWebView().setChangeStatusListener {
            refreshLayout.isEnabled = getWebView().scrollY == 0
        }
        getWebView().setMyOnProgressChangListener { webView, newProgress ->
            if (newProgress == 100) {
                stopRefreshing()
            }
        }
        getWebView().webViewClient = OtherPayWebViewClient()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        // loadPageUrl reads mUrl here, so initData must already have run.
        loadPageUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is removed from its parent before it is stopped, cleared and destroyed.
        val webView = getWebView()
        if (webView.parent != null) {
            val parent = webView.parent as ViewGroup
            parent.removeView(webView)
        }
        webView.run {
            stopLoading()
            settings.run {
                javaScriptEnabled = false
            }
            clearHistory()
            removeAllViews()
            destroy()
        }
    }

    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    override fun initListeners() {}

}
