/*
 * Hosts a configurable WebView screen whose page, title bar and buttons are chosen by the integer
 * "Events" extra, a string resource id. onCreate calls initWebPage, which reads the intent extras,
 * configures the WebView and pull-to-refresh, picks currentUrl in a switch on eventType and hands
 * it to loadContent. Navigations inside the page are all handed to LinkRouter instead of being
 * loaded in place. Pull-to-refresh, the result for request code 60 and the initial load all go
 * through the same loadContent(currentUrl, loadFlag) call. The back key walks WebView history and
 * finishes once there is none, releasing the WebView first.
 */
package com.zalvodex.guorentong.myapplication;

import app.util.LogUtils;

import app.util.StringUtils;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.jiguang.share.android.api.PlatActionListener;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.AppUtils;
import app.util.ApiConstants;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.LinkRouter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import app.bridge.JsBridge;

import app.share.ShareHelper;
import app.share.ShareManager;
import app.share.SnsPlatform;

public class Html5CurrencyActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

    /**
     * Log tag shared by the WebView progress, scroll and navigation logs in this activity.
     */
    public static final String TAG = "CurrencyActivity";
    /**
     * Passed through unchanged to MyWebView.loadPage on every load and reload; initWebPage sets it
     * to true before the switch.
     */
    public boolean loadFlag = true;
    /**
     * String resource id read from the "Events" extra (default -1); it selects the URL source in
     * the initWebPage switch, is shown as the title text, and changes back-key and navigation
     * handling.
     */
    public int eventType;
    public long projectId;
    public String currentUrl;
    public String linkDetailUrl;
    public int noticeFlag;
    public String noticeId;
    public String openClassId;
    public String liveUrl;
    public String genseeLinkDetail;
    public String courseDiscussId;
    public String pictureId;
    public String pictureType;
    public String replyUrl;
    public String livingUrl;
    public String detailContent;
    /**
     * Set from the "fromFirstPageH5Tag" extra; shouldOverrideUrl passes it to
     * LinkRouter.openWebLink for both custom-scheme and web links.
     */
    public boolean fromFirstPage;//表示是否从首页h5跳转
    public View statusBarView;
    public int statusBarHeight;
    public TextView detailTextView;

    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public RelativeLayout topLayout;
    public RelativeLayout emptyLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Context hostContext;


    public ShareHelper shareHelper;
    public Bitmap shareBitmap;
    public String logoPath;
    public Bitmap logoBitmap;
    public LiveCourse liveCourse;
    public float scaleFactor = 1.0f;

    @BindView(R.id.rootViewid)
    public RelativeLayout rootView;

    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;

    @BindView(R.id.iv_h5_back)
    public View ivH5Back;

    @BindView(R.id.title_back)
    public View title_backView;

    @BindView(R.id.tv_share)
    public View tvShare;
    @BindView(R.id.title_name)
    public TextView titleNameTextView;

    @BindView(R.id.html5_currency_webview)
    public MyWebView webView;

    @BindView(R.id.html5_currency_top)
    public View html5CurrencyTop;

    @BindView(R.id.rl_top)
    public RelativeLayout rlTop;

    /**
     * Receives results from background work on the main thread: what 1 carries the downloaded logo
     * bitmap used by the share dialog, 15 and 16 carry text to toast.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the background download or share callback outlives the
            // activity, so they are dropped once it is finishing or destroyed.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1://分享中logo
                    shareBitmap = (Bitmap) msg.obj;
                    break;
                case 15:
                    String resourcePath = (String) msg.obj;
                    StringUtils.showToast(Html5CurrencyActivity.this,resourcePath);
                    break;
                case 16:
                    String userScores = (String) msg.obj;
                    StringUtils.showToast(Html5CurrencyActivity.this,userScores);
                    break;
            }
        }
    };


    private  boolean shouldOverrideUrl(String url,WebView webView) {
        LogUtils.e("Html5CurrencyActivity","url:"+url);
        // For a custom-scheme link, the live detail page uses its own router entry with rlTop,
        // otherwise fromFirstPage picks between opening it as a web link or as a generic link.
        if (url.startsWith("haleyaction://")) {
            if(eventType == R.string.live_detail){
                LinkRouter.getInstance().openLiveDetailLink(url, Html5CurrencyActivity.this, rlTop);
            }else{
                if(fromFirstPage){
                    LinkRouter.getInstance().openWebLink(url, Html5CurrencyActivity.this, true, webView);
                }else{
                    LinkRouter.getInstance().openLink(url, Html5CurrencyActivity.this);
                }
            }
        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            if(url.contains("/o/tplay")){
                LinkRouter.getInstance().openLink(url, Html5CurrencyActivity.this);
            }else{
                if(fromFirstPage){
                    LinkRouter.getInstance().openWebLink(url, Html5CurrencyActivity.this, true, webView);
                }else{
                    LinkRouter.getInstance().openWebLink(url, Html5CurrencyActivity.this, false, webView);
                }
            }
        }
        return true;
    }

    /**
     * Must run after the content view is bound, since it uses the bound views, and before
     * loadLogoBitmap, because it is what sets logoPath from the "toLiveDetail" course.
     */
    private void initWebPage() {
        currentUrl = "";
        topLayout = this.findViewById(R.id.html5_currency_top);
        statusBarView = this.findViewById(R.id.view_top);
        RelativeLayout.LayoutParams statusLayoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
        // Pushes the status bar placeholder down by the system status bar height so the title bar
        // sits below it.
        statusLayoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        statusBarView.setLayoutParams(statusLayoutParams);
        emptyLayout = this.findViewById(R.id.rl_empty);//页面状态布局
        detailTextView = this.findViewById(R.id.tv_detail);//提示语
        swipeRefreshLayout = this.findViewById(R.id.srl_h5);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            swipeRefreshLayout.setProgressViewEndTarget(true, 360);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setFitsSystemWindows(false);

        liveCourse = (LiveCourse) getIntent().getSerializableExtra("toLiveDetail");
        if(liveCourse != null){
            logoPath = liveCourse.getLogoPath();
        }
        projectId = getIntent().getLongExtra("projectID", 0);
        eventType = getIntent().getIntExtra("Events", -1);
        currentUrl = getIntent().getStringExtra("url");
        // A missing or empty "url" extra becomes "about:blank"; cases in the switch below may
        // still replace it, including with null.
        if (StringUtils.isEmpty(currentUrl)) {
            currentUrl = "about:blank";
        }

        linkDetailUrl = getIntent().getStringExtra("linkDetail");
        noticeFlag = getIntent().getIntExtra("noticeFlag", -1);
        noticeId = getIntent().getStringExtra("noticeId");
        openClassId = getIntent().getStringExtra("openClassId");
        liveUrl = getIntent().getStringExtra("LiveURL");
        genseeLinkDetail = getIntent().getStringExtra("genseeLinkDetail");

        courseDiscussId = getIntent().getStringExtra("coursediscussID");
        pictureId = getIntent().getStringExtra("pictureID");
        pictureType = getIntent().getStringExtra("pictureType");
        replyUrl = getIntent().getStringExtra("replyUrlFlag");
        livingUrl = getIntent().getStringExtra("livingUrlFlag");
        detailContent = getIntent().getStringExtra("detail");
        fromFirstPage = getIntent().getBooleanExtra("fromFirstPageH5Tag", false);
        // eventType doubles as the title text: its resource string is shown in the title bar.
        if (eventType != 0) {
            titleNameTextView.setText(getResources().getString(eventType));
        }
        tvShare.setOnClickListener(this);
        ivH5Back.setOnClickListener(this);
        title_backView.setOnClickListener(this);
        rlTop.setVisibility(View.GONE);
        // The plain detail page cannot be pulled to refresh; every other event type can.
        if (eventType != R.string.detail) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }

        if (webView != null) {
            //webview刷新时滑动冲突解决
            swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                    // Once the loaded page is found to fit the view (see onProgressChanged), this
                    // reports the child as scrollable, which keeps SwipeRefreshLayout from ever
                    // starting a refresh.
                    if (!needsScroll) {
                        return true;
                    }
                    boolean webMainCanScrollVertically = webView.canScrollVertically(-1);
                    int webViewScrollY = webView.getTop() - webView.getPaddingTop();
                    LogUtils.e(TAG, "webMainCanScrollVertically-----" + webMainCanScrollVertically);
                    LogUtils.e(TAG, "top-----" + webViewScrollY);
                    // Pull-to-refresh is allowed only when the WebView cannot scroll further up
                    // and its top minus top padding is not negative; e.g. at the page top with top
                    // 0 this returns false and the pull starts a refresh.
                    return !(!webMainCanScrollVertically && webViewScrollY >= 0);
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);//加强webview安全

            webView.getSettings().setAllowFileAccessFromFileURLs(false);//加强webview安全

            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);//加强webview安全
            // 屏幕自适应网页
            webView.getSettings().setUseWideViewPort(true);
            // 设置DOM Storage缓存可用
            webView.getSettings().setDomStorageEnabled(true);
            // 设置自适应屏幕，两者合用
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //  缩放至屏幕的大小
            webView.getSettings().setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//http和https请求都能加载
            }
            webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // When a load completes, the refresh spinner stops and the rendered height is
                    // compared to the view height.
                    if (newProgress == 100) {
                        stopRefreshing();
                        float contentHeight = webView.getContentHeight() * webView.getScale();
                        int height = webView.getHeight();
                        LogUtils.e(TAG, "webViewScrollY----" + webView.getScrollY() + "-----scale-----" + webView.getScale());
                        LogUtils.e(TAG, "contentHeight----" + contentHeight + "-----webViewHeight-----" + height + "-----差值---" + (contentHeight - height));
                        // Content height times scale within 5 pixels of the view height counts as
                        // a page that does not scroll, e.g. 800 * 2.0 = 1600 against a 1598 pixel
                        // view gives 2, so needsScroll becomes false; nothing in this class sets
                        // it back to true.
                        if (Math.abs(contentHeight - height) < 5) {
                            needsScroll = false;
                        }
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Any TLS certificate error cancels the request, so such pages do not load.
                    sslErrorHandler.cancel();//拒绝验证
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView mWebView, String url) {
                    return shouldOverrideUrl(url,mWebView);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest request) {
                    // The WebResourceRequest overload is only called on API 21 and later, where
                    // the URL is passed to the same routing as the string overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        LogUtils.e(TAG, "shouldOverride: " + request.getUrl().toString());
                        String url = request.getUrl().toString();
                        return shouldOverrideUrl(url,webview);
                    } else {
                        return true;
                    }
                }
            });
            loadFlag = true;
            // Each case picks the page source: a URL built by ApiUrls, a URL taken from an intent
            // extra, or, for questionnaire and unknown types, the intent's "url" value read above.
            // Some cases also hide the title text or swap the standard title bar for rlTop.
            switch (eventType) {
                case R.string.common_question://常见问题
                    currentUrl = ApiUrls.getInstance().commonQuestionUrl(Html5CurrencyActivity.this);
                    break;
                case R.string.course_discuss://专题点评详情页
                    currentUrl = ApiUrls.getInstance().courseDiscussUrl(Html5CurrencyActivity.this, courseDiscussId);
                    break;
                case R.string.detail://详情
                    titleNameTextView.setVisibility(View.GONE);
                    // The "detail" extra is used as the URL; if it is absent, loadContent shows
                    // the empty-state layout instead of the WebView.
                    currentUrl = detailContent;
                    break;
                case R.string.link_detail://友情链接详情页
                    loadFlag = true;
                    titleNameTextView.setVisibility(View.GONE);
                    currentUrl = linkDetailUrl;
                    break;
                case R.string.third_course://第三方直播列表
                    currentUrl = liveUrl;
                    break;
                case R.string.gensee_live_course://gensee第三方直播课程列表
                    currentUrl = genseeLinkDetail;
                    break;
                case R.string.live_detail://直播详情界面
                    html5CurrencyTop.setVisibility(View.GONE);
                    rlTop.setVisibility(View.VISIBLE);
                    // Requires the "toLiveDetail" course extra; its id is what the detail URL is
                    // built from.
                    currentUrl = ApiUrls.getInstance().liveDetailUrl(Html5CurrencyActivity.this, liveCourse.getId());
                    break;
                case R.string.live_detail_mediaPlayer://通过第三方视频软件直播
                    currentUrl = liveUrl;
                    break;
                case R.string.privacy_policy://自定义显示隐私协议界面
                    currentUrl = ApiUrls.getInstance().privacyPolicyUrl(Html5CurrencyActivity.this);
                    break;
                case R.string.noticebulletin_detail://通知公告详情
                    // Notice flag 18 selects the open-class notice URL; any other flag, including
                    // the -1 default, uses the general notice URL.
                    if (noticeFlag != -1 && noticeFlag == 18) {
                        currentUrl = ApiUrls.getInstance().openClassNoticeBulletinDetailUrl(Html5CurrencyActivity.this, noticeId);
                    } else {
                        currentUrl = ApiUrls.getInstance().noticeBulletinDetailUrl(Html5CurrencyActivity.this, noticeId);
                    }
                    break;
                case R.string.noticebulletin_detail_project://公告通知详情界面
                    currentUrl = ApiUrls.getInstance().projectNoticeBulletinDetailV2Url(Html5CurrencyActivity.this, noticeId, "13145854983311");
                    break;
                case R.string.picture_detail://轮播图详情
                    // A picture type of "id" means pictureId is an id to turn into a carousel URL;
                    // otherwise pictureId itself is loaded as the URL.
                    if (!pictureType.isEmpty() && pictureType.equals("id")) {
                        currentUrl = ApiUrls.getInstance().lunboUrl(Html5CurrencyActivity.this, pictureId);
                    } else {
                        currentUrl = pictureId;
                    }
                    break;
                case R.string.project_live_reply://机构直播回复列表
                    currentUrl = replyUrl;
                    titleNameTextView.setVisibility(View.GONE);
                    break;
                case R.string.project_live_living://机构直播中
                    currentUrl = livingUrl;
                    titleNameTextView.setVisibility(View.GONE);
                    break;
                case R.string.project_simple_detail://机构详情
                    html5CurrencyTop.setVisibility(View.GONE);
                    rlTop.setVisibility(View.VISIBLE);
                    tvShare.setVisibility(View.GONE);
                    currentUrl = ApiUrls.getInstance().proDetailUrl(this, projectId);
                    break;
                case R.string.project_simple_introduce://精简学院,学科知识
                    html5CurrencyTop.setVisibility(View.GONE);
                    rlTop.setVisibility(View.VISIBLE);
                    tvShare.setVisibility(View.GONE);
                    ((RelativeLayout.LayoutParams) statusBarView.getLayoutParams()).setMargins(0, 0, 0, 0);
                    rlTop.setPadding(0, StringUtils.getStatusBarHeight(hostContext),0,0);
                    StringUtils.getDeviceId();
                    currentUrl = ApiUrls.getInstance().projectDetailV3Url(this, "" + projectId, "", "13145854983311", "433464365829283840");
                    break;
                case R.string.project_say_say://口号变更描述
                    currentUrl = ApiUrls.getInstance().projectSayUrl(Html5CurrencyActivity.this, projectId);
                    break;
                case R.string.server_agreement://服务协议
                    currentUrl = ApiUrls.getInstance().serviceAgreementUrl(Html5CurrencyActivity.this, ApiConstants.CODE_THREE);
                    break;
                case R.string.questionnaire://问卷调查
                    titleNameTextView.setText("2022学员调研");
                    break;
                default:
                    break;
            }

            // Only link detail pages, whose fixed title was hidden above, take the page's own
            // title once the WebView reports a non-empty one.
            webView.setReceivedTitleListener(new MyWebView.ReceivedTitleListener() {
                @Override
                public void onReceivedTitle(WebView webView, String title) {
                    if (eventType == R.string.link_detail && !StringUtils.isEmpty(title)) {
                        titleNameTextView.setVisibility(View.VISIBLE);
                        titleNameTextView.setText(title);
                    }
                }
            });
            loadContent(currentUrl, loadFlag);

            if (!StringUtils.isEmpty("433464365829283840")){
                tvShare.setVisibility(View.GONE);
            }

        }

    }

    /**
     * A null or empty URL shows the empty-state layout and hides the container; otherwise the
     * container is shown, the "AndroidLiveDetail" JavaScript object is registered and the page is
     * loaded. This runs again on every refresh and on the result for request code 60.
     */
    private void loadContent(String url, boolean loadFlag) {
        if (url == null||url.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
            webView.addJavascriptInterface(new JsBridge() {
                @Override
                @JavascriptInterface
                public void transmitAndroid(String dataAndroid) {
                    // Page script can pass a link string through transmitAndroid, which is opened
                    // with the generic LinkRouter handling.
                    LinkRouter.getInstance().openLink(dataAndroid, Html5CurrencyActivity.this);
                }
            }, "AndroidLiveDetail");
            webView.loadPage(url, loadFlag);
        }
    }



    /**
     * Starts true and is only ever cleared by onProgressChanged; the refresh scroll callback reads
     * it.
     */
    public boolean needsScroll = true;

    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Starts the screen with only an event type, so the URL comes from the event's switch case or
     * falls back to "about:blank".
     */
    public static void launch(Context context, int events) {
        Intent intent = new Intent(context, Html5CurrencyActivity.class);
        intent.putExtra("Events", events);
        context.startActivity(intent);
    }

    public static void launchWithUrl(Context context, int events, String url) {
        Intent intent = new Intent(context, Html5CurrencyActivity.class);
        intent.putExtra("Events", events);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Clears the current task so this activity becomes the only activity in a new task.
     */
    public static void launchNewTask(Context context, int events, String url) {
        Intent intent = new Intent(context, Html5CurrencyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("Events", events);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Detaches the clients, turns off JavaScript, clears the cache and destroys the WebView, then
     * nulls the field; this is why the lifecycle and key handlers check webView for null.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Pads the fragment container's top by the status bar height read through hostContext.
     */
    private void applyStatusBarPadding() {
        statusBarHeight = StringUtils.getStatusBarHeight(hostContext);
        StringUtils.getNavigationBarHeight(hostContext);
        fragmentContainer.setPadding(0, statusBarHeight, 0, 0);
    }


    /**
     * The share helper and its parameters are built only on the first call and reused afterwards,
     * so the bitmap used is whatever shareBitmap held at that first call. It needs liveCourse,
     * whose id gives the share URL.
     */
    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);

            List<String> shareList = Arrays.asList(getResources().getStringArray(R.array.share_name));
            if (shareList != null) {
                for (String name : shareList) {
                    SnsPlatform platform = ShareManager.createPlatform(name);
                    // Five platform names from the share_name array are skipped; every other name
                    // is added as a share target.
                    if (!"WechatFavorite".equals(name) && !"QZone".equals(name) && !"SinaWeiboMessage".equals(name) && !"QQ".equals(name)  && !"SinaWeibo".equals(name)) {
                        shareHelper.addPlatform(platform);
                    }
                }
            }
            String shareUrl = ApiUrls.getInstance().liveH5DetailUrl(this, liveCourse.getId());
            String title = liveCourse.getName();
            if (title != null) {
                // Titles longer than 30 characters are cut to their first 30, e.g. a 45-character
                // course name keeps characters 0 to 29; a null name becomes "".
                if (title.length() > 30) {
                    title = title.substring(0, 30);
                    title = title.toString();
                }
            } else {
                title = "";
            }
            String content = "";
            String lonePath = liveCourse.getLogoPath();
            ShareManager shareManager = new ShareManager();
            // The share listener posts its outcome to handler, so results reach the main thread
            // and are dropped once the activity is finishing.
            PlatActionListener listener = shareManager.createListener(handler);
            shareHelper.setShareParams(shareManager.buildShareParams(this, 3, 9, title, content, shareUrl, lonePath, shareBitmap, listener));
        }
        shareHelper.show(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a screen started with request code 60 reloads the current page.
        if (requestCode == 60) {
            loadContent(currentUrl, loadFlag);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        // A click ignored for coming too soon after the last one is still reported to the tracking
        // helper before returning.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back://标题返回键
                // Questionnaire and recording class pages close directly; other pages simulate the
                // back key so onKeyDown can step back through WebView history first.
                if (eventType == R.string.questionnaire || eventType == R.string.recording_class) {//分级教材录播页面处理
                    finish();
                } else {
                    // sendKeyDownUpSync injects the key synchronously and Instrumentation does not
                    // allow this on the main thread, so it runs on a new thread.
                    new Thread() {
                        public void run() {
                            try {
                                Instrumentation inst = new Instrumentation();
                                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                            } catch (Exception e) {

                            }
                        }
                    }.start();
                }
                break;
            case R.id.iv_h5_back://页面返回键
                new Thread() {
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {

                        }
                    }
                }.start();
                break;
            case R.id.tv_share://分享按钮
                showShareDialog();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.html5_currency_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initWebPage because one switch case and the status bar helpers read
        // hostContext.
        hostContext = this;
        initWebPage();
        // Runs after initWebPage, which is where logoPath is filled in from the live course.
        loadLogoBitmap(logoPath);
    }

    /**
     * Returns null at once for a null or empty path; otherwise it downloads and decodes the image
     * on a new thread and delivers it as handler message 1, where it becomes shareBitmap.
     */
    public Bitmap loadLogoBitmap(final String logoPath) {
        if(logoPath == null||logoPath.isEmpty()){
            return null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL fileUrl = null;
                try {
                    fileUrl = new URL(logoPath);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (handler != null) {
                        Message message = handler.obtainMessage(1);
                        message.obj = bitmap;
                        handler.sendMessage(message);
                    }
                    is.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return logoBitmap;
    }

    @Override
    public void onDestroy() {
        // The WebView is released before the inherited httpClient's pending requests are cancelled
        // and the field cleared.
        releaseWebView();
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        httpClient = null;

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the questionnaire page always closes; other pages go back in WebView history
        // while there is any and close when there is none. The key is consumed either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (eventType == R.string.questionnaire) {
                releaseWebView();
                finish();
            } else if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {

                releaseWebView();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // After onKeyDown releases the WebView and finishes, onPause still runs, so the null check
        // is needed; pausing also stops JavaScript timers.
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads currentUrl with the same flag; onProgressChanged stops the
        // spinner when loading reaches 100.
        loadContent(currentUrl, loadFlag);
    }

    @Override
    public void onResume() {
        // Resumes the WebView and its JavaScript timers paused in onPause, skipping this once the
        // WebView has been released.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();

        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
