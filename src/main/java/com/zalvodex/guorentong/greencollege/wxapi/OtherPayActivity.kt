/*
 * Shows a payment page in a WebView inside a pull-to-refresh layout. The page address and title
 * arrive as intent extras that start sets and initData reads. onCreate inflates the layout and
 * loads the address. Links with a scheme other than http or https are handed to whichever app
 * handles them. onDestroy tears the WebView down.
 */
package com.zalvodex.guorentong.greencollege.wxapi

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

import app.util.LogUtils

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

import kotlinx.android.synthetic.main.activity_train_html.*

class OtherPayActivity : CommonBaseActivity() {
    // lazy puts off the lookup until first use, which comes after setContentView in onCreate has
    // inflated the layout.
    private val webView: Lazy<MyWebView> = lazy { findViewById<MyWebView>(R.id.webview) }
    lateinit var mUrl: String

    override fun initData() {
        val title = intent.getStringExtra("title")
        // The !! throws if the extra is absent; start always puts both extras, so launching
        // through it meets this.
        mUrl = intent.getStringExtra("url")!!
        showTitleLayout(title!!)
    }

    // start is how callers build the intent; the extra keys here must match the ones initData
    // reads.
    companion object Launcher {
        fun start(context: Context, url: String, title: String) {
            launchWithExtras(context, Intent(context, OtherPayActivity::class.java), url, title)
        }

        private fun launchWithExtras(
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

    override fun initView() {
        // Pull-to-refresh starts disabled and is switched on only by the scroll listener below.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        refreshLayout.setProgressViewEndTarget(true, 360)
        refreshLayout.setOnRefreshListener {
            loadPage()
        }
        webView.value.settings.javaScriptEnabled = true
        webView.value.settings.allowFileAccess = false
        webView.value.settings.allowFileAccessFromFileURLs = false
        webView.value.settings.allowUniversalAccessFromFileURLs = false
        webView.value.setChangeStatusListener {
            // Refresh is allowed only while the page is scrolled to the very top, so a downward
            // swipe inside a scrolled page scrolls it instead of reloading.
            refreshLayout.isEnabled = webView.value.scrollY == 0
        }
        webView.value.setMyOnProgressChangListener { view, newProgress ->
            if (newProgress == 100) {
                // Reaching 100 percent stops the refresh spinner that a pull started.
                finishRefresh()
            }
        }
        webView.value.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // Cancelling means a page with a certificate error is not shown at all.
                handler.cancel()
            }

            // Older callback that receives a String; both overloads feed openOther, so behaviour
            // is the same on every API level.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return openOther(view, Uri.parse(url))
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                LogUtils.e(
                    "OtherPayActivity",
                    "shouldOverrideUrlLoading:request:${request?.url}"
                )
                return openOther(view, request?.url)
            }

            private fun openOther(view: WebView?, uri: Uri?): Boolean {
                // http and https stay in this WebView; another scheme, such as a payment
                // app's own, is handed to the app that handles it.
                val scheme = uri?.scheme
                if (uri != null && scheme != null && !scheme.equals("http", true) && !scheme.equals("https", true)) {
                    try {
                        // When no app handles the scheme, the exception is logged and true is
                        // still returned, so the WebView never tries to load that link itself.
                        view?.context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: ActivityNotFoundException) {
                        LogUtils.e("OtherPayActivity", "no app for:$uri")
                    }
                    return true
                }
                // A null uri or a web scheme returns false, letting the WebView load it normally.
                return false
            }
        }
    }


    private fun loadPage() {
        // mUrl is lateinit, so initData must have assigned it before this runs, or reading it
        // throws.
        if (mUrl.isEmpty()) return
        webView.value.loadUrl(mUrl)
        // The same address is also passed to the Sensors Data JS bridge hook.
        JSHookAop.loadUrl(webView.value, mUrl)
    }

    private fun finishRefresh() {
        refreshLayout.isRefreshing = false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadPage()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Reading value here runs the lookup if it has not run yet, so teardown works even if
        // nothing touched the WebView before.
        val wv = webView.value

// 1. 从父容器中移除（如果有）
        if (wv.parent != null) {
            (wv.parent as ViewGroup).removeView(wv)
        }

// 2. 停止一切正在加载的资源
        wv.stopLoading()

// 3. 禁用 JS
        wv.settings.javaScriptEnabled = false

// 4. 清空 WebView 内部引用（历史、视图树）
        wv.clearHistory()
        wv.removeAllViews()

// 5. 最后销毁 WebView
        wv.destroy()
    }
}
