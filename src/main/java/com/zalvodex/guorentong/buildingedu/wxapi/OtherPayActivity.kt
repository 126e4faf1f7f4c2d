/*
 * Shows a titled page in a WebView for a URL and title passed as extras, with pull-to-refresh that
 * reloads it. The refresh gesture is enabled only while the page is scrolled to the top, and the
 * spinner stops when loading reaches 100 percent. UrlWebViewClient routes the links, and the
 * WebView is detached and destroyed with the activity.
 */
package com.zalvodex.guorentong.buildingedu.wxapi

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

    private lateinit var mUrl: String

    private val webView: MyWebView by lazy {
        findViewById<MyWebView>(R.id.webview)
    }

    companion object Launcher {
        /**
         * These extra keys must match the ones read in initData. Both are read with !!, so a
         * missing extra throws.
         */
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // loadUrl reads this lateinit field, so initData must run before it or an exception is
        // thrown.
        mUrl = intent.getStringExtra("url")!!
        showTitleLayout(title!!)
    }

    override fun initView() {
        // Refresh starts disabled, and updateRefreshEnabled turns it on when the page reports a
        // change and is at the top.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.apply {
            setColorSchemeResources(R.color.colorPrimary)
            setProgressViewEndTarget(true, 360)
            setOnRefreshListener {
                reloadPage()   //重新加载
            }
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = false
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false
        webView.setChangeStatusListener {
            updateRefreshEnabled()
        }
        webView.setMyOnProgressChangListener { view, newProgress ->
            onWebProgress(view, newProgress)
        }
        webView.webViewClient = UrlWebViewClient()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadUrl()
    }

    private fun reloadPage() {
        loadUrl()
    }

    private fun updateRefreshEnabled() {
        // At scrollY 0 a downward drag refreshes; at scrollY 120 refresh is disabled, so the drag
        // scrolls the page.
        refreshLayout.isEnabled = webView.scrollY == 0
    }

    private fun onWebProgress(view: WebView, newProgress: Int) {
        if (newProgress == 100) {
            stopRefreshing()
        }
    }

    private fun loadUrl() {
        // An empty URL loads nothing, which also makes a pull-to-refresh reload do nothing.
        if (mUrl.isEmpty()) return
        webView.loadUrl(mUrl)
        JSHookAop.loadUrl(webView, mUrl)
    }

    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.apply {
            // The WebView is removed from its parent first, so the layout does not keep a
            // destroyed view.
            if (parent != null) {
                val viewGroup = parent as ViewGroup
                viewGroup.removeView(this)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
    }
}
