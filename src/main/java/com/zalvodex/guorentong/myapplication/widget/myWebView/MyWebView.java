/*
 * Extends WebView with a 3dp horizontal progress bar placed as a child at its top-left, optional
 * listeners for load progress, page titles and scrolling, login hand-off by cookie, and tracking
 * of HTML5 video playback. The chrome client feeds progress to the bar and the listener. Once a
 * page reaches 100, it injects script that reports each video's play and pause through the
 * MyWebViewVideo bridge into videoPlaying, which getmIVideo exposes. Call release when the view is
 * no longer used.
 */
package com.zalvodex.guorentong.myapplication.widget.myWebView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiUrls;

/**
 * The app's web view: a thin progress bar on top, progress/title/scroll callbacks, the login
 * token handed to the pages as the "u-token" cookie, and a handle on the page's video.
 */
public class MyWebView extends WebView {

    public interface ProgressChangeListener {
        void onProgressChanged(WebView view, int newProgress);
    }

    public interface ReceivedTitleListener {
        void onReceivedTitle(WebView view, String title);
    }

    public interface ChangeStatusListener {
        void onStatusChanged();
    }

    /** The page's HTML5 video, as far as the page reports it. */
    public interface IVideo {
        boolean isPlaying();

        void pause();
    }

    private ProgressBar progressbar;
    private boolean progressbarVisible = true;
    private ProgressChangeListener progressChangeListener;
    private ReceivedTitleListener receivedTitleListener;
    private ChangeStatusListener changeStatusListener;
    /**
     * volatile because the bridge method writes it on the WebView's own background thread, while
     * isPlaying reads it from the UI thread.
     */
    private volatile boolean videoPlaying;

    private final IVideo mIVideo = new IVideo() {
        @Override
        public boolean isPlaying() {
            return videoPlaying;
        }

        @Override
        public void pause() {
            // Pauses every video element through script and clears the flag at once, without
            // waiting for the pause events.
            evaluateJavascript("document.querySelectorAll('video').forEach(function(v){v.pause();});", null);
            videoPlaying = false;
        }
    };

    public MyWebView(Context context) {
        super(context);
        init(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init(Context context) {
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setMax(100);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView's LayoutParams take a width, a height and an x, y position, so 0, 0 pins the bar
        // to the top-left.
        addView(progressbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onVideoState(boolean playing) {
                videoPlaying = playing;
            }
        }, "MyWebViewVideo");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // The bar hides once progress reaches 100, and stays hidden after
                // setProgressbarVisible(false).
                progressbar.setVisibility(progressbarVisible && newProgress < 100 ? View.VISIBLE : View.GONE);
                if (newProgress == 100) {
                    // Listeners attach to the video elements present when loading completes. The
                    // bridge name in the script must match the one registered above.
                    view.evaluateJavascript("document.querySelectorAll('video').forEach(function(v){"
                            + "v.addEventListener('play',function(){MyWebViewVideo.onVideoState(true);});"
                            + "v.addEventListener('pause',function(){MyWebViewVideo.onVideoState(false);});});", null);
                }
                if (progressChangeListener != null) {
                    progressChangeListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (receivedTitleListener != null) {
                    receivedTitleListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
            }
        });
    }

    public void setMyOnProgressChangListener(ProgressChangeListener listener) {
        this.progressChangeListener = listener;
    }

    public void setReceivedTitleListener(ReceivedTitleListener listener) {
        this.receivedTitleListener = listener;
    }

    public void setChangeStatusListener(ChangeStatusListener listener) {
        this.changeStatusListener = listener;
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }

    public void setProgressbarVisible(boolean visible) {
        progressbarVisible = visible;
        progressbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public IVideo getmIVideo() {
        return mIVideo;
    }

    /** Hands the current login token to the app's web pages as the "u-token" cookie. */
    public void syncLoginState(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // A null token still sets the cookie, with an empty value, so the pages see an empty
        // u-token.
        String token = User.getInstance().getUserToken(context);
        // The same cookie goes to both the web host and the H5 base, and flush writes the cookie
        // store out so it persists.
        for (String host : new String[]{ApiUrls.web_host, ApiUrls.h5_base}) {
            cookieManager.setCookie(host, "u-token=" + (token == null ? "" : token));
        }
        cookieManager.flush();
    }

    /** Loads a page, first handing the login state over when asked. */
    public void loadPage(String url, boolean syncLogin) {
        // The cookie is set before loadUrl, so the first request already carries it.
        if (syncLogin) {
            syncLoginState(getContext());
        }
        loadUrl(url);
    }

    /**
     * After release the view is destroyed and must not be used again; removeAllViews also drops
     * the progress bar.
     */
    public void release() {
        stopLoading();
        removeAllViews();
        destroy();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Fires on every change of scroll position, and passes no details to the listener.
        super.onScrollChanged(l, t, oldl, oldt);
        if (changeStatusListener != null) {
            changeStatusListener.onStatusChanged();
        }
    }
}
