package com.zalvodex.guorentong.studyhome.wxapi

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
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
     * This WebView loads every http and https navigation itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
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
            return true
        }
        return false
    }

    /**
     * Older-API overload; it lets the WebView load every URL.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return openOther(view, Uri.parse(url))
    }
}
