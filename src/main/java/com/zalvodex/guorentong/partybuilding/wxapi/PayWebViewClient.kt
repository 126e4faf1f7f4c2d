package com.zalvodex.guorentong.partybuilding.wxapi

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils

class PayWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.e(
            "OtherPayActivity",
            "shouldOverrideUrlLoading:request:${request?.url}"
        )
        // Returning false lets the web view load every URL itself, redirects included. The URL is
        // only logged.
        return false
    }

    /**
     * Older-API overload with the same behaviour.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler,
        error: SslError?
    ) {
        handler.cancel() //遇到任何 SSL 错误都取消加载
    }
}
