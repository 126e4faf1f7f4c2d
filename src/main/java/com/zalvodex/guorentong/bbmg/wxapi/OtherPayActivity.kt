/*
 * Shows a web page whose URL and title arrive as intent extras, in a MyWebView inside a
 * pull-to-refresh layout. initData reads the extras, initView sets up the refresh layout and
 * WebView, and loadUrl loads mUrl when the activity is created and on each pull. Navigations to
 * http or https stay in the WebView, and any other scheme goes out as an ACTION_VIEW intent.
 * onDestroy detaches and destroys the WebView.
 */
package com.zalvodex.guorentong.bbmg.wxapi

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

    private val webView by lazy { findViewById<MyWebView>(R.id.webview) }
    /**
     * Set only in initData; because it is lateinit, reading it before initData has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mUrl:String

    override fun initData() {
        val title = intent.getStringExtra("title")
        // Both extras are forced non-null, so starting this screen without "url" or "title"
        // throws; start in the companion always supplies both.
        mUrl = intent.getStringExtra("url")!!
        showTitleLayout(title!!)
    }

    override fun initView() {
        // Pull-to-refresh starts disabled and idle; the scroll listener below enables it only
        // while the page sits at its top.
        refreshLayout.isEnabled = false

        refreshLayout.isRefreshing = false

        refreshLayout.run {
            setColorSchemeResources(R.color.colorPrimary)//设置下拉刷新  圆圈动画的颜色
            setProgressViewEndTarget(true, 360)
            // A pull reloads mUrl, and the spinner is cleared once page progress reaches 100.
            setOnRefreshListener {
                this@OtherPayActivity.loadUrl()
            }
        }


        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = false// 禁用文件访问
        webView.settings.allowFileAccessFromFileURLs = false// 禁用文件访问
        webView.settings.allowUniversalAccessFromFileURLs = false// 禁用文件访问
        webView.setChangeStatusListener {
            // 仅在页面滚动到顶部时允许下拉刷新
            refreshLayout.isEnabled = webView.scrollY == 0
        }

        webView.setMyOnProgressChangListener { _, newProgress ->
            if (newProgress == 100) {
                stopRefreshing()
            }
        }
        // Any SSL error cancels that load, and every navigation passes through openOther, which
        // decides whether the WebView or another app handles it.
        webView.webViewClient = object : WebViewClient() {

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                handler.cancel()// 取消
            }

            /**
             * 通知主程序内核将要加载此url, 判断是否需要拦截url
             * @return true: 表示当前url已经被加载, 应该停止加载url
             * false: 返回false, continue load
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?):Boolean {
                LogUtils.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
                return openOther(view, request?.url)
            }

            private fun openOther(view: WebView?, uri: Uri?): Boolean {
                // http and https navigations stay inside this WebView; any other scheme, such as a
                // payment app's own scheme, is handed to the app that handles it.
                val scheme = uri?.scheme
                if (uri != null && scheme != null && !scheme.equals("http", true) && !scheme.equals("https", true)) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: ActivityNotFoundException) {
                        LogUtils.e("OtherPayActivity", "no app for:$uri")
                    }
                    return true
                }
                // A null URI or one without a scheme also returns false, so the WebView loads it.
                return false
            }
            /**
             * 通知主程序内核将要加载此url, 判断是否需要拦截url
             * @return true: 表示当前url已经被加载, 应该停止加载url
             * false: 返回false, continue load
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // This older String-based callback parses the string and applies the same scheme
                // check as the request-based one.
                return openOther(view, Uri.parse(url))
            }

        }
    }



    private fun loadUrl() {
        // When the URL extra is empty, this returns without loading and the page stays blank.
        if (mUrl.isEmpty()) {
            return
        }

        webView.loadUrl(mUrl)
        JSHookAop.loadUrl(webView, mUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadUrl()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is removed from its parent first, then loading, JavaScript and history are
        // stopped or cleared before destroy() releases it.
        if (webView.parent != null) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }





    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }


    companion object {

        private fun startWithExtras(context: Context, intent: Intent, url: String, title: String) {
            // These keys must match the ones initData reads.
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        fun start(context: Context, url: String, title: String) {
            startWithExtras(context, Intent(context, OtherPayActivity::class.java), url, title)
        }

    }

}
