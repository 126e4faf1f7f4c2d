/*
 * Shows a course detail page in a pull-to-refresh WebView, in one of three modes taken from the
 * argument Bundle: open class, open project, or a course with a segment. onActivityCreated reads
 * the mode tags and the matching values into fields. setupWebView then wires the swipe layout,
 * file-access limits and link routing, and picks loadedUrl. The progress listener ends the refresh
 * spinner at 100, and onRefresh reloads loadedUrl.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.LinkRouter;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 课程详情fragment
 *
 */

public class CourseDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "CourseDetailFragment";
    @BindView(R.id.course_detail_webview)
    public MyWebView webView;

    public FragmentActivity activity;

    /**
     * Both stay -1 unless the fragment is in open-class mode, where they are read from the
     * arguments. getInt gives 0 when that key is missing.
     */
    public int auditionTag = -1;
    public int studyProgressTag = -1;
    public String openClassTag;

    /**
     * The empty default remains in open-class and open-project modes, because only the last branch
     * of onActivityCreated assigns it.
     */
    public String courseId = "";
    public String openClassId;

    public Project project;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Address of the current page. Empty means nothing was loaded, and refresh does nothing.
     */
    public String loadedUrl = "";

    public String segmentId;

    public String openProjectTag;
    public OpenClassListBean.DataBean openClassData;// 公开课程 data

    @Override
    public int getLayoutResId() {
        return R.layout.course_detail_layout;
    }

    public static CourseDetailFragment newInstance(int eventType, String openClassId, String courseId, String segmentId) {
        // onActivityCreated takes its final branch (no mode tag) and reads courseId and segmentId.
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("segmentId", segmentId);

        CourseDetailFragment fragment = new CourseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static helper used by the progress listener to stop the spinner on the given fragment.
     */
    public static void onPageLoadComplete(CourseDetailFragment courseDetailFragment) {
        courseDetailFragment.stopRefreshing();
    }

    public static SwipeRefreshLayout getRefreshLayout(CourseDetailFragment courseDetailFragment) {
        return courseDetailFragment.refreshLayout;
    }

    private void stopRefreshing() {
        // Null when the layout lacks srl_h5, in which case there is no spinner to stop.
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        // The mode is chosen by exact marker strings: openClassTag must equal "openClassTag", and
        // openProjectTag must equal "openProjectTag". Open class wins when both are set.
        openClassTag = getArguments().getString("openClassTag");
        openProjectTag = getArguments().getString("openProjectTag");
        if (openClassTag != null && "openClassTag".equals(openClassTag)) {
            openClassId = getArguments().getString("openClassId");
            auditionTag = getArguments().getInt("auditionTag");
            studyProgressTag = getArguments().getInt("studyProgressTag");
        } else if (openProjectTag != null && "openProjectTag".equals(openProjectTag)) {
            // In open-project mode only project is read; courseId keeps "" and segmentId stays
            // null.
            project = (Project) getArguments().getSerializable("openProject");
        } else {
            courseId = getArguments().getString("courseId");
            segmentId = getArguments().getString("segmentId");
        }

        setupWebView();
    }

    private void setupWebView() {

        refreshLayout = rootView.findViewById(R.id.srl_h5);
        if (null != refreshLayout) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            refreshLayout.setProgressViewEndTarget(true, 360);

            webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
                @Override
                public void onStatusChanged() {
                    // Swipe-to-refresh is enabled only at scroll offset 0. Anywhere lower it is
                    // disabled, so upward scrolling is not taken as a pull.
                    if (webView.getScrollY() == 0) {// 展开状态
                        getRefreshLayout(CourseDetailFragment.this).setEnabled(true);

                    } else {
                        getRefreshLayout(CourseDetailFragment.this).setEnabled(false);

                    }
                }
            });

        }

        // Makes onRefresh run when the user pulls down.
        refreshLayout.setOnRefreshListener(this);

        webView.getProgressbar().setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webView.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript

        // 禁用文件访问
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value of 100 marks a finished load and ends the spinner for the first load,
                // refreshes and followed links alike.
                if (newProgress == 100) {
                    onPageLoadComplete(CourseDetailFragment.this);
                }
            }
        });


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every path returns true, so the WebView never navigates by itself. haleyaction
                // links are dropped, http(s) links are routed or loaded explicitly, and other URLs
                // are ignored.
                if (!StringUtils.isEmpty(url)) {
                    if (url.startsWith("haleyaction://")) {
                        return true;
                    } else if (url.startsWith("https://")
                            || url.startsWith("http://")) {
                        // Links containing /o/tplay are opened through LinkRouter with the host
                        // activity, and the current page stays as it is.
                        if (url.contains("/o/tplay")) {
                            LinkRouter.getInstance().openLink(url, getActivity());
                        } else {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view, url);
                        }

                        return true;
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same routing as the String overload, applied to the request's URL. Below the SDK
                // check nothing is loaded and true is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (!StringUtils.isEmpty(url)) {
                        if (url.startsWith("haleyaction://")) {
                            return true;
                        } else if (url.startsWith("https://")
                                || url.startsWith("http://")) {
                            if (url.contains("/o/tplay")) {
                                LinkRouter.getInstance().openLink(url, getActivity());
                            } else {
                                view.loadUrl(url);
                                JSHookAop.loadUrl(view, url);
                            }

                            return true;
                        }
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 中止加载页面
                handler.cancel();
            }
        });

        Map<String, String> header = new HashMap<>();
        header.put("u-token", User.getInstance().getUserToken(activity));
        header.put("User-Agent", "grtapp,android-V1.0.0");

        loadedUrl = "";
        // Open-class mode uses the open-class address. Open-project and course modes both use the
        // demand-detail address, so in open-project mode it is built from courseId "" and a null
        // segmentId.
        if (openClassTag != null && "openClassTag".equals(openClassTag)) {
            loadedUrl = ApiUrls.getInstance().openDetailUrl(activity, openClassId);
        } else {
            loadedUrl = ApiUrls.getInstance().demandDetailUrl(activity, courseId, segmentId);
        }

        // Only a non-empty address is loaded and kept for refresh.
        if (!loadedUrl.isEmpty()) {

            webView.loadUrl(loadedUrl);
            JSHookAop.loadUrl(webView, loadedUrl);
        }

    }

    @Override
    public void onRefresh() {
        // Reloads the address chosen during setup. The progress listener clears the spinner when
        // the reload reaches 100.
        if (!loadedUrl.isEmpty()) {
            webView.loadUrl(loadedUrl);
            JSHookAop.loadUrl(webView, loadedUrl);
        }
    }
}
