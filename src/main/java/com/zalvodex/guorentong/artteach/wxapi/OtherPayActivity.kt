/*
 * Shows a web page, given by the launching intent's "url" and "title" extras, in a WebView with
 * pull-to-refresh. onCreate sets the layout and loads the URL, and each refresh gesture reloads
 * it. WebClient keeps http and https pages in the WebView and passes any other scheme to an
 * outside app. onDestroy detaches and destroys the WebView.
 */
package com.zalvodex.guorentong.artteach.wxapi

import android.content.ActivityNotFoundException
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
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import kotlinx.android.synthetic.main.activity_train_html.*
import app.util.LogUtils

class OtherPayActivity : CommonBaseActivity() {
    /**
     * Set only in initData; lateinit, so loadUrl throws if it runs before initData has set it.
     */
    lateinit var mUrl: String
    private val webView by lazy { findViewById<MyWebView>(R.id.webview) }

    companion object {
        /**
         * Both values travel as extras and are read back by initData under the same "url" and
         * "title" keys.
         */
        private fun launchActivity(context: Context, intent: Intent, url: String, title: String) {
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, OtherPayActivity::class.java)
            launchActivity(context, intent, url, title)
        }
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        // A missing extra throws here, since the non-null assertions reject null.
        mUrl = intent.getStringExtra("url")!!
        showTitleLayout(title!!)
    }

    override fun initView() {
        // Starts disabled; the scroll listener below turns it on once the page is at the top.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false

        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // The spinner is scaled as it appears and comes to rest 360 pixels from the top.
        refreshLayout.setProgressViewEndTarget(true, 360)
        refreshLayout.setOnRefreshListener { loadUrl() }

        with(webView) {
            with(settings) {
                javaScriptEnabled = true
                allowFileAccess = false
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
            }
            // Pull-to-refresh is only allowed while the page is scrolled to the top
            setChangeStatusListener { refreshLayout.isEnabled = webView.scrollY == 0 }
            // The spinner stays until the page reports full progress, so a refresh spins until the
            // reload finishes.
            setMyOnProgressChangListener { _, progress ->
                if (progress == 100) {
                    stopRefreshing()
                }
            }
            webViewClient = WebClient()
        }
    }

    private fun loadUrl() {
        // An empty URL loads nothing, so neither the first load nor a refresh does anything.
        if (mUrl.isEmpty()) return
        // The hook gets the same WebView and URL just after the load starts.
        webView.loadUrl(mUrl).also { JSHookAop.loadUrl(webView, mUrl) }
    }

    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView leaves its parent before it is destroyed, and JavaScript and history are
        // cleared first.
        webView.run {
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
    }

    class WebClient : WebViewClient() {

        /**
         * Older API levels call this overload: web URLs, redirects included, load here, and another
         * scheme is handed on as below.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return openOther(view, Uri.parse(url))
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            // Cancelling stops the load, so a page with a certificate error never shows.
            handler.cancel()
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            LogUtils.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
            // A null request gives a null uri, which openOther answers with false, so the WebView
            // handles it.
            return openOther(view, request?.url)
        }

        private fun openOther(view: WebView?, uri: Uri?): Boolean {
            // http and https stay in this WebView; another scheme, such as a payment
            // app's own, is handed to the app that handles it.
            val scheme = uri?.scheme
            // Scheme tests ignore case, so "HTTPS" stays here too; a uri without a scheme also
            // stays.
            if (uri != null && scheme != null && !scheme.equals("http", true) && !scheme.equals("https", true)) {
                try {
                    view?.context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    LogUtils.e("OtherPayActivity", "no app for:$uri")
                }
                // True even when no app was found, so the WebView never tries to load the scheme
                // itself.
                return true
            }
            return false
        }
    }

}
