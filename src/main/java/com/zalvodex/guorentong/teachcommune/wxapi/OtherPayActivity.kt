/*
 * Shows a payment web page in a WebView under a title bar, with the URL and title taken from the
 * Intent extras written by start. initData reads them into mUrl and the title bar, and onCreate
 * loads mUrl, so mUrl must be set before loadPageUrl runs. The WebViewClient keeps http and https
 * pages in place, passes other schemes to outside apps and cancels loading on SSL errors, while
 * pull-to-refresh reloads the same URL.
 */
package com.zalvodex.guorentong.teachcommune.wxapi

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.net.Uri
import android.net.http.SslError
import app.util.LogUtils
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import kotlinx.android.synthetic.main.activity_train_html.*

/**
 * 支付页面打开网页的
 */
class OtherPayActivity: CommonBaseActivity() {

    companion object{
        /**
         * The keys "url" and "title" must match the ones initData reads; both are force-unwrapped
         * there, so a missing extra makes it throw.
         */
        fun start(context: Context,url: String,title: String){
            val intent = Intent(context,OtherPayActivity::class.java)
            intent.putExtra("url",url)
            intent.putExtra("title",title)
            context.startActivity(intent)
        }
    }

    lateinit var  mUrl:String

    private val webView by lazy {
        findViewById<MyWebView>(R.id.webview)
    }


    override fun initData() {
        val title = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("url")!!



        showTitleLayout(title!!)
    }

    override fun initView() {
        // Pull-to-refresh starts disabled, and the scroll listener below turns it on only while
        // the WebView is at its top edge, so a swipe down inside a scrolled page scrolls it
        // instead of reloading.
        refreshLayout.isEnabled = false
        refreshLayout.isRefreshing = false
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        refreshLayout.setProgressViewEndTarget(true, 360)
        refreshLayout.setOnRefreshListener {
            loadPageUrl()
        }
        webView.settings.javaScriptEnabled = true
        webView.settings.setAllowFileAccess(false)
        webView.settings.setAllowFileAccessFromFileURLs(false)
        webView.settings.setAllowUniversalAccessFromFileURLs(false)
        webView.setChangeStatusListener {
            refreshLayout.isEnabled = webView.scrollY == 0
        }
        // The spinner keeps running through lower progress values and stops only when the page
        // reports 100.
        webView.setMyOnProgressChangListener { view, newProgress ->
            if(newProgress == 100){
                stopRefreshing()
            }
        }
        webView.webViewClient = object : WebViewClient(){
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return openOther(view, Uri.parse(url))
            }

            // Both overloads lead into openOther, so the same scheme rule applies whichever one
            // the WebView calls.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                LogUtils.e("OtherPayActivity","shouldOverrideUrlLoading:request:${request?.url}")
                return openOther(view, request?.url)
            }

            private fun openOther(view: WebView?, uri: Uri?): Boolean {
                // http and https stay in this WebView; another scheme, such as a payment
                // app's own, is handed to the app that handles it.
                val scheme = uri?.scheme
                if (uri != null && scheme != null && !scheme.equals("http", true) && !scheme.equals("https", true)) {
                    try {
                        view?.context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: ActivityNotFoundException) {
                        LogUtils.e("OtherPayActivity", "no app for:$uri")
                    }
                    // True is returned even when no app handles the scheme, so the WebView never
                    // tries to load a non-web URL itself; returning false lets it load http and
                    // https pages in place.
                    return true
                }
                return false
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                // Cancelling stops any page whose certificate fails validation instead of going
                // ahead with it.
                handler.cancel()
            }




        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_html)
        loadPageUrl()
    }

    private fun loadPageUrl(){
        if(mUrl.isEmpty()){
            return
        }
        webView.loadUrl(mUrl)
        JSHookAop.loadUrl(webView, mUrl)
    }

    private fun stopRefreshing(){
        refreshLayout.isRefreshing = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is taken out of the view hierarchy before destroy, as WebView.destroy
        // expects; loading is then stopped, and JavaScript, history and child views are cleared.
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
