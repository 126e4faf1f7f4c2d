/*
 * Shows a live or recorded lesson page in a WebView and reports study time while the screen is
 * visible. launch packs the course and source details into a LiveTimingParamBean extra, and
 * onCreate unpacks the extras according to liveTag. It then sets up StudyTimeManager and
 * TimeKeeper, configures the WebView and loads htmlUrl. For liveTag 69 and 70, TimeKeeper runs
 * between onStart and onStop, and each onTimeKeep tick asks StudyTimeManager to upload progress.
 * For liveTag 71, time-limit settings are fetched from the server and shown whenever
 * StudyTimeManager reports progress; page links, whether navigations or calls through the
 * AndroidLiveDetail script object, go to LinkRouter.
 */
package com.zalvodex.guorentong.myapplication.project;

import app.util.LogUtils;

import app.util.StringUtils;

import android.annotation.TargetApi;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiConstants;
import app.util.ApiUrls;
import app.util.JsonUtil;
import app.util.LinkRouter;
import app.util.StudyTimeManager;
import app.util.TimeKeeper;

import http.JsonResponseHandler;

import app.bridge.JsBridge;

import org.apache.http.Header;

public class LiveActivity extends BaseLoadingActivity implements StudyTimeManager.ProgressCallback, TimeKeeper.TimeKeepListener {
    public FrameLayout containerLayout;
    public MyWebView webView;
    public RelativeLayout emptyLayout;
    public TextView emptyDetailText;

    /**
     * URL loaded into the WebView. It comes from the intent, is rebuilt in onCreate for liveTag
     * 70, and is reloaded on pull-to-refresh.
     */
    public String htmlUrl;
    public int fromTag;
    public int titleRes;
    /**
     * Decides which extras onCreate reads and whether TimeKeeper runs: 69 and 70 use the live
     * timing bean and start timing, while 71 uses the video timing bean.
     */
    public int liveTag;

    public String courseId;
    public String sourceId;
    public String sourceType;
    /**
     * Parsed from the bean only for source types "1" and "4". Otherwise it stays 0 but is still
     * sent in uploads and, for liveTag 70, placed in the built URL.
     */
    public long itemId;
    public int openClassTag;

    public long segId;
    public int aiCourseFlag;

    public LiveTimingParamBean liveTimingParam;
    public VideoTimingParamBean videoTimingParam;


    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public ProjectParamsResponseBean projectParams;//限时设置参数

    /**
     * Filled only by loadProjectParams together with timeLimit, so both stay 0 unless that request
     * succeeds; onProgress passes them to the time-limit dialog.
     */
    public int timeLimitType;//计时方式
    public int timeLimit;//限时设置
    public StudyTimeManager timeKeeper;
    public TimeKeeper liveHelper;

    /**
     * 初始化View
     */
    private void bindViews() {
        containerLayout = (FrameLayout) findViewById(R.id.fl_container);
        webView = (MyWebView) findViewById(com.zalvodex.guorentong.myapplication.R.id.mwv);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyDetailText = (TextView) findViewById(R.id.tv_empty_detail);
    }

    /**
     * Both helpers are shared instances. This activity must be registered as their callback before
     * TimeKeeper ticks reach onTimeKeep and StudyTimeManager progress reaches onProgress.
     */
    private void initTimeHelpers()
    {
        timeKeeper = StudyTimeManager.getInstance(httpClient);
        timeKeeper.setProgressCallback(this);

        liveHelper = TimeKeeper.getInstance(this);
        liveHelper.setListener(this);
    }

    /**
     * A null or empty URL shows the empty layout instead of the page. Otherwise the script object
     * is registered before loadUrl so that the page being loaded can see it, and the load is also
     * passed to JSHookAop.
     */
    private void loadLiveUrl(String url) {
        if (url == null || url.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);

            webView.addJavascriptInterface(new JsBridge() {
                @Override
                @JavascriptInterface
                public void transmitAndroid(String param) {
                    // Page script calls this on a WebView-owned thread, not the main thread, and
                    // the string goes to LinkRouter unchanged.
                    LinkRouter.getInstance().openLink(param, LiveActivity.this);
                }
            }, "AndroidLiveDetail");

            webView.loadUrl(url);
            JSHookAop.loadUrl(webView,url);
        }
    }

    /**
     * 跳转方法
     */
    public static  void launch(Context context, String htmlUrl, String courseId, String itemId, int fromTag,int liveTag) {
        // fromTag picks the source. 56 and 80 use the user's project ID as source, with types "1"
        // and "4", and keep itemId. Any other value uses courseId as the source, type "0" and
        // open-class tag 57, and drops itemId. For example, fromTag 80 gives source = project ID,
        // type "4", tag 80.
        Intent intent=new Intent(context, LiveActivity.class);
        // Stored as a string resource ID and read back in onCreate as titleRes.
        intent.putExtra("title", R.string.project_live_reply);
        intent.putExtra("htmlUrl", htmlUrl);
        intent.putExtra("fromTag", fromTag);
        intent.putExtra("liveTag", liveTag);
        LiveTimingParamBean liveTimingParamBean = new LiveTimingParamBean();
        liveTimingParamBean.setCourseId(courseId);
        if (fromTag == 56) {
            liveTimingParamBean.setSourceId(User.getInstance().getProjectID(context) + "");
            liveTimingParamBean.setSourceType("1");
            liveTimingParamBean.setOpenClassTag(56);
            liveTimingParamBean.setItemId(itemId);
        } else if (fromTag == 80) {
            liveTimingParamBean.setSourceId(User.getInstance().getProjectID(context) + "");
            liveTimingParamBean.setSourceType("4");
            liveTimingParamBean.setOpenClassTag(80);
            liveTimingParamBean.setItemId(itemId);
        } else {
            liveTimingParamBean.setSourceId(courseId);
            liveTimingParamBean.setSourceType("0");
            liveTimingParamBean.setOpenClassTag(57);
        }
        intent.putExtra("livingTimingParam", liveTimingParamBean);
        context.startActivity(intent);
    }

    /**
     * Requests the course's time-limit settings for the project; only liveTag 71 calls this.
     */
    private void loadProjectParams(long projectId, String courseId) {
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        // The headers are set on the shared client just before this request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.addHeader("User-Agent", ApiConstants.getUserAgent(this));
        String url = ApiUrls.getInstance().projectCourseParamsUrl(this);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // The callback can arrive after the screen has closed, and in that case its
                    // fields are left untouched.
                    if (LiveActivity.this.isFinishing() || LiveActivity.this.isDestroyed()) {
                        return;
                    }
                    String content = new String(response);
                    projectParams = JsonUtil.fromJson(content, ProjectParamsResponseBean.class);
                    // A response without data throws here and is caught below, leaving both limits
                    // at their previous values.
                    timeLimitType = projectParams.getData().getTimeLimitType();
                    timeLimit = projectParams.getData().getTimeLimit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                try {
                    if (LiveActivity.this.isFinishing() || LiveActivity.this.isDestroyed()) {
                        return;
                    }
                    String content = new String(response);
                    // Any failure ends in the network-failure view, including a null body that
                    // makes new String throw.
                    LiveActivity.this.showNetFail();
                } catch (Exception e2) {
                    LiveActivity.this.showNetFail();
                    e2.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_icourse_and_live;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        // Missing extras fall back to fromTag 56, liveTag 69 and title -1.
        htmlUrl = getIntent().getStringExtra("htmlUrl");
        titleRes = getIntent().getIntExtra("title", -1);
        fromTag = getIntent().getIntExtra("fromTag",56);
        liveTag = getIntent().getIntExtra("liveTag", 69);
        switch (liveTag) {
            case 69:
                titleText.setVisibility(View.GONE);
                // The bean is required here, because without it the getters below throw
                // NullPointerException. For source types "1" and "4", itemId must be a numeric
                // string or parseLong throws.
                liveTimingParam = getIntent().getParcelableExtra("livingTimingParam");
                courseId = liveTimingParam.getCourseId();
                sourceId = liveTimingParam.getSourceId();
                sourceType = liveTimingParam.getSourceType();
                if (StringUtils.isEqual(sourceType, "1") || StringUtils.isEqual(sourceType, "4")) {
                    itemId = Long.parseLong(liveTimingParam.getItemId());
                }
                openClassTag = liveTimingParam.getOpenClassTag();

                //初始化计时
                initTimeHelpers();

                // Pull-to-refresh starts disabled; the scroll listener below turns it on only when
                // the page is at the top.
                refreshLayout.setEnabled(false);
                break;
            case 70:
                titleText.setVisibility(View.GONE);
                liveTimingParam = getIntent().getParcelableExtra("livingTimingParam");
                courseId = liveTimingParam.getCourseId();
                sourceId = liveTimingParam.getSourceId();
                sourceType = liveTimingParam.getSourceType();
                if (StringUtils.isEqual(sourceType, "1") || StringUtils.isEqual(sourceType, "4")) {
                    itemId = Long.parseLong(liveTimingParam.getItemId());
                }
                openClassTag = liveTimingParam.getOpenClassTag();

                //初始化计时
                initTimeHelpers();

                refreshLayout.setEnabled(false);
                // For liveTag 70 the intent URL is replaced by one built from the bean, with an
                // empty string argument and itemId as text, which is "0" for source type "0".
                htmlUrl = ApiUrls.getInstance().getLiveUrl(this, sourceId, courseId, "", String.valueOf(itemId), sourceType);
                break;
            case 71:
                // liveTag 71 reads a different extra that launch never sets and takes no
                // LiveTimingParamBean, so sourceId and sourceType stay null.
                videoTimingParam = getIntent().getParcelableExtra("aiCourseTimingParam");
                courseId=videoTimingParam.getCourseId();
                itemId=videoTimingParam.getItemId();
                segId=videoTimingParam.getSegId();
                openClassTag=videoTimingParam.getOpenClassTag();
                aiCourseFlag=0;

                //初始化计时
                initTimeHelpers();

                titleText.setVisibility(View.VISIBLE);
                titleText.setText(titleRes);
                refreshLayout.setEnabled(false);
                // Fetches the limits that onProgress later shows.
                loadProjectParams(User.getInstance().getProjectID(this),courseId);
                break;
        }


        //添加回调，处理页面到顶部不能下拉的问题
        webView.setChangeStatusListener(new MyWebView.ChangeStatusListener() {
            @Override
            public void onStatusChanged() {
                // This checks fromTag, not liveTag, so a page opened with fromTag 71 never enables
                // refresh.
                if (fromTag == 71)
                    return;
                if (webView.getScrollY() == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        // JavaScript is needed for the page and the bridge. File access is switched off for local
        // files and for scripts loaded from them.
        webView.getSettings().setJavaScriptEnabled(true);
        //默认禁止file协议内容，防止被反推本地文件
        webView.getSettings().setAllowFileAccess(false);

        //设置file协议内容无法访问其它源;
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.e("myOnProgressChanged", "---------" + newProgress + "----------");
                // Stops the refresh spinner once loading reports 100 percent.
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Haleyaction links, and web links containing /o/tplay, go to LinkRouter. Other
                // web links load in this same WebView, and any other scheme is swallowed. Every
                // branch returns true, so the WebView never navigates on its own.
                if (url.startsWith("haleyaction://")) {
                    LinkRouter.getInstance().openLink(url, LiveActivity.this);
                    return true;
                } else {
                    if (url.startsWith("https://") || url.startsWith("http://")) {
                        if(url.contains("/o/tplay")){
                            LinkRouter.getInstance().openLink(url,LiveActivity.this);
                        }else {
                            view.loadUrl(url);
                            JSHookAop.loadUrl(view,url);
                        }
                    } else {
                        return true;//return true表示不会触发webview默认的操作
                    }
                }
                return true;
            }

            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Same routing as the string overload; only below Lollipop does it return false
                // and let the WebView load the request itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = webResourceRequest.getUrl().toString();
                    if (url.startsWith("haleyaction://")) {
                        LinkRouter.getInstance().openLink(url, LiveActivity.this);
                        return true;
                    } else {
                        if (url.startsWith("https://") || url.startsWith("http://")) {
                            if(url.contains("/o/tplay")){
                                LinkRouter.getInstance().openLink(url,LiveActivity.this);
                            }else {
                                webView.loadUrl(url);
                                JSHookAop.loadUrl(webView,url);
                            }
                            return true;
                        } else {
                            return true;//return true表示不会触发webview默认的操作
                        }
                    }
                }
                return false;
            }
        });
        loadLiveUrl(htmlUrl);
    }

    @Override
    public void showClockInDialog(ClockInBean clockInBean,String itemId,String title,boolean isAsignTime) {
    }

    @Override
    public void onDestroy() {
        // Clients are detached and scripts disabled before destroy, so page callbacks stop
        // reaching the closing activity.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }

        if (httpClient != null) {
            // Pending requests such as loadProjectParams are cancelled before the client reference
            // is dropped.
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;

        // TimeKeeper is stopped for every liveTag, including 71 where it was never started.
        if (liveHelper != null) liveHelper.stop();

        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and leaves the screen only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Taking transient focus when leaving tells other focus holders to pause playback. The
        // empty listener ignores focus changes, and onResume gives the focus back.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        super.onResume();

        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();

        // sendKeyDownUpSync may not run on the main thread, so a worker thread injects a back key.
        // That key then passes through onKeyDown like a hardware back press.
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Reloads the same URL, which also registers the script object again.
        loadLiveUrl(htmlUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Timing runs only while the screen is visible and only for the live tags; onStop cancels
        // it.
        if (liveTag == 69 || liveTag == 70) {
            liveHelper.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (liveTag == 69 || liveTag == 70) {
            liveHelper.cancelTasks();
        }
    }

    @Override
    public void onTimeKeep() {
        LogUtils.e("onTimeKeep", "onTimeKeep---------------------------------");
        if (liveTag == 69 || liveTag == 70) {
            // Each tick uploads the study item with the current identifiers; for other tags a tick
            // only shows a warning toast.
            timeKeeper.checkAndUploadStudyItem(this, openClassTag, courseId, sourceId, sourceType, itemId);
        } else {
            StringUtils.showToast(this, getString(R.string.time_keep_alnormal));
        }
    }

    @Override
    public void onTokenError(int tokenError) {
        if (liveTag == 69 || liveTag == 70) {
            // Ticks are stopped before the login-expired dialog appears, so uploads with a bad
            // token do not continue.
            liveHelper.cancelTasks();
        }
        StudyTimeManager.getInstance(httpClient).showLoginInvalidDialog(this, tokenError);
    }

    @Override
    public void onProgress(int percent, boolean isCompleted) {
        // The percentage and completion flag are ignored. Every progress report shows the
        // time-limit dialog with the limits from loadProjectParams, or 0 and 0 if they never
        // arrived.
        timeKeeper.showTimeLimitDialog(this, timeLimit, timeLimitType);
    }

}
