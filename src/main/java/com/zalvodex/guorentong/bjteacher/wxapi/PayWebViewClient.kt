package com.zalvodex.guorentong.bjteacher.wxapi

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils

class PayWebViewClient : WebViewClient() {

    // 防止加载网页时调起系统浏览器
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        var TAG = "OtherPayActivity"
        LogUtils.e(TAG, "shouldOverrideUrlLoading:request:" + request?.url)
        // Both overloads return false so the WebView loads the link itself. The request form is
        // used on newer API levels and the String form on older ones, so keep them in step.
        return false
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, e: SslError?) {
        // Any certificate error aborts the load, so a page with a bad certificate is never shown.
        handler.cancel()
    }

}
