package com.zalvodex.guorentong.vocationedu.wxapi

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils

/**
 * Client for the pay page; no navigation is intercepted here.
 */
class OtherPayWebViewClient : WebViewClient() {
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        // Any certificate error cancels the load instead of proceeding.
        handler.cancel()
    }

    /**
     * Returning false lets the WebView load every link itself; this overload serves older API
     * levels.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
        return false
    }

}
