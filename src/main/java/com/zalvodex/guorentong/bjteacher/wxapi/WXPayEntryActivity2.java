/*
 * Shows an order confirmation screen for one product, lets the user pick Alipay or WeChat Pay,
 * asks the server for a payment payload and hands it to the matching payment SDK. onCreate reads
 * the launch extras, builds the views and calls loadOrderDetail, which fills orderId, tenantId and
 * productType. Those fields are later read by submitOrder and checkOrderStatus. Submitting goes
 * through submitOrder and then handlePayDetailResponse, which either starts a payment or closes
 * the screen with result code 25. Both payment paths end in checkOrderStatus: Alipay through
 * payHandler, and WeChat through onResp, since this activity is also the WeChat API event handler.
 */
package com.zalvodex.guorentong.bjteacher.wxapi;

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
 * Acts as its own click listener, pull-to-refresh listener and WeChat event handler, so SDK
 * callbacks, taps and refreshes all change the same order fields held here.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values for productInfoStyle: STYLE_VERTICAL shows rlVertical, and any other value shows
     * rlHorizontal. buildDisplayOptions also compares product types against these two numbers.
     */
    public static final int STYLE_HORIZONTAL = 1;
    public static final int STYLE_VERTICAL = 2;

    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;

    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;

    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;


    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;


    /**
     * Created in onCreate and used by sendWxPayRequest and onNewIntent, so it must exist before
     * either runs.
     */
    public IWXAPI wxApi;
    /**
     * Starts from the "orderID" extra. loadOrderDetail and handlePayDetailResponse replace it only
     * with non-empty ids, and submitOrder and checkOrderStatus send it.
     */
    public String orderId;

    /**
     * Read from "productInfoStyleFlag" in onCreate, with 1 as the default when the extra is
     * absent.
     */
    public int productInfoStyle;

    /**
     * Formatted into the detail and pay URLs. A successful pay response with a non-empty dataId
     * replaces it.
     */
    public String dataId;

    /**
     * Overwritten on every successful detail load, even with null, unlike orderId. It is posted
     * with each pay request.
     */
    public String tenantId;

    /**
     * -1 means nothing is chosen yet and submitting shows a toast. 1 is set by the Alipay row and
     * 2 by the WeChat row.
     */
    public int selectedPayMethod = -1;

    /**
     * The only pay-method constant used. onClick tests WeChat against the literal 2.
     */
    public static final int PAY_METHOD_ALIPAY = 1;

    /**
     * Marks the message that payByAlipay posts with the Alipay result map.
     */
    public static final int MSG_PAY_RESULT = 1;

    public static final int MSG_ORDER_CHECK = 2;

    /**
     * Filled from the product detail. Values 0 and 1 show the study-time line, and the value picks
     * the messages for codes 13 and 14 and the dialog button label.
     */
    public int productType;

    /**
     * 对话框的Builder类
     */
    public CustomBVideoDialog.Builder dialogBuilder;

    /**
     * 对话框
     */
    public CustomBVideoDialog dialog;

    /**
     * Passed to OrderResultActivity in both success branches of checkOrderStatus.
     */
    public int openClassJumpTag;//公开课来源标记，默认 -1

    /**
     * Only forwarded when the order status is 1.
     */
    public String studioId;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage can touch views even though the Alipay result comes from a worker
     * thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // Whatever the Alipay outcome, the server is asked for the order status next.
                    // The screen reacts to that answer, not to the SDK's status.
                    checkOrderStatus(orderId);

                    break;
            }
        }
    };

    /**
     * Switches flNetState to the network-failure view. This is the view whose retry leads to
     * onRetryClick and a reload.
     */
    private void showEmpty() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * 发送微信支付请求
     */
    private void sendWxPayRequest(String response) {
        // Runs inside submitOrder's try block, so a parse failure here ends as the data_error
        // toast rather than a crash.
        WxPayDataBean wxPayDataBean = JsonUtil.fromJson(response, WxPayDataBean.class);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayDataBean.getPartnerid();
        req.prepayId = wxPayDataBean.getPrepayid();
        req.timeStamp = wxPayDataBean.getTimestamp();
        req.packageValue = wxPayDataBean.getPackageX();
        req.sign = wxPayDataBean.getSign();
        req.extData = "app data";
        req.nonceStr = wxPayDataBean.getNoncestr();
        // Hands the request to the WeChat app. The outcome comes back through wxApi.handleIntent
        // into onResp.
        wxApi.sendReq(req);
    }


    /**
     * Only these four views route taps to onClick. The pay-method rows must be bound for
     * selectedPayMethod to ever leave -1.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Puts the same extra keys that onCreate reads ("productInfoStyleFlag", "dataID"). orderID,
     * studioId and openClassJumpTag are not set, so onCreate falls back to null and -1 for them.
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
     * Asks the server for the order state with the user token. Status 1 or 2 opens
     * OrderResultActivity, status 3 shows an invalid-order toast, and any other status does
     * nothing. This activity stays open in every case.
     */
    private void checkOrderStatus(final String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                // Network callbacks can arrive after the screen has closed. Returning early avoids
                // touching dialogs and views of a finished activity.
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoading();
                // A malformed body or a null bean is caught and only printed. The loading dialog
                // has already been dismissed above.
                try {
                    String result = new String(res);
                    Gson gson = new Gson();
                    OrderCheckBean orderCheckBean = gson.fromJson(result, OrderCheckBean.class);
                    if (orderCheckBean.isSuccess()) {
                        OrderCheckBean.DataBean dataBean = orderCheckBean.getData();
                        if (dataBean != null) {
                            int status = dataBean.getStatus();
                            switch (status) {
                                // Status 1 is the only branch that forwards studioId. Apart from
                                // that it matches status 2.
                                case 1:
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", dataBean.getDataId());
                                    intent.putExtra("dataType", dataBean.getDataType());
                                    intent.putExtra("studioId", studioId);
                                    intent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    Intent intentStr = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intentStr.putExtra("dataID", dataBean.getDataId());
                                    intentStr.putExtra("dataType", dataBean.getDataType());
                                    intentStr.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intentStr);
                                    break;
                                case 3:
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable t) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                // On failure the loading dialog is dismissed with no toast and no retry. The user
                // can pay or refresh again.
                dismissLoading();
            }
        });
    }

    /**
     * Acts on the server's answer to submitOrder. msg 0 stores the returned ids and starts the
     * payment picked by payforType. msg 6 shows a dialog. Every other code, including unknown
     * ones, shows a toast, sets result 25 and finishes.
     */
    private void handlePayDetailResponse(byte[] responseBody, int payforType, int productType) {
        String result = new String(responseBody);
        Gson gson = new Gson();
        PayDetailFromProductBean payDetailBean = gson.fromJson(result, PayDetailFromProductBean.class);
        // If the response is unsuccessful or has no data, nothing changes and the submit button
        // keeps its current state.
        if (payDetailBean.isSuccess()) {
            PayDetailFromProductBean.DataBean dataBean = payDetailBean.getData();
            if (dataBean != null) {
                switch (dataBean.getMsg()) {
                    case 0:
                        if (!StringUtils.isEmpty(dataBean.getDataId())) {
                            dataId = dataBean.getDataId();
                        }
                        if (!StringUtils.isEmpty(dataBean.getOrderId())) {
                            orderId = dataBean.getOrderId();
                        }
                        // payforType 0 is WeChat and 1 is Alipay, matching the values onClick
                        // passes. For example, choosing the WeChat row gives 0 here and the
                        // payload goes to sendWxPayRequest.
                        if (payforType == 0) {
                            String wxPayData = dataBean.getP();
                            if (!StringUtils.isEmpty(wxPayData)) {
                                sendWxPayRequest(wxPayData);
                            } else {
                                StringUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                // Returning here skips the enable step at the end, so the button
                                // stays disabled after an empty payload.
                                return;
                            }
                        } else if (payforType == 1) {
                            String alipayData = dataBean.getP();
                            if (!StringUtils.isEmpty(alipayData)) {
                                payByAlipay(alipayData);
                            }else {
                                StringUtils.showToast(WXPayEntryActivity2.this,"数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        // Leaving the switch reaches the step below, where msg 0 re-enables the
                        // submit button.
                        break;
                    case 1:
                        StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        // Result code 25 reaches the launching screen through onActivityResult, if
                        // that screen started this one for a result.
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
                        // The only non-zero code that keeps the screen open. The dialog's button
                        // later finishes with result 25.
                        showDialog(getString(R.string.goods_info_change), productType);
                        break;
                    // No case handles 7, so a 7 from the server takes the default branch with the
                    // data_error toast.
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
                        // The same code gets a wording per product type: 0, 1, or any other value.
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
                // For example, msg 6 leaves the dialog showing with submit disabled, so no second
                // payment can start behind it.
                if (dataBean.getMsg() != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * Loads the product shown on this screen and fills both the horizontal and the vertical
     * layouts. It also updates orderId, tenantId and productType for the later pay request.
     */
    private void loadOrderDetail(String dataId) {
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(String.format(ApiUrls.getInstance().productDetailUrl(this), dataId), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    // Submit is enabled as soon as any success response arrives, before the body
                    // is checked.
                    tvSubmitPay.setEnabled(true);
                    String result = new String(res);
                    Gson gson = new Gson();
                    OrderDetailBean orderDetailBean = gson.fromJson(result, OrderDetailBean.class);
                    // An unsuccessful response or one without data leaves the old views and fields
                    // in place. The state view is already hidden at this point.
                    if (!orderDetailBean.isSuccess()) {
                        return;
                    }
                    if (orderDetailBean.getData() == null) {
                        return;
                    }
                    OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();

                    if (voEntity != null) {
                        String dataName = voEntity.getProductName();
                        if (!StringUtils.isEmpty(voEntity.getOrderId())) {
                            orderId = voEntity.getOrderId();
                        }
                        tenantId = voEntity.getTenantId();

                        String logo = voEntity.getLogo();
                        String sellerName = voEntity.getSellerName();
                        String studyTime = voEntity.getDaysExpire();
                        String salePrice = voEntity.getSalePrice();
                        int studyTimeConfig = voEntity.getStudyTimeConfig();
                        productType = voEntity.getProductType();

                        tvName.setText(dataName);
                        tvOrg.setText(sellerName);
                        tvPrice.setText("¥" + salePrice);
                        tvConfirmPrice.setText("¥" + salePrice);
                        // Both image views get the same logo because only one of the two layouts
                        // is visible.
                        imageLoader.displayImage(logo, ivProduct, buildDisplayOptions(productType));
                        imageLoader.displayImage(logo, iv_product_v, buildDisplayOptions(productType));

                        // studyTimeConfig 0 shows the long-term text, 1 puts daysExpire into the
                        // days template, 2 shows daysExpire as sent, and any other value shows
                        // study_time_known. For example, config 1 with "30" formats "30" into
                        // study_time_days_order.
                        if (productType == 0 || productType == 1) {
                            tvDate.setVisibility(View.VISIBLE);
                            if (studyTimeConfig == 0) {
                                tvDate.setText(R.string.study_time_long_time_order);
                            } else if (studyTimeConfig == 1) {
                                tvDate.setText(String.format(getString(R.string.study_time_days_order), studyTime));
                            } else if (studyTimeConfig == 2) {
                                tvDate.setText(studyTime);
                            } else {
                                tvDate.setText(R.string.study_time_known);
                            }
                        } else {
                            tvDate.setVisibility(View.GONE);
                        }

                        tvProductName.setText(dataName);
                        tvPriceV.setText("应缴金额：¥" + salePrice);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or binding error shows the failure view, so a retry can reload the
                    // detail.
                    showEmpty();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable t) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The failure view's retry calls onRetryClick, which reloads with the same dataId.
                showEmpty();
            }
        });
    }

    /**
     * 显示提示对话框
     *
     * @param msg 提示信息
     */
    private void showDialog(String msg, int productType) {
        // 已经存在未关闭的Dialog的时候，先将其关闭
        if (dialog != null) {
            dialog.dismiss();
        }
        // A fresh builder is made on every call. Product types 0 and 1 get the re-enroll label and
        // others get close, but the button finishes with result 25 either way.
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(msg);
        String posBtnStr = null;
        if (productType == 0) {
            posBtnStr = getString(R.string.enroll_again);
        } else if (productType == 1) {
            posBtnStr = getString(R.string.enroll_again);
        } else {
            posBtnStr = getString(R.string.close);
        }

        dialogBuilder.setPositiveButton(posBtnStr, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        // Touches outside the dialog do not dismiss it, so the screen stays behind a visible
        // message.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Hides the whole state container, uncovering the loaded content.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Shows only the empty view inside the state container.
     */
    private void showNoData() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading view and hides the other two state views.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * Must run only once per instance: addView throws IllegalStateException for a view that
     * already has a parent, so a second call would fail on the state views.
     */
    private void initView() {
        // The WeChat row and its divider are hidden together only when StringUtils.isEqual reports
        // the two literals equal.
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        //重置FrameLayout
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);


        // The cast requires the header's parent to be a LinearLayout. The top margin pushes the
        // header below the status bar.
        LinearLayout.LayoutParams rlHeaderParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        rlHeaderParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(rlHeaderParams);
        tvTitleName.setText(R.string.settle_account);
        // The default style 1 and any value other than STYLE_VERTICAL show the horizontal layout.
        if (productInfoStyle == STYLE_VERTICAL) {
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

        tvSubmitPay.setEnabled(true);
        // The Alipay row follows the same literal check as the WeChat row above.
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        // Retry reloads the product detail with the dataId already held.
        loadOrderDetail(dataId);
    }

    /**
     * The back and submit taps are ignored when ClickUtils.isFastClick reports a repeat tap. The
     * row taps only move the check mark and set selectedPayMethod. Every tap is reported to
     * trackViewOnClick at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                if (ClickUtils.isFastClick()) {
                    break;
                }
                finish();
                break;
            case R.id.tv_submit_pay:
                if (ClickUtils.isFastClick()) {
                    break;
                }
                if (selectedPayMethod == PAY_METHOD_ALIPAY) {
                    // Alipay is submitted with payforType 1. WeChat below uses payforType 0, and
                    // only if the WeChat app is installed.
                    submitOrder(dataId, orderId, tenantId, 1, productType);
                } else if (selectedPayMethod == 2) {
                    if (StringUtils.isWeChatInstalled(this)) {
                        submitOrder(dataId, orderId, tenantId, 0, productType);
                    } else {
                        StringUtils.showToast(this, getString(R.string.no_install_wechat));
                    }


                } else {
                    StringUtils.showToast(this, getString(R.string.select_pay_method));
                }
                break;
            case R.id.rl_ali_pay:
                // Selecting a row sends no request. The choice is only used when submit is tapped.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod = 1;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod = 2;
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes the launch intent to the WeChat API, so a WeChat callback that
        // started this activity reaches onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave the string fields null, productInfoStyle at 1 and
            // openClassJumpTag at -1.
            orderId = intent.getStringExtra("orderID");
            productInfoStyle = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();
        // The state container is hidden, then loadOrderDetail shows the loading view right away.
        hideLoading();
        loadOrderDetail(dataId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent. The WeChat API then reads it so a
        // pay result delivered to this running instance reaches onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses trigger a check, and errCode is not read. The server's order status
        // decides what the user sees.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId);
        }
    }

    @Override
    public void onRefresh() {
        // The pull spinner is stopped at once. The state container's loading view covers the
        // reload instead.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    /**
     * Builds RGB_565 options cached in memory and on disk. The placeholder for an empty URI or a
     * failed load is the video default for type 0, project_default for 1, certification_default
     * for 2, and the video default otherwise. For example, type 1 with an empty logo shows
     * project_default.
     */
    private DisplayImageOptions buildDisplayOptions(int dataType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (dataType == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (dataType == STYLE_HORIZONTAL) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (dataType == STYLE_VERTICAL) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }


        return builder.build();

    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted to payHandler, which then checks the order on the main thread.
     */
    private void payByAlipay(final String alipayData) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(alipayData, true);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Posts the chosen payforType with orderId and tenantId, with dataId formatted into the URL. A
     * success goes to handlePayDetailResponse, and any exception there becomes the data_error
     * toast.
     */
    private void submitOrder(String dataId, String orderId, String tenantId, final int payforType, final int productType) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        params.put("payforType", payforType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    handlePayDetailResponse(res, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable t) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // A failure with a null body makes new String(null) throw. The catch below
                    // then shows net_abnormal, and a readable error body shows the server's own
                    // message instead.
                    String result = new String(res);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(result, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        StringUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }
        });
    }
}
