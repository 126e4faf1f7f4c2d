/*
 * Runs a checkout screen that loads one product's order detail, shows it in one of two layouts,
 * lets the user choose Alipay or WeChat and submits a pay request whose returned payload goes to
 * the matching payment SDK. When either SDK reports back (Alipay through handler from a worker
 * thread, WeChat through onResp), queryOrderStatus asks the server for the order's status and, for
 * statuses 1 and 2, opens OrderResultActivity. loadOrderDetail fills orderId, tenantId and
 * productType, and submitPayOrder sends them. handlePayDetail may then replace dataId and orderId
 * with the pay response's values, and the later status check uses those. wxApi is created and
 * given the launch intent in onCreate, and onNewIntent passes later intents to it, so WeChat
 * responses reach onResp.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderCheckBean;
import com.zalvodex.guorentong.myapplication.bean.OrderDetailBean;
import com.zalvodex.guorentong.myapplication.bean.PayDetailFromProductBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.WxPayDataBean;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.MySwipeRefreshLayout;

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.StringUtils;

import java.util.Map;

import http.JsonResponseHandler;

import org.apache.http.Header;

import pay.PayResult;

/**
 * Implements the WeChat event handler so wxApi.handleIntent can deliver responses here, the click
 * listener for the back, pay-method and submit views, and the refresh listener for pull-to-refresh
 * on msrl.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Possible values of productInfoStyleFlag; initView tests only PRODUCT_STYLE_VERTICAL, so any
     * other value, including the intent default of 1, shows the horizontal layout.
     */
    public static final int PRODUCT_STYLE_HORIZONTAL = 1;
    public static final int PRODUCT_STYLE_VERTICAL = 2;

    public static final int STUDY_TIME_DAYS = 1;
    /**
     * buildDisplayOptions compares these against productType to choose the placeholder drawable,
     * so productType 1 gets the project image and 2 the certificate image.
     */
    public static final int IMAGE_TYPE_PROJECT = 1;
    public static final int IMAGE_TYPE_CERTIFICATE = 2;

    /**
     * These fields are injected by ButterKnife from the ids given, and must be bound before
     * initView runs, since initView dereferences them without null checks except for msrl.
     */
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    /**
     * Each pay row has a check icon (ivPayWechat, ivPayAli); onClick marks the tapped row's icon
     * as checked and resets the other, so only one looks selected.
     */
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    /**
     * msrl is null-checked here in initView; onRefresh uses it unchecked, which holds because
     * onRefresh is only reached through the listener set on a non-null msrl.
     */
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    /**
     * flNetState is the overlay that hosts emptyView, netFailView and loadingView; the show and
     * hide methods below switch which one is visible.
     */
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;

    /**
     * Created in onCreate and used again by onNewIntent and startWechatPay, so neither may run
     * before onCreate.
     */
    public IWXAPI wxApi;
    /**
     * dialog is kept so showEnrollDialog can dismiss an earlier dialog before building a new one.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;

    public int productInfoStyleFlag;
    public String dataId;
    /**
     * Passed unchanged to OrderResultActivity; it is -1 when the launching intent has no such
     * extra.
     */
    public int openClassJumpTag;
    /**
     * -1 means no method chosen, 1 Alipay, 2 WeChat; on submit, 1 maps to payforType 1 and 2 maps
     * to payforType 0 for the server.
     */
    public int payMethod = -1;
    public String studioId;
    /**
     * Starts from the intent extra, is replaced by any non-empty order id from the detail response
     * and from the pay response, and is the id sent to queryOrderStatus.
     */
    public String orderId;
    /**
     * tenantId and productType are set only by a successful detail response; until then they are
     * null and 0, and submitPayOrder sends whatever they hold.
     */
    public String tenantId;
    public int productType;

    // Receives the Alipay result from the pay thread, then checks the order status
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // The Handler is built with the no-argument constructor while the activity is constructed
        // on the main thread, so handleMessage runs on the main looper and may touch views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 1 is the only code startAliPay sends, and msg.obj is the Map returned by
                // payV2; whatever it holds, the next step is the server status check for orderId.
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    payResult.getResultStatus();
                    queryOrderStatus(orderId);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Creates the WeChat API for the app id and hands it the launch intent, so if WeChat
        // started this activity with a response, onResp runs now; registerApp then registers the
        // same id.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Missing extras leave orderId, dataId and studioId null, the style flag 1 and the jump
        // tag -1.
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }

        // initView must run before loadOrderDetail because it adds the state views to flNetState;
        // loadOrderDetail then calls showLoading, so the overlay stays visible until the detail
        // request ends.
        initView();
        bindClickListeners();
        hideLoading();
        loadOrderDetail(dataId);
    }

    private void initView() {
        // Both pay rows' visibility depends on StringUtils.isEqual applied to two fixed strings,
        // so it is the same on every launch and does not depend on the order.
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        // The three state views are added exactly once per initView call; a second call would
        // fail, as addView throws IllegalStateException for a view that already has a parent.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // Shifts the header down by the status bar height; the cast requires rlHeader's parent to
        // be a LinearLayout, or it throws ClassCastException.
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        headParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(headParams);
        tvTitleName.setText(R.string.settle_account);


        if (productInfoStyleFlag == PRODUCT_STYLE_VERTICAL) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        // The submit button starts enabled; handlePayDetail disables it after any non-zero server
        // code or an empty Alipay payload.
        tvSubmitPay.setEnabled(true);


        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All four views route to onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Passes only the style flag and dataID, so an activity started this way has no orderId,
     * studioId or jump tag until the detail response supplies an order id.
     */
    public static void launch(Context context, int productInfoStyleFlag, String dataId) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.bbmg.wxapi.WXPayEntryActivity2"));

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        // Retrying reloads the same dataId, so the request repeats exactly.
        loadOrderDetail(dataId);
    }

    /**
     * When an existing instance receives a new intent, setIntent makes later getIntent calls
     * return it, and the WeChat SDK parses it and calls onResp or onReq.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat to the app are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Any pay response, whatever its error code, leads to the same server query, so the server's
     * status for orderId decides the outcome; other response types do nothing.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Type 5 is the WeChat pay response
        if (baseResp.getType() == 5) {
            queryOrderStatus(orderId);
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once because loadOrderDetail shows its own loading
        // overlay.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: {
                // isFastClick drops repeated taps in quick succession, so a double tap neither
                // finishes twice nor submits two pay orders.
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            }
            case R.id.rl_ali_pay: {
                // Choosing a row only records the method; no request is sent until the submit
                // button is tapped.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = 1;
                break;
            }
            case R.id.rl_wechat_pay: {
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = 2;
                break;
            }
            case R.id.tv_submit_pay: {
                if (!ClickUtils.isFastClick()) {
                    if (payMethod == 1) {
                        submitPayOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (payMethod == 2) {
                        // WeChat pay is attempted only if the WeChat app is installed, else a
                        // toast is shown and nothing is sent.
                        boolean isInstallWx = StringUtils.isWeChatInstalled(this);
                        if (isInstallWx) {
                            submitPayOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            StringUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        // With payMethod still -1, the user is asked to choose a method first.
                        StringUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            }
            default:
                break;
        }
        // Reached for every click, including ones dropped by isFastClick, so analytics counts all
        // taps.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Shows the overlay with only the loading view; showNetErrorView differs in showing only the
     * network-failure view.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showNetErrorView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showContentView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void loadOrderDetail(String dataId) {
        showLoading();
        RequestParams params = new RequestParams();
        // The token header is set on the shared httpClient, so it is present for this and later
        // requests made through it.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // The product detail URL is a format string whose placeholder is filled with dataId; a
        // null dataId is formatted as the text null.
        String url = String.format(ApiUrls.getInstance().productDetailUrl(this), dataId);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                // A response can arrive after the user leaves; returning here keeps the callback
                // from updating views of a finished activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                // Any exception while parsing or binding, such as malformed JSON, shows the
                // network-error view; a response with success false or no data only hides the
                // overlay and leaves the screen as it was.
                try {
                    tvSubmitPay.setEnabled(true);
                    String result = new String(responseBytes);
                    Gson gson = new Gson();
                    OrderDetailBean commonBean = gson.fromJson(result, OrderDetailBean.class);
                    if (commonBean.isSuccess()) {
                        if (commonBean.getData() != null) {
                            OrderDetailBean.VoEntity voEntity = commonBean.getData().getVoEntity();
                            if (voEntity != null) {
                                String productName = voEntity.getProductName();

                                // An empty order id in the response keeps the id from the intent.
                                if (!StringUtils.isEmpty(voEntity.getOrderId())) {
                                    orderId = voEntity.getOrderId();
                                }

                                tenantId = voEntity.getTenantId();

                                String logo = voEntity.getLogo();
                                String sellerName = voEntity.getSellerName();

                                String daysExpire = voEntity.getDaysExpire();
                                String salePrice = voEntity.getSalePrice();

                                int studyTimeConfig = voEntity.getStudyTimeConfig();
                                // productType decides whether the date line shows, which
                                // placeholder image is used, the dialog button text and several
                                // messages in handlePayDetail.
                                productType = voEntity.getProductType();



                                tvName.setText(productName);
                                tvOrg.setText(sellerName);
                                tvPrice.setText("¥" + salePrice);
                                tvConfirmPrice.setText("¥" + salePrice);

                                // The logo goes into both image views so whichever layout initView
                                // showed has it; productType picks the placeholder for an empty or
                                // failed load.
                                imageLoader.displayImage(logo
                                        , ivProduct
                                        , buildDisplayOptions(productType));
                                imageLoader.displayImage(logo
                                        , iv_product_v
                                        , buildDisplayOptions(productType));

                                // The date line appears only for product types 0 and 1;
                                // studyTimeConfig 0 gives a fixed string, 1 formats daysExpire
                                // into a template (daysExpire "30" fills its placeholder with 30),
                                // 2 shows daysExpire as is, anything else gives study_time_known.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                    if (studyTimeConfig == 0) {
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (studyTimeConfig == 1) {
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));
                                    } else if (studyTimeConfig == 2) {
                                        tvDate.setText(daysExpire);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }

                                tvProductName.setText(productName);
                                // The vertical layout's price is a fixed label, the yuan sign and
                                // salePrice, so a salePrice of "99.00" ends in ¥99.00.
                                tvPriceV.setText("应缴金额：" + "¥" + salePrice);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetErrorView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                // On HTTP failure the network-error view replaces the loading view.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showNetErrorView();
            }
        });
    }



    /**
     * GET to the order check URL with orderId as a query parameter; a loading dialog covers the
     * screen until either callback dismisses it.
     */
    private void queryOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String queryOrderResultUrl = ApiUrls.getInstance().orderCheckUrl(this);
        httpClient.get(queryOrderResultUrl, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                dismissLoading();
                try {
                    String jsonString = new String(responseBytes);
                    Gson gson = new Gson();
                    OrderCheckBean orderCheckBean = gson.fromJson(jsonString, OrderCheckBean.class);
                    // A failed or unparsable response leaves the user on this screen; a parse
                    // exception is only printed.
                    if (orderCheckBean.isSuccess()) {
                        OrderCheckBean.DataBean dataBean = orderCheckBean.getData();
                        if (dataBean != null) {
                            int status = dataBean.getStatus();
                            switch (status) {
                                // Statuses 1 and 2 both open the result screen with the response's
                                // data id and type; only status 1 also forwards studioId.
                                case 1:
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", dataBean.getDataId());
                                    intent.putExtra("dataType", dataBean.getDataType());
                                    intent.putExtra("studioId", studioId);
                                    intent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    Intent intent2 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent2.putExtra("dataID", dataBean.getDataId());
                                    intent2.putExtra("dataType", dataBean.getDataType());
                                    intent2.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent2);
                                    break;
                                // Status 3 shows a toast; any other status leaves this screen
                                // unchanged.
                                case 3:
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // On failure the dialog is dismissed and nothing else happens, so the user can tap
                // submit again.
                dismissLoading();
            }
        });
    }

    /**
     * Dismisses any earlier dialog first so only one is showing; product types 0 and 1 get the
     * enroll_again button text, others get close.
     */
    private void showEnrollDialog(String message, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(message);
        String buttonText;
        if (productType == 0) {
            buttonText = getString(R.string.enroll_again);
        } else if (productType == 1) {
            buttonText = getString(R.string.enroll_again);
        } else {
            buttonText = getString(R.string.close);

        }
        dialogBuilder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Pressing the button sets result code 25 and finishes, the same result the other
                // server codes in handlePayDetail use.
                dialog.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void startWechatPay(String wxPayData) {
        // Any exception while parsing the payload or reading its fields propagates to the try in
        // submitPayOrder's onSuccess, which shows data_error.
        WxPayDataBean wxPayDataBean = JsonUtil.fromJson(wxPayData, WxPayDataBean.class);

        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayDataBean.getPartnerid();
        req.prepayId = wxPayDataBean.getPrepayid();
        req.timeStamp = wxPayDataBean.getTimestamp();
        req.packageValue = wxPayDataBean.getPackageX();
        req.sign = wxPayDataBean.getSign();
        req.extData = "app data";
        req.nonceStr = wxPayDataBean.getNoncestr();

        // sendReq hands the request to the WeChat app; the payment result comes back later through
        // onNewIntent or onCreate into onResp.
        wxApi.sendReq(req);
    }

    private void startAliPay(final String aliPayData) {
        // Alipay must not run on the main thread; the result goes back through the handler
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, which is why it runs on payThread.
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(aliPayData, true);

                Message msg = new Message();
                // What 1 matches the only case the handler acts on.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * POST to the pay URL formatted with dataID; payforType 0 asks for a WeChat payload and 1 for
     * an Alipay payload, and productType is kept only for handlePayDetail.
     */
    private void submitPayOrder(String dataID, String orderId, String tenantId,
                                final int payforType, final int productType) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        final String url = String.format(ApiUrls.getInstance().productsPayUrl(this), dataID);
        params.put("payforType", payforType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                dismissLoading();
                try {
                    // Exceptions from handlePayDetail, including those from startWechatPay, are
                    // caught here and shown as data_error.
                    handlePayDetail(responseBytes, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                dismissLoading();
                try {
                    // If the failure has no body, new String of a null array throws
                    // NullPointerException, so the catch below shows net_abnormal.
                    String result = new String(responseBytes);
                    Gson gson = new Gson();
                    BaseBean commonBean = gson.fromJson(result, BaseBean.class);
                    // The server message is shown only when the error body parses with success
                    // false; a body that parses with success true shows nothing.
                    if (!commonBean.isSuccess()) {
                        StringUtils.showToast(WXPayEntryActivity2.this, commonBean.getMessage());
                    }
                } catch (Exception e) {
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory for these
     * thumbnails; memory and disk caching avoid reloading the logo when the detail is refreshed.
     */
    private DisplayImageOptions buildDisplayOptions(int imageType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // Type 0 and any unmatched type use the video placeholder; 1 and 2 use the project and
        // certificate images.
        if (imageType == 0) {
            builder
                    .showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (imageType == IMAGE_TYPE_PROJECT) {
            builder
                    .showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (imageType == IMAGE_TYPE_CERTIFICATE) {
            builder
                    .showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder
                    .showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }

        return builder.build();
    }

    /**
     * Responses with success false or no data return without changing the button or the screen.
     */
    private void handlePayDetail(byte[] resultBytes, int payforType, int productType) {
        String result = new String(resultBytes);
        Gson gson = new Gson();
        PayDetailFromProductBean payDetailBean = gson.fromJson(result, PayDetailFromProductBean.class);
        if (payDetailBean.isSuccess()) {
            PayDetailFromProductBean.DataBean dataBean = payDetailBean.getData();
            if (dataBean != null) {
                int msg = dataBean.getMsg();
                switch (msg) {
                    // Code 0 means the order can be paid: the response's ids replace the stored
                    // ones when non-empty, so the later status check uses the order just created.
                    case 0:
                        if (!StringUtils.isEmpty(dataBean.getDataId())) {
                            dataId = dataBean.getDataId();
                        }
                        if (!StringUtils.isEmpty(dataBean.getOrderId())) {
                            orderId = dataBean.getOrderId();
                        }

                        // payforType 0 is WeChat, 1 is Alipay
                        if (payforType == 0) {
                            startWechatPay(dataBean.getP());
                        } else if (payforType == 1) {
                            String p = dataBean.getP();
                            // An empty Alipay payload shows a toast and disables submit; the early
                            // return skips the re-enable below, so the button stays off.
                            if (!StringUtils.isEmpty(p)) {
                                startAliPay(p);
                            } else {
                                StringUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    case 1:
                        StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        // Codes 1 to 5 and 8 to 14, and unknown codes through the default branch,
                        // all show a message, set result code 25 and finish; code 6 instead opens
                        // the dialog, which does the same when its button is pressed.
                        setResult(25);
                        finish();
                        break;
                    case 2:
                        StringUtils.showToast(this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3:
                        StringUtils.showToast(this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 4:
                        StringUtils.showToast(this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5:
                        StringUtils.showToast(this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 6:
                        showEnrollDialog(getString(R.string.goods_info_change), productType);
                        break;
                    case 8:
                        StringUtils.showToast(this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9:
                        StringUtils.showToast(this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10:
                        StringUtils.showToast(this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11:
                        StringUtils.showToast(this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12:
                        StringUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    // Codes 13 and 14 pick their message by productType: 0, 1 and everything else
                    // each have their own text.
                    case 13:
                        if (productType == 0) {
                            StringUtils.showToast(this, getString(R.string.course_student_org_delete));
                        } else if (productType == 1) {
                            StringUtils.showToast(this, getString(R.string.student_org_delete));
                        } else {
                            StringUtils.showToast(this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;
                    case 14:
                        if (productType == 0) {
                            StringUtils.showToast(this, getString(R.string.course_study_end));
                        } else if (productType == 1) {
                            StringUtils.showToast(this, getString(R.string.item_study_end));
                        } else {
                            StringUtils.showToast(this, getString(R.string.thing_end));
                        }
                        setResult(25);
                        finish();
                        break;
                    // Code 7 has no case of its own and ends here with data_error.
                    default:
                        StringUtils.showToast(this, getString(R.string.data_error));
                        setResult(25);
                        finish();
                        break;
                }

                // Submit stays enabled only for code 0, so after an error the user cannot resubmit
                // from this screen, which is usually finishing anyway.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }


}
