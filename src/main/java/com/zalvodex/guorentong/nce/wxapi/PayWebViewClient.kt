package com.zalvodex.guorentong.nce.wxapi

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils

class PayWebViewClient : WebViewClient() {
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        // Any certificate error aborts the load; the page never proceeds past it.
        handler.cancel()
    }

    /**
     * shouldOverrideUrlLoading回调
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.e("OtherPayActivity","shouldOverrideUrlLoading:request:${request?.url}")
        // False lets the WebView load every link itself; this only logs it.
        return false
    }

    /**
     * Older API levels call this String overload instead.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean { return false }
}
