/*
 * Runs an order confirmation screen. It loads a product's order details, lets the user pick Alipay
 * or WeChat Pay, submits the order and then checks the payment status with the server. onCreate
 * reads the order, data and style extras from the launching Intent, builds the layout and fetches
 * the detail. That reply fills the name, price, seller, validity text and image, and stores
 * orderId, tenantId and productType. Submitting posts those fields with a server pay-type code,
 * and handlePayDetail either starts the chosen payment SDK or shows a status message and finishes
 * with result code 25. Alipay returns through payHandler and WeChat through onResp, and both call
 * checkOrderStatus, which opens the order result screen on status 1 or 2.
 */
package com.zalvodex.guorentong.studyhome.wxapi;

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

import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;
import app.util.StringUtils;

import java.util.Map;

import http.JsonResponseHandler;

import org.apache.http.Header;

import pay.PayResult;

/**
 * Serves as the WeChat SDK event handler, the click listener for the back, submit and payment
 * rows, and the pull-to-refresh listener. The fields set by onCreate, loadOrderDetail and
 * handlePayDetail are the values that later requests send.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Style flags compared with productInfoStyleFlag in initView; any value other than
     * STYLE_VERTICAL shows the horizontal product block.
     */
    public static final int STYLE_HORIZONTAL = 1;              //默认水平布局
    public static final int STYLE_VERTICAL = 2;                //垂直布局
    /**
     * Values of payMethod set by tapping a payment row. They are not the codes sent to the server,
     * where Alipay is 1 and WeChat is 0.
     */
    public static final int PAY_METHOD_ALI = 1;
    public static final int PAY_METHOD_WECHAT = 2;
    /**
     * Fallback for a missing productInfoStyleFlag extra, and also the middle case in the three-way
     * message choices of handlePayDetail and showEnrollAgainDialog.
     */
    public static final int DEFAULT_PAGE_TYPE = 1;             //页面类型
    public int productInfoStyleFlag;                           //水平样式还是垂直样式
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Holds the most recent re-enroll dialog so that showEnrollAgainDialog can dismiss a previous
     * one before building another.
     */
    public CustomBVideoDialog dialog;
    public IWXAPI wxApi;
    /**
     * Starts from the orderID extra and is replaced by any non-empty order id in the detail or pay
     * replies; both callers of checkOrderStatus pass this field, so the check uses the latest
     * value.
     */
    public String orderId;
    /**
     * Product data id from the dataID extra, substituted into the detail and pay URLs and
     * overwritten by a non-empty id in the pay reply.
     */
    public String dataId;
    public String tenantId;
    /**
     * Set from the detail reply. It picks the placeholder image, decides whether the validity line
     * shows, and onClick passes it as the productInfoStyleFlag argument of submitPayOrder.
     */
    public int productType;
    /**
     * -1 when the extra is absent; forwarded unchanged to the order result screen.
     */
    public int openClassJumpTag;
    public String studioId;
    /**
     * Stays -1 until a payment row is tapped, so submitting before choosing only shows the
     * select-pay-method toast.
     */
    public int payMethod = -1;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    //检查订单状态
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        // The Handler is created with the no-argument constructor while the activity is being
        // instantiated, so its messages run on the main thread. That lets checkOrderStatus touch
        // views after the Alipay worker thread posts its result.
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled, the code startAliPay posts after payV2 returns. The order's
            // final state is then fetched from the server by checkOrderStatus.
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResultStatus();
                payResult.getResult();
                checkOrderStatus(orderId);
            }
        }
    };

    /**
     * Shows the network-failure view inside flNetState and hides the others. netFailView,
     * loadingView and emptyView are inherited views that initView adds to this frame.
     */
    private void showErrorView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Same frame toggling as showErrorView, but only the empty view is left visible.
     */
    private void showEmptyView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 微信支付
     *
     * @param object
     */
    private void payWithWechat(String object) {
        // Expects the server's pay payload as JSON with partner, prepay, timestamp, package, nonce
        // and signature fields, and copies them into a PayReq for wxApi. The outcome arrives later
        // through onResp, not as a return value.
        WxPayDataBean wxPayDataBean = JsonUtil.fromJson(object, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WX_APP_ID";
        request.partnerId = wxPayDataBean.getPartnerid();
        request.prepayId = wxPayDataBean.getPrepayid();
        request.timeStamp = wxPayDataBean.getTimestamp();
        request.packageValue = wxPayDataBean.getPackageX();
        request.sign = wxPayDataBean.getSign();
        request.extData = "app data";
        request.nonceStr = wxPayDataBean.getNoncestr();
        wxApi.sendReq(request);
    }

    /**
     * Routes the back, submit and both payment-row clicks to onClick; onCreate calls this once,
     * after initView.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Starts the screen with only the style flag and data id, so onCreate leaves orderId and
     * studioId null and openClassJumpTag at -1. The target activity class is resolved by name at
     * run time.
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

    /**
     * 检查订单状态
     *
     * @param orderId
     */
    private void checkOrderStatus(final String orderId) {
        // Shows the modal loading dialog and sends a GET to the order-check endpoint with the
        // order id and the user's token header. On failure it only dismisses the dialog.
        showLoadingDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        //头部Header设置
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        final String orderCheckUrl = ApiUrls.getInstance().orderCheckUrl(this);
        httpClient.get(orderCheckUrl, requestParams, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // Returns early when the activity is finishing or destroyed, so a late reply does
                // not touch views of a closed screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String dataStr = new String(body);
                    Gson gson = new Gson();
                    OrderCheckBean orderCheckBean = gson.fromJson(dataStr, OrderCheckBean.class);
                    if (orderCheckBean.isSuccess()) {
                        OrderCheckBean.DataBean data = orderCheckBean.getData();
                        if (data != null) {
                            int status = data.getStatus();
                            // Status 1 and status 2 both open the order result screen with the
                            // product's data id and type, and only status 1 also passes studioId.
                            // Status 3 shows the order-invalid toast. Any other status does
                            // nothing, so the user stays on this screen.
                            switch (status) {
                                case 1:
                                    Intent orderResult = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    orderResult.putExtra("dataID", data.getDataId());
                                    orderResult.putExtra("dataType", data.getDataType());
                                    orderResult.putExtra("studioId", studioId);
                                    orderResult.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(orderResult);
                                    break;
                                case 2:
                                    Intent paidResult = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    paidResult.putExtra("dataID", data.getDataId());
                                    paidResult.putExtra("dataType", data.getDataType());
                                    paidResult.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(paidResult);
                                    break;
                                case 3:
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, which leaves the user on this screen with no
                    // message.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the pay reply and branches on its msg code. Code 0 starts payment, code 6 opens the
     * re-enroll dialog, and every other code shows a message, sets result 25 and finishes. PayType
     * is the server code: 0 for WeChat, 1 for Alipay. For example, msg 4 shows the already-joined
     * toast, closes the screen and leaves submit disabled.
     */
    private void handlePayDetail(byte[] body, int PayType, int productInfoStyleFlag) {
        String dataStr = new String(body);
        Gson gson = new Gson();
        PayDetailFromProductBean payDetailFromProductBean = gson.fromJson(dataStr, PayDetailFromProductBean.class);
        if (payDetailFromProductBean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = payDetailFromProductBean.getData();
            if (data != null) {
                int status = data.getMsg();
                switch (status) {
                    case 0://正确数据
                        // Non-empty ids from the reply replace the stored ones, so the later
                        // status check queries the order id the server just returned.
                        if (!StringUtils.isEmpty(data.getDataId())) {
                            dataId = data.getDataId();
                        }
                        if (!StringUtils.isEmpty(data.getOrderId())) {
                            orderId = data.getOrderId();
                        }
                        // The WeChat branch passes p straight to payWithWechat. The Alipay branch
                        // first requires p to be non-empty.
                        if (PayType == 0) {
                            String object = data.getP();
                            payWithWechat(object);
                        } else if (PayType == PAY_METHOD_ALI) {
                            String object = data.getP();
                            if (!StringUtils.isEmpty(object)) {
                                startAliPay(object);
                            } else {
                                StringUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                // Returning here skips the enable step below, so the submit button
                                // stays disabled.
                                return;
                            }
                        }
                        break;
                    case 1://商品下架或删除
                        StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        setResult(25);
                        finish();
                        break;
                    case 2://下单时间已经结束
                        StringUtils.showToast(this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3://报名人数达到上限
                        StringUtils.showToast(this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 4://您已参加该项目,无需再次报名
                        StringUtils.showToast(this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5://您已报名过该个别课程
                        StringUtils.showToast(this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 6://下单商品信息有变
                        showEnrollAgainDialog(getString(R.string.goods_info_change), productInfoStyleFlag);
                        break;
                    case 8://订单无效
                        StringUtils.showToast(this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9://下单时间还没开始
                        StringUtils.showToast(this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10://课程/项目暂未开放
                        StringUtils.showToast(this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11://订单您已支付成功
                        StringUtils.showToast(this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12://订单无效,请重新购买
                        StringUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 13://该课程已被删除、下架或退课，请选择其他课程报名
                        // The flag here is productType, passed from onClick. Values 0, 1 (which
                        // equals DEFAULT_PAGE_TYPE) and anything else each pick a different
                        // message variant; case 14 follows the same pattern.
                        if (productInfoStyleFlag == 0) {
                            StringUtils.showToast(this, getString(R.string.course_student_org_delete));
                        } else if (productInfoStyleFlag == DEFAULT_PAGE_TYPE) {
                            StringUtils.showToast(this, getString(R.string.student_org_delete));
                        } else {
                            StringUtils.showToast(this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;
                    case 14: // 学习时间
                        if (productInfoStyleFlag == 0) {
                            StringUtils.showToast(this, getString(R.string.course_study_end));
                        } else if (productInfoStyleFlag == DEFAULT_PAGE_TYPE) {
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
                //数据异常不允许点击提交按钮
                if (status != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    //获取订单详情
    private void loadOrderDetail(String dataId) {
        // Sends a GET to the product detail URL, built by substituting dataId into the template,
        // and shows the in-page loading view until a reply arrives. On failure the error view
        // appears, and its retry calls this method again through onRetryClick.
        showLoading();
        RequestParams requestParams = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        final String url = String.format(ApiUrls.getInstance().productDetailUrl(this), dataId);
        httpClient.get(url, requestParams, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showErrorView();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    // Submit is re-enabled as soon as any reply arrives, before parsing. This
                    // undoes a disable left by an earlier pay reply.
                    tvSubmitPay.setEnabled(true);
                    String dataStr = new String(body);
                    Gson gson = new Gson();
                    OrderDetailBean orderDetailBean = gson.fromJson(dataStr, OrderDetailBean.class);
                    if (orderDetailBean.isSuccess()) {
                        OrderDetailBean.DataBean orderDetailBeanData = orderDetailBean.getData();
                        if (orderDetailBeanData != null) {
                            OrderDetailBean.VoEntity voEntity = orderDetailBeanData.getVoEntity();
                            if (voEntity != null) {
                                String productName = voEntity.getProductName();
                                // A non-empty order id from the detail replaces the launch extra.
                                // tenantId and productType are overwritten unconditionally, and
                                // submitPayOrder and onClick send them later.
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
                                tvPrice.setText("¥" + salePrice);
                                tvConfirmPrice.setText("¥" + salePrice);
                                //载入课程图片
                                imageLoader.displayImage(logo, ivProduct, buildDisplayOptions(productType));
                                imageLoader.displayImage(logo, iv_product_v, buildDisplayOptions(productType));
                                //有效期
                                if (productType == 0 || productType == 1) {           //项目和课程
                                    tvDate.setVisibility(View.VISIBLE);
                                    if (studyTimeConfig == 0) {                //0 长期  1 按天
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (studyTimeConfig == 1) {         //按天
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));
                                    } else if (studyTimeConfig == 2) {
                                        tvDate.setText(daysExpire);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }
                                //竖排样式
                                tvProductName.setText(productName);
                                tvPriceV.setText("应缴金额：¥" + salePrice);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or binding error switches to the error view, which offers retry.
                    e.printStackTrace();
                    showErrorView();
                }
            }
        });
    }

    /**
     * 针对信息发生变化处理
     *
     * @param info
     */
    private void showEnrollAgainDialog(final String info, final int productInfoStyleFlag) {
        // Dismisses any dialog left from an earlier call so that two do not stack.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(info);
        String buttonText = "";
        // Flags 0 and 1 both get the enroll-again label and any other value gets the close label.
        // Either way, the button runs the same handler.
        if (productInfoStyleFlag == 0) {
            buttonText = getString(R.string.enroll_again);
        } else if (productInfoStyleFlag == DEFAULT_PAGE_TYPE) {
            buttonText = getString(R.string.enroll_again);
        } else {
            buttonText = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Confirming dismisses the dialog and closes the screen with result 25, the same
                // result the failure codes in handlePayDetail set.
                dialog.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        //点击外面不隐藏
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /*hideLoading*/
    private void hideLoading() {
        // Hides the whole state frame, and with it whichever of the loading, empty or error views
        // was showing.
        flNetState.setVisibility(View.GONE);
    }

    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    private void initView() {
        // Whether the WeChat row and its divider show depends on a comparison of two fixed
        // strings; the same test later decides the Alipay row.
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        // The three state views are attached to this frame here, and showLoading, showErrorView,
        // showEmptyView and hideLoading then toggle them. initView therefore runs once, before any
        // of those helpers.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        //状态栏占位
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        tvTitleName.setText(R.string.settle_account);

        // Only STYLE_VERTICAL selects the vertical block. The default extra 1 and any other value
        // give the horizontal block.
        if (productInfoStyleFlag == STYLE_VERTICAL) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }
        // The refresh layout is null-checked before setup; when it is present, pulling calls
        // onRefresh.
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        tvSubmitPay.setEnabled(true);
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    // 按商品类型选择默认图
    private DisplayImageOptions buildDisplayOptions(int productType) {
        // Uses RGB_565 bitmaps cached in memory and on disk. Type 1 uses the project placeholder,
        // type 2 the certification one, and type 0 or any other type the video placeholder, for
        // both empty URIs and failed loads.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true);
        if (productType == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (productType == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (productType == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();
    }

    /**
     * 支付宝支付，异步
     *
     * @param aliPayData
     */
    private void startAliPay(final String aliPayData) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
        // posted to payHandler with what 1, which brings handling back to the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(aliPayData, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);

            }
        };
        new Thread(payRunnable).start();
    }

    //提交订单
    private void submitPayOrder(String dataId, String orderId, String tenantId, final int payType, final int productInfoStyleFlag) {
        // Sends a POST with payforType, orderId and tenantId to the pay URL built from dataId,
        // behind the modal loading dialog. The reply goes to handlePayDetail with the same pay
        // type and flag.
        showLoadingDialog();
        RequestParams requestParams = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        final String url = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        requestParams.put("payforType", payType);
        requestParams.put("orderId", orderId);
        requestParams.put("tenantId", tenantId);
        httpClient.post(url, requestParams, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                // A failed request may still carry a server error body. Its message is shown when
                // the body parses and reports failure. A body that cannot be parsed, including a
                // null one, gives the network-abnormal toast instead.
                try {
                    String dataStr = new String(body);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(dataStr, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        StringUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // Any exception while handling the reply, including one raised while starting
                    // a payment, ends as the data-error toast.
                    handlePayDetail(body, payType, productInfoStyleFlag);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }
        });
    }

    @Override
    public void onRetryClick(View retryView) {
        // Retry from the error view reloads the detail for the same dataId.
        super.onRetryClick(retryView);
        loadOrderDetail(dataId);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Back and submit are debounced with ClickUtils.isFastClick; the payment rows are not.
        switch (v.getId()) {
            case R.id.title_back:
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay:
                if (!ClickUtils.isFastClick()) {
                    // Maps the selected payMethod to a server code. Alipay sends 1; WeChat sends 0
                    // and first requires WeChat to be installed. productType goes along as the
                    // flag that handlePayDetail uses to choose messages.
                    if (payMethod == PAY_METHOD_ALI) {
                        submitPayOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (payMethod == PAY_METHOD_WECHAT) {
                        if (StringUtils.isWeChatInstalled(this)) {
                            submitPayOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            StringUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        StringUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_wechat_pay:
                // Marks the tapped row as checked and the other as unchecked. Only payMethod
                // decides what submit sends.
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(com.zalvodex.guorentong.bbmg.R.drawable.choose_course);
                payMethod = PAY_METHOD_WECHAT;
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(com.zalvodex.guorentong.bbmg.R.drawable.choose_course);
                payMethod = PAY_METHOD_ALI;
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes the launching Intent to the SDK, which calls onResp on this object
        // if the Intent carries a WeChat response. That happens before initView runs.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WX_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            // Missing extras leave orderId, dataId and studioId null, the style flag at
            // DEFAULT_PAGE_TYPE and openClassJumpTag at -1.
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", DEFAULT_PAGE_TYPE);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        // initView must come before loadOrderDetail, because it attaches the state views that
        // showLoading and showErrorView toggle.
        initView();
        bindClickListeners();
        hideLoading();
        loadOrderDetail(dataId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new Intent delivered to this running instance is stored with setIntent and handed to
        // the SDK, which passes any WeChat response to onResp.
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses trigger a check, and their error code is not examined. Success,
        // cancel and failure all query the server for the stored orderId.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {     //等于5
            checkOrderStatus(orderId);
        }
    }


    @Override
    public void onRefresh() {
        // The pull spinner stops at once, and the in-page loading view that loadOrderDetail shows
        // takes its place.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }
}
