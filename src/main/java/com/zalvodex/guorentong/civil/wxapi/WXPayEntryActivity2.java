/*
 * Runs a checkout screen for one product. It loads the product's order details from the server and
 * shows them in either a horizontal or a vertical layout. The user picks Alipay or WeChat, and the
 * server is asked to create the payment. The matching SDK is then launched with the payload the
 * server returns. Both payment callbacks end in checkOrderStatus, which asks the server for the
 * real order state and opens OrderResultActivity on success. The fields dataId, orderId, tenantId,
 * productType and payMethod carry state between these steps, and the detail and payment responses
 * can overwrite them.
 */
package com.zalvodex.guorentong.civil.wxapi;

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

/***
 * 订单确认支付页面，同时接收微信支付的回调
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * TYPE_ONE is sent as the server's payforType for Alipay; WeChat is sent as a literal 0 in
     * onClick.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int FLAG_ONE = 1;
    /**
     * MODE_ONE and MODE_TWO are the local selection values kept in payMethod (1 = Alipay row, 2 =
     * WeChat row), distinct from the 0/1 payforType codes sent to the server.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    /**
     * Product id used in the detail and pay URLs; read from the launch intent and replaced by a
     * non-empty dataId from a successful pay response.
     */
    public String dataId;

    /**
     * -1 means nothing is selected yet, so submitting prompts the user to choose a method.
     */
    public int payMethod = -1;
    /**
     * May arrive in the launch intent as "orderID"; a non-empty value from the detail or pay
     * response replaces it, and checkOrderStatus uses the current value.
     */
    public String orderId;
    /**
     * Filled only from the detail response (even with null) and sent as "tenantId" when paying.
     */
    public String tenantId;
    /**
     * Set from the detail response. It picks the placeholder image and whether the study-time line
     * shows, and it is passed as the flag of submitPayment.
     */
    public int productType;//商品类型
    /**
     * Read from the launch intent with default 1, so the horizontal layout is used unless 2 is
     * passed.
     */
    public int productInfoStyleFlag;//商品信息展示样式：2 竖版，其他横版

    /**
     * Created in onCreate; used both to send the WeChat pay request and to route incoming intents
     * to onReq/onResp.
     */
    public IWXAPI wxApi;
    /**
     * Kept so showResultDialog can dismiss a previous dialog before building a new one.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    /**
     * Passed through to OrderResultActivity unchanged; defaults to -1 when the intent lacks it.
     */
    public int openClassJumpTag;
    public String studioId;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;

    /**
     * Vertical product card, shown only when productInfoStyleFlag is 2.
     */
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;

    /**
     * Horizontal product card, shown for any other productInfoStyleFlag.
     */
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;

    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    /**
     * Container that initView fills with the empty, net-failure and loading views; the show/hide
     * helpers toggle it and those children.
     */
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;

    //支付宝支付回调
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, posted by payByAlipay's worker thread, is handled. The SDK result
            // map is wrapped but not used to decide anything; the server is asked for the order
            // state instead.
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    //向后台查询订单状态
                    checkOrderStatus(orderId);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The same layout serves both the vertical and horizontal cards; initView chooses which one is
     * visible.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;//支付界面
    }

    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        // Retrying reloads the details with the current dataId, which a pay response may have
        // replaced.
        loadOrderDetail(dataId);
    }

    /***
     * 加载订单详情
     * */
    private void loadOrderDetail(String dataId) {
        // Shows the full-screen loading overlay until a response arrives. A failure or a parse
        // exception switches to the error view; an unsuccessful flag simply returns with the
        // overlay hidden.
        showLoading();
        RequestParams params = new RequestParams();
        // The user token goes on the shared client before each request here, so every call carries
        // the current login.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // The detail URL is a format template; dataId is substituted into it, e.g. a template
        // ending in "/%s" with dataId "42" gives ".../42".
        String detailURL = String.format(ApiUrls.getInstance().productDetailUrl(this), dataId);
        httpClient.get(detailURL, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The callback can arrive after the user left; touching views of a finishing or
                // destroyed activity is skipped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    // Re-enabled here because a failed pay attempt may have disabled the submit
                    // button.
                    tvSubmitPay.setEnabled(true);
                    String jsonString = new String(responseBody);
                    Gson gson = new Gson();
                    OrderDetailBean orderDetailBean = gson.fromJson(jsonString, OrderDetailBean.class);
                    boolean success = orderDetailBean.isSuccess();
                    if (!success) {
                        return;
                    }
                    if (orderDetailBean.getData() != null) {
                        OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                        if (voEntity != null) {
                            String productName = voEntity.getProductName();
                            // A blank orderId in the response keeps the one from the intent or an
                            // earlier pay response rather than wiping it.
                            if (!StringUtils.isEmpty(voEntity.getOrderId())) {
                                orderId = voEntity.getOrderId();
                            }
                            tenantId = voEntity.getTenantId();
                            String logo = voEntity.getLogo();
                            String sellerName = voEntity.getSellerName();
                            String productExpireTime = voEntity.getDaysExpire();
                            String salePrice = voEntity.getSalePrice();
                            int isLongTime = voEntity.getStudyTimeConfig();
                            productType = voEntity.getProductType();
                            tvName.setText(productName);
                            tvOrg.setText(sellerName);
                            tvPrice.setText("¥" + salePrice);
                            tvConfirmPrice.setText("¥" + salePrice);

                            // Both cards get the image, since either may be the visible one; the
                            // options pick a type-specific placeholder for empty or failed loads.
                            imageLoader.displayImage(logo, ivProduct, buildDisplayOptions(productType));
                            imageLoader.displayImage(logo, iv_product_v, buildDisplayOptions(productType));

                            // Study time applies only to product types 0 and 1. The config code
                            // maps as follows: 0 shows long-term, 1 formats the day count into a
                            // string, 2 shows daysExpire text as-is, and anything else shows
                            // unknown. For example, config 1 with daysExpire "30" fills the days
                            // template with "30".
                            if (productType == 0 || productType == 1) {
                                tvDate.setVisibility(View.VISIBLE);
                                if (isLongTime == 0) {
                                    tvDate.setText(R.string.study_time_long_time_order);//长期
                                } else if (isLongTime == 1) {
                                    tvDate.setText(String.format(getString(R.string.study_time_days_order), productExpireTime));//可学习的天数
                                } else if (isLongTime == 2) {
                                    tvDate.setText(productExpireTime);//某月某日-某月某日的学习
                                } else {
                                    tvDate.setText(R.string.study_time_known);//到期时间未知
                                }
                            } else {
                                tvDate.setVisibility(View.GONE);
                            }
                            tvProductName.setText(productName);
                            // The vertical card's price carries its own label prefix, while the
                            // horizontal card shows only the symbol and amount.
                            tvPriceV.setText("应缴金额：¥" + salePrice);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or null failure in the body lands here and shows the retryable
                    // error view.
                    e.printStackTrace();
                    showErrorView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showErrorView();
            }
        });
    }

    /***
     * 支付后查询订单状态
     * */
    private void checkOrderStatus(String orderId) {
        // Sends orderId as a query parameter. Status 1 opens the result screen with studioId, and
        // 2 opens it without. Status 3 shows an invalid-order toast. Any other status, an
        // unsuccessful flag or missing data leaves the user on this screen with only the dialog
        // dismissed.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String result = new String(responseBytes);
                    Gson gson = new Gson();
                    OrderCheckBean orderCheckBean = gson.fromJson(result, OrderCheckBean.class);
                    boolean success = orderCheckBean.isSuccess();
                    if (!success) {
                        return;
                    }
                    OrderCheckBean.DataBean data = orderCheckBean.getData();
                    if (data != null) {
                        int status = data.getStatus();
                        if (status == 1) {
                            // The result screen receives the server's dataId and dataType rather
                            // than this screen's fields, so it reflects what the server recorded
                            // for the order.
                            Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent.putExtra("dataID", data.getDataId());
                            intent.putExtra("dataType", data.getDataType());
                            intent.putExtra("studioId", studioId);
                            intent.putExtra("openClassJumpTag", openClassJumpTag);

                            startActivity(intent);
                        } else if (status == 2) {
                            Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent.putExtra("dataID", data.getDataId());
                            intent.putExtra("dataType", data.getDataType());
                            intent.putExtra("openClassJumpTag", openClassJumpTag);

                            startActivity(intent);
                        } else {
                            if (status == 3) {//订单失效
                                StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // On a network failure the dialog is closed with no message, and the user stays
                // able to retry payment.
                dismissLoading();
            }
        });
    }

    /**
     * 显示错误
     */
    private void showErrorView() {
        // Shows the overlay with only the net-failure child visible; its retry click reaches
        // onRetryClick, which reloads the details.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示空页面
     */
    private void showEmptyView() {
        // Same overlay with only the empty child visible.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示loading
     */
    private void showLoading() {
        // Overlay with only the loading child visible; hideLoading later hides the whole overlay
        // without resetting the children.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 隐藏loading
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * 提交支付
     */
    private void submitPayment(String dataId, String orderId, String id, int payMethod, int flag) {
        // Asks the server to create the payment. Inside the callback, payMethod is this method's
        // parameter (0 = WeChat, 1 = Alipay), which shadows the field (1 = Alipay, 2 = WeChat).
        // For example, choosing the WeChat row sets the field to 2, onClick passes 0, and the 0
        // branch below sends the WeChat request. The flag parameter carries productType and only
        // changes which texts appear for codes 6, 13 and 14.
        showLoadingDialog();
        RequestParams params = new RequestParams();//  0-微信支付   1支付宝支付
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String payURL = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        params.put("payforType", payMethod);
        params.put("orderId", orderId);
        params.put("tenantId", id);

        httpClient.post(payURL, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String responseString = new String(responseBytes);
                    PayDetailFromProductBean payDetailFromProductBean = new Gson().fromJson(responseString, PayDetailFromProductBean.class);
                    // An unsuccessful flag or missing data ends silently with the dialog already
                    // dismissed.
                    if (payDetailFromProductBean.isSuccess()) {
                        PayDetailFromProductBean.DataBean data = payDetailFromProductBean.getData();
                        if (data != null) {
                            int msg = data.getMsg();
                            // Code 0 proceeds to payment. Code 6 asks through a dialog, and every
                            // other code shows a message, returns result code 25 to the caller and
                            // closes. Codes not listed here, including 7, fall to default.
                            switch (msg) {
                                case 0://可以进入支付页面
                                    // The server may issue a new dataId and orderId for this
                                    // attempt, and later status checks and retries use them;
                                    // blanks keep the old values.
                                    if (!StringUtils.isEmpty(data.getDataId())) {
                                        WXPayEntryActivity2.this.dataId = data.getDataId();
                                    }
                                    if (!StringUtils.isEmpty(data.getOrderId())) {
                                        WXPayEntryActivity2.this.orderId = data.getOrderId();
                                    }
                                    if (payMethod == 0) {
                                        // An empty payment payload disables submit and returns
                                        // early, skipping the enable/disable step after the
                                        // switch.
                                        if (StringUtils.isEmpty(data.getP())) {
                                            StringUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                                            tvSubmitPay.setEnabled(false);
                                            return;
                                        }
                                        sendWxPayRequest(data.getP());
                                    } else if (payMethod == 1) {
                                        String orderInfo = data.getP();
                                        if (!StringUtils.isEmpty(orderInfo)) {
                                            payByAlipay(orderInfo);
                                        } else {
                                            StringUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                                            tvSubmitPay.setEnabled(false);
                                            return;
                                        }
                                    }
                                    break;
                                case 1://商品已下架或删除
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                                    setResult(25);
                                    finish();
                                    break;
                                case 2://报名时间结束
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_end));
                                    setResult(25);
                                    finish();
                                    break;
                                case 3://报名人数已满
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_people_num_max));
                                    setResult(25);
                                    finish();
                                    break;
                                case 4://项目已参加
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                                    setResult(25);
                                    finish();
                                    break;
                                case 5://课程已参加
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                                    setResult(25);
                                    finish();
                                    break;
                                case 6://商品信息变更,重新购买
                                    showResultDialog(getString(R.string.goods_info_change), flag);
                                    break;
                                case 8://商品已失效
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    setResult(25);
                                    finish();
                                    break;
                                case 9://报名时间未开始
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
                                    setResult(25);
                                    finish();
                                    break;
                                case 10://未开放报名
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                                    setResult(25);
                                    finish();
                                    break;
                                case 11://订单已支付成功
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                                    setResult(25);
                                    finish();
                                    break;
                                case 12://订单已失效，请重新购买
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                                    setResult(25);
                                    finish();
                                    break;
                                case 13://学员移出组织
                                    // Flag 0 picks the course text, 1 the project text, and any
                                    // other value a generic one; case 14 below uses the same
                                    // mapping.
                                    if (flag == 0) {
                                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_student_org_delete));
                                    } else if (flag == 1) {
                                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.student_org_delete));
                                    } else {
                                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_org_student));
                                    }
                                    setResult(25);
                                    finish();
                                    break;
                                case 14://学习时间已结束
                                    if (flag == 0) {
                                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_study_end));
                                    } else if (flag == 1) {
                                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.item_study_end));
                                    } else {
                                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.thing_end));
                                    }
                                    setResult(25);
                                    finish();
                                    break;
                                default:
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                                    setResult(25);
                                    finish();
                                    break;
                            }
                            // Submit stays usable only for code 0; after any other code the button
                            // is disabled, since most of those paths also close the screen.
                            if (msg != 0) {
                                tvSubmitPay.setEnabled(false);
                            } else {
                                tvSubmitPay.setEnabled(true);
                            }
                        }
                    }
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
                // The error body is parsed as BaseBean so the server's own message can be shown.
                // If the body cannot be read or parsed, a network-abnormal message is shown
                // instead.
                try {
                    String jsonString = new String(responseBytes);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(jsonString, BaseBean.class);
                    boolean success = baseBean.isSuccess();
                    if (!success) {
                        StringUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }
        });
    }

    /***
     * 弹出提示框
     * */
    private void showResultDialog(String message, int productType) {
        // Only one result dialog is kept in the field; any earlier one is dismissed first.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(WXPayEntryActivity2.this);
        dialogBuilder.setTitle(message);
        String positive;
        // Types 0 and 1 label the button enroll-again and any other value labels it close. Either
        // way the click dismisses, returns result code 25 and finishes, so the caller decides what
        // re-enrolling means.
        if (productType == 0) {
            positive = this.getString(R.string.enroll_again);
        } else if (productType == 1) {
            positive = this.getString(R.string.enroll_again);//重新报名
        } else {
            positive = this.getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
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
        // Touches outside do not dismiss it, so the user must press the button that closes the
        // screen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The two pay rows, submit and back all route to onClick, which dispatches on view id.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /***
     * @param productInfoStyleFlag 判断横图还是小图模式进入的
     * @param dataID 商品dataID
     * */
    public static void launch(Context context, int productInfoStyleFlag, String dataID) {

        // The activity class is looked up by name at run time. Only productInfoStyleFlag and
        // dataID are set, so onCreate falls back to null orderID and studioId and to -1 for
        // openClassJumpTag.
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.bbmg.wxapi.WXPayEntryActivity2"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataID);
        context.startActivity(intent);
    }

    /**
     * Order matters. The WeChat API is created and the launching intent is handed to it first. The
     * extras are read next, then initView adds the state views, and only then does the detail
     * request run, because showLoading needs those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // If WeChat itself started this activity with a pay response, onResp fires from this call.
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");//orderID
            // Default 1 selects the horizontal card in initView.
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        //初始化配置
        initView();
        bindClickListeners();//点击控件
        // Hides the overlay set up in initView; loadOrderDetail then shows it again with the
        // loading child.
        hideLoading();
        //请求详情数据
        loadOrderDetail(dataId);
    }

    /**
     * Every option set decodes with RGB_565 and caches in memory and on disk. Type 1 uses
     * project_default, 2 uses certification_default, and 0 or any other value uses the video
     * placeholder for both empty URIs and failures.
     */
    private DisplayImageOptions buildDisplayOptions(int productType) {
        DisplayImageOptions options = null;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);

        if (productType == 0) {//课程
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (productType == 1) {//项目
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (productType == 2) {//证照
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }

        options = builder.build();
        return options;
    }

    /**
     * The WeChat and Alipay rows and the divider are hidden when the two literal flavor strings
     * compare equal, and shown otherwise.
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
        // The three state views are added here once. A view that already has a parent cannot be
        // added again, so this method must run only once per activity.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);


        // The header's layout params are cast to LinearLayout's type, so its parent must be a
        // LinearLayout. The top margin equals the status bar height, so the header sits below it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        params.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(params);

        tvTitleName.setText(R.string.settle_account);
        if (productInfoStyleFlag == 2) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);//设置进度圈的颜色
            // Pull-to-refresh is wired only when the refresh layout exists in the inflated layout.
            msrl.setOnRefreshListener(this);
        }
        //默认是可点击的
        tvSubmitPay.setEnabled(true);

        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Back and submit ignore rapid repeat taps through ClickUtils.isFastClick. The row clicks swap
     * the checked icon between the two methods and record the choice in payMethod. Submit maps
     * that choice to the server code, so Alipay sends TYPE_ONE (1) and WeChat sends 0. WeChat is
     * attempted only when the app is installed, and with no choice made the user is asked to
     * select a method.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = MODE_TWO;
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = MODE_ONE;
                break;

            case R.id.tv_submit_pay:
                if (!ClickUtils.isFastClick()) {
                    if (payMethod == MODE_ONE) {//支付宝支付

                        submitPayment(dataId, orderId, tenantId, TYPE_ONE, productType);
                    } else if (payMethod == MODE_TWO) {//微信支付
                        if (StringUtils.isWeChatInstalled(this)) {
                            submitPayment(dataId, orderId, tenantId, 0, productType);
                        } else {
                            StringUtils.showToast(this, this.getString(R.string.no_install_wechat));
                        }
                    } else {
                        StringUtils.showToast(this, this.getString(R.string.select_pay_method));
                    }
                }
                break;
            default:
                break;

        }
        // Reports the click to the Sensors Data analytics library for every view, including taps
        // dropped by the fast-click guard.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    // 接口调用确认：出现on***的函数，都是收到第三方请求调起的回调
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 支付成功后的回调都是在onResp
     * 微信返回的支付结果会在onResp()方法中进行回调，其中包含了是否支付成功等信息
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled, and their error code is not checked; whether the payment
        // went through comes from the server via checkOrderStatus.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {//支付回调
            //向后台发送请求，查询支付状态
            checkOrderStatus(orderId);
        }
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onNewIntent(Intent intent) {
        // setIntent keeps getIntent returning the latest intent. handleIntent passes a WeChat
        // callback delivered to this running instance to onReq or onResp.
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * 调起微信支付
     */
    private void sendWxPayRequest(String payStr) {
        // Builds the WeChat pay request from the server's JSON payload; each signed field is
        // copied as received. The outcome comes back asynchronously through onResp.
        WxPayDataBean wxPayDataBean = JsonUtil.fromJson(payStr, WxPayDataBean.class);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayDataBean.getPartnerid();
        req.prepayId = wxPayDataBean.getPrepayid();
        req.timeStamp = wxPayDataBean.getTimestamp();

        req.packageValue = wxPayDataBean.getPackageX();
        req.sign = wxPayDataBean.getSign();
        req.extData = "app data"; // optional
        req.nonceStr = wxPayDataBean.getNoncestr();
        wxApi.sendReq(req);
    }

    /**
     * 调起支付宝支付
     */
    private void payByAlipay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // map is posted to handler with what = 1, which moves handling back to the main thread
        // before checkOrderStatus touches the UI.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The swipe spinner is stopped at once; loadOrderDetail's full-screen overlay shows progress
     * instead, and the reload uses the current dataId.
     */
    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }
}
