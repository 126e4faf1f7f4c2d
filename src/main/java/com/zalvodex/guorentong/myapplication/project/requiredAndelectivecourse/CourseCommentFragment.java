/*
 * Hosts a MyWebView that loads a single fixed page once the host activity is created. setupWebView
 * hides the built-in progress bar, enables JavaScript and disables file access. It keeps
 * navigation inside the view, cancels any load that hits a certificate error, and then loads the
 * page and reports it to the analytics bridge.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

/**
 *
 * 课程评论fragment
 *
 */

public class CourseCommentFragment extends BaseFragment {

    /**
     * A fixed string tag rather than one derived from the class name, so renaming the class does
     * not change it.
     */
    public static final String TAG = "CourseCommentFragment";
    @BindView(R.id.course_comment_webview)
    public MyWebView webView;

    @Override
    public int getLayoutResId() {
        return R.layout.course_comment_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupWebView();
    }


    private void setupWebView() {

        webView.getProgressbar().setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webView.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript

        // 禁用文件访问
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // With false, the WebView follows each link itself in this same view.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 中止加载页面
                handler.cancel();
            }
        });
        String loadUrl = "https://www.jd.com/";


        webView.loadUrl(loadUrl);
        // Reports the same address to the analytics bridge right after loading, so this load is
        // recorded for the view.
        JSHookAop.loadUrl(webView, loadUrl);

    }
}
