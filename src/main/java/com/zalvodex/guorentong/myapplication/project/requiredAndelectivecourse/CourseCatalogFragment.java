/*
 * Shows one fixed web page inside the fragment's MyWebView. When the host activity is created,
 * setupWebView hides the view's own progress bar, enables JavaScript and turns off every form of
 * file access. It then installs a client that keeps links inside the view and cancels loading on
 * certificate errors, and finally loads the page, passing the same address to the analytics hook.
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
 * 课程目录fragment
 *
 */

public class CourseCatalogFragment extends BaseFragment {

    public static final String TAG = CourseCatalogFragment.class.getSimpleName();
    @BindView(R.id.course_catalog_webview)
    public MyWebView webView;

    @Override
    public int getLayoutResId() {
        return R.layout.course_catalog_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup waits for this callback because it dereferences the bound webView field, which
        // must already hold the inflated view.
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

                // Returning false lets this WebView load every link itself rather than handing it
                // to another app.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 中止加载页面
                handler.cancel();
            }
        });
        String loadUrl = "http://www.baidu.com";


        webView.loadUrl(loadUrl);
        JSHookAop.loadUrl(webView, loadUrl);

    }
}
