package com.zalvodex.guorentong.eduparty.wxapi

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils

/**
 * @Description: 自动以一些回调控制
 */
class OtherWebViewClient : WebViewClient() {

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler,
        error: SslError?
    ) {
        // Any certificate error cancels the load, so pages with invalid certificates never show.
        handler.cancel()
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
        // Returning false keeps every navigation inside this WebView instead of handing it to
        // another app.
        return false
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        LogUtils.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
        return false
    }


}
