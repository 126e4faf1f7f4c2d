/*
 * Shows a web page in a WebView inside a pull-to-refresh layout, and hands links with non-web
 * schemes to other apps. Callers open it through start, which puts the url and title extras that
 * initData then reads with non-null assertions. onCreate sets the layout and loads the url.
 * Pulling down reloads it, and the spinner is hidden when page progress reaches 100.
 * Pull-to-refresh is enabled only while the page is scrolled to the top, and onDestroy detaches
 * and destroys the WebView.
 */
package com.zalvodex.guorentong.myapplication.wxapi

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import app.util.LogUtils

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

import kotlinx.android.synthetic.main.activity_train_html.*

class OtherPayActivity : CommonBaseActivity() {
	companion object {
		/**
		 * initData reads both extras with !!, so callers must not pass them null; launch puts them
		 * on whatever Intent it is given.
		 */
		private fun launch(context: Context, intent: Intent, url: String, title: String) {
			intent.putExtra("url", url)
			intent.putExtra("title", title)
			context.startActivity(intent)
		}
		
		fun start(context: Context, url: String, title: String) {
			launch(context, Intent(context, OtherPayActivity::class.java), url, title)
		}
	}
	
	private lateinit var mUrl: String
	
	
	private val webView by lazy {
		findViewById<MyWebView>(R.id.webview)
	}
	
	override fun initData() {
		val title = intent.getStringExtra("title")
		// mUrl is lateinit, so a loadUrl call made before this assignment throws instead of
		// loading.
		mUrl = intent.getStringExtra("url")!!
		showTitleLayout(title!!)
	}
	
	
	override fun initView() {
		// The layout starts disabled; updateRefreshEnabled turns it on only at the page top, so
		// scrolling up inside the page is not taken as a refresh gesture.
		refreshLayout.isEnabled = false//设置是否可用此功能
		refreshLayout.isRefreshing = false
		refreshLayout.also {
			it.setColorSchemeResources(R.color.colorPrimary)
			it.setProgressViewEndTarget(true, 360)
			
			it.setOnRefreshListener {
				onSwipeRefresh()
			}
		}
		
		webView.also { web ->
			web.settings.run {
				javaScriptEnabled = true
				// 禁用file协议
				allowFileAccess = false
				allowFileAccessFromFileURLs = false
				allowUniversalAccessFromFileURLs = false
			}
			//监听是否到了顶部，控制
			web.setChangeStatusListener {
				updateRefreshEnabled()
			}
			web.setMyOnProgressChangListener { view, newProgress ->
				onProgressChanged(view, newProgress)
			}
			
			
			// Each navigation goes through openOther: returning true stops the WebView from
			// loading the url, and false lets it load as usual.
			class OtherWebViewClient : WebViewClient() {
				override fun onReceivedSslError(
					view: WebView?,
					handler: SslErrorHandler,
					error: SslError?
				) {
					// cancel() stops the load on any certificate error instead of going on.
					handler.cancel()
					
				}
				
				/**
				 * Older Android versions call this String overload and newer ones call the
				 * WebResourceRequest overload, so both send the url to openOther.
				 */
				override fun shouldOverrideUrlLoading(
					view: WebView,
					url: String
				): Boolean {
					return openOther(view, Uri.parse(url))
				}
				
				override fun shouldOverrideUrlLoading(
					view: WebView?,
					request: WebResourceRequest?
				): Boolean {
					LogUtils.e("OtherPayActivity", "shouldOverrideUrlLoading:request:${request?.url}")
					return openOther(view, request?.url)
				}

				private fun openOther(view: WebView?, uri: Uri?): Boolean {
					// http and https stay in this WebView; another scheme, such as a payment
					// app's own, is handed to the app that handles it.
					val scheme = uri?.scheme
					// For example, a url with scheme https returns false and loads here, and a url
					// with no scheme also returns false. Any other scheme is sent out through an
					// ACTION_VIEW intent.
					if (uri != null && scheme != null && !scheme.equals("http", true) && !scheme.equals("https", true)) {
						try {
							view?.context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
						} catch (e: ActivityNotFoundException) {
							LogUtils.e("OtherPayActivity", "no app for:$uri")
						}
						// This returns true even when no app was found, so the WebView never tries
						// to load the non-web scheme itself.
						return true
					}
					return false
				}
			}
			web.webViewClient = OtherWebViewClient()
		}
	}
	
	private fun onProgressChanged(_web: WebView, newProgress: Int) {
		// Progress 100 means the page has finished, which ends a refresh that onSwipeRefresh
		// started.
		if (newProgress == 100) {
			hideRefreshing()
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_train_html)
		loadUrl()
	}
	
	private fun onSwipeRefresh() {
		loadUrl()
	}
	
	private fun updateRefreshEnabled() {
		// scrollY is 0 only at the very top, so any scroll below it disables the gesture.
		refreshLayout.isEnabled = webView.scrollY == 0
	}
	
	private fun hideRefreshing() {
		refreshLayout.isRefreshing = false
	}
	
	private fun loadUrl() {
		// An empty url loads nothing.
		if (mUrl.isEmpty()) {
			return
		}
		webView.apply {
			loadUrl(mUrl)
		}
	}
	
	override fun onDestroy() {
		super.onDestroy()
		webView.run {
			// The WebView is taken out of its parent first, so it is no longer in the view tree
			// when destroy runs.
			parent?.let {
				(it as ViewGroup).removeView(this)
			}
			stopLoading()
			settings.javaScriptEnabled = false
			clearHistory()
			removeAllViews()
			destroy()
		}
	}
	
}
