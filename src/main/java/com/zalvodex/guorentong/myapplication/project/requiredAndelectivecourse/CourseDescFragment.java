/*
 * Shows a course introduction page in a pull-to-refresh WebView, for either an open class or a
 * project course. A factory stores the mode and ids in the argument Bundle, and onActivityCreated
 * reads them back into fields before calling setupWebView. setupWebView wires the refresh layout,
 * restricts file access, routes link clicks and builds loadedUrl from ApiUrls. loadedUrl is the
 * shared state: onRefresh reloads it, and the progress listener stops the refresh spinner when a
 * load reaches 100. The WebView is released in onDestroyView.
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
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.LinkRouter;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 课程介绍fragment
 *
 */

public class CourseDescFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    public static final String TAG = "CourseDetailFragment";
    @BindView(R.id.course_detail_webview)
    public MyWebView webView;
    public String courseTag;

    public FragmentActivity activity;

    public int eventType;
    public String openClassId;
    /**
     * Starts empty and stays empty in open-class mode, because onActivityCreated only overwrites
     * it for other event types.
     */
    public String projectCourseId = "";
    public String segmentId;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Empty until setupWebView builds it. Both the first load and onRefresh skip loading while it
     * is empty.
     */
    public String loadedUrl = "";
    public OpenClassListBean.DataBean openClassData;// 公开课程 data

    @Override
    public int getLayoutResId() {
        return R.layout.course_detail_layout;
    }

    /**
     * Stores all four values under fixed keys. onActivityCreated reads back only the values that
     * match eventType, so the others may be null.
     */
    public static CourseDescFragment newInstance(int eventType, String projectTag, String courseId, String segmentId) {
        Bundle args = new Bundle();
        args.putInt("Events", eventType);
        args.putString("openClassId", projectTag);
        args.putString("projectCourseId", courseId);
        args.putString("segmentId", segmentId);
        CourseDescFragment fragment = new CourseDescFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public static CourseDescFragment newOpenClassInstance(String projectTag) {
        // Open-class mode: for example newOpenClassInstance("a1") yields Events=13 and
        // openClassId="a1", with no course or segment id.
        return newInstance(13, projectTag, null, null);
    }
    public static CourseDescFragment newProjectCourseInstance(String courseId, String segmentId) {
        // Any event type other than 13 is handled as a project course. The 72 passed here takes
        // the else branch in onActivityCreated, which reads projectCourseId and segmentId.
        return newInstance(72, null, courseId, segmentId);
    }

    /**
     * Static helper used by the progress listener to stop the spinner on the given fragment.
     */
    public static void onPageLoadComplete(CourseDescFragment courseDetailFragment) {
        courseDetailFragment.hideRefreshing();
    }

    public static SwipeRefreshLayout getRefreshLayout(CourseDescFragment courseDetailFragment) {
        return courseDetailFragment.refreshLayout;
    }


    private void hideRefreshing() {
        // Null when the layout has no srl_h5 view, so the spinner is only cleared when the
        // container exists.
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance or one of its wrappers.
        eventType = getArguments().getInt("Events");
        // 13 为公开课，其余按项目课程处理
        if (eventType == 13) {
            openClassId = getArguments().getString("openClassId");
        } else {
            projectCourseId = getArguments().getString("projectCourseId");
            segmentId = getArguments().getString("segmentId");
        }

        setupWebView();
    }

    private void setupWebView() {

        // Looks up the swipe container in the inflated root view; findViewById gives null when the
        // id is absent.
        refreshLayout = rootView.findViewById(R.id.srl_h5);
        if (null != refreshLayout) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            refreshLayout.setProgressViewEndTarget(true, 360);

            webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
                @Override
                public void onStatusChanged() {
                    // Pull-to-refresh is allowed only while the page sits at scroll offset 0. At
                    // any other offset the swipe is disabled, so scrolling back up is not taken as
                    // a refresh.
                    if (webView.getScrollY() == 0) {// 展开状态
                        getRefreshLayout(CourseDescFragment.this).setEnabled(true);

                    } else {
                        getRefreshLayout(CourseDescFragment.this).setEnabled(false);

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
                // A value of 100 marks a finished load and ends the spinner, whether the load came
                // from setup, a refresh or a followed link.
                if (newProgress == 100) {
                    onPageLoadComplete(CourseDescFragment.this);
                }
            }
        });


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never navigates on its own.
                // haleyaction links are dropped, http(s) links are either routed or loaded here
                // explicitly, and empty or other-scheme URLs are ignored.
                if (!StringUtils.isEmpty(url)) {
                    if (url.startsWith("haleyaction://")) {
                        return true;
                    } else if (url.startsWith("https://")
                            || url.startsWith("http://")) {
                        // Links containing /o/tplay are handed to LinkRouter with the host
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
                // Applies the same routing as the String overload to the request's URL. When the
                // SDK check fails, nothing is loaded and true is still returned.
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

        // Cleared before the address is picked by mode. Type 13 uses the open-class detail
        // address; any other type uses the project-course one built from projectCourseId and
        // segmentId.
        loadedUrl = "";
        if (eventType == 13) {
            loadedUrl = ApiUrls.getInstance().openDetailUrl(activity, openClassId);
        } else {
            loadedUrl = ApiUrls.getInstance().demandDetailUrl(activity, projectCourseId, segmentId);
        }

        // Only a non-empty address is loaded, and the same value is kept for onRefresh.
        if (!loadedUrl.isEmpty()) {

            webView.loadUrl(loadedUrl);
            JSHookAop.loadUrl(webView, loadedUrl);
        }

    }

    @Override
    public void onDestroyView() {
        // Releases the WebView before the base class handles view destruction.
        releaseWebView();
        super.onDestroyView();
    }

    private void releaseWebView() {
        // The null check lets this run even when the view was never bound.
        if (null != webView) {
            webView.destroy();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);

            // Passing true removes the cached files on disk as well as the in-memory cache.
            webView.clearCache(true);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the address chosen during setup. The spinner is stopped by the progress listener
        // once the reload reaches 100.
        if (!loadedUrl.isEmpty()) {
            webView.loadUrl(loadedUrl);
            JSHookAop.loadUrl(webView, loadedUrl);
        }
    }
}
