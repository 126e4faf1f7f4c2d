/*
 * Shows a web page inside a pull-to-refresh layout and picks the page from the launching intent.
 * onCreate reads the extras, places the header, sets up the views and the WebView, then loads the
 * chosen URL. That URL is kept in currentUrl so that onRefresh can reload the same page. A swipe
 * starts the spinner, and when the page reports progress 100, onPageLoaded stops it. The static
 * helpers let the anonymous listeners reach this activity's refreshLayout.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.StringUtils;

public class CCLiveDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "CurrencyActivity";

    @BindView(R.id.rootViewid) public RelativeLayout rootView;
    @BindView(R.id.html5_currency_webview) public MyWebView webView;
    @BindView(R.id.title_name) public TextView titleNameTextView;
    @BindView(R.id.fragment_container)         public FrameLayout fragmentContainer;
    @BindView(R.id.rl_empty)         public RelativeLayout rlEmpty;
    @BindView(R.id.rl_top)         public RelativeLayout rlTop;
    @BindView(R.id.title_back) public View title_backView;
    @BindView(R.id.html5_currency_top)
    public RelativeLayout headerTitleView;
    /**
     * String resource id taken from the "Events" extra, or -1 when that extra is absent; it sets
     * the title and also chooses which URL to load.
     */
    public int  eventTitleRes;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Starts empty, is set once in initViews4 and is reused by onRefresh, so a swipe reloads the
     * page first chosen.
     */
    public String currentUrl = "";
    public Context context2;
    public String liveUrl;
    public String courseId;
    public String commentId;
    public String projectId;
    public String detailId;

    @Override
    public int getLayoutId() {
        return R.layout.html5_currency_layout;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Rapid repeated taps are ignored, but each one is still reported to analytics before
        // returning.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int i = view.getId();
        // Only the back view is handled; finish closes this screen.
        if (i == R.id.title_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context2 = CCLiveDetailActivity.this;
        initViews4();
    }

    @Override
    public void onRefresh() {
        // The spinner that the swipe started is cleared later by onPageLoaded, when progress
        // reaches 100.
        webView.loadUrl(currentUrl);
        // Hands the same WebView and URL to the Sensors Data JS bridge hook.
        JSHookAop.loadUrl(webView, currentUrl);
    }


    private void initViews4(){
        liveUrl = getIntent().getStringExtra("LiveURL");
        eventTitleRes = getIntent().getIntExtra("Events", -1);
        commentId = getIntent().getStringExtra("commentId");
        courseId = getIntent().getStringExtra("courseId");
        projectId = getIntent().getStringExtra("projectId");
        detailId = getIntent().getStringExtra("detailId");
        // Both 0 and -1 mean no title resource was passed, so the title from the layout is kept.
        if (eventTitleRes != 0 && eventTitleRes != -1) {
            titleNameTextView.setText(getResources().getString(eventTitleRes));
        }
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams)headerTitleView.getLayoutParams();//取控件headerTitleView当前的布局参数
        // A top margin equal to the status bar height keeps the header from being drawn under the
        // status bar.
        lp.setMargins(0, StringUtils.getStatusBarHeight(this),0,0);
        headerTitleView.setLayoutParams(lp);//使设置好的布局参数应用到控件headerTitleView
        title_backView.setOnClickListener(this);

        // Hides the empty state and the top bar and shows the content container.
        rlEmpty.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        rlTop.setVisibility(View.GONE);
        refreshLayout =  findViewById(R.id.srl_h5);

        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            // With scaling on, the spinner comes to rest 250 pixels from the top.
            refreshLayout.setProgressViewEndTarget(true, 250);
        }
        refreshLayout.setOnRefreshListener(this);

        if (webView != null) {
            // Pull-to-refresh is only enabled while the page is scrolled to the top
            webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
                @Override public void onStatusChanged() {
                    if (webView.getScrollY() == 0) {
                        getRefreshLayout(CCLiveDetailActivity.this).setEnabled(true);
                    } else {
                        getRefreshLayout(CCLiveDetailActivity.this).setEnabled(false);
                    }
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

            webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
                @Override public void onProgressChanged(WebView view, int progress) {
                    // Progress arrives through MyWebView's own listener; only the final value 100
                    // ends refreshing, so a partly loaded page keeps the spinner showing.
                    if (progress == 100) {
                        onPageLoaded(CCLiveDetailActivity.this);
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {

                // Returning false lets this WebView load every link itself, so navigation stays on
                // this screen.
                @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

                @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels that load instead of going on.
                    handler.cancel();
                }
            });
            currentUrl = "";

            // For example, Events = R.string.course_reply builds the URL from commentId and
            // courseId, while R.string.live_detail_mediaPlayer uses the LiveURL extra as given.
            // Any other id, including -1, loads about:blank.
            switch (eventTitleRes) {
                case R.string.project_say_say_detail:
                    currentUrl = ApiUrls.getInstance().projectSaySayDetailUrl(this, projectId, detailId);
                    break;
                case R.string.course_reply:
                    currentUrl = ApiUrls.getInstance().courseReplyVideoDetailUrl(this, commentId, courseId);
                    break;
                case R.string.live_detail_mediaPlayer:
                    currentUrl = liveUrl;
                    break;
                default:
                    currentUrl = "about:blank";
            }
            webView.loadUrl(currentUrl);
            JSHookAop.loadUrl(webView, currentUrl);
        }
    }

    /**
     * Static accessor used by the scroll-status listener; it returns the field as it stands.
     */
    public static SwipeRefreshLayout getRefreshLayout(CCLiveDetailActivity activity) {
        return activity.refreshLayout;
    }

    /**
     * Called from the progress listener once loading finishes.
     */
    public static void onPageLoaded(CCLiveDetailActivity activity) {
        activity.stopRefreshing();
    }

    /**
     * The null check makes this do nothing if no refresh layout was found.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
