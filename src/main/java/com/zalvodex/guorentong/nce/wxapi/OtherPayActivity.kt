/*
 * Shows a URL passed in the starting Intent inside a WebView with a title bar, pull-to-refresh
 * that reloads the same URL, and links with non-web schemes handed to other apps by
 * PayWebViewClient. The start helper puts the "url" and "title" extras, initData reads them into
 * mUrl and the title bar, and loadUrl reads mUrl. So initData must have run before onCreate calls
 * loadUrl, or the lateinit access throws. Progress and scroll callbacks from the WebView drive the
 * refresh spinner, and onDestroy detaches the WebView and tears it down.
 */
package com.zalvodex.guorentong.nce.wxapi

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

    //位置Url
    lateinit var mUrl: String
    //页面
    private val webview by lazy { findViewById<MyWebView>(R.id.webview) }

    override fun initData() {
        val mTitle = intent.getStringExtra("title")
        // Both extras are required: this !! and the one on the title throw if the activity was
        // started without them, while start always supplies both.
        mUrl = intent.getStringExtra("url")!!
        showTitleLayout(mTitle!!)
    }


    override fun initView() {
        // Refresh starts disabled. updateRefreshEnabled turns it on only while the page sits at
        // the top (scrollY 0), so a downward swipe inside a scrolled page scrolls it instead of
        // reloading.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.apply {
            setColorSchemeResources(R.color.colorPrimary)
            setProgressViewEndTarget(true, 360)
            setOnRefreshListener {
                reloadPage()
            }
        }
        webview.apply {
            settings.run {
                javaScriptEnabled = true
                allowFileAccess = false
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
            }
            setChangeStatusListener { updateRefreshEnabled() }
            setMyOnProgressChangListener { webView, progress ->
                onPageProgress(webView, progress)
            }
            webViewClient = PayWebViewClient()
        }
    }

    fun reloadPage() {
        loadUrl()
    }

    fun updateRefreshEnabled() {
        refreshLayout.isEnabled = webview.scrollY == 0
    }

    fun onPageProgress(view: WebView?, progress: Int) {
        // Only a full load (100) ends the spinner; lower progress values leave it showing.
        if (progress == 100) { stopRefreshing() }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadUrl()
    }

    private fun loadUrl() {
        // An empty URL loads nothing and leaves the page blank.
        if (mUrl.isEmpty()) return
        webview.run {
            loadUrl(mUrl)
            // After the WebView load, the same URL is also passed to the analytics hook.
            JSHookAop.loadUrl(this,mUrl)
        }
    }

    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        val webView = webview
        // The WebView is detached from its parent and stopped before destroy, so it is no longer
        // in the view tree when its resources are released.
        if (webView.parent != null) {
            val viewGroup = webView.parent as ViewGroup
            viewGroup.removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }

    companion object {
        fun start(context: Context, url: String, title: String) {
            putUrlAndStart(context, Intent(context, OtherPayActivity::class.java), url, title)
        }

        private fun putUrlAndStart(context: Context, intent: Intent, url: String, title: String) {
            intent.apply {
                putExtra("url", url)
                putExtra("title", title)
            }
            context.startActivity(intent)
        }
    }


}
