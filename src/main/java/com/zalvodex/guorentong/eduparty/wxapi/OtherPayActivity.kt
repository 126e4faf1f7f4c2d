/*
 * Shows a web page in a WebView inside a pull-to-refresh layout. The URL and title come from
 * Intent extras that start puts and initData reads. loadPageUrl runs on creation and on each pull.
 * Progress callbacks hide the spinner, scroll changes decide whether pulling is allowed, and
 * OtherWebViewClient decides where links open. onDestroy detaches and tears down the WebView.
 */
package com.zalvodex.guorentong.eduparty.wxapi

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import kotlinx.android.synthetic.main.activity_train_html.*

class OtherPayActivity : CommonBaseActivity() {

    private val webView by lazy { findViewById<MyWebView>(R.id.webview) }

    private lateinit var mUrl: String

    override fun initListeners() {

    }

    override fun initView() {
        // Pulling starts disabled, and updateRefreshEnabled turns it on only while the page is
        // scrolled to the top.
        refreshLayout.setEnabled(false)
        refreshLayout.setRefreshing(false)
        refreshLayout.setColorSchemeResources(com.zalvodex.guorentong.bbmg.R.color.colorPrimary)
        refreshLayout.setProgressViewEndTarget(true, 360)
        refreshLayout.setOnRefreshListener {
            refreshPage()
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false

        webView.setChangeStatusListener {
            updateRefreshEnabled()
        }
        webView.setMyOnProgressChangListener { view, newProgress ->
            onProgressChanged(view, newProgress)
        }

        webView.webViewClient = OtherWebViewClient()
    }

    /**
     * 刷新页面
     */
    private fun refreshPage() {
        loadPageUrl()
    }

    private fun onProgressChanged(view: WebView, newProgress: Int) {
        // Only full progress clears the spinner, so a reload started by pulling keeps showing it
        // until the page finishes.
        if (newProgress == 100) {
            hideRefreshing()
        }
    }
    private fun updateRefreshEnabled() {
        // Pulling is enabled only at scrollY 0, so a downward swipe lower in the page scrolls the
        // page instead of reloading it.
        refreshLayout.setEnabled(webView.scrollY == 0)
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // Both extras are asserted non-null, so this activity must be opened with url and title
        // set, as start does.
        mUrl = intent.getStringExtra("url")!!
        showTitleLayout(title!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zalvodex.guorentong.bbmg.R.layout.activity_train_html)
        loadPageUrl()
    }

    /**
     * 加载html页面
     */
    private fun loadPageUrl() {
        // mUrl must already be assigned by initData, and an empty URL leaves the WebView blank.
        if (mUrl.isEmpty()) {
            return
        }
        webView.loadUrl(mUrl)
        JSHookAop.loadUrl(webView, mUrl)
    }

    /**
     * 隐藏刷新控件
     */
    private fun hideRefreshing() {
        refreshLayout.setRefreshing(false)
    }

    companion object {
        fun start(context: Context, url: String, title: String) {
            startWithExtras(context, Intent(context, OtherPayActivity::class.java), url, title)
        }

        private fun startWithExtras(context: Context, intent: Intent, url: String, title: String) {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching comes first because a WebView must be out of the view hierarchy before destroy
        // is called.
        if (webView.parent != null) {
            val parent = webView.parent as ViewGroup
            parent.removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }

}
