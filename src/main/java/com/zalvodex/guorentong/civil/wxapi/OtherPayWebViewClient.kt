package com.zalvodex.guorentong.civil.wxapi

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils

class OtherPayWebViewClient : WebViewClient() {
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        // Any certificate error cancels the request, so a page with an invalid TLS certificate is
        // never shown.
        handler.cancel()
    }

    /**
     * Returning false in both overloads lets the WebView itself load every navigated URL.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.e("OtherPayActivity","shouldOverrideUrlLoading:request:${request?.url}")
        return false
    }


    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }
}
