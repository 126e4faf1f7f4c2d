/*
 * Hosts a web page in a WebView with a title bar and, for the classmate group, a text input whose
 * messages are passed into the page. onCreate offsets the title bar below the status bar.
 * setupViewsAndWebView then reads the title resource and class id from the intent, wires the
 * clicks, configures the WebView and picks the page to load. The send button hands the typed text
 * to the page's sendMsg function through evaluateJavascript. A global layout listener on the root
 * scrolls it so the input bar stays visible while the keyboard is open.
 */
package com.zalvodex.guorentong.myapplication.project.studentgroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import org.json.JSONObject;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class StudentGroupHtml5Activity extends BaseActivity implements
        View.OnClickListener {

    @BindView(R.id.html5_currency_webview)
    public MyWebView webView;
    @BindView(R.id.title_back)
    public View title_backView;
    @BindView(R.id.sendButton)
    public Button sendButton;
    @BindView(R.id.title_name)
    public TextView titleNameTextView;


    public RelativeLayout topLayout;

    /**
     * Title string resource id from the "Events" extra; it also decides which page is loaded.
     */
    public int titleResId;
    public Context activityContext;

    /**
     * Class id from the "classID" extra, -1 when absent, used to build the chat room URL.
     */
    public long classId;

    @BindView(R.id.editTextLayoutID)
    public LinearLayout editLayout;
    @BindView(R.id.editTextid)
    public EditText editText;
    @BindView(R.id.rootViewid)
    public RelativeLayout rootView;

    @Override
    public int getLayoutId() {
        return R.layout.student_group_layout;
    }

    /**
     * 添加布局监听
     */
    public static void keepViewAboveKeyboard(final View views, final View edit) {
        // The listener fires on every layout pass, so it recomputes each time the keyboard shows
        // or hides rather than keeping any state.
        final View decorView = views;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // 获取根布局的可视区域
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // 键盘高度
                int heightDiff = decorView.getRootView().getHeight()
                        - rect.bottom;
                int[] location = new int[2];
                edit.getLocationInWindow(location);
                // Distance the bottom of edit sits below the visible frame. For example, a root
                // 2000 tall with the frame ending at 1200, and edit at 1500 with height 100, gives
                // heightDiff 800 and a scroll of 400, so the input bar ends at the frame's bottom.
                int height = location[1] + edit.getHeight() - rect.bottom;
                // Below the 100 pixel threshold the root is scrolled back to its start.
                if (heightDiff > 100) {
                    decorView.scrollTo(0, height);
                } else {
                    decorView.scrollTo(0, 0);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are ignored for both buttons.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.title_back) {
            // The keyboard is hidden before finishing so it does not stay open over the previous
            // screen.
            StringUtils.setSoftInputVisible(editText, false, activityContext);
            finish();
        } else if (id == R.id.sendButton) {

            String msg = editText.getText().toString();
            if (!TextUtils.isEmpty(msg)) {
                // 转义输入内容，避免注入脚本
                String safeMsg = "javascript:sendMsg(" + JSONObject.quote(msg) + ")";
                try {
                    webView.evaluateJavascript(safeMsg, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            boolean isSuccess = Boolean.parseBoolean(value);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The input is cleared after every send tap, including when it was empty.
            editText.getText().clear();

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        activityContext = this;

        topLayout = (RelativeLayout) findViewById(R.id.html5_currency_top);

        // 为标题栏留出状态栏高度的间距
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        // The top margin equals the status bar height so the title bar starts below it.
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        topLayout.setLayoutParams(layoutParams);
        setupViewsAndWebView();

    }

    private void setupViewsAndWebView() {
        keepViewAboveKeyboard(rootView, editLayout);

        Intent intent = getIntent();
        titleResId = intent.getIntExtra("Events", 0);

        String link;
        classId = intent.getLongExtra("classID", -1);
        // A zero id leaves the title text as the layout set it.
        if (titleResId != 0)
            titleNameTextView.setText(getResources().getString(titleResId));
        sendButton.setOnClickListener(this);
        title_backView.setOnClickListener(this);

        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView load every navigated URL itself instead of
                    // handing it to another app.
                    return false;

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels the load.
                    handler.cancel();
                }
            });
            // Only the classmate group title shows the input bar and loads the chat room for
            // classId; any other title loads a blank page.
            if (titleResId != R.string.classmate_group) {
                link = "about:blank";
            } else {
                editLayout.setVisibility(View.VISIBLE);
                link = ApiUrls.getInstance().chatRoomUrl(activityContext, classId);
            }
            Map<String, String> extraHeaders = new HashMap<String, String>();

            webView.loadUrl(link);
            JSHookAop.loadUrl(webView, link);
        }
    }

}
