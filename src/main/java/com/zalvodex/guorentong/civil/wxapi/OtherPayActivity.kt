/*
 * Shows a payment page in a WebView, opened through start with a URL and a title passed as intent
 * extras. initData puts the title in the title bar and stores the URL in mUrl. initView sets up
 * the pull-to-refresh layout, the WebView settings and its client. onCreate then calls load, which
 * needs mUrl to be set already. Refresh is allowed only while the page is scrolled to the top,
 * reaching full progress hides the spinner, and onDestroy detaches and tears down the WebView.
 */
package com.zalvodex.guorentong.civil.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.R.id as ViewIds
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

class OtherPayActivity  : CommonBaseActivity() {

    lateinit var mUrl:String

    companion object {
        /**
         * Both extras are always put here, which is what the non-null assertions in initData rely
         * on.
         */
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
    private val webView : MyWebView by lazy { findViewById<MyWebView>(R.id.webview) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        load()
    }

    private fun load() {//加载
        // Reading mUrl throws if initData has not assigned it yet; an empty URL loads nothing.
        if (mUrl.isEmpty()) return
        webView.loadUrl(mUrl)
        JSHookAop.loadUrl(webView, mUrl)
    }


    override fun initData() {
        val  title =  intent.getStringExtra("title")!!
         mUrl =  intent.getStringExtra("url")!!
        showTitleLayout(title)
    }

    override fun initView() {
        // Pull-to-refresh starts off, and swipEnable turns it on only when the WebView reports a
        // scrollY of 0.
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isEnabled = false
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = false
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).apply {
            setColorSchemeResources(R.color.colorPrimary)
            setProgressViewEndTarget(true, 360)
            setOnRefreshListener {
                load()
            }
        }
        webView.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        webView.apply {
            setChangeStatusListener { swipEnable() }
            // Only a progress of exactly 100 hides the spinner, so a refresh started through load
            // ends when the page finishes.
            setMyOnProgressChangListener { _, newProgress ->
                if (newProgress == 100) {
                    stopRefreshing()
                }
            }
            webViewClient = OtherPayWebViewClient()
        }

    }
    private fun swipEnable() {
        val enable = webView.scrollY == 0
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isEnabled = enable
    }

    private fun stopRefreshing() {
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = false
    }
    override fun onDestroy() {
        super.onDestroy()
        // The WebView is detached from its parent before it is stopped, cleared and destroyed.
        if (webView.parent != null) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }
}
