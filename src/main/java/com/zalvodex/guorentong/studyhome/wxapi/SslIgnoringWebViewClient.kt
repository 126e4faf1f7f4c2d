package com.zalvodex.guorentong.studyhome.wxapi

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils

class SslIgnoringWebViewClient : WebViewClient() {
    /**
     * On any certificate error the request is cancelled, so the page does not load. proceed() is
     * never called.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        // 不做任何处理，直接取消请求
        handler.cancel()
    }

    /**
     * Returning false lets this WebView load every navigation itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
        return false
    }

    /**
     * Older-API overload with the same behaviour.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }
}
