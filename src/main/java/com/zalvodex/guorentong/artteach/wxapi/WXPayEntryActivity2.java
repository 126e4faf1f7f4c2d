/*
 * Shows a checkout screen for one paid product, lets the user choose Alipay or WeChat Pay, and
 * starts the chosen payment. onCreate reads the intent extras, builds the views and calls
 * loadOrderDetail, which fills the product views and updates orderId, tenantId and productType.
 * The submit click calls submitPayOrder; the server's reply goes to handlePayResponse, which
 * either launches a payment SDK or shows a message and finishes with result code 25. Both payment
 * paths end in queryOrderStatus: Alipay through the handler message posted from a worker thread,
 * WeChat through onResp once the WeChat SDK hands its response to this activity. The server's
 * order status then decides whether OrderResultActivity opens.
 */
package com.zalvodex.guorentong.artteach.wxapi;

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
import com.tencent.mm.opensdk.constants.ConstantsAPI;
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

import app.util.StringUtils;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;

import java.util.Map;

import http.JsonResponseHandler;

import org.apache.http.Header;

import pay.PayResult;

/**
 * 付费内容 pay entry activity
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Local choice code, not the code sent to the server: choosing Alipay submits payforType 1, as
     * handlePayResponse expects for Alipay.
     */
    public static final int PAY_TYPE_ALIPAY = 1;

    /**
     * Choosing WeChat submits payforType 0, and only if the WeChat app is installed; otherwise a
     * toast is shown and nothing is sent.
     */
    public static final int PAY_TYPE_WECHAT = 2;

    public static final int DEFAULT_PAY_STYLE = PAY_TYPE_ALIPAY;

    // 未选择支付方式
    public int payType = -1;

    /**
     * Its top margin is set to the status bar height in initView; the cast there needs its layout
     * params to be LinearLayout.LayoutParams.
     */
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;

    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;

    @BindView(R.id.title_name)
    public TextView tvTitleName;

    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;

    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;

    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;

    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;

    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;

    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;

    @BindView(R.id.iv_product)
    public ImageView ivProduct;

    @BindView(R.id.tv_name)
    public TextView tvName;

    @BindView(R.id.tv_org)
    public TextView tvOrg;

    @BindView(R.id.tv_price)
    public TextView tvPrice;

    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;

    @BindView(R.id.tvProductName)
    public TextView tvProductName;

    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;

    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;

    @BindView(R.id.ll_price)
    public LinearLayout llPrice;

    /**
     * Tapping this row or the Alipay row swaps the check marks and sets payType; nothing is sent
     * until the submit button is tapped.
     */
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;

    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;

    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;

    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;

    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;

    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    /**
     * initView adds emptyView, netFailView and loadingView to this container; the show methods
     * make it visible with one child shown, and hideLoading hides it.
     */
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;

    // 下拉刷新
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    /**
     * Created and registered in onCreate; it routes intents from WeChat to onReq/onResp and sends
     * the PayReq built in handlePayResponse.
     */
    public IWXAPI wxApi;

    /**
     * Starts as the "orderID" extra, which launch never sets. A non-empty orderId from the order
     * detail or the pay response replaces it, and it is sent with both the pay request and the
     * order check.
     */
    public String orderId;

    /**
     * Key for both the order detail URL and the pay info URL; a non-empty dataId in a pay response
     * replaces it, so later retries and refreshes load that one.
     */
    public String dataId;

    /**
     * Null until the order detail response arrives; it is sent unchanged with the pay request.
     */
    public String tenantId;

    /**
     * From the order detail. It picks the placeholder image and decides whether the study time row
     * shows, which messages codes 13 and 14 use and the dialog button text.
     */
    public int productType;

    /**
     * Defaults to 1 when the extra is missing; any value other than 2 gives the horizontal layout.
     */
    public int productInfoStyleFlag;

    public static final int STYLE_HORIZONTAL = 1;

    public static final int STYLE_VERTICAL = 2;

    /**
     * Kept so that showResultDialog can dismiss the dialog it showed before building a new one.
     */
    public CustomBVideoDialog resultDialog;

    public CustomBVideoDialog.Builder dialogBuilder;

    // 传递给订单结果页的跳转标记
    public int openClassJumpTag;

    /**
     * Passed on to OrderResultActivity only when the order status is 1.
     */
    public String studioId;

    /**
     * Builds the intent from a class name resolved at runtime and puts the style flag and data id
     * under "dataID", the same key onCreate reads.
     */
    public static void launch(Context context, int productInfoStyleFlag, String dataId) {
        Intent intent;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.bbmg.wxapi.WXPayEntryActivity2"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            intent = null;
        }

        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);

        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // The order is checked on the server whatever resultStatus says, so a
                    // cancelled or failed Alipay payment also leads to a status query.
                    queryOrderStatus(orderId);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // When WeChat opens this activity with a pay result, this call sends it to onResp before
        // the extras are read.
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (null != intent) {
            // 订单Id
            orderId = intent.getStringExtra("orderID");
            // 产品详情样式标签
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            // -1 when absent; it is forwarded to OrderResultActivity unchanged.
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();
        hideLoading();

        // orderId may still be null here; the detail response can fill it before the user submits.
        loadOrderDetail(dataId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            queryOrderStatus(orderId);
        }
    }

    /**
     * 查询订单的状态
     * @param actionOrderId the action order id
     */
    private void queryOrderStatus(String actionOrderId) {
        showLoadingDialog();

        RequestParams rp = new RequestParams();
        rp.put("orderId", actionOrderId);

        // The token header is set on the shared httpClient before each request, so every request
        // made from this screen carries the current token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), rp, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the user has left the screen; returning early
                // keeps the callback from touching views or starting activities.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String body = new String(responseBody);
                    Gson gson = new Gson();
                    OrderCheckBean bb = gson.fromJson(body, OrderCheckBean.class);
                    // A reply that is not successful or has no data ends silently: the dialog is
                    // closed, no message is shown and the user stays here.
                    if (!bb.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean data = bb.getData();
                    if (data == null) {
                        return;
                    }
                    int status = data.getStatus();
                    switch (status) {
                        // Statuses 1 and 2 both open the result page with the order's dataId and
                        // dataType; only status 1 also passes studioId. With status 2, studioId is
                        // not passed on.
                        case 1:
                            Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent.putExtra("dataID", data.getDataId());
                            intent.putExtra("dataType", data.getDataType());
                            intent.putExtra("studioId", studioId);
                            intent.putExtra("openClassJumpTag", openClassJumpTag);
                            startActivity(intent);
                            break;
                        case 2:
                            Intent intent2 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent2.putExtra("dataID", data.getDataId());
                            intent2.putExtra("dataType", data.getDataType());
                            intent2.putExtra("openClassJumpTag", openClassJumpTag);
                            startActivity(intent2);
                            break;
                        // Status 3 shows a toast and leaves the user on this page; any other
                        // status does nothing.
                        case 3:
                            // 已失效
                            StringUtils.showToast(WXPayEntryActivity2.this,
                                    getString(R.string.order_invalid));

                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
            }
        });
    }

    /**
     * 显示加载对话框
     */
    private void showLoading() {
        // The container stays visible, with the loading view as its only visible child.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示当前界面的加载失败状态
     */
    private void showEmptyState() {
        // Despite the name, this shows netFailView. It is used when the detail request fails or
        // when parsing and binding its reply throws.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示当前界面的请求错误状态
     */
    private void showErrorState() {
        // Shows emptyView, with the other two state views hidden.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载数据界面
     */
    private void hideLoading() {
        // Hides the whole container, so the child views keep their own visibility for the next
        // show call.
        flNetState.setVisibility(View.GONE);
    }

    /**
     * net fail retry
     * @param v the retry view
     */
    @Override
    public void onRetryClick(View v) {
        // Reloads using the current dataId, which a pay response may have changed since the screen
        // opened.
        super.onRetryClick(v);
        loadOrderDetail(dataId);
    }

    /**
     * Must run only once: it adds the three shared state views to flNetState, and Android throws
     * IllegalStateException when a view that already has a parent is added again.
     */
    private void initView() {

        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // 取状态栏的高度，设置标题栏与状态栏的间距
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        // Pushes the header down by the status bar height so the title is not drawn under the
        // status bar.
        layoutParam.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParam);
        tvTitleName.setText(com.zalvodex.guorentong.bbmg.R.string.settle_account);

        // 根据样式标签,来标识使用哪个样式的商品信息样式
        if (productInfoStyleFlag == STYLE_VERTICAL) {
            // Values other than 2, the default 1 and any unexpected value alike, get the
            // horizontal layout.
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else if (productInfoStyleFlag == STYLE_HORIZONTAL) {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            // A pull-to-refresh gesture calls onRefresh, which reloads the order detail.
            msrl.setOnRefreshListener(this);
        }

        // 初始化显示支付按钮可用
        tvSubmitPay.setEnabled(true);

        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 核心函数 获取订单的信息
     * load order detail
     * @param dataId the data id
     */
    private void loadOrderDetail(String dataId) {
        showLoading();
        RequestParams rp = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        httpClient.get(ApiUrls.getInstance().getOrderDetailUrl(this, dataId), rp, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The state view is hidden before parsing. An early return below leaves the page
                // with no state view and blank fields; only a thrown exception brings up the
                // net-fail view.
                hideLoading();
                try {
                    // Re-enables submit, which a prior pay response with a non-zero code may have
                    // disabled.
                    tvSubmitPay.setEnabled(true);
                    String body = new String(responseBody);
                    Gson gson = new Gson();
                    OrderDetailBean recordListBean = gson.fromJson(body, OrderDetailBean.class);
                    if (!recordListBean.isSuccess()) {
                        return;
                    }
                    OrderDetailBean.DataBean dataBean = recordListBean.getData();
                    if (dataBean == null) {
                        return;
                    }
                    OrderDetailBean.VoEntity voEntity = dataBean.getVoEntity();
                    if (voEntity == null) {
                        return;
                    }
                    String productName = voEntity.getProductName();
                    // An empty orderId in the reply keeps the earlier value instead of clearing
                    // it.
                    if (!StringUtils.isEmpty(voEntity.getOrderId())) {
                        orderId = voEntity.getOrderId();
                    }
                    tenantId = voEntity.getTenantId();
                    String logo = voEntity.getLogo();
                    String sellerName = voEntity.getSellerName();
                    String daysExpire = voEntity.getDaysExpire();
                    String salePrice = voEntity.getSalePrice();
                    int studyTimeConfig = voEntity.getStudyTimeConfig();
                    productType = voEntity.getProductType();
                    tvName.setText(productName);
                    tvOrg.setText(sellerName);
                    // salePrice is shown as sent with a yen prefix, e.g. "99.00" shows as "¥99.00"
                    // in both price views.
                    tvPrice.setText("¥" + salePrice);
                    tvConfirmPrice.setText("¥" + salePrice);
                    imageLoader.displayImage(logo, ivProduct, createImageOptions(productType));
                    imageLoader.displayImage(logo, iv_product_v, createImageOptions(productType));
                    // The study time row shows only for product types 0 and 1. studyTimeConfig 0
                    // shows the long-term text, 1 puts daysExpire into the days template, 2 shows
                    // daysExpire as it is, and any other value shows the study_time_known text.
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
                    tvPriceV.setText("应缴金额：¥" + salePrice);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON from Gson, or any error while binding views, switches the
                    // page to the net-fail view.
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // 显示加载失败状态
                showEmptyState();
            }
        });
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory. The
     * same drawable is used for an empty URI and for a failed load: type 1 gets the project
     * drawable, type 2 the certification drawable, and 0 or any other type the video drawable.
     */
    private DisplayImageOptions createImageOptions(int type) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true);

        if (type == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (type == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default).showImageOnFail(R.drawable.project_default);
        } else if (type == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }

        return builder.build();
    }

    /**
     * Sends a POST to the pay info URL for dataId with payforType (0 WeChat, 1 Alipay), orderId
     * and tenantId. productType is not sent; it is only passed on to handlePayResponse. Both
     * callbacks dismiss the loading dialog.
     */
    private void submitPayOrder(String dataId, String orderId, String tenantId, final int payforType, final int productType) {
        showLoadingDialog();
        RequestParams rp = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        String url = ApiUrls.getInstance().getPayInfoUrl(this, dataId);
        rp.put("payforType", payforType);
        rp.put("orderId", orderId);
        rp.put("tenantId", tenantId);
        httpClient.post(url, rp, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // An exception thrown while parsing, or by an SDK call inside
                    // handlePayResponse, shows the data_error toast instead of crashing.
                    handlePayResponse(responseBody, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // An error reply may still carry server JSON; its message is shown when
                    // success is false. A null body makes new String throw NullPointerException,
                    // which the catch turns into the net_abnormal toast.
                    String body = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean recordListBean = gson.fromJson(body, BaseBean.class);
                    if (!recordListBean.isSuccess()) {
                        StringUtils.showToast(WXPayEntryActivity2.this,
                                recordListBean.getMessage());
                    }

                } catch (Exception e) {

                    //网络未接通,请求数据失败

                    StringUtils.showToast(WXPayEntryActivity2.this, getString(com.zalvodex.guorentong.bbmg.R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * 调用支付宝客户端支付
     */
    private void payWithAlipay(final String finalContext) {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result reaches
        // the main-thread handler as message 1, which then queries the order status.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(finalContext, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 解析支付的结果数据
     * @param finalPayType 0 微信支付, 1 支付宝支付
     */
    private void handlePayResponse(byte[] finalResponseBody, int finalPayType, int finalProductType) {

        String body = new String(finalResponseBody);
        Gson gson = new Gson();
        PayDetailFromProductBean ppb = gson.fromJson(body, PayDetailFromProductBean.class);

        if (!ppb.isSuccess()) {
            return;
        }

        PayDetailFromProductBean.DataBean data = ppb.getData();
        if (data == null) {
            return;
        }

        int msg = data.getMsg();

        switch (msg) {
            case 0:
                // 允许购买
                if (!StringUtils.isEmpty(data.getDataId())) {
                    // The ids from this reply replace the stored ones, so the later order check
                    // asks about the order just created.
                    dataId = data.getDataId();
                }

                if (!StringUtils.isEmpty(data.getOrderId())) {
                    orderId = data.getOrderId();
                }

                // For WeChat, getP holds a JSON string that is parsed into the fields of the
                // PayReq. An empty string disables submit and stops before any request is sent.
                if (finalPayType == 0) {
                    if (StringUtils.isEmpty(data.getP())) {
                        StringUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                        tvSubmitPay.setEnabled(false);
                        return;
                    }
                    // 以下根据服务端返回的信息调起微信支付
                    WxPayDataBean wpb = JsonUtil.fromJson(data.getP(), WxPayDataBean.class);
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    // Each signed field from the server is copied as it is into the request the
                    // WeChat app checks.
                    req.partnerId = wpb.getPartnerid();
                    req.prepayId = wpb.getPrepayid();
                    req.timeStamp = wpb.getTimestamp();
                    req.packageValue = wpb.getPackageX();
                    req.sign = wpb.getSign();
                    req.extData = "app data";
                    req.nonceStr = wpb.getNoncestr();
                    // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                    wxApi.sendReq(req);

                } else if (finalPayType == 1) {

                    // 以下根据服务端返回的信息调起支付宝支付
                    String context = data.getP();
                    // For Alipay, getP is the order string passed directly to payV2.
                    if (!StringUtils.isEmpty(context)) {
                        payWithAlipay(context);
                    } else {
                        StringUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                        tvSubmitPay.setEnabled(false);
                        return;
                    }
                }

                break;
            case 1:
                StringUtils.showToast(WXPayEntryActivity2.this,
                        getString(com.zalvodex.guorentong.bbmg.R.string.goods_undercarriage_delete));
                // Every refusal code ends the same way, with result code 25 and finish, so the
                // caller gets the same code whatever the reason.
                setResult(25);
                finish();
                break;
            case 2:
                StringUtils.showToast(WXPayEntryActivity2.this,
                        getString(com.zalvodex.guorentong.bbmg.R.string.enroll_time_end));
                setResult(25);
                finish();
                break;

            case 3:
                StringUtils.showToast(WXPayEntryActivity2.this,
                        getString(com.zalvodex.guorentong.bbmg.R.string.enroll_people_num_max));
                setResult(25);
                finish();
                break;

            case 4:
                StringUtils.showToast(WXPayEntryActivity2.this, getString(com.zalvodex.guorentong.bbmg.R.string.project_joined_in));
                setResult(25);
                finish();
                break;

            case 5:
                StringUtils.showToast(WXPayEntryActivity2.this, getString(com.zalvodex.guorentong.bbmg.R.string.course_joined_in));
                setResult(25);
                finish();
                break;
            case 6:
                String alertString = getString(com.zalvodex.guorentong.bbmg.R.string.goods_info_change);
                // Code 6 does not finish right away: the dialog stays open, and its button
                // finishes with result code 25.
                showResultDialog(alertString, finalProductType);
                break;
            case 8:
                StringUtils.showToast(WXPayEntryActivity2.this,
                        getString(com.zalvodex.guorentong.bbmg.R.string.order_invalid));
                setResult(25);
                finish();
                break;
            case 9:
                // 报名时间未到
                StringUtils.showToast(WXPayEntryActivity2.this,
                        getString(com.zalvodex.guorentong.bbmg.R.string.enroll_time_not_start));
                setResult(25);
                finish();
                break;
            case 10:
                // 未开放
                StringUtils.showToast(WXPayEntryActivity2.this,
                        getString(com.zalvodex.guorentong.bbmg.R.string.enroll_not_open));
                setResult(25);
                finish();
                break;
            case 11:
                // 已购买已支付
                StringUtils.showToast(WXPayEntryActivity2.this,
                        getString(com.zalvodex.guorentong.bbmg.R.string.order_payed_success));
                setResult(25);
                finish();
                break;
            case 12:
                // 订单已失效，请重新购买
                StringUtils.showToast(WXPayEntryActivity2.this,
                        getString(com.zalvodex.guorentong.bbmg.R.string.order_invalid_purchase_again));
                setResult(25);
                finish();
                break;
            case 13:

                // The same code 13 gets a message by product type: 0 and 1 have their own texts,
                // and any other type falls back to no_org_student.
                if (finalProductType == 0) {
                    StringUtils.showToast(WXPayEntryActivity2.this,
                            getString(com.zalvodex.guorentong.bbmg.R.string.course_student_org_delete));
                } else if (finalProductType == 1) {
                    StringUtils.showToast(WXPayEntryActivity2.this,
                            getString(com.zalvodex.guorentong.bbmg.R.string.student_org_delete));
                } else {

                    StringUtils.showToast(WXPayEntryActivity2.this,
                            getString(com.zalvodex.guorentong.bbmg.R.string.no_org_student));
                }
                setResult(25);
                finish();
                break;
            case 14:
                // The study-ended message depends on product type in the same way: 0 and 1 have
                // their own texts, and any other type gets thing_end.
                if (finalProductType == 0) {
                    // 微课学习时间结束
                    StringUtils.showToast(WXPayEntryActivity2.this,
                            getString(com.zalvodex.guorentong.bbmg.R.string.course_study_end));

                } else if (finalProductType == 1) {

                    // 项目学习时间结束
                    StringUtils.showToast(WXPayEntryActivity2.this,
                            getString(com.zalvodex.guorentong.bbmg.R.string.item_study_end));

                } else {
                    // 物品已结束
                    StringUtils.showToast(WXPayEntryActivity2.this,
                            getString(com.zalvodex.guorentong.bbmg.R.string.thing_end));
                }
                // 返回上一级
                setResult(25);
                finish();
                break;
            default:
                // Any code not listed here, for example 7, ends with the data_error toast and
                // result code 25.
                StringUtils.showToast(WXPayEntryActivity2.this,
                        getString(com.zalvodex.guorentong.bbmg.R.string.data_error));
                setResult(25);
                finish();
                break;
        }
        // Runs after every case except an empty pay string, including those that already
        // called finish, so the button state matches the last msg code.
        if (msg != 0) {
            tvSubmitPay.setEnabled(false);

        } else {
            tvSubmitPay.setEnabled(true);
        }

    }

    /**
     * 绑定控件的点击事件监听
     */
    private void bindClickListeners() {
        // Only these four views react to clicks; onClick tells them apart by view id.
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; while the reload runs, the in-page loading view shows
        // progress.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Example: tapping the WeChat row sets payType to 2, and submit then sends payforType 0.
        // With no row tapped, payType stays -1 and submit only shows select_pay_method.
        switch (view.getId()) {
            case R.id.title_back:
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay:
                // 防止重复点击
                if (!ClickUtils.isFastClick()) {
                    if (payType == PAY_TYPE_ALIPAY) {
                        // 选择的是支付宝支付
                        submitPayOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (payType == PAY_TYPE_WECHAT) {

                        // 选择的是微信支付
                        if (StringUtils.isWeChatInstalled(this)) {
                            submitPayOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            StringUtils.showToast(this,
                                    getString(R.string.no_install_wechat));
                        }
                    } else {
                        StringUtils.showToast(this,
                                getString(R.string.select_pay_method));
                    }
                }

                break;
            case R.id.rl_wechat_pay:
                // 显示点击效果
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                // Only one check mark shows at a time: each row's click sets its own icon and
                // resets the other one.
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payType = PAY_TYPE_WECHAT;
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payType = PAY_TYPE_ALIPAY;
                break;
            default:
                break;
        }
        // Tracking runs for every click, including ones the fast-click check ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Replaces any dialog already showing with a new one titled with the given text. The button
     * reads enroll_again for product types 0 and 1, and close for any other type. Touches outside
     * the dialog do not close it, so leaving goes through the button, which finishes with result
     * code 25.
     */
    private void showResultDialog(String contentString, int finalProductType) {

        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(contentString);

        // 对话框按钮文字 the positive message
        String positiveMessage = "";

        if (finalProductType == 0) {
            positiveMessage = getString(R.string.enroll_again);

        } else if (finalProductType == 1) {
            positiveMessage = getString(R.string.enroll_again);
        } else {
            positiveMessage = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(positiveMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                        setResult(25);
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                });
        resultDialog = dialogBuilder.createDialog(1);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.show();
    }
}
