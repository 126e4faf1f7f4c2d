/*
 * Shows a training project's detail page. The page is an H5 page in a WebView under a
 * swipe-to-refresh layout, with native enroll, add-to-cart, status and share controls fed by a
 * separate JSON detail request. onStart loads both the page and the JSON, and the JSON response
 * fills the state fields (enrollState, enrollBtnState, shopCartState, requireState, invoiceState,
 * readDescFlag and others). updateEnrollButtons turns those fields into visible controls, and
 * onClick, onEnrollClick and onEnrollAction read them again to pick an action. An enroll either
 * posts to the enroll endpoint, whose result code handleEnrollMessage maps to a toast, an order, a
 * cart add or a reload, or runs an entrance-state check that opens the study, class-selection or
 * project screens. The ViewModel observers registered in onCreate and a main-thread Handler bring
 * asynchronous results back, and the add-cart and enroll buttons are disabled while a request runs
 * and re-enabled in its callbacks.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jiguang.share.android.api.PlatActionListener;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean;
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseData;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ImmediatePaymentViewModel;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.StringUtils;
import app.util.AppUtils;
import app.util.ApiUrls;
import app.util.EventBusUtils;
import app.util.EmojiFilter;
import app.util.ClickUtils;
import app.util.LinkRouter;
import app.util.ResponseParser;
import app.util.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import http.JsonResponseHandler;
import http.ResponseHandler;

import org.apache.http.Header;

import app.share.ShareHelper;
import app.share.ShareManager;
import app.share.SnsPlatform;

import app.api.ApiClientManager;
import app.api.BaseResponse;

/**
 * desc:        项目详情H5
 */
public class ProjectDetailH5Activity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag used by the scroll-up check in initWebView.
     */
    public static final String tag = ProjectDetailH5Activity.class.getSimpleName();

    private SwipeRefreshLayout refreshLayout;
    private MyWebView webView;
    private LinearLayout contentLayout;

    private ImageView backButton;

    private RelativeLayout topLayout;

    private RelativeLayout headerLayout;

    private TextView shareText;

    private Project project;

    /**
     * Parsed from the "openProjectId" extra in onCreate and onNewIntent, and -1 when that extra is
     * empty. It is placed into every page URL, request URL and request body in this class.
     */
    private long projectId;

    /**
     * Built in initWebView from projectId and loaded again by onStart, onRefresh and the
     * enroll-again dialog. It must be rebuilt whenever projectId changes.
     */
    private String webUrl;

    /**
     * Set to true by the enroll button and to false by the add-to-cart button before onEnrollClick
     * runs. onEnrollAction case 0 and handleEnrollMessage read it to choose between generating an
     * order and adding to the cart. It is also passed on to the order dialog and the complete-info
     * screen.
     */
    private boolean enrollMode = false;

    // 为 7 时请求详情前显示加载视图，下拉刷新时为 8
    private int loadMode = 7;

    private ConstraintLayout enrollLayout;

    private TextView addCartText;

    private TextView enrollText;

    private FrameLayout classDetailContainer;

    private boolean fromMyProjectList = false;

    private String deviceId = "";

    /**
     * Info block of the most recent successful detail response; the scalar state fields below are
     * copied out of it.
     */
    private TrainProjectDetailBean.DataBean.InfoBean infoBean;

    private TrainProjectDetailBean detailBean;

    /**
     * Created on the main thread in onCreate, so its messages run on the UI thread. The background
     * image download in loadImage posts its result through it, and showShareDialog passes it to
     * the share listener.
     */
    private Handler uiHandler;

    private Bitmap defaultBitmap;

    /**
     * Bitmap decoded by loadImage and handed to the share parameters. It stays null until a
     * download succeeds.
     */
    private Bitmap cachedBitmap;

    /**
     * Share image URL from the detail response. Handler message 2 clears it to "" when the
     * download fails.
     */
    private String imagePath;

    private Button reloadButton;

    private TextView emptyText4;

    private ProgressBar loadingBar;

    private RelativeLayout emptyContainer;
    private ConstraintLayout stateLayout;
    private TextView stateText;
    private ImageView stateIcon;
    /**
     * The four share fields are filled only once, on the first showShareDialog call.
     */
    private String shareTitle;
    private String shareDesc;
    private int shareType;
    private String shareUrl;
    private PlatActionListener platListener;
    private ShareHelper shareHelper;
    private CustomBVideoDialog dialog;

    private TextView headerText;

    private CustomBVideoDialog.Builder dialogBuilder;
    private CartAddCommodityViewModel cartViewModel;
    private ImmediatePaymentViewModel paymentViewModel;
    private GenerateOrderViewModel orderViewModel;
    /**
     * True between onStop and the next onStart. Both entrance-state callbacks ignore responses
     * that arrive while it is set.
     */
    private boolean paused;

    private String projectName;

    private String orgName;

    private String description;

    /**
     * The int fields from here to readDescFlag are overwritten from each detail response and drive
     * both button rendering and click handling.
     */
    private int invoiceState;

    private int enrollState;

    private int shopCartState;

    private String tenantId;

    private int enrollBtnState;

    private int requireState;

    private int readDescFlag;

    private int statusCode = -1;

    /**
     * Codes accepted by updateStateView; updateEnrollButtons maps enrollBtnState onto them, e.g.
     * 0→STATUS_4, 4→STATUS_2, 5→STATUS_3. STATUS_5 has no branch of its own in updateStateView, so
     * it hides the status area.
     */
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;
    public static final int STATUS_6 = 6;


    /**
     * Passes the id as a string. onCreate parses it with Long.valueOf, so a non-numeric id throws
     * NumberFormatException there. "fromMyProjectList" is not put here, so it reads as false.
     */
    public static void launch(Context context, String projectId) {
        Intent intent = new Intent(context, ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", projectId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_detail_h5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLightStatusBar(true);
        setAutoLoad(false);
        setPendingRefresh(true);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String openProjectId = intent.getStringExtra("openProjectId");

        // Example: "1024" becomes 1024L. A null or empty extra gives -1, which still gets
        // formatted into webUrl and the request URLs.
        if (!StringUtils.isEmpty(openProjectId)) {
            projectId = Long.valueOf(openProjectId);
        } else {
            projectId = -1;
        }
        fromMyProjectList = intent.getBooleanExtra("fromMyProjectList", false);
        deviceId = StringUtils.getDeviceId();

        // Message codes: 1 carries the downloaded bitmap, 2 reports a failed download and clears
        // imagePath so sharing gets no image URL, and 15 and 16 carry a String that is shown as a
        // toast.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages can arrive after the activity is closing, for example from the download
                // thread, so they are dropped then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        cachedBitmap = (Bitmap) msg.obj;
                        shareText.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        shareText.setVisibility(View.VISIBLE);
                        imagePath = "";
                        break;
                    case 15:
                        String errorData1 = (String) msg.obj;
                        StringUtils.showToast(ProjectDetailH5Activity.this, errorData1);
                        break;
                    case 16:
                        String errorData2 = (String) msg.obj;
                        StringUtils.showToast(ProjectDetailH5Activity.this, errorData2);
                        break;
                }
                // Runs after the switch for every message, so this check decides shareText's final
                // visibility and overrides whatever cases 1 and 2 set.
                if (StringUtils.isEmpty("433464365829283840")) {
                    shareText.setVisibility(View.VISIBLE);
                } else {
                    shareText.setVisibility(View.GONE);
                }
            }
        };

        // Each ViewModel is created through its no-argument constructor and scoped to this
        // activity.
        cartViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel.class);
        paymentViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ImmediatePaymentViewModel.class);
        orderViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel.class);

        // initView must run before the observers, because they touch addCartText and enrollText.
        // initWebView relies on projectId already being parsed and on webView having been found by
        // initView.
        initView();
        initWebView();

        // A successful cart add re-enables both buttons, which onEnrollAction disabled, and opens
        // the shopping cart screen.
        cartViewModel.getResult().observe(this, new Observer<BaseResponse>() {
            @Override
            public void onChanged(@Nullable BaseResponse result) {
                addCartText.setEnabled(true);
                enrollText.setEnabled(true);
                ShoppingCartActivity.Companion.start(ProjectDetailH5Activity.this);
            }
        });

        // A cart error message only re-enables the buttons and shows nothing itself.
        cartViewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String error) {
                addCartText.setEnabled(true);
                enrollText.setEnabled(true);
            }
        });

        //立即付款订单
        orderViewModel.getResult().observe(this, new Observer<GenerateOrderResponseBean>() {
            @Override
            public void onChanged(GenerateOrderResponseBean result) {
                if (result == null) {return;}
                GenerateOrderResponseData data = result.getData();
                if(data == null) {
                    return;
                }
                // Only msg 0 is acted on; a null msg becomes -1 and falls into the empty default.
                // When tradeStatus is 1 the entrance-state check runs instead of the order dialog.
                // Otherwise a non-empty orderId opens the order dialog together with the current
                // enrollMode.
                Integer msg = data.getMsg();
                switch (msg == null ? -1 : msg) {
                    case 0:
                        String orderId = data.getOrderId();
                        if (data.getTradeStatus() == 1) {
                            checkEnrollStatus();
                        } else {
                            if (!StringUtils.isEmpty(orderId)) {
                                AppUtils.showOrderDialog(ProjectDetailH5Activity.this, orderId,enrollMode);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        orderViewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String event) {
               // Every message from the order ViewModel is shown as a toast as it arrives.
               StringUtils.showToast(ProjectDetailH5Activity.this,event);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String openProjectId = intent.getStringExtra("openProjectId");
        if (!StringUtils.isEmpty(openProjectId)) {
            projectId = Long.valueOf(openProjectId);
        } else {
            projectId = -1;
        }

        fromMyProjectList = intent.getBooleanExtra("fromMyProjectList", false);
        deviceId = StringUtils.getDeviceId();
        initView();
        initWebView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from onCreate and again from onNewIntent. Finding the views and setting the same
     * listeners a second time just replaces the earlier references. Several ids come from the
     * separate bbmg R class.
     */
    private void initView() {
        refreshLayout = findViewById(R.id.srl_h5);
        contentLayout = findViewById(R.id.ll_detail);
        backButton = findViewById(R.id.iv_back);
        topLayout = findViewById(R.id.rl_top);
        shareText = findViewById(R.id.tv_share);
        webView = findViewById(R.id.html5_currency_webview);
        enrollLayout = findViewById(R.id.cl_enroll);
        stateLayout = findViewById(com.zalvodex.guorentong.bbmg.R.id.clState);
        stateText = findViewById(com.zalvodex.guorentong.bbmg.R.id.tvState);
        stateIcon = findViewById(com.zalvodex.guorentong.bbmg.R.id.ivState);
        addCartText = findViewById(com.zalvodex.guorentong.bbmg.R.id.tvAddCart);
        enrollText = findViewById(R.id.tv_enroll);
        classDetailContainer = findViewById(R.id.ll_class_detail);
        reloadButton = findViewById(R.id.net_fresh);
        emptyText4 = findViewById(com.zalvodex.guorentong.bbmg.R.id.tv_empty);
        loadingBar = findViewById(R.id.pb_empty_loader);
        emptyContainer = findViewById(R.id.vg_empty_container);

        // The share entry stays hidden until the detail response or the image handler sets its
        // visibility.
        shareText.setVisibility(android.view.View.GONE);
        shareText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The bottom enroll bar stays hidden until updateEnrollButtons decides what to show.
        enrollLayout.setVisibility(View.GONE);

        addCartText.setOnClickListener(this);
        enrollText.setOnClickListener(this);
        stateLayout.setOnClickListener(this);

        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
            // Sets where the refresh spinner comes to rest, 250 px from the top, with scaling
            // enabled.
            refreshLayout.setProgressViewEndTarget(true, 250);
        }

        // Pushes the top bar below the status bar, e.g. a 72 px status bar gives a top margin of
        // 72 and zero elsewhere. The cast requires topLayout's parent to be a FrameLayout,
        // otherwise it throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        int statusBarHeight = StringUtils.getStatusBarHeight(this);
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        topLayout.setLayoutParams(layoutParams);

        refreshLayout.setOnRefreshListener(this);
    }

    private void initWebView() {
        if (webView != null) {
            // Swipe-to-refresh may start only when the web content is at its top. Example:
            // canScrollVertically(-1) false, top 0 and paddingTop 12 give -12, which is below 0,
            // so this returns true and the pull is handed to the WebView instead.
            refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                    boolean webMainCanScrollVertically = webView.canScrollVertically(-1);
                    int top = webView.getTop();
                    int paddingTop = webView.getPaddingTop();
                    top = top - paddingTop;
                    LogUtils.e(tag, "webMainCanScrollVertically-----" + webMainCanScrollVertically);
                    LogUtils.e(tag, "top-----" + top);
                    return webMainCanScrollVertically || top < 0;
                }
            });

            // JavaScript is turned on for the page while file-scheme access is turned off.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

            // Reaching 100 percent is the only place in this class that ends the pull-to-refresh
            // spinner, so the spinner tracks the web page, not the detail request.
            webView.setMyOnProgressChangListener(new MyWebView.ProgressChangeListener() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        stopRefreshing();
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书错误时取消加载
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!StringUtils.isEmpty(url)) {
                        if (url.startsWith("haleyaction://")) {
                            LinkRouter.getInstance().openLink(url, ProjectDetailH5Activity.this);
                        } else if (url.startsWith("https://") || url.startsWith("http://")) {
                            if (url.contains("/o/tplay")) {
                                LinkRouter.getInstance().openLink(url, ProjectDetailH5Activity.this);
                            } else {
                                view.loadUrl(url);
                                // JSHookAop.loadUrl follows every loadUrl call in this class, so
                                // the analytics JS hook sees each page that is loaded.
                                JSHookAop.loadUrl(view, url);
                            }
                        } else {
                            return true;
                        }
                    }
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Uri uri = request.getUrl();
                        String url = uri.toString();

                        if (!StringUtils.isEmpty(url)) {
                            if (url.startsWith("haleyaction://")) {
                                LinkRouter.getInstance().openLink(url, ProjectDetailH5Activity.this);
                            } else if (url.startsWith("https://") || url.startsWith("http://")) {
                                if (url.contains("/o/tplay")) {
                                    LinkRouter.getInstance().openLink(url, ProjectDetailH5Activity.this);
                                } else {
                                    view.loadUrl(url);
                                    JSHookAop.loadUrl(view, url);
                                }
                            } else {
                                return true;
                            }
                        }
                    }
                    return true;
                }
            });
            // The page URL is built from projectId as a string together with the literal arguments
            // as they stand. Nothing is loaded here; onStart does the loading.
            webUrl = ApiUrls.getInstance().projectDetailV2Url(this, String.valueOf(projectId), "", "13145854983311", "433464365829283840");
        }
    }

    /**
     * 关闭刷新
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 获取项目详情
     */
    private void loadProjectDetail() {
        // Mode 7, set by onStart, shows the full loading overlay. Mode 8, set by onRefresh, skips
        // it because the pull-to-refresh spinner is already showing.
        if (loadMode == 7) {
            showLoading();
        }
        // A fresh client is stored in the inherited httpClient field, which is the field onStop
        // cancels through. The user token goes into the "u-token" header.
        httpClient = ApiClientManager.getInstance(this).createClient();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // The id is appended straight to the base URL, e.g. id 1024 adds "1024" at the end.
        String url = ApiUrls.getInstance().trainProjectDetailV2Url(this) + projectId;
        httpClient.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // The overlay is removed 300 ms later. Any later exception in this block is
                    // swallowed by the catch, so a bad or incomplete body leaves the bottom bar
                    // hidden.
                    hideLoading();
                    String data = new String(bytes);
                    contentLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    detailBean = gson.fromJson(data, TrainProjectDetailBean.class);
                    // A response without data or info throws NullPointerException here, and the
                    // catch below swallows it.
                    infoBean = detailBean.getData().getInfo();
                    shopCartState = infoBean.getShopCartState();
                    tenantId = infoBean.getTenantId();
                    projectName = infoBean.getName();

                    invoiceState = infoBean.getInvoiceState();
                    orgName = infoBean.getOrgName();

                    enrollState = infoBean.getEnrollState();
                    enrollBtnState = infoBean.getEnrollBtnState();
                    imagePath = infoBean.getImagePath();
                    requireState = infoBean.getRequireState();
                    readDescFlag = infoBean.getReadDescFlag();
                    description = infoBean.getDescription();

                    // Must run after all the state fields above are assigned, since it reads
                    // enrollState, enrollBtnState and shopCartState.
                    updateEnrollButtons();

                    // With an image URL, the share entry's visibility is left to the handler after
                    // the download. Without one, the entry is shown right away.
                    if (imagePath != null && !imagePath.isEmpty()) {
                        loadImage(imagePath);
                    } else {
                        shareText.setVisibility(View.VISIBLE);
                    }
                    // Runs after the image branch, so its result replaces the visibility set just
                    // above.
                    if (StringUtils.isEmpty("433464365829283840")) {
                        shareText.setVisibility(View.VISIBLE);
                    } else {
                        shareText.setVisibility(View.GONE);
                    }

                    // For a logged-out user with enrollState 1, this runs after
                    // updateEnrollButtons and overrides it. The labels return to their defaults,
                    // both buttons are enabled, and the bar is shown even where
                    // updateEnrollButtons hid it, e.g. enrollBtnState 7. Button styles stay as
                    // updateEnrollButtons set them, and taps then reach onEnrollClick, which sends
                    // the user to login.
                    if (!StringUtils.isLoggedIn(ProjectDetailH5Activity.this)) {
                        if (enrollState == 1) {
                            if (shopCartState == 1) {
                                addCartText.setVisibility(View.VISIBLE);
                            } else {
                                addCartText.setVisibility(View.GONE);
                            }
                            addCartText.setEnabled(true);
                            addCartText.setText("加入购物车");

                            enrollText.setVisibility(View.VISIBLE);
                            enrollText.setEnabled(true);
                            enrollText.setText("在线报名");
                            enrollLayout.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    enrollLayout.setVisibility(View.GONE);
                    showEmptyContainer();
                    showLoadError();
                } catch (Exception e) {
                    showLoadError();
                }
            }
        });
    }

    /**
     * Derives the bottom bar from enrollState, enrollBtnState and shopCartState. With enrollState
     * 1, the cart button appears only when shopCartState is 1, and enrollBtnState picks the status
     * badge and whether the buttons get the full or pale style.
     */
    private void updateEnrollButtons() {
        if (enrollState == 1) {
            addCartText.setText("加入购物车");
            enrollText.setText("在线报名");
            if (shopCartState == 1) {
                addCartText.setVisibility(View.VISIBLE);
            } else {
                addCartText.setVisibility(View.GONE);
            }
            enrollText.setVisibility(View.VISIBLE);
            // Example: enrollBtnState 4 gives the orange "审核中" badge with its icon and pale
            // buttons. The bar stays visible because the badge is visible.
            switch (enrollBtnState) {
                case 0:
                    updateStateView(STATUS_4);
                    updateEnrollButtonStyle(true);
                    break;
                case 1:
                    updateStateView(STATUS_5);
                    // State 1 hides the cart button and relabels the enroll button with come_item
                    // in full style.
                    addCartText.setVisibility(View.GONE);
                    enrollText.setVisibility(View.VISIBLE);
                    enrollText.setEnabled(true);
                    enrollText.setText(R.string.come_item);
                    updateEnrollButtonStyle(true);
                    break;
                case 2:
                    updateStateView(STATUS_0);
                    updateEnrollButtonStyle(false);
                    break;
                case 3:
                    updateStateView(STATUS_1);
                    updateEnrollButtonStyle(false);
                    break;
                case 4:
                    updateStateView(STATUS_2);
                    updateEnrollButtonStyle(false);
                    break;
                case 5:
                    updateStateView(STATUS_3);
                    updateEnrollButtonStyle(true);
                    break;
                case 6:
                    updateStateView(STATUS_6);
                    updateEnrollButtonStyle(false);
                    break;
                // State 7, and any value not listed, hides the badge and both buttons, so the
                // check at the end hides the whole bar.
                case 7:
                    updateStateView(STATUS_5);
                    updateEnrollButtonStyle(false);
                    addCartText.setVisibility(View.GONE);
                    enrollText.setVisibility(View.GONE);
                    break;
                case 8:
                    updateStateView(STATUS_5);
                    updateEnrollButtonStyle(true);
                    break;
                default:
                    updateStateView(STATUS_5);
                    updateEnrollButtonStyle(true);
                    addCartText.setVisibility(View.GONE);
                    enrollText.setVisibility(View.GONE);
                    break;
            }
        } else if (enrollState == 0) {
            // With enrollState 0 there is no badge and no cart button; the enroll button appears,
            // labelled come_item, only when enrollBtnState is 1.
            stateLayout.setVisibility(View.GONE);
            if (enrollBtnState == 1) {
                enrollText.setVisibility(View.VISIBLE);
                enrollText.setEnabled(true);
                enrollText.setText(R.string.come_item);
            } else {
                enrollText.setVisibility(View.GONE);
            }
            addCartText.setVisibility(View.GONE);
        } else {
            addCartText.setVisibility(View.GONE);
            enrollText.setVisibility(View.GONE);
            stateLayout.setVisibility(View.GONE);
        }

        // The bar is hidden only when all three children are GONE. Example: enrollState 0 with
        // enrollBtnState 3 hides everything, so enrollLayout becomes GONE.
        if (addCartText.getVisibility() == View.GONE
                && enrollText.getVisibility() == View.GONE
                && stateLayout.getVisibility() == View.GONE
        ) {
            enrollLayout.setVisibility(View.GONE);
        } else {
            enrollLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each branch sets the badge's visibility, background, text colour and label. The icon is
     * shown only for STATUS_2, STATUS_3 and STATUS_4. Every other code, including STATUS_5, hides
     * the badge.
     */
    private void updateStateView(int ststus) {
        if (ststus == STATUS_0) {
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_full);
            stateText.setTextColor(getResources().getColor(R.color.color_666666));
            stateText.setText("已报满");
        } else if (ststus == STATUS_6) {
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_end);
            stateText.setTextColor(getResources().getColor(R.color.color_666666));
            stateText.setText("未开始");
        } else if (ststus == STATUS_1) {
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_end);
            stateText.setTextColor(getResources().getColor(R.color.color_666666));
            stateText.setText("已结束");
        } else if (ststus == STATUS_2) {
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_verifying);
            stateText.setTextColor(getResources().getColor(R.color.color_ff8c00));
            stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.state_next_verifying));
            stateText.setText("审核中");
        } else if (ststus == STATUS_3) {
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_verify_failed);
            stateText.setTextColor(getResources().getColor(R.color.color_e2241d));
            stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.state_next_verify_failed));
            stateText.setText("审核未通过");
        } else if (ststus == STATUS_4) {
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.VISIBLE);
            stateLayout.setBackgroundResource(R.drawable.bg_rect_round_solid_verify_pass);
            stateText.setTextColor(getResources().getColor(R.color.color_08cc15));
            stateIcon.setImageDrawable(getResources().getDrawable(R.drawable.state_next_verify_pass));
            stateText.setText("审核通过");
        } else {
            stateLayout.setVisibility(View.GONE);
            stateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the appearance: true gives the full blue style and false the pale one. Enabled
     * state is not touched here.
     */
    private void updateEnrollButtonStyle(boolean auth) {
        if (auth) {
            // 加入购物车
            addCartText.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_stroke_6_3b70ff));
            addCartText.setTextColor(getResources().getColor(R.color.color_3b70ff));
            // 在线报名
            enrollText.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_6_3b70ff));
            enrollText.setTextColor(getResources().getColor(R.color.white));
        } else {
            // 加入购物车
            addCartText.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_stroke_6_b2cbff));
            addCartText.setTextColor(getResources().getColor(R.color.color_b2cbff));
            // 在线报名
            enrollText.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe));
            enrollText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The emptyText4 check also guards the contentLayout and reloadButton changes, so without that
     * view nothing but the progress bar is changed.
     */
    private void showLoadError() {
        if (emptyText4 != null) {
            contentLayout.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            emptyText4.setText(R.string.load_fail);
            emptyText4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }

        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the empty view's text and icon, not its visibility.
     */
    private void showNoContent() {
        if (emptyText4 != null) {
            emptyText4.setText(getString(R.string.no_content_new));
            emptyText4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * 隐藏等待加载视图
     */
    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示等待加载视图
     */
    private void showLoading() {
        reloadButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText4 != null) {
            emptyText4.setText(R.string.wait_for_loading);
            emptyText4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 延迟 300ms 隐藏等待加载视图
     */
    private void hideLoading() {
        // The no-argument Handler binds to the calling thread's Looper. The runnable hides the
        // container and progress bar 300 ms after this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without the empty-view text nothing is hidden at all.
                if (emptyText4 == null) {
                    return;
                }
                hideEmptyContainer();
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }, 300L);
    }

    /**
     * 在子线程中加载链接带的图片，结果通过 uiHandler 返回
     *
     * @param imageUrl
     */
    public Bitmap loadImage(final String imageUrl) {
        // Returns the defaultBitmap field right away, or null for a null or empty URL. The decoded
        // image reaches cachedBitmap later through handler message 1.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    InputStream inputStream = null;
                    try {

                        URL url = new URL(imageUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        inputStream = connection.getInputStream();
                        // decodeStream returns null for data it cannot decode. That null is still
                        // sent as message 1, so cachedBitmap becomes null.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                        if (uiHandler != null) {
                            Message msg = uiHandler.obtainMessage(1, bitmap);
                            uiHandler.sendMessage(msg);
                        }

                        inputStream.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (uiHandler != null) {
                            Message msg = uiHandler.obtainMessage(2, defaultBitmap);
                            uiHandler.sendMessage(msg);
                        }
                    } finally {
                        // The finally block releases the stream and connection on both the success
                        // and the failure path.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception ignored) {
                            }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }).start();
            return defaultBitmap;
        } else {
            return null;
        }
    }

    /**
     * The helper and its parameters are built only on the first call; later calls show the same
     * dialog with the same title, description and bitmap, even after the detail is reloaded.
     */
    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            List<String> platforms = Arrays.asList(getResources().getStringArray(R.array.share_name));
            if (platforms != null) {
                for (String platform : platforms) {
                    SnsPlatform share = ShareManager.createPlatform(platform);
                    // Five platform names from the share_name array are skipped; every other name
                    // is added.
                    if (!"WechatFavorite".equals(platform) && !"QZone".equals(platform)
                            && !"SinaWeiboMessage".equals(platform) && !"QQ".equals(platform)
                            && !"SinaWeibo".equals(platform)) {
                        shareHelper.addPlatform(share);
                    }
                }
            }
            // The share type and the literal arguments in the URL call are passed to the share
            // code as they stand.
            shareType = 9;
            shareUrl = ApiUrls.getInstance().projectH5DetailV2Url(this, projectId + "", "13145854983311", "", "433464365829283840");
            shareTitle = "";
            // Titles are capped at 30 characters, e.g. a 45-character project name keeps its first
            // 30, and a null name gives "".
            if (projectName != null) {
                if (projectName.length() > 30) {
                    shareTitle = projectName.substring(0, 30).toString();
                } else {
                    shareTitle = projectName;
                }
            }
            // The organisation name is capped the same way, and a null or empty name gives "".
            if (orgName != null && !orgName.isEmpty()) {
                if (orgName.length() > 30) {
                    shareDesc = orgName.substring(0, 30).toString();
                } else {
                    shareDesc = orgName;
                }
            } else {
                shareDesc = "";
            }
            ShareManager shareManager = new ShareManager();
            // The listener is created with uiHandler. cachedBitmap may still be null here if the
            // image download has not finished.
            platListener = shareManager.createListener(uiHandler);
            shareHelper.setShareParams(shareManager.buildShareParams(this, 2, shareType,
                    shareTitle, shareDesc, shareUrl, imagePath, cachedBitmap, platListener));
        }
        shareHelper.show(this);
    }

    /**
     * Scans the whole EmojiFilter.projectIds array without stopping early. Example: if the array
     * holds 1024 and projectId is 1024, the extended check runs; an empty array always gives the
     * standard check.
     */
    private void checkEnrollStatus() {
        boolean single = false;
        int length = EmojiFilter.projectIds.length;
        for (int i = 0; i < length; i++) {
            if (EmojiFilter.projectIds[i] == projectId) {
                single = true;
            }
        }
        // 列表中的项目使用扩展的入口状态处理
        if (single) {
            checkEntranceStateExtended();
        } else {
            checkEntranceState();
        }
    }

    /**
     * 确认报名资格状态
     */
    private void checkEntranceState() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);
        httpClient = ApiClientManager.getInstance(this).createClient();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), projectId + "");
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Responses that land after onStop are ignored, so the activity does not
                    // navigate while in the background.
                    if (paused) {
                        return;
                    }
                    hideLoading();
                    String data = new String(bytes);
                    contentLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean enrollResponse = gson.fromJson(data, ProjectEntranceStateBean.class);
                    if (enrollResponse.getData() != null) {
                        // Type 1 stores the project and class and opens ProjectActivity, types 3
                        // to 5 open class selection, and all other types only show a toast.
                        int type = enrollResponse.getData().getType();
                        switch (type) {
                            case 1:
                                // The class id is parsed with Long.valueOf. An exception here or
                                // anywhere in this block reaches the empty catch, which skips the
                                // re-enable lines below and leaves both buttons disabled.
                                User.getInstance().storeProject(ProjectDetailH5Activity.this, projectId, Long.valueOf(enrollResponse.getData().getClassId()));
                                Intent intent = new Intent(ProjectDetailH5Activity.this, ProjectActivity.class);
                                startActivity(intent);
                                break;
                            case 3:
                            case 4:
                            case 5:
                                openSelectClass(type, projectId);
                                break;
                            case 0:
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                            case 2:
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.dont_join_item));
                                break;
                            case 6:
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                //项目下架
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.project_under_carriage));
                                break;
                            case 9:
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.no_item_student));
                                break;
                            default:
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                        }
                    }

                    // The buttons are re-enabled after case 1 of onEnrollAction disabled them.
                    addCartText.setEnabled(true);
                    enrollText.setEnabled(true);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // The failure path sets the same WebView flags again as initWebView does.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setAllowFileAccess(false);
                    hideLoading();
                    // A null body throws here, and the catch then still re-enables both buttons.
                    String resData = new String(bytes);
                    String msg = "";
                    msg = ResponseParser.parseMessage(resData);
                    if (msg != null && !msg.isEmpty()) {
                        StringUtils.showToast(ProjectDetailH5Activity.this, msg);
                    }
                    addCartText.setEnabled(true);
                    enrollText.setEnabled(true);
                } catch (Exception e) {
                    addCartText.setEnabled(true);
                    enrollText.setEnabled(true);
                }
            }
        });
    }


    /**
     * Tag 4 passes the project id, while tags 3 and 5 pass the matching explanation text. All
     * three carry selectClassTag.
     */
    private void openSelectClass(int selectClassTag, long projectID) {
        Intent intent = new Intent(this, SelectClassActivity.class);
        if (selectClassTag == 4) {
            intent.putExtra("projectID", projectID);
        } else if (selectClassTag == 3) {
            intent.putExtra("projectValue", getString(R.string.no_create_class));
        } else if (selectClassTag == 5) {
            intent.putExtra("projectValue", getString(R.string.no_divide_class));
        }
        intent.putExtra("selectClassTag", selectClassTag);
        startActivity(intent);
    }


    /**
     * Makes the same request as checkEntranceState and handles the same types, and adds type 10,
     * which opens ProjectInfoActivity with the class id, id and name from the response. Its
     * failure path leaves the WebView settings alone, and its catch only logs.
     */
    private void checkEntranceStateExtended() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);
        httpClient = ApiClientManager.getInstance(this).createClient();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), projectId + "");
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (paused) {
                        return;
                    }
                    hideLoading();
                    String data = new String(bytes);
                    contentLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean enrollResponse = gson.fromJson(data, ProjectEntranceStateBean.class);
                    if (enrollResponse.getData() != null) {
                        int type = enrollResponse.getData().getType();
                        switch (type) {
                            case 1:
                                User.getInstance().storeProject(ProjectDetailH5Activity.this, projectId, Long.valueOf(enrollResponse.getData().getClassId()));
                                Intent intent = new Intent(ProjectDetailH5Activity.this, ProjectActivity.class);
                                startActivity(intent);
                                break;
                            case 3:
                            case 4:
                            case 5:
                                openSelectClass(type, projectId);
                                break;
                            case 0:
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                            case 2:
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.dont_join_item));
                                break;
                            case 6:
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.item_delete));
                                break;
                            case 7:
                                //项目下架
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.project_under_carriage));
                                break;
                            case 9:
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.no_item_student));
                                break;
                            case 10:
                                // Type 10 is handled only for projects listed in
                                // EmojiFilter.projectIds, because checkEnrollStatus picks this
                                // method for those ids.
                                ProjectInfoActivity.start(ProjectDetailH5Activity.this, projectId, enrollResponse.getData().getClassId(), enrollResponse.getData().getId(), enrollResponse.getData().getName());
                                break;
                            default:
                                StringUtils.showToast(ProjectDetailH5Activity.this, getString(R.string.process_fault));
                                break;
                        }
                    }

                    addCartText.setEnabled(true);
                    enrollText.setEnabled(true);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String errorData;
                    String msg = "";
                    hideLoading();
                    errorData = new String(bytes);
                    msg = ResponseParser.parseMessage(errorData);
                    if (msg != null && !msg.isEmpty()) {
                        StringUtils.showToast(ProjectDetailH5Activity.this, msg);
                    }
                    addCartText.setEnabled(true);
                    enrollText.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showEnrollAgainDialog(String msg) {
        // Any earlier dialog is dismissed first, so at most one of these dialogs is shown at a
        // time.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(msg);
        dialogBuilder.setPositiveButton(getString(R.string.enroll_again), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Confirming reloads both the web page and the detail JSON so the buttons reflect
                // the new state.
                dialog.dismiss();
                webView.loadUrl(webUrl);
                JSHookAop.loadUrl(webView, webUrl);
                loadProjectDetail();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialog = dialogBuilder.createDialog(1);
        // 设置点击dialog外部是否返回
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void openCompleteInfo(int recruitState) {
        // Passes the current id, invoiceState, enrollMode and tenantId together with the literal
        // arguments as they stand.
        CompleteInfoActivity.Launcher.startWithTenant(this, projectId + "", 1, recruitState, 2, invoiceState, enrollMode, tenantId);
    }

    @Override
    public void onDestroy() {
        // The WebView is released before super.onDestroy.
        webView.release();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Runs every time the activity becomes visible again, for example after login, the cart or
        // an order. The page and the detail are therefore always refetched with the full loading
        // overlay.
        super.onStart();

        loadMode = 7;
        loadProjectDetail();
        webView.loadUrl(webUrl);
        JSHookAop.loadUrl(webView, webUrl);
        // The callbacks are delivered only after onStart returns, so they already see paused as
        // false.
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
        // Cancels through the client most recently stored in httpClient, with interruption
        // allowed.
        httpClient.cancelAllRequests(true);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped but still reported to analytics.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_enroll:
                // enrollMode must be set before onEnrollClick, because the action it leads to
                // reads the flag.
                enrollMode = true;
                onEnrollClick();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_share:
                showShareDialog();
                break;
            case com.zalvodex.guorentong.bbmg.R.id.clState:
                onStateClick();
                break;
            case com.zalvodex.guorentong.bbmg.R.id.tvAddCart:
                enrollMode = false;
                onEnrollClick();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The badge is tappable only with enrollState 1 and enrollBtnState 0, 4 or 5, the "审核通过",
     * "审核中" and "审核未通过" badges, and a tap opens the study tab.
     */
    private void onStateClick() {
        if (enrollState == 1) {
            switch (enrollBtnState) {
                case 0:
                    goToStudy();
                    break;
                case 4:
                    goToStudy();
                    break;
                case 5:
                    goToStudy();
                    break;
            }
        }
    }

    private void onEnrollClick() {
        //未登录跳登录
        if (!StringUtils.isLoggedIn(this)) {
            StringUtils.getInstance().startLogin(this);
            return;
        }

        // For states 1, 2, 3, 4 and 6 the explanation sheet is skipped and onEnrollAction runs
        // straight away.
        if (enrollBtnState == 1 || enrollBtnState == 2 || enrollBtnState == 3
                || enrollBtnState == 4 || enrollBtnState == 6) {
            onEnrollAction();
            return;
        }

        // When readDescFlag is 0, the sheet with the description is shown and onEnrollAction is
        // not called here.
        if (readDescFlag == 0) {
            // 显示提示内容
            EnrollExplainBottomSheetDialogFragment.newInstance(description).show(getSupportFragmentManager(),
                    EnrollExplainBottomSheetDialogFragment.class.getSimpleName());
        } else {
            onEnrollAction();
        }
    }

    public void onEnrollAction() {
        // The login check is repeated because this method is public and can be reached without
        // onEnrollClick.
        if (!StringUtils.isLoggedIn(this)) {
            StringUtils.getInstance().startLogin(this);
            return;
        }

        switch (enrollBtnState) {
            case 0:
                // 报名或加入购物车
                addCartText.setEnabled(false);
                enrollText.setEnabled(false);
                if (enrollMode) {
                    requestEnroll();
                } else {
                    String url = ApiUrls.getInstance().shoppingCartUrl(this);
                    cartViewModel.requestCartAddCommodity(url, projectId + "");
                }
                break;
            case 1:
                // Both buttons stay disabled until the entrance-state callbacks re-enable them.
                checkEnrollStatus();
                // 显示屏蔽
                addCartText.setEnabled(false);
                enrollText.setEnabled(false);
                break;
            case 2:
                // States 2, 3 and 6 only show a toast and leave the buttons as they are.
                StringUtils.showToast(this, "已报满");
                break;
            case 3:
                StringUtils.showToast(this, "报名已结束");
                break;
            case 4:
                StringUtils.showToast(this, "请等待审核");
                addCartText.setEnabled(true);
                enrollText.setEnabled(true);
                break;
            case 5:
            case 8:
                // 需要完善资料
                if (requireState == 1 || invoiceState == 1) {
                    openCompleteInfo(0);
                    addCartText.setEnabled(true);
                    enrollText.setEnabled(true);
                } else {
                    requestEnroll();
                    addCartText.setEnabled(true);
                    enrollText.setEnabled(true);
                }

                break;
            case 6:
                StringUtils.showToast(this, getString(R.string.item_enroll_no_start));
                break;
            default:
                // States 7 and any value not listed also send the enroll request.
                requestEnroll();
                break;
        }
    }

    private void requestEnroll() {
        // Posts only projectId through a fresh client that is not stored in httpClient and gets no
        // "u-token" header here.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        String url = ApiUrls.getInstance().projectEnrollV2Url(this);
        ApiClientManager.getInstance(this).createClient().post(url, params, new ResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                hideLoading();
                try {
                    // The enroll code in the body is handled by handleEnrollMessage, which may
                    // lead on to an order, a cart add, a toast or a reload.
                    parseEnrollJson(data);
                    addCartText.setEnabled(true);
                    enrollText.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorData, Throwable error) {
                hideLoading();
                try {
                    String data = new String(errorData);
                    Gson gs = new Gson();
                    // A failure body is read as a BaseResponse, its message is shown, and the
                    // detail is reloaded. If parsing fails, the generic "报名异常" toast appears and
                    // the buttons are not re-enabled.
                    BaseResponse baseResponse = gs.fromJson(data, BaseResponse.class);
                    StringUtils.showToast(ProjectDetailH5Activity.this, baseResponse.getMessage());
                    loadProjectDetail();
                    addCartText.setEnabled(true);
                    enrollText.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(ProjectDetailH5Activity.this, "报名异常");
                }
            }
        });

    }

    private void requestEnrollByType(int type) {
        // Sends a GET with projectId and type to the enroll-type URL, with the id formatted into
        // its template as a long.
        showLoading();
        addCartText.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("type", type);
        httpClient = ApiClientManager.getInstance(this).createClient();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(String.format(ApiUrls.getInstance().projectEnrollTypeUrl(this), projectId), params, new JsonResponseHandler() {
            // Both failure and success bodies go through parseEnrollBytes, so an error body is
            // read as the same enroll response.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    if (!isFinishing() && !isDestroyed()) {
                        addCartText.setEnabled(true);
                        enrollText.setEnabled(true);
                        hideLoading();
                        parseEnrollBytes(bytes);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    addCartText.setEnabled(true);
                    enrollText.setEnabled(true);
                    hideLoading();
                    parseEnrollBytes(bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parseEnrollJson(String data) {
        Gson gson = new Gson();
        // A body that is not valid JSON makes fromJson throw, and the exception goes back to the
        // caller's catch.
        EnrollProjectResponseBean enrollResponse = gson.fromJson(data, EnrollProjectResponseBean.class);
        handleEnrollMessage(enrollResponse);
    }

    private void parseEnrollBytes(byte[] errorData) {
        // The bytes are decoded with the platform default charset. A null array throws
        // NullPointerException.
        String data = new String(errorData);
        parseEnrollJson(data);
    }

    private void handleEnrollMessage(EnrollProjectResponseBean enrollResponse) {
        // A response without data throws here, into the caller's catch.
        String msg = enrollResponse.getData().getMsg();
        if (msg != null) {
            // A code of "22", or the literal text "null", skips the toast and continues the
            // purchase: with enrollMode true it generates an order, whose result arrives in the
            // order observer; otherwise it adds the project to the cart.
            if (StringUtils.isEqual(msg, "22") || StringUtils.isEqual(msg, "null")) {
                if (enrollMode) {
                    String url = ApiUrls.getInstance().productsPayUrl(this);
                    orderViewModel.requestGenerateOrder(url, tenantId, projectId + "", -1);
                } else {
                    cartViewModel.requestCartAddCommodity(ApiUrls.getInstance().shoppingCartUrl(this), projectId + "");
                }
                return;
            }

            // Each other code is replaced by its message string. Code "1" also opens the study
            // tab, and any code not listed gives enroll_fail.
            switch (msg) {
                case "0":
                    msg = getString(R.string.items_deleted);
                    break;
                case "1":
                    msg = getString(R.string.upload_success_wait_audit);
                    goToStudy();
                    break;
                case "2":
                    msg = getString(R.string.dont_again_join_this_project);
                    break;
                case "3":
                    msg = getString(R.string.enroll_success);
                    break;
                case "4":
                    msg = getString(R.string.fill_in_correct_enroll_info);
                    break;
                case "5":
                    msg = getString(R.string.item_enroll_no_start);
                    break;
                case "6":
                    msg = getString(R.string.item_end);
                    break;
                case "7":
                    msg = getString(R.string.item_enroll_no_open);
                    break;
                case "8":
                    msg = getString(R.string.enroll_people_max);
                    break;
                case "9":
                    msg = getString(R.string.user_no_exist);
                    break;
                case "10":
                    msg = getString(R.string.card_no_exist);
                    break;
                case "11":
                    msg = getString(R.string.fill_in_correct_enroll_info);
                    break;
                case "12":
                    msg = getString(R.string.fill_in_correct_enroll_info);
                    break;
                case "13":
                    msg = getString(R.string.enroll_card_used);
                    break;
                case "14":
                    msg = getString(R.string.dont_join_item);
                    break;
                case "15":
                    msg = getString(R.string.user_no_exist);
                    break;
                case "16":
                    msg = getString(R.string.enroll_card_used);
                    break;
                case "20":
                    msg = getString(R.string.enroll_enroll_end);
                    break;
                case "21":
                    msg = getString(R.string.upload_success_wait_audit);
                    break;
                case "22":
                    msg = getString(R.string.adjust_charge);
                    break;
                case "23":
                    msg = getString(R.string.adjust_free);
                    break;
                case "24":
                    msg = getString(R.string.project_under_carriage);
                    break;
                default:
                    msg = getString(R.string.enroll_fail);
                    break;
            }

            // A toast is shown and the detail is reloaded, so the badge and buttons reflect the
            // server's new enroll state.
            if (!StringUtils.isEmpty(msg)) {
                StringUtils.showToast(this, msg);
                loadProjectDetail();
            }
        }
    }

    // 跳转到“我的学习”
    private void goToStudy() {
        // Posts the event with 18 and 3 and sets StudyFragment.studyType to 58 before starting
        // MainActivity on tab 1. The buttons are re-enabled afterwards.
        EventBusUtils.post(new EventMessage<>(18, 3));
        StudyFragment.studyType = 58;
        MainActivity.startWithTab(this, 1);
        addCartText.setEnabled(true);
        enrollText.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        // Mode 8 keeps the loading overlay hidden during a pull-to-refresh; the spinner stops when
        // the page's progress reaches 100.
        loadMode = 8;
        webView.loadUrl(webUrl);
        JSHookAop.loadUrl(webView, webUrl);
        loadProjectDetail();
    }
}
