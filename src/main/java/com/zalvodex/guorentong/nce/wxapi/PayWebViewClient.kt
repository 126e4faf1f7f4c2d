/*
 * Decides, for each navigation in the payment WebView, whether the page loads there or goes to
 * another app, and cancels any page with a certificate error.
 */
package com.zalvodex.guorentong.nce.wxapi

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.LogUtils

class PayWebViewClient : WebViewClient() {
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        // Cancelling stops the load on every SSL error, with no way to proceed.
        handler.cancel()
    }

    /**
     * shouldOverrideUrlLoading回调
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtils.e("OtherPayActivity","shouldOverrideUrlLoading:request:${request?.url}")
        return openOther(view, request?.url)
    }

    private fun openOther(view: WebView?, uri: Uri?): Boolean {
        // http and https stay in this WebView; another scheme, such as a payment
        // app's own, is handed to the app that handles it.
        val scheme = uri?.scheme
        // A URI with no scheme, or with http/https in any letter case, returns false so the
        // WebView loads it itself. Any other scheme returns true even when no app opens it, so the
        // WebView never tries to load it.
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
     * The older String overload routes through the same check, so both callback versions behave
     * alike.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean { return openOther(view, Uri.parse(url)) }
}
