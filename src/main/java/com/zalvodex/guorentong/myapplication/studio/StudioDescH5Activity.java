package com.zalvodex.guorentong.myapplication.studio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.MemInfoVo;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.LinkRouter;
import app.util.LogUtils;
import app.util.ResponseParser;
import app.util.StringUtils;

import java.util.Map;
import java.util.Set;

import app.share.ShareManager;

import http.JsonResponseHandler;

import crypto.CryptoUtil;

import webview.WebViewCallback;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作室详情的H5页面
 */
@BindEventBus
public class StudioDescH5Activity extends BaseLoadingActivity implements View.OnClickListener {
    /**
     * Starts this screen for one studio and always tags the intent with fromTag 61, the same value
     * onCreate falls back to when the extra is absent.
     */
    public static void launch(Context context, String studioId) {
        Intent it = new Intent(context, StudioDescH5Activity.class);
        it.putExtra("fromTag", 61);
        it.putExtra("studioId", studioId);
        context.startActivity(it);
    }

    @BindView(R.id.rl_detail)
    public RelativeLayout rlDetail;

    @BindView(R.id.fl)
    public FrameLayout frameLayout;
    /** 网页 **/
    @BindView(R.id.web_main)
    public MyWebView webMain;
    public Set<Pair<Integer, Integer>> pairSet = null;
    public View placeholderView = null;
    /** 音量焦点的改变 */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /** 音量管理 */
    public AudioManager audioManager;
    /**
     * Read from the intent in onCreate and not read again in onNewIntent; dispatchJsCommand
     * compares it with 67 to choose the main tab on "clickBackUrl".
     */
    public int fromTag;
    public boolean pageLoading = false;
    /** 为7时加载中显示加载动画 **/
    public int progressState = 7;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_studio_desc;
    }
    /**
     * Set from the intent in onCreate and replaced in onNewIntent; it feeds both the page URL and
     * the share URL built in clickShareUrl.
     */
    public String studioId;
    /**
     * Page address built from studioId. onRetryClick and onEvent reload this field as it stands,
     * so it must be set first, which onCreate does before anything else can run.
     */
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        fromTag = intent.getIntExtra("fromTag", 61);
        studioId = intent.getStringExtra("studioId");
        // The native title bar starts hidden; dispatchJsCommand hides it again on every command
        // and shows it only for "error".
        settingTopLayout.setVisibility(View.GONE);
        initView();
        // The WebView is configured before the first loadUrl, so the client installed there
        // already handles link clicks on the initial page.
        setupWebView();

        this.url = ApiUrls.getInstance().studioDescH5Url(this, studioId);
        // 7 is the value StudioChromeClient.onProgressChanged checks before it shows the loading
        // view while progress is below 100.
        progressState = 7;
        webMain.loadUrl(url);
        // Each loadUrl in this class is paired with JSHookAop.loadUrl on the same view and url; a
        // new load site should keep that pairing.
        JSHookAop.loadUrl(webMain, url);
    }

    /**
     * Enables JavaScript while turning off file access, then installs a WebViewClient that cancels
     * on certificate errors and decides every link click itself: both shouldOverrideUrlLoading
     * overloads return true on all paths.
     */
    private void setupWebView() {
        webMain.getSettings().setJavaScriptEnabled(true);
        webMain.getSettings().setAllowFileAccess(false);
        // 是否应该支持URL访问的文件使用<script src="file://...">运行。请注意，这还启用或禁用通过XMLHttpRequest使用file://
        // URL。
        webMain.getSettings().setAllowFileAccessFromFileURLs(false);
        // 是否应该支持JavaScript读取从URL访问的文件和内容。
        webMain.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webMain.setProgressbarVisible(false);
        webMain.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset at the start of each page load; the other callbacks here only defer to the
                // base class.
                pageLoading = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler refuses the load on any certificate problem instead of
                // proceeding over that connection.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Clicks that ClickUtils reports as too fast are swallowed; returning true keeps
                // the WebView from loading them, and nothing else happens.
                if (ClickUtils.isFastClick()) {
                    return true;
                }
                // Custom-scheme links go to native handling, and http and https links load in this
                // same view; any other scheme is dropped, because the method still returns true.
                if (url.startsWith("haleyaction://")) {
                    dispatchJsCommand(url);
                } else if (url.startsWith("https://") || url.startsWith("http://")) {
                    view.loadUrl(url);
                    JSHookAop.loadUrl(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Overload that takes a WebResourceRequest; it applies the same throttle and scheme
            // rules as the String overload above.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (ClickUtils.isFastClick()) {
                    return true;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = request.getUrl();
                    String url = uri.toString();
                    if (url.startsWith("haleyaction://")) {
                        dispatchJsCommand(url);
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        view.loadUrl(url);
                        JSHookAop.loadUrl(view, url);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Opens the live screen straight from the page's values, with no server call; courseId is
     * joined to an empty string so it is stored as a String extra, and fromTag is fixed at 66.
     */
    private void openLiveDetail(String courseId, String courseImg, String courseName, String orgName) {
        Intent intent = new Intent(this, ProjectLiveDetailH5Activity2.class);
        intent.putExtra("liveId", "" + courseId);
        intent.putExtra("liveImg", courseImg);
        intent.putExtra("liveName", courseName);
        intent.putExtra("liveOrg", orgName);
        intent.putExtra("fromTag", 66);
        startActivity(intent);
    }
    /**
     * Fetches the lesson detail before opening it. A course whose state is 1 only gets a toast,
     * and any other state opens OpenCourseDescActivity. Both callbacks dismiss the loading dialog
     * shown here, unless the activity is already finishing.
     */
    private void openCourseDetail(String openCourseId) {
        showLoadingDialog();
        RequestParams para = new RequestParams();
        para.put("courseId", openCourseId);

        // Every request in this class adds the current user's token to the shared httpClient just
        // before it is sent.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        final String url = ApiUrls.getInstance().trainLessonDetailUrl(this, openCourseId);
        JsonResponseHandler responseHandler = new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The callback arrives after the request, so it returns early if the activity is
                // finishing or destroyed instead of touching views.
                if (isFinishing() || isDestroyed()) return;
                try {
                    dismissLoading();
                    String json = new String(bytes);
                    TrainLessonDetailBean lessonDetailBean = new Gson().fromJson(json, TrainLessonDetailBean.class);
                    // A body that isn't valid JSON, or a null data or course, throws here; the
                    // catch then shows the generic data-error toast.
                    int state = lessonDetailBean.getData().getCourse().getState();
                    if (1 == state) {
                        StringUtils.showToast(StudioDescH5Activity.this, StudioDescH5Activity.this.getString(R.string.suspend_classes_dialog_str));
                    } else {
                        OpenCourseDescActivity.Companion.start(StudioDescH5Activity.this, openCourseId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    StringUtils.showToast(StudioDescH5Activity.this, "数据异常");

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    dismissLoading();
                    // On failure the bytes may be null or not JSON; either case throws, and the
                    // catch shows the network-error string instead of a server message.
                    String json = new String(bytes);
                    BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                    StringUtils.showToast(StudioDescH5Activity.this, baseBean.getMessage());
                } catch (Exception e) {
                    StringUtils.showToast(StudioDescH5Activity.this, getString(R.string.net_abnormal));
                }
            }
        };

        httpClient.get(url, responseHandler);
    }

    /**
     * Invoked from both onBackPressed and onDestroy; the null check on webMain is its only guard.
     */
    private void releaseWebView() {
        if (webMain != null) {
            webMain.destroy();
            this.webMain.setWebChromeClient(null);
            this.webMain.setWebViewClient(null);
            this.webMain.getSettings().setJavaScriptEnabled(false);
            this.webMain.clearCache(true);
        }
    }

    /**
     * Pull-to-refresh from the base layout is turned off; page reloads come from onRetryClick,
     * onNewIntent and onEvent instead.
     */
    private void initView() {
        refreshLayout.setEnabled(false);
        llAllLayout.setFitsSystemWindows(true);
    }

    /**
     * Asks the server for the project's entrance state and acts on data.type: 6 and 7 each show
     * their own toast, and any other value opens ProjectDetailH5Activity with the id. A null data
     * ends quietly after the dialog has been dismissed.
     */
    private void openProjectDetail(String openProjectId) {
        showLoadingDialog();
        RequestParams para = new RequestParams();
        String platformId = "13145854983311";
        para.put("platformId", platformId);
        para.put("projectId", openProjectId);

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // The endpoint is a format string whose %s receives the project id; platformId and
        // projectId also go out as query parameters through the GET below.
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), "" + openProjectId);
        JsonResponseHandler responseHandler = new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    if (isFinishing() || isDestroyed()) return;
                    dismissLoading();
                    String json = new String(bytes);
                    ProjectEntranceStateBean entranceStateBean = new Gson().fromJson(json, ProjectEntranceStateBean.class);
                    if (entranceStateBean.getData() == null) {
                        return;
                    }
                    int entranceState = entranceStateBean.getData().getType();
                    // Only 6 and 7 block the open; every other type, including unknown ones, falls
                    // to default and starts the detail screen.
                    switch (entranceState) {
                        case 6:
                            StringUtils.showToast(StudioDescH5Activity.this, StudioDescH5Activity.this.getString(R.string.item_delete));
                            break;
                        case 7:
                            StringUtils.showToast(StudioDescH5Activity.this, StudioDescH5Activity.this.getString(R.string.project_under_carriage));
                            break;
                        default:
                            Intent intent = new Intent(StudioDescH5Activity.this, ProjectDetailH5Activity.class);
                            intent.putExtra("openProjectId", openProjectId);
                            StudioDescH5Activity.this.startActivity(intent);
                            break;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    // Shows the server's message only when ResponseParser finds a non-empty one.
                    // Otherwise, and on any exception, the failure stays silent apart from
                    // dismissing the dialog.
                    if (isFinishing() || isDestroyed()) return;
                    dismissLoading();
                    String json = new String(bytes);
                    String message = ResponseParser.parseMessage(json);
                    if (message == null || message.isEmpty()) {
                        return;
                    }
                    StringUtils.showToast(StudioDescH5Activity.this, message);

                } catch (Exception e) {
                }
            }
        };

        httpClient.get(url, para, responseHandler);
    }

    /**
     * When StringUtils reports fileUrl as empty, the download-failure toast is shown; otherwise
     * the member info is fetched first so the file link can be opened with the user's key.
     */
    public void downloadFile(Context context, String fileUrl) {
        if (!StringUtils.isEmpty(fileUrl)) {
            openFileUrlWithLogin(context, fileUrl);
        } else {
            String error =context.getString(R.string.download_document_fault);
            StringUtils.showToast(context, error);
        }
    }
    /**
     * Refreshes the stored user from the user-info endpoint, then opens url outside the app with
     * ACTION_VIEW and a secretKey query built from the user's ids.
     */
    public void openUserUrl(final Context context, final String url) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.get(ApiUrls.getInstance().userInfoUrl(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    if (isFinishing() || isDestroyed()) return;
                    dismissLoading();
                    String json = new String(bytes);
                    // An empty body or an unparsable user ends the callback after the dialog has
                    // been dismissed, and nothing is opened.
                    if (TextUtils.isEmpty(json)) return;
                    User user = ResponseParser.parseUser(json);
                    if (user == null) {
                        return;
                    }
                    String id = user.getName();
                    String logoImage = user.getLogoImage();
                    String name = user.getRealName();
                    String mobile = user.getMobile();
                    // Stores the fetched details, then reads the account and the user id back from
                    // the User singleton; that id becomes the first part of the key source.
                    user.storeUserDetail(context, logoImage, id, name, mobile);
                    User.getInstance().getAccount(context);
                    String uId = User.getInstance().getId(context);

                    // With uId "42", an empty name gives the source "42#42", and the name "n7"
                    // gives "42#n7".
                    String source = StringUtils.isEmpty(id) ? uId + "#" + uId : uId + "#" + id;
                    String secretKey = CryptoUtil.encrypt(source, "ENCRYPT_KEY_HERE");
                    // The positional format yields url followed by "?secretKey=" and the encrypted
                    // value.
                    String webUrl = String.format("%1$s?secretKey=%2$s", url, secretKey);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    //设置链接
                    intent.setData(Uri.parse(webUrl));
                    // If no app handles the link, startActivity throws, and the catch only prints
                    // the stack trace.
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    if (isFinishing() || isDestroyed()) return;
                    dismissLoading();
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);

        // The retry reloads the current url with the loading view enabled again.
        progressState = 7;
        webMain.loadUrl(url);
        JSHookAop.loadUrl(webMain, url);
    }

    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();

        onBackPressed();
    }

    /**
     * The base class handles the back press first, then the WebView is released; onTitleBackClick
     * also comes through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();


        releaseWebView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to the analytics helper; this class does no other click handling
        // here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Releases the WebView, cancels in-flight requests with interruption allowed, then clears
     * httpClient before the base class tears down.
     */
    @Override
    public void onDestroy() {
        releaseWebView();
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        this.httpClient = null;
        super.onDestroy();
    }

    /**
     * Only event type 35 is handled: the WebView syncs login state from this activity and reloads
     * url. Unlike the other reload paths, progressState is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> message) {
        if (message.getEventType() == 35) {
            webMain.syncLoginState(this);
            webMain.loadUrl(url);
            JSHookAop.loadUrl(webMain, url);
        }
    }

    /**
     * pauseTimers applies to every WebView in the process, so each pause here is paired with
     * resumeTimers in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webMain != null) {
            webMain.onPause();
            this.webMain.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webMain != null) {
            webMain.onResume();
            this.webMain.resumeTimers();
        }
    }

    /**
     * Drives the activity's loading view from page progress and forwards full-screen video views
     * to the given WebViewCallback; with a null listener those calls do nothing.
     */
    public class StudioChromeClient extends WebChromeClient {
        public WebViewCallback listener;

        public StudioChromeClient(WebViewCallback listener) {
            this.listener = listener;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return true;
        }

        @Override
        public void onHideCustomView() {
            if (listener != null) {
                listener.hideCustomView();
            }
        }

        /**
         * At 100 the refresh spinner stops and loading hides; below 100, loading shows only while
         * progressState is 7. Example: progress 40 with state 7 shows the loading view, and the
         * later 100 hides it.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                refreshLayout.setRefreshing(false);
                hideLoading();
            } else {
                if (progressState == 7) {
                    showLoading();
                }
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (listener != null) listener.showCustomView(view, callback);
        }
    }

    /**
     * A new studioId replaces the current one, and the page reloads in this same activity; fromTag
     * keeps the value read in onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        studioId = intent.getStringExtra("studioId");
        this.url = ApiUrls.getInstance().studioDescH5Url(this, studioId);
        progressState = 7;
        webMain.loadUrl(url);
        JSHookAop.loadUrl(webMain, url);
    }

    private void dispatchJsCommand(String url) {
        String authority = LinkRouter.getInstance().getAuthority(url);
        String query = LinkRouter.getInstance().getQuery(url);
        settingTopLayout.setVisibility(View.GONE);
        switch (authority) {
            /**
             * 返回到某个Tab
             */
            case "clickBackUrl":
                // fromTag 67 selects tab 1 and sets StudyFragment.studyType to 64 before
                // finishing; every other tag selects tab 0.
                if (fromTag == 67) {
                    MainActivity.currentTab = 1;
                    StudyFragment.studyType = 64;
                } else {
                    MainActivity.currentTab = 0;
                }
                finish();
                break;
            // "error" is the one command that leaves the native title bar visible, with an empty
            // title and the save layout hidden.
            case "error":
                settingTopLayout.setVisibility(View.VISIBLE);
                titleText.setText("");
                saveLayout.setVisibility(View.GONE);
                break;
            /**
             * 分享工作室
             */
            case "clickShareUrl":
                if (StringUtils.isEmpty("433464365829283840")) {
                    // The share needs the head image first: the fields are saved on the activity,
                    // and the bitmap load reports to messageHandler, which then runs the share.
                    Map<String, String> maps = LinkRouter.getInstance().parseQuery(query);
                    this.headUrl = maps.get("headUrl");
                    this.communityName = maps.get("communityName");
                    this.communityDesc = maps.get("communityDesc");
                    this.shareUrl = ApiUrls.getInstance().studioDescH5ShareUrl(this, studioId);
                    ShareManager.getInstance().loadBitmapAsync(this, headUrl, messageHandler);
                }
                break;
            /**
             * 公开课详情
             */
            case "clickOpenCourseDetail":
                String openCourseId = LinkRouter.getInstance().getParamValue(query, "openCourseId");
                // A missing id ends the command with no feedback; return and break act the same
                // here, because nothing follows the switch.
                if (StringUtils.isEmpty(openCourseId)) {
                    return;
                }
                openCourseDetail(openCourseId);
                break;
            /**
             * 公开项目详情
             */
            case "clickOpenProDetail":
                String openProjectId = LinkRouter.getInstance().getParamValue(query, "projectId");
                if (StringUtils.isEmpty(openProjectId)) {
                    return;
                }
                openProjectDetail(openProjectId);
                break;
            /**
             * 直播详情
             */
            case "clickToLiveDetail":
                // The live command reads four query values; only courseId must be non-empty, and
                // the others may be null and are passed on as they are.
                Map<String, String> maps2 = LinkRouter.getInstance().parseQuery(query);
                String courseId = maps2.get("courseId");
                String orgName = maps2.get("orgName");
                String courseImg = maps2.get("courseImg");
                String courseName = maps2.get("courseName");
                if (StringUtils.isEmpty(courseId)) {
                    return;
                }
                openLiveDetail(courseId, courseImg, courseName, orgName);
                break;
            /**
             * 跳转登录页面
             */
            case "clickNoLogin":
                StringUtils.getInstance().startLogin(this);
                break;
            /**
             * 跳转下载文件
             */
            case "clickFileDownUrl":
                String fileUrl = LinkRouter.getInstance().getParamValue(query, "fileUrl");
                // An empty fileUrl returns before downloadFile, so the empty-url toast there is
                // not reached from this path.
                if (StringUtils.isEmpty(fileUrl)) {
                    return;
                }
                downloadFile(this, fileUrl);
                break;
            default:
                break;
        }
    }

    // 分享图片加载完成后进行分享，并提示分享结果
    public Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Share results may arrive after the screen closes, so messages are ignored once it is
            // finishing or destroyed.
            if(isFinishing() || isDestroyed()) return;
            // What 1 carries the loaded Bitmap in obj, and what 2 shares with no bitmap; both hand
            // this same handler to ShareManager.share. What 15 and 16 carry a String in obj that
            // is shown as a toast.
            switch (msg.what) {
                case 1:
                    shareBitmap = (Bitmap) msg.obj;
                    ShareManager.getInstance().share(StudioDescH5Activity.this, 4, shareUrl, communityName, communityDesc, headUrl, shareBitmap, messageHandler);

                    break;
                case 2:
                    shareBitmap = null;
                    ShareManager.getInstance().share(StudioDescH5Activity.this, 4, shareUrl, communityName, communityDesc, headUrl, shareBitmap, messageHandler);
                    break;
                case 15:
                    String failedTip = (String) msg.obj;
                    StringUtils.showToast(StudioDescH5Activity.this, failedTip);
                    break;
                case 16:
                    String cancelTip = (String) msg.obj;
                    StringUtils.showToast(StudioDescH5Activity.this, cancelTip);
                    break;
                default:
                    break;
            }
        }
    };
    public Bitmap shareBitmap;//要分享的图片
    /**
     * communityName, communityDesc, headUrl and shareUrl are set together by clickShareUrl before
     * the image load starts, so messageHandler reads one matching set.
     */
    public String communityName;
    public String communityDesc;
    public String headUrl;
    public String shareUrl;
    /**
     * Reads member info from the getMemInfo endpoint and stores the wider set of fields, including
     * nickname, active, mobile and attest states and the ID card, before opening url with a
     * secretKey. It never shows the loading dialog itself, though both callbacks dismiss it.
     */
    private void openUrlWithLogin(final Context context, final String url) {
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance(). getUserToken(context));
        httpClient.get(ApiUrls.getInstance().getMemInfo(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    if (isFinishing() || isDestroyed()) return;
                    dismissLoading();
                    String json = new String(bytes);
                    if (TextUtils.isEmpty(json)) return;
                    MemInfoResponseBean responseBean = JsonUtil.fromJson(json, MemInfoResponseBean.class);
                    if (responseBean == null) {
                        return;
                    }
                    MemInfoResponseData data = responseBean.getData();
                    if (data == null) {
                        return;
                    }
                    MemInfoVo vo = data.getMemInfoVo();
                    String id = vo.getName();
                    String logoImage = vo.getLogoImage();
                    String name = vo.getRealName();
                    String nickname = vo.getNickname();
                    String mobile = vo.getMobile();
                    int activeState = vo.getActiveState();
                    String name2 = vo.getMobileState();
                    int name7 = vo.getAttestState();
                    String uuid = vo.getIdCard();
                    User.getInstance().storeUserDetail(context, logoImage, id, nickname, name, mobile, activeState,
                            name2, name7, uuid);
                    User.getInstance().getAccount(context);
                    String uId = User.getInstance().getId(context);

                    // Same source rule as in openUserUrl, with the member-info name in place of
                    // the user name.
                    String source = StringUtils.isEmpty(id) ? uId + "#" + uId : uId + "#" + id;
                    String secretKey = CryptoUtil.encrypt(source, "ENCRYPT_KEY_HERE");
                    String webUrl = String.format("%1$s?secretKey=%2$s", url, secretKey);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    //设置链接
                    intent.setData(Uri.parse(webUrl));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    if (isFinishing() || isDestroyed()) return;
                    dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches member info from the v3 endpoint, stores it in User and opens the file link with
     * ACTION_VIEW; the key is added only for hosts that isOwnHost accepts. This path never touches
     * the loading dialog.
     */
    private void openFileUrlWithLogin(final Context context, final String url) {
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance(). getUserToken(context));
        httpClient.get(ApiUrls.getInstance().memInfoV3Url(context), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The lifecycle check sits outside the try, so a closed screen skips parsing
                // entirely.
                if (isFinishing() || isDestroyed()) return;
                try {
                    String json = new String(bytes);
                    MemInfoResponseBean responseBean = JsonUtil.fromJson(json, MemInfoResponseBean.class);
                    if (responseBean == null) {
                        return;
                    }
                    MemInfoResponseData data = responseBean.getData();
                    if (data == null) {
                        return;
                    }
                    MemInfoVo vo = data.getMemInfoVo();
                    String logoImage = vo.getLogoImage();
                    String name = vo.getName();
                    String name2 = vo.getNickname();
                    String name3 = vo.getRealName();
                    String mobile = vo.getMobile();
                    Integer num = vo.getActiveState();
                    String name5 = vo.getMobileState();
                    Integer name6 = vo.getAttestState();
                    String idcard = vo.getIdCard();
                    // Null states become 0 before storage, so storeUserDetail always receives
                    // plain ints.
                    int activeState = num != null ? num : 0;
                    int name7 = name6 != null ? name6 : 0;
                    User.getInstance().storeUserDetail(context, logoImage, name, name2, name3,
                            mobile, activeState, name5, name7, idcard);
                    User.getInstance().getAccount(context);
                    String uId = User.getInstance().getId(context);

                    // With uId "42", an empty member-info name gives "42#42", and "n7" gives
                    // "42#n7".
                    String source = StringUtils.isEmpty(name) ? uId + "#" + uId : uId + "#" + name;
                    String secretKey = CryptoUtil.encrypt(source, "ENCRYPT_KEY_HERE");
                    // The key goes only to the app's own hosts; a file elsewhere opens without it.
                    String webUrl = isOwnHost(url) ? String.format("%1$s?secretKey=%2$s", url, secretKey) : url;

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    //设置链接
                    intent.setData(Uri.parse(webUrl));
                    // With no app to handle the link, the exception is caught and only printed;
                    // the user sees nothing.
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed fetch only logs the body; the file is not opened, and no toast is shown.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    String json = new String(bytes);
                    LogUtils.e("remoteAttestState", "onFailure---" + json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Whether url is on the app's file host (which takes this key for its files) or the studio page's host. */
    private static boolean isOwnHost(String url) {
        Uri uri = Uri.parse(url);
        // The file host is checked first, then the cn host, and the first full match returns true.
        for (String base : new String[]{ApiUrls.file_host, ApiUrls.cn_host}) {
            Uri own = Uri.parse(base);
            if (own.getScheme().equals(uri.getScheme()) && own.getHost().equals(uri.getHost()) && own.getPort() == uri.getPort()) {
                return true;
            }
        }
        return false;
    }
}
