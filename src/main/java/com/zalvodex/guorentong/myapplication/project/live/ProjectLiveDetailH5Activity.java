package com.zalvodex.guorentong.myapplication.project.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.jiguang.share.android.api.PlatActionListener;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AchieveLiveUrlBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectLiveDescBean;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.LiveActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.ApiUrls;
import app.util.LinkRouter;
import app.util.LogUtils;
import app.util.StringUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import http.JsonResponseHandler;

import org.apache.http.Header;

import app.share.ShareHelper;
import app.share.ShareManager;
import app.share.SnsPlatform;

/**
 * saveLayout, rightTopText, titleText, refreshLayout and httpClient are used here without being
 * declared in this class, so they come from BaseLoadingActivity along with the loading view and
 * dialog helpers.
 */
public class ProjectLiveDetailH5Activity extends BaseLoadingActivity{
    public static final String TAG = ProjectLiveDetailH5Activity.class.getSimpleName();
    @BindView(R.id.web_main)
    public MyWebView webMain;
    private String unusedString;
    private RelativeLayout titleLayout;
    private RelativeLayout contentLayout2;
    @BindView(R.id.rl_detail)
    public RelativeLayout rlDetail;
    private int unusedIntA;
    private int unusedIntB;
    private int unusedIntC;
    /**
     * what values for handler: MSG_LOAD_BITMAP carries the downloaded cover bitmap,
     * MSG_LOAD_BITMAP_ERROR carries defaultBitmap after a failed download; cases 15 and 16 in
     * handler are separate.
     */
    public static final int MSG_LOAD_BITMAP = 0x01;
    public static final int MSG_LOAD_BITMAP_ERROR = 0x02;
    private Button shareButton;
    private TextView rightTextView;
    private TextView subTitleView;
    private FrameLayout frameContainer;
    private CustomBVideoDialog videoDialog;
    private CustomBVideoDialog.Builder videoDialogListener;
    /**
     * Read from the intent; used to build liveUrl and the play URL, as the course id in timing
     * parameters, and as sourceId whenever fromTag is not 56.
     */
    private String liveId;
    private String liveName;
    private String liveOrg;
    /**
     * Copy of liveOrg taken in onCreate; the share description is cut from it.
     */
    private String liveOrgName;
    private TrainProjectDetailBean.DataBean.InfoBean liveInfo;
    private int lastRecordId = -1;
    private ProgressBar progressBar;
    private boolean loadingPending = false;
    /**
     * Built once in initWebView and reused by every page load and by sharing; it stays null until
     * initWebView runs.
     */
    private String liveUrl;
    // 7: first load shows the loading view, 8: pull-to-refresh
    private int loadMode = 7;

    private int shareType;
    private String shareTitle;
    private String shareDesc;
    private String liveImage;
    private Bitmap defaultBitmap;
    /**
     * Set by handler from a successful cover download; an error message leaves it at its earlier
     * value, which may be null.
     */
    private Bitmap shareBitmap;
    private String liveTitle;
    private String liveDescription;
    private ShareHelper shareHelper; //分享帮助者
    private PlatActionListener shareListener; //分享结果监听者
    private Project project;
    /**
     * Defaults to 57 when the intent lacks the extra; 56 selects item mode, and 57 or 66 let the
     * page's error action hide saveLayout.
     */
    private int fromTag;
    private String itemId;
    /**
     * Set in initWebView to SOURCE_TYPE_ITEM for fromTag 56 and SOURCE_TYPE_LIVE otherwise, then
     * sent with each play URL request.
     */
    private String sourceType;
    private ProjectLiveDescBean liveDesc;
    /**
     * Source type codes sent to the server and stored in timing parameters.
     */
    public static final String SOURCE_TYPE_COURSE = "0";
    public static final String SOURCE_TYPE_ITEM = "1";
    public static final String SOURCE_TYPE_LIVE = "2";
    public static final String SOURCE_TYPE_RECORD = "3";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_project_live_h5;
    }

    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        // Back to mode 7 so the full loading view shows again while the page reloads after a
        // retry.
        loadMode = 7;
        MyWebView webView = webMain;
        String url = liveUrl;
        // Each load in this class calls webView.loadUrl and then JSHookAop.loadUrl with the same
        // view and URL.
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    @Override
    public void onTitleBackClick() {
        super.onTitleBackClick();
        onBackPressed();
    }

    @Override
    public void onSaveClick() {
        super.onSaveClick();
        // Titles longer than 30 characters are cut to their first 30, so a 45-character liveName
        // shares its first 30 characters; a null liveName keeps the default placeholder title.
        liveTitle = "直播名称";
        if (liveName != null) {
            if (liveName.length() > 30) {
                liveTitle = liveName.substring(0, 30).toString();
            } else {
                liveTitle = liveName;
            }
        }
        // A null or empty organisation name becomes a single space rather than an empty
        // description.
        if (liveOrgName != null && !liveOrgName.isEmpty()) {
            if (liveOrgName.length() > 30) {
                liveDescription = liveOrgName.substring(0, 30).toString();
            } else {
                liveDescription = liveOrgName;
            }
        } else {
            liveDescription = " ";
        }

        // The cover is loaded off the main thread; the share itself happens later in handler, once
        // the load succeeds or fails.
        ShareManager.getInstance().loadBitmapAsync(this, liveImage, handler);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Mode 8 keeps onPageStarted from showing the loading view, because the refresh spinner
        // already shows progress; it stays 8 until a retry, so later onStart reloads also skip the
        // loading view.
        loadMode = 8;
        MyWebView webView = webMain;
        String url = liveUrl;
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        liveId = intent.getStringExtra("liveId");
        itemId = intent.getStringExtra("itemId");
        liveOrg = intent.getStringExtra("liveOrg");
        liveName = intent.getStringExtra("liveName");
        liveImage = intent.getStringExtra("liveImg");
        // 57 is used when the launching intent gives no fromTag.
        fromTag = intent.getIntExtra("fromTag", 57);
        liveOrgName = liveOrg;
        initView();
        // initWebView sets liveUrl, so it must run in onCreate before onStart loads that URL.
        initWebView();

        // initView hid saveLayout first, so this is the visibility that finally holds: hidden for
        // fromTag 56, shown otherwise.
        if (fromTag == 56) {
            saveLayout.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so returning from LiveActivity or another
        // screen reloads the whole page.
        MyWebView webView = webMain;
        String url = liveUrl;
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initView() {
        // The top-right text shows only the share icon, and the title stays blank.
        saveLayout.setVisibility(View.GONE);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share, 0, 0, 0);
        rightTopText.setText("");
        titleText.setText("");
        // only allow pull-to-refresh when the web page is scrolled to the top
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                // canScrollVertically(-1) is true when the page can still scroll upward; the
                // second test treats a view pushed above its padding as scrolled, for example
                // getTop() of -10 with padding 0 gives -10 < 0, so the swipe is left to the child.
                boolean scrollUp = webMain.canScrollVertically(-1) ? true : false;
                boolean scrollOver = webMain.getTop() - webMain.getPaddingTop() < 0;
                return scrollUp || scrollOver;
            }
        });
    }

    private void initWebView() {
        // Page scripts are allowed to run, while loading file: URLs and file-based pages reaching
        // other origins are turned off.
        webMain.getSettings().setJavaScriptEnabled(true);
        webMain.getSettings().setAllowFileAccess(false);
        webMain.getSettings().setAllowFileAccessFromFileURLs(false);
        webMain.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webMain.setProgressbarVisible(false);
        webMain.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 percent both indicators are cleared, whichever mode started the load.
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                }
            }
        });
        webMain.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView webView, String url,
                                      Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                loadingPending = false;
                // Only mode 7 shows the loading view; mode 8 relies on the refresh spinner.
                if (loadMode == 7)
                    showLoading();
            }

            @Override
            public void onReceivedError(WebView webView,
                                        WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(webView, request, error);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView webView,
                                            WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

                // On any certificate error the load is cancelled instead of continuing.
                sslErrorHandler.cancel();

            }

            // haleyaction:// links are app actions; other non-http links are swallowed
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.e("ProjectLiveDetailH5Activity", "url:" + url);
                // An empty or null URL falls through to return true, so nothing is loaded.
                if (!StringUtils.isEmpty(url)) {
                    if (url.startsWith("haleyaction://")) {
                        handleScheme(url);
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        // Links containing /o/tplay are handed to LinkRouter to open elsewhere
                        // instead of in this WebView.
                        if (url.contains("/o/tplay")) {
                            LinkRouter.getInstance().openLink(url, ProjectLiveDetailH5Activity.this);
                        } else {
                            webView.loadUrl(url);
                            JSHookAop.loadUrl(webView, url);
                        }
                    } else {
                        // Any other scheme is swallowed; the WebView never navigates to it.
                        return true;
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Below Lollipop nothing is handled and true is returned; from Lollipop on this
                // repeats the String overload's routing using the request's URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = webResourceRequest.getUrl().toString();
                    LogUtils.e("ProjectLiveDetailH5Activity", "url:" + url);
                    if (StringUtils.isEmpty(url)) {
                        return true;
                    }
                    if (url.startsWith("haleyaction://")) {
                        handleScheme(url);
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (url.contains("/o/tplay")) {
                            LinkRouter.getInstance().openLink(url, ProjectLiveDetailH5Activity.this);
                        } else {
                            webView.loadUrl(url);
                            JSHookAop.loadUrl(webView, url);
                        }
                    } else {
                        return true;
                    }
                }
                // Returning true in every case means the WebView never follows a link by itself;
                // http(s) links are loaded explicitly above.
                return true;
            }
        });
        // Both branches pass the same fixed numeric strings; only the source type differs, and
        // item mode also appends the project id as sourceId and the itemId to the URL.
        if (fromTag == 56) {
            sourceType = SOURCE_TYPE_ITEM;
            liveUrl = ApiUrls.getInstance().getLiveH5Url(this, liveId, SOURCE_TYPE_ITEM, "", "13145854983311", "433464365829283840");
            liveUrl += "&sourceId=" + User.getInstance().getProjectID(this) + "&itemId=" + itemId;
        } else {
            sourceType = SOURCE_TYPE_LIVE;
            liveUrl = ApiUrls.getInstance().getLiveH5Url(this, liveId, SOURCE_TYPE_LIVE, "", "13145854983311", "433464365829283840");
        }
        // Mode 7 so the first load from onStart shows the loading view.
        loadMode = 7;
    }

    private void handleScheme(String url) {
        // The value getAuthority returns selects the action; any unrecognised value is passed on
        // to LinkRouter.openLink.
        String eventType = LinkRouter.getInstance().getAuthority(url);
        switch (eventType) {
            case "error":
                // The page reported an error, so saveLayout is hidden for fromTag 57 or 66 but
                // left as it was for other tags.
                if (fromTag == 57 || fromTag == 66) {
                    saveLayout.setVisibility(View.GONE);
                }
                break;
            case "clickLivingUrl":
                // Tag 2 asks for the live stream, so no recordId is sent.
                requestLiveOrRecordUrl(2, 0);
                break;
            case "clickRecordId":
                String actionParams = LinkRouter.getInstance().getQuery(url);
                // A missing or non-numeric recordId makes parseLong throw NumberFormatException;
                // the action is then ignored.
                long clickedRecordId;
                try {
                    clickedRecordId = Long.parseLong(LinkRouter.getInstance().getParamValue(actionParams, "recordId"));
                } catch (NumberFormatException e) {
                    LogUtils.e(TAG, "invalid recordId in action");
                    break;
                }
                // Tag 1 asks for a recording; the parsed id goes into the request's recordId
                // parameter.
                requestLiveOrRecordUrl(1, clickedRecordId);
                break;
            default:
                LinkRouter.getInstance().openLink(url, this);
                break;
        }
    }

    // tag 1: play a recording, otherwise open the live stream
    private void requestLiveOrRecordUrl(final int tag, final long recordId) {
        // The dialog is dismissed in both response callbacks, unless the activity is finishing or
        // destroyed by then.
        showLoadingDialog();
        // The token header is added to the shared client, so it is also present on later requests
        // made through httpClient.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = ApiUrls.getInstance().livePlayUrl(this, liveId);

        RequestParams param = new RequestParams();
        param.put("sourceType", sourceType);
        // Only recordings carry recordId; the live request relies on sourceType and sourceId
        // alone.
        if (tag == 1) {
            param.put("recordId", recordId);
            LogUtils.e("remoteLiveOrRecordUrl", "recordId----" + recordId);
        }
        // Item mode identifies the source by the user's project id, other modes by liveId.
        if (fromTag == 56) {
            param.put("sourceId", User.getInstance().getProjectID(this));
        } else {
            param.put("sourceId", liveId);
        }
        httpClient.get(url, param, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Responses arriving after the activity is finishing are dropped before any UI is
                // touched.
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    dismissLoading();
                    // A null error body or a body that is not BaseBean JSON throws here and lands
                    // in the catch, which shows the generic network message.
                    String response = new String(errorResponse);
                    Gson gson = new Gson();
                    BaseBean bean = gson.fromJson(response, BaseBean.class);
                    String message = bean.getMessage();
                    if (!StringUtils.isEmpty(message)) {
                        StringUtils.showToast(ProjectLiveDetailH5Activity.this, message);
                    } else {
                        StringUtils.showToast(ProjectLiveDetailH5Activity.this, ProjectLiveDetailH5Activity.this.getString(R.string.net_abnormal));
                    }
                } catch (Exception e2) {
                    StringUtils.showToast(ProjectLiveDetailH5Activity.this, ProjectLiveDetailH5Activity.this.getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed())
                    return;
                try {
                    // The dialog is closed first so every path below, including early returns,
                    // leaves it dismissed.
                    dismissLoading();
                    String responseString = new String(response);
                    Gson gson = new Gson();
                    LogUtils.e("remoteLiveOrRecordUrl", responseString);
                    AchieveLiveUrlBean bean = gson.fromJson(responseString, AchieveLiveUrlBean.class);
                    // A null parse result returns silently with no message, unlike a missing data
                    // block or URL, which show video_no_exist.
                    if (bean == null) {
                        return;
                    }
                    AchieveLiveUrlBean.DataBean data = bean.getData();
                    String recordUrl;
                    if (data == null) {
                        StringUtils.showToast(ProjectLiveDetailH5Activity.this, ProjectLiveDetailH5Activity.this.getString(R.string.video_no_exist));
                        return;
                    } else {
                        recordUrl = data.getUrl();
                        if (recordUrl == null || recordUrl.isEmpty()) {
                            StringUtils.showToast(ProjectLiveDetailH5Activity.this, ProjectLiveDetailH5Activity.this.getString(R.string.video_no_exist));
                            return;
                        }
                    }
                    // Tag 1 opens the recording screen, any other tag the live screen; both pass
                    // the returned URL as htmlUrl.
                    if (tag == 1) {
                        Intent intent = new Intent(ProjectLiveDetailH5Activity.this, LiveActivity.class);
                        // The title extra holds the string resource id, an int, not the text.
                        intent.putExtra("title", R.string.project_live_reply);
                        intent.putExtra("htmlUrl", recordUrl);
                        intent.putExtra("fromTag", 69);
                        LiveTimingParamBean liveTimingParamBean = new LiveTimingParamBean();
                        liveTimingParamBean.setCourseId(liveId);
                        if (fromTag == 56) {
                            liveTimingParamBean.setSourceId("" + User.getInstance().getProjectID(ProjectLiveDetailH5Activity.this));
                            liveTimingParamBean.setSourceType(SOURCE_TYPE_ITEM);
                            liveTimingParamBean.setOpenClassTag(56);
                            liveTimingParamBean.setItemId(itemId);
                        } else {
                            liveTimingParamBean.setSourceId(liveId);
                            // Outside item mode the timing parameters use SOURCE_TYPE_COURSE,
                            // although the request itself was sent with SOURCE_TYPE_LIVE.
                            liveTimingParamBean.setSourceType(SOURCE_TYPE_COURSE);
                            liveTimingParamBean.setOpenClassTag(57);
                        }
                        intent.putExtra("livingTimingParam", liveTimingParamBean);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ProjectLiveDetailH5Activity.this, LiveActivity.class);
                        intent.putExtra("title", R.string.project_live_living);
                        intent.putExtra("fromTag", 70);
                        intent.putExtra("htmlUrl", recordUrl);
                        LiveTimingParamBean liveTimingParamBean = new LiveTimingParamBean();
                        liveTimingParamBean.setCourseId(liveId);
                        // The live branch sets no openClassTag, unlike the recording branch, which
                        // sets 56 or 57.
                        if (fromTag == 56) {
                            liveTimingParamBean.setSourceId("" + User.getInstance().getProjectID(ProjectLiveDetailH5Activity.this));
                            liveTimingParamBean.setSourceType(SOURCE_TYPE_ITEM);
                            liveTimingParamBean.setItemId(itemId);
                        } else {
                            liveTimingParamBean.setSourceId(liveId);
                            liveTimingParamBean.setSourceType(SOURCE_TYPE_COURSE);
                        }
                        intent.putExtra("livingTimingParam", liveTimingParamBean);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    StringUtils.showToast(ProjectLiveDetailH5Activity.this, ProjectLiveDetailH5Activity.this.getString(R.string.video_no_exist));
                    e.printStackTrace();
                }
            }
        });
    }

    private void showShareDialog() {
        // Platforms, title, description and share params are built only on the first call; later
        // calls reuse them, so later changes to liveName or the cover are not picked up.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            List<String> share_name = Arrays.asList(ProjectLiveDetailH5Activity.this.getResources().getStringArray(R.array.share_name));
            if (share_name != null) {
                for (String sns_name : share_name) {
                    SnsPlatform snsPlatform = ShareManager.createPlatform(sns_name);
                    // Five of the configured platform names are skipped, so only the rest appear
                    // in the dialog.
                    if ("WechatFavorite".equals(sns_name)
                            || "QZone".equals(sns_name)
                            || "SinaWeiboMessage".equals(sns_name)
                            || "QQ".equals(sns_name)
                            || "SinaWeibo".equals(sns_name)) {
                        continue;
                    }
                    shareHelper.addPlatform(snsPlatform);
                }
            }
            // Unlike onSaveClick, a null liveName gives an empty share title here, while the
            // description uses the same 30-character cut and single-space fallback.
            shareType = 9;
            shareTitle = "";
            if (liveName != null) {
                if (liveName.length() > 30) {
                    shareTitle = liveName.substring(0, 30).toString();
                } else {
                    shareTitle = liveName;
                }
            }
            if (liveOrgName != null && !liveOrgName.isEmpty()) {
                if (liveOrgName.length() > 30) {
                    shareDesc = liveOrgName.substring(0, 30).toString();
                } else {
                    shareDesc = liveOrgName;
                }
            } else {
                shareDesc = " ";
            }
            ShareManager shareManager = new ShareManager();
            // The listener reports share results to handler.
            shareListener = shareManager.createListener(handler);
            shareHelper.setShareParams(shareManager.buildShareParams(this, 3, shareType,
                    shareTitle, shareDesc, liveUrl, liveImage, shareBitmap, shareListener));
        }
        shareHelper.show(this);
    }

    public Bitmap loadBitmap(final String url) {

        // The download runs on a new thread; its result only reaches the activity through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url0 = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) url0
                            .openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    // decodeStream may return null for data it cannot decode, and that null is
                    // still posted as a successful load.
                    if (handler != null) {
                        Message msg = handler.obtainMessage(MSG_LOAD_BITMAP, bitmap);
                        handler.sendMessage(msg);
                    }
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        // On any exception defaultBitmap is posted with the error code instead.
                        Message msg = handler.obtainMessage(MSG_LOAD_BITMAP_ERROR, defaultBitmap);
                        handler.sendMessage(msg);
                    }

                }
            }
        }).start();
        // Returns at once, before the download finishes, so the caller always gets defaultBitmap.
        return defaultBitmap;
    }

    // share once the cover image is loaded (or failed); 15/16 carry share result messages
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is finishing or destroyed are ignored, so no
            // share or toast starts then.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_BITMAP:
                    // With the cover in hand the share runs with type 4, the page URL and the
                    // title and description prepared by onSaveClick.
                    shareBitmap = (Bitmap) msg.obj;
                    ShareManager.getInstance().share(ProjectLiveDetailH5Activity.this, 4, ProjectLiveDetailH5Activity.this.liveUrl, liveTitle, liveDescription, liveImage, shareBitmap, handler);
                    break;
                case MSG_LOAD_BITMAP_ERROR:
                    // liveImage is cleared for good, so this share and any later onSaveClick pass
                    // an empty image URL.
                    liveImage = "";
                    ShareManager.getInstance().share(ProjectLiveDetailH5Activity.this, 4, ProjectLiveDetailH5Activity.this.liveUrl, liveTitle, liveDescription, liveImage, shareBitmap, handler);
                    break;
                // Cases 15 and 16 both show the String carried in msg.obj as a toast.
                case 15:
                    String content = (String) msg.obj;
                    StringUtils.showToast(ProjectLiveDetailH5Activity.this, content);
                    break;
                case 16:
                    content = (String) msg.obj;
                    StringUtils.showToast(ProjectLiveDetailH5Activity.this, content);
                    break;
                default:
                    break;
            }
        }

    };
}
