/*
 * Shows a web page in a WebView under a pull-to-refresh layout, taking the page address and title
 * from the launching Intent's "url" and "title" extras that start puts there. initData reads both
 * extras and shows the title, initView configures refresh and the WebView, and onCreate sets the
 * layout and loads the page. url is lateinit, so initData must run before any loadPageUrl call.
 * onDestroy detaches and destroys the WebView.
 */
package com.zalvodex.guorentong.studyhome.wxapi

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
    companion object {
        private fun putExtrasAndStart(context: Context, intent: Intent, url: String, title: String) {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        fun start(context: Context, url: String, title: String) {
            putExtrasAndStart(context, Intent(context, OtherPayActivity::class.java), url, title)
        }
    }

    // Set only in initData; reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var url: String

    // Looked up on first use and then cached, so the first use must come after setContentView.
    private val webView by lazy {
        findViewById<MyWebView>(R.id.webview)
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // The !! throws if the Intent has no "url" extra.
        url = intent.getStringExtra("url")!!

        showTitleLayout(title!!)
    }

    override fun initView() {
        // Refresh starts disabled and is switched on by the scroll listener below.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // Scaled indicator that stops 360 px from the top.
        refreshLayout.setProgressViewEndTarget(true, 360)
        refreshLayout.setOnRefreshListener {
            loadPageUrl()
        }

        webView.apply {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false

            // Pull-to-refresh is only possible while the page is scrolled to the top
            setChangeStatusListener {
                refreshLayout.isEnabled = webView.scrollY == 0
            }
            setMyOnProgressChangListener { _: WebView?, progress: Int ->
                if (progress == 100) {
                    // Loading reaching 100 percent is what ends a refresh started by a pull.
                    hideRefreshing()
                }
            }

            // Non-http(s) links are handed to other apps, and SSL errors cancel the load.
            webViewClient = SslIgnoringWebViewClient()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_train_html)
        loadPageUrl()
    }

    private fun loadPageUrl() {
        // An empty url loads nothing, including on refresh.
        if (url.isEmpty()) {
            return
        }

        webView.apply {
            loadUrl(this@OtherPayActivity.url)
            JSHookAop.loadUrl(this, this@OtherPayActivity.url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        webView.apply {
            // Removed from its parent before being destroyed.
            parent?.let { (it as ViewGroup).removeView(this) }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
    }

    private fun hideRefreshing() {
        refreshLayout.isRefreshing = false
    }

}
