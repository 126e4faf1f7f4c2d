package com.zalvodex.guorentong.parentsnetschool.wxapi

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils

class OtherWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning false lets the WebView load every link itself instead of handing it to another
        // app.
        return false
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.e("OtherPayActivity","shouldOverrideUrlLoading:request:${request?.url}")
        return false
    }
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        // Any certificate error aborts that load; the page is never shown over a failed SSL check.
        handler.cancel()
    }
}
