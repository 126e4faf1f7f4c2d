/*
 * Runs an order confirmation screen that shows one product, lets the user choose Alipay or WeChat
 * Pay, submits the order and then checks the final order status with the backend. onCreate reads
 * the launch extras, builds the layout and fetches the product detail, which fills the product
 * card and may replace orderId and productType. Submit posts to the pay endpoint, and
 * handlePayDetail either passes the returned payload to a payment SDK or shows a message and
 * closes the screen. Both payment paths end in queryOrderStatus: Alipay through a worker thread
 * that posts to messageHandler, and WeChat through onResp once the SDK hands its response to
 * handleIntent. The fields dataId, orderId, tenantId and productType are shared state, written by
 * server responses and read when the order is submitted.
 */
package com.zalvodex.guorentong.partybuilding.wxapi;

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
 * Acts as the WeChat SDK event handler, the click listener for the back, submit and two payment
 * rows, and the pull-to-refresh listener, so every one of these callbacks lands on this one
 * instance.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Sent as payforType when Alipay is chosen, and tested against payWay in handlePayDetail.
     */
    public static final int PAY_TYPE_ALI = 1;//支付宝支付
    /**
     * Only marks the on-screen choice in payMethod; for WeChat, onClick calls submitOrder with
     * payWay 0, and handlePayDetail checks for 0.
     */
    public static final int PAY_TYPE_WECHAT = 2;//微信支付
    /*****************************************************************************************
     *
     *进入页面调用订单详情接口获取数据
     * 点击"提交"按钮后根据下单接口的返回码给出提示信息
     * 返回码等于"0",表示不弹提示弹窗
     * dataId、orderId以接口返回的为准
     */
    public static final int STATE_DEFAULT = 1;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    /**
     * These views are filled by ButterKnife from the activity_order_confirm layout; initView and
     * the request callbacks use them without null checks, except msrl.
     */
    public @BindView(R.id.title_back)
    LinearLayout llTitleBack;
    public @BindView(R.id.right_top_textview)
    TextView rightTopTextview;
    public @BindView(R.id.title_name)
    TextView tvTitleName;
    public @BindView(R.id.save_layout)
    RelativeLayout saveLayout;
    public @BindView(R.id.top_relative_login)
    RelativeLayout topRelativeLogin;
    /**
     * initView adds emptyView, netFailView and loadingView to this frame, and the show methods
     * switch which of them is visible.
     */
    public @BindView(R.id.fl_net_state)
    FrameLayout flNetState;
    public @BindView(R.id.iv_pay_ali)
    ImageView ivPayAli;
    public @BindView(R.id.iv_ali_pay_icon)
    ImageView ivAliPayIcon;
    public @BindView(R.id.rl_ali_pay)
    RelativeLayout rlAliPay;
    public @BindView(R.id.iv_pay_wechat)
    ImageView ivPayWechat;
    public @BindView(R.id.iv_wechat_pay_icon)
    ImageView ivWechatPayIcon;
    public @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;
    public @BindView(R.id.tv_submit_pay)
    TextView tvSubmitPay;
    public @BindView(R.id.view_alipay_line)
    View viewAlipayLine;
    public @BindView(R.id.setting_top)
    RelativeLayout rlHeader;
    public @BindView(R.id.iv_product)
    ImageView ivProduct;
    public @BindView(R.id.tv_name)
    TextView tvName;
    public @BindView(R.id.tv_date)
    TextView tvDate;
    public @BindView(R.id.tv_org)
    TextView tvOrg;
    public @BindView(R.id.tv_price)
    TextView tvPrice;
    public @BindView(R.id.tv_confirm_price)
    TextView tvConfirmPrice;
    public @BindView(R.id.ll_price)
    LinearLayout llPrice;
    /**
     * The horizontal and vertical product cards are alternatives; initView shows one of them,
     * picked by productInfoStyle, and loadOrderDetail fills both.
     */
    public @BindView(R.id.rlHorizontal)
    RelativeLayout rlHorizontal;
    public @BindView(R.id.tvProductName)
    TextView tvProductName;
    public @BindView(R.id.tvPriceV)
    TextView tvPriceV;
    public @BindView(R.id.iv_product_v)
    ImageView iv_product_v;
    public @BindView(R.id.rlVertical)
    RelativeLayout rlVertical;
    public @BindView(R.id.msrl)
    MySwipeRefreshLayout msrl;
    /**
     * -1 means no method has been picked yet, so tapping submit only shows the select_pay_method
     * toast until a payment row is tapped.
     */
    public int payMethod = -1;//支付方式
    /**
     * Read from the launch intent, defaulting to -1, and only passed on to OrderResultActivity.
     */
    public int openClassJumpTag;
    /**
     * Defaults to 1 when the extra is missing; the value 2 selects the vertical card and anything
     * else selects the horizontal one.
     */
    public int productInfoStyle;
    /**
     * Fills the path of both the detail URL and the pay URL; the pay response replaces it only
     * when it returns a non-empty id.
     */
    public String dataId;
    /**
     * Starts from the "orderID" extra, which launch does not set, so it stays null until the
     * detail or pay response supplies a non-empty id; queryOrderStatus sends whatever value it
     * holds when payment returns.
     */
    public String orderId;
    /**
     * Overwritten on every successful detail load, even with a null value, and sent with the order
     * submission.
     */
    public String tenantId;
    /**
     * Set from the detail response. 0 and 1 show the study period line; it also picks the
     * placeholder images and the wording of messages for codes 13 and 14.
     */
    public int productType;
    /**
     * 微信支付
     */
    public IWXAPI wxApi;
    /**
     * Holds at most one enroll dialog, because showEnrollDialog dismisses the previous one before
     * it builds a new one.
     */
    public CustomBVideoDialog dialog;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Forwarded to OrderResultActivity only when the order status is 1.
     */
    public String studioId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @SuppressWarnings({"unused", "unchecked"})
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Matches the what value that startAliPay's worker thread sets on its message.
                case 1:
                    PayResult payResult = new PayResult((Map) message.obj);
                    // The SDK status and result are read but not used to decide anything; the
                    // backend order check that follows decides the outcome.
                    payResult.getResultStatus();
                    payResult.getResult();
                    queryOrderStatus(orderId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each of the three show methods makes the frame visible with one state view showing;
     * hideLoading hides the whole frame.
     */
    private void showNetError() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 微信支付
     */
    private void payWithWechat(String p) {
        //微信支付
        WxPayDataBean wxPayDataBean = JsonUtil.fromJson(p, WxPayDataBean.class);
        // Copies the prepay fields parsed from the server payload into the SDK request. The
        // outcome does not come back here: the WeChat app later delivers it through handleIntent
        // to onResp.
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayDataBean.getPartnerid();
        request.prepayId = wxPayDataBean.getPrepayid();
        request.timeStamp = wxPayDataBean.getTimestamp();
        request.packageValue = wxPayDataBean.getPackageX();
        request.sign = wxPayDataBean.getSign();
        request.extData = "app data";
        request.nonceStr = wxPayDataBean.getNoncestr();
        // After this, control leaves for the WeChat app, and nothing in this method waits for a
        // result.
        wxApi.sendReq(request);
    }

    private void bindClickListeners() {//绑定点击事件
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * The extras use the same keys onCreate reads, "productInfoStyleFlag" and "dataID". No
     * "orderID" is passed, so orderId stays unset until a response fills it.
     */
    public static void launch(Context context, int productInfoStyle, String dataId) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.bbmg.wxapi.WXPayEntryActivity2"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyle);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    /**
     * Asks the backend for the status of the paid order. Status 1 and 2 both open
     * OrderResultActivity with the returned dataId and dataType, and only 1 also forwards
     * studioId. Status 3 shows the order_invalid toast, and any other status does nothing. This
     * screen stays open under the result screen.
     */
    private void queryOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // The token is put on the shared client before every request in this class, so each call
        // carries the current user's token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The lifecycle check keeps a late response from touching the dialog or views
                // after the screen has started closing; on failure the user sees no message.
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        // The body is decoded with the platform default charset. Parse errors and
                        // a null body end up in the catch below, which only prints them.
                        String result = new String(bytes);
                        Gson gson = new Gson();
                        OrderCheckBean orderCheckBean = gson.fromJson(result, OrderCheckBean.class);
                        if (!orderCheckBean.isSuccess()) {
                            return;
                        }
                        OrderCheckBean.DataBean dataBean = orderCheckBean.getData();
                        if (dataBean != null) {
                            int status = dataBean.getStatus();
                            switch (status) {
                                case 1:
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", dataBean.getDataId());
                                    intent.putExtra("dataType", dataBean.getDataType());
                                    intent.putExtra("studioId", studioId);
                                    intent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", dataBean.getDataId());
                                    intent.putExtra("dataType", dataBean.getDataType());
                                    intent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                case 3:
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs on the pay response. When the server reports success, msg 0 means payment goes ahead.
     * Every other code shows a message and closes the screen with result 25, except 6, which asks
     * through a dialog whose button does the same. Codes such as 7 that have no case fall to
     * default and show data_error. If isSuccess is false, nothing happens and the submit button
     * keeps its current state.
     */
    private void handlePayDetail(byte[] bytes, int payWay, int productType) {
        String result = new String(bytes);
        Gson gson = new Gson();
        PayDetailFromProductBean payDetailFromProductBean = gson.fromJson(result, PayDetailFromProductBean.class);
        if (payDetailFromProductBean.isSuccess()) {
            PayDetailFromProductBean.DataBean dataBean = payDetailFromProductBean.getData();
            if (dataBean != null) {
                switch (dataBean.getMsg()) {
                    case 0:
                        // Empty ids from the server keep the current values, so a later status
                        // check still has an orderId.
                        if (!StringUtils.isEmpty(dataBean.getDataId())) {
                            dataId = dataBean.getDataId();
                        }
                        if (!StringUtils.isEmpty(dataBean.getOrderId())) {
                            orderId = dataBean.getOrderId();
                        }
                        // 0 is the payWay that onClick passes for WeChat.
                        if (payWay == 0) {
                            payWithWechat(dataBean.getP());
                        } else if (payWay == PAY_TYPE_ALI) {
                            String p = dataBean.getP();
                            if (!StringUtils.isEmpty(p)) {
                                startAliPay(p);
                            } else {
                                StringUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                // This return skips the enable logic at the end. For example, with
                                // msg 0, payWay 1 and p empty, the toast shows and submit stays
                                // disabled until the detail is reloaded.
                                return;
                            }
                        }
                        break;
                    case 1:
                        StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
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
                    case 13:
                        // productType is the value captured when submitOrder was called, not
                        // necessarily the current field.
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
                    default:
                        StringUtils.showToast(this, getString(R.string.data_error));
                        setResult(25);
                        finish();
                        break;
                }
                // Submit can be tapped again only after msg 0. Every other code leaves it disabled
                // while the screen closes or the dialog is open.
                if (dataBean.getMsg() != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    //订单详情
    private void loadOrderDetail(String orderUrl) {
        // The argument is the dataId that fills the productDetailUrl template. The loading view
        // covers the content until a response arrives.
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(String.format(ApiUrls.getInstance().productDetailUrl(this), orderUrl), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!isFinishing() && !isDestroyed()) {
                    // A failed request leaves the error view showing, and its retry calls
                    // onRetryClick.
                    showNetError();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isFinishing() && !isDestroyed()) {
                    // Loading is hidden and submit is enabled before parsing. So if isSuccess is
                    // false, the screen returns with the card left unfilled and submit still
                    // enabled.
                    hideLoading();
                    try {
                        tvSubmitPay.setEnabled(true);
                        String result = new String(bytes);
                        Gson gson = new Gson();
                        OrderDetailBean orderDetailBean = gson.fromJson(result, OrderDetailBean.class);
                        if (!orderDetailBean.isSuccess()) {
                            return;
                        }
                        if (orderDetailBean.getData() != null) {
                            OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                            if (voEntity != null) {
                                String productName = voEntity.getProductName();
                                if (!StringUtils.isEmpty(voEntity.getOrderId())) {
                                    orderId = voEntity.getOrderId();
                                }
                                tenantId = voEntity.getTenantId();
                                String productUrl = voEntity.getLogo();
                                String toHref = voEntity.getSellerName();
                                String studyDays = voEntity.getDaysExpire();
                                String productPrice = voEntity.getSalePrice();
                                int timeStatus = voEntity.getStudyTimeConfig();
                                productType = voEntity.getProductType();
                                tvName.setText(productName);
                                tvOrg.setText(toHref);
                                // The same sale price string fills both price labels; the vertical
                                // card gets its own labelled copy further down.
                                tvPrice.setText("¥" + productPrice);
                                tvConfirmPrice.setText("¥" + productPrice);
                                // Both cards load the same logo, though only one is visible; the
                                // placeholder depends on productType.
                                imageLoader.displayImage(productUrl, ivProduct, buildImageOptions(productType));
                                imageLoader.displayImage(productUrl, iv_product_v, buildImageOptions(productType));
                                // Only product types 0 and 1 show a study period. For example,
                                // timeStatus 1 with studyDays "30" formats "30" into
                                // study_time_days_order, and timeStatus 2 shows studyDays as
                                // given.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                    if (timeStatus == 0) {//不限制
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (timeStatus == 1) {//限制
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), studyDays));
                                    } else if (timeStatus == 2) {//固定时间
                                        tvDate.setText(studyDays);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }
                                tvProductName.setText(productName);
                                tvPriceV.setText("应缴金额：¥" + productPrice);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse error shows the network error view, so the user can retry.
                        showNetError();
                    }
                }
            }
        });
    }

    /**
     * Product types 0 and 1 both get the enroll_again label and every other type gets close.
     * Whatever the label, the button closes the screen with result 25.
     */
    private void showEnrollDialog(String msg, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(msg);
        String txt = "";
        if (productType == 0) {
            txt = getString(R.string.enroll_again);
        } else if (productType == 1) {
            txt = getString(R.string.enroll_again);
        } else {
            txt = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(txt, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Inside this listener, dialog is the clicked DialogInterface parameter, not the
                // field.
                dialog.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        // With outside taps disabled, the button is the way out of this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    private void initView() {//初始化控件
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        flNetState.setVisibility(View.GONE);
        // The three state views are added here once. A second initView would add views that
        // already have a parent, which Android rejects with an IllegalStateException.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        // The cast requires rlHeader to sit in a LinearLayout. The top margin equal to the status
        // bar height pushes the header below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        tvTitleName.setText(R.string.settle_account);
        // productInfoStyle has already been read from the intent, because onCreate reads the
        // extras before calling initView.
        if (productInfoStyle == 2) {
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
        // Submit is enabled up front. loadOrderDetail enables it again on success, and
        // handlePayDetail disables it for any code except 0.
        tvSubmitPay.setEnabled(true);
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
        //ivPayAli,ivPayWechat是选择支付的CheckBox
    }

    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        // The retry reloads with the current dataId, which a pay response may already have
        // replaced.
        loadOrderDetail(dataId);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        // Tapping a payment row swaps the two check drawables and records the choice. Back and
        // submit are ignored during fast repeat taps. For example, WeChat row then submit gives
        // payMethod 2, then the install check, then submitOrder with payWay 0.
        switch (v.getId()) {
            case R.id.rl_ali_pay://选择支付宝支付
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_TYPE_ALI;
                break;
            case R.id.rl_wechat_pay://选择微信支付
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_TYPE_WECHAT;
                break;
            case R.id.title_back://返回
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay://确认下单
                if (!ClickUtils.isFastClick()) {
                    if (payMethod == PAY_TYPE_ALI) {//支付宝
                        submitOrder(dataId, orderId, tenantId, PAY_TYPE_ALI, productType);
                    } else if (payMethod == PAY_TYPE_WECHAT) {//微信
                        //先判断用户手机有没有安装微信
                        if (StringUtils.isWeChatInstalled(this)) {
                            submitOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            StringUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        StringUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            default:
                break;
        }
        // Tracking runs after the switch for every click, including ignored fast clicks.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // A launch intent carrying a WeChat response is passed to onResp at once, which queries
        // orderId before the extras below have set it.
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyle = intent.getIntExtra("productInfoStyleFlag", 1);//产品详情类型
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();
        hideLoading();
        // hideLoading just above is at once undone, because loadOrderDetail starts by showing the
        // loading view.
        loadOrderDetail(dataId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and the loading frame shown by loadOrderDetail gives
        // the progress instead.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses of type 5 are acted on. The WeChat error code is not checked, so the
        // backend status decides success.
        if (baseResp.getType() == 5) {//微信支付结果回调
            //查询后台以判断是否支付成功
            queryOrderStatus(orderId);
        }
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory for
     * product images that need no alpha. Both memory and disk caching are on. Type 0 and unknown
     * types share the video placeholder, 1 uses the project placeholder and 2 the certification
     * placeholder.
     */
    private DisplayImageOptions buildImageOptions(int type) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true);
        if (type == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (type == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default).showImageOnFail(R.drawable.project_default);
        } else if (type == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default).showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();
    }

    /**
     * 支付宝支付的payInfo
     *
     * @param payInfo
     */
    private void startAliPay(String payInfo) {
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask is built on this worker thread, so the payV2 call does not block the UI
                // thread. Its result map goes back through messageHandler with what set to 1.
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };
        // Each payment attempt starts a new thread that ends once the result message is posted.
        new Thread(payRunnable).start();
    }

    /**
     * The parameters shadow the fields of the same names, so the values passed in are what is
     * sent. dataId fills the URL template, and payforType carries 1 for Alipay or 0 for WeChat.
     */
    private void submitOrder(String dataId, String orderId, String tenantId, int payWay, int productType) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        params.put("payforType", payWay);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    // On an HTTP failure, the server's error message is shown when the body parses
                    // and reports no success. A null or non-JSON body throws inside the try and
                    // shows net_abnormal instead.
                    try {
                        String result = new String(bytes);
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                        if (!baseBean.isSuccess()) {
                            StringUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                        }
                    } catch (Exception e) {
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                    }
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        // Any exception while handling the response, such as missing data in the
                        // parsed bean, shows data_error and leaves the submit button in its
                        // previous state.
                        handlePayDetail(bytes, payWay, productType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                    }
                }
            }
        });
    }
}
