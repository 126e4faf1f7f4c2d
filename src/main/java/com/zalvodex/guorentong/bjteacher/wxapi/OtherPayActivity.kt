/*
 * Shows a payment page inside a WebView. Launcher.start opens it with a url and a title passed as
 * intent extras. initData reads those extras into mUrl and the title bar, initView sets up the
 * pull-to-refresh layout and the WebView, and onCreate sets the layout and loads mUrl.
 * Pull-to-refresh starts off and is switched on only while the page is scrolled to the top; a
 * refresh reloads mUrl, and the spinner stops when loading reaches 100. Navigation to non-web
 * schemes is handed to PayWebViewClient.
 */
package com.zalvodex.guorentong.bjteacher.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

class OtherPayActivity  : CommonBaseActivity() {

    companion object Launcher {
        /**
         * Callers supply only the page address and title; the extra keys set below must match the
         * ones initData reads.
         */
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            putExtrasAndStart(context, intent, url, title)
        }

        private fun putExtrasAndStart(context: Context, intent: Intent, url: String, title: String) {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

    }

    /**
     * Assigned only in initData, so loadUrl throws if it runs before initData has run.
     */
    private lateinit var mUrl: String
    private val webView by lazy { findViewById<MyWebView>(R.id.webview) }
    override fun initView() {

        var refreshLayout = findViewById<SwipeRefreshLayout>(com.zalvodex.guorentong.myapplication.R.id.refreshLayout)
        // Starts disabled; refreshLayoutEnabled turns pulling on when the WebView reports a status
        // change while it is scrolled to the top.
        refreshLayout.setEnabled(false)
        refreshLayout.setRefreshing(false)
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        refreshLayout.setProgressViewEndTarget(true, 360)
        refreshLayout.setOnRefreshListener({ onRefresh() })
         // 启用javascript
        val webSettings: WebSettings = webView.getSettings()
        webSettings.javaScriptEnabled = true
        //禁用file协议
        webSettings.allowFileAccess = false
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false

        webView.setChangeStatusListener {
            refreshLayoutEnabled()
        }
        webView.setMyOnProgressChangListener { view, newProgress ->
            onProgressChanged(view, newProgress)
        }
        webView.setWebViewClient(PayWebViewClient())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)

        loadUrl()

    }

    private fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress == 100) {
            stopRefreshing()
        }
    }

    private fun stopRefreshing() {
        val refreshLayout = findViewById<SwipeRefreshLayout>(com.zalvodex.guorentong.myapplication.R.id.refreshLayout)
        refreshLayout.setRefreshing(false)

    }

    override fun initData() {

        var title = intent.getStringExtra("title")
        // Both extras are asserted non-null, so starting this activity without them crashes here.
        mUrl = intent.getStringExtra("url")!!
        showTitleLayout(title!!)
    }




    private fun onRefresh() {
         loadUrl()
    }

    private fun loadUrl() {
        // An empty address loads nothing, so neither onCreate nor a refresh triggers a blank load.
        if (mUrl.isEmpty()) {
            return
        }
        webView.loadUrl(mUrl)
        JSHookAop.loadUrl(webView,mUrl)

    }

    private fun refreshLayoutEnabled() {
        val refreshLayout = findViewById<SwipeRefreshLayout>(com.zalvodex.guorentong.myapplication.R.id.refreshLayout)
        refreshLayout.setEnabled(webView.getScrollY() == 0)

    }
    override fun onDestroy() {
        super.onDestroy()
        // The WebView is detached from its parent before it is stopped and destroyed.
        if(webView?.parent!=null){
            (webView.parent as ViewGroup).removeView(webView);
        }
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }
}
