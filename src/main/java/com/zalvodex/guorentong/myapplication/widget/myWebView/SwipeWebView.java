/*
 * Wraps a MyWebView in a SwipeRefreshLayout and routes the web client's callbacks to two optional
 * listeners. The login cookie is set once, at construction, before any page loads. Link handling
 * always claims the navigation: http and https links are reported and then loaded in the same
 * view, and every other link goes only to onInterceptUrl. When a page finishes, the refresh
 * spinner stops and both listeners hear of it.
 */
package com.zalvodex.guorentong.myapplication.widget.myWebView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A MyWebView under a pull-to-refresh: pulling asks the owner to reload (onRefresh), page start and
 * end show and hide the loading state, a failed main page reports onLoadFailed. Links the page opens
 * with the http(s) scheme load in place (onLoadUrl); any other scheme (the app's own links) is handed
 * to onInterceptUrl instead.
 */
public class SwipeWebView extends SwipeRefreshLayout {

    public interface OnSwipeWebViewListener {
        void onInterceptUrl(WebView view, String url);

        void onLoadUrl(WebView view, String url);

        void onPageFinished(WebView view, String url);
    }

    public interface OnWebViewLoadingStateListener {
        void showLoading();

        void hideLoading();

        void onLoadFailed();

        void onRefresh();
    }

    private final MyWebView webView;
    private OnSwipeWebViewListener swipeWebViewListener;
    private OnWebViewLoadingStateListener loadingStateListener;

    public SwipeWebView(Context context) {
        this(context, null);
    }

    public SwipeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new MyWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.syncLoginState(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    if (swipeWebViewListener != null) {
                        swipeWebViewListener.onLoadUrl(view, url);
                    }
                    view.loadUrl(url);
                } else if (swipeWebViewListener != null) {
                    swipeWebViewListener.onInterceptUrl(view, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingStateListener != null) {
                    loadingStateListener.showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the pull spinner whether or not the load came from a pull.
                setRefreshing(false);
                if (loadingStateListener != null) {
                    loadingStateListener.hideLoading();
                }
                if (swipeWebViewListener != null) {
                    swipeWebViewListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from images, scripts and other subresources are ignored. Only a failed
                // main page reports onLoadFailed, and only while a loading listener is set.
                if (request.isForMainFrame() && loadingStateListener != null) {
                    setRefreshing(false);
                    loadingStateListener.onLoadFailed();
                }
            }
        });
        // A loading listener takes over the refresh completely, and only without one does a pull
        // reload the current page.
        setOnRefreshListener(() -> {
            if (loadingStateListener != null) {
                loadingStateListener.onRefresh();
            } else {
                webView.reload();
            }
        });
    }

    public MyWebView getWebView() {
        return webView;
    }

    /**
     * Loads straight into the inner view without setting the login cookie again.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setOnSwipeWebViewListener(OnSwipeWebViewListener listener) {
        this.swipeWebViewListener = listener;
    }

    public void setOnWebViewLoadingStateListener(OnWebViewLoadingStateListener listener) {
        this.loadingStateListener = listener;
    }
}
