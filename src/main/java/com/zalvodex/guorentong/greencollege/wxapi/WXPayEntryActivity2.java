/*
 * An order confirmation and payment screen that also receives WeChat pay callbacks through
 * IWXAPIEventHandler. On start it loads the order detail, fills the product card and keeps
 * orderId, tenantId and productType for later calls. When the user picks WeChat or Alipay and
 * submits, submitPayOrder posts the order and handlePayDetail reads the returned status code: 0
 * hands the payload to the chosen pay SDK, and other codes show a message and finish with result
 * code 25. Both pay paths end in queryOrderStatus, which asks the server for the final order state
 * and opens OrderResultActivity when the order has gone through.
 */
package com.zalvodex.guorentong.greencollege.wxapi;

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

public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Values kept in selectedPayType by the two pay rows. These are not the values posted to the
     * server: Alipay posts 1 and WeChat posts 0, which is also the mapping handlePayDetail checks.
     */
    public static final int PAY_TYPE_WECHAT = 2;
    public static final int PAY_TYPE_ALI = 1;

    /**
     * The message code that startAliPay posts to payResultHandler; both sides use the literal 1
     * rather than this constant.
     */
    public static final int MSG_ALI_PAY_RESULT = 1;

    /**
     * Product type constants. Only PRODUCT_TYPE_PROJECT is read, in showGoodsChangedDialog;
     * elsewhere the same numbers appear as literals (0 course, 1 project, 2 certificate).
     */
    public static final int PRODUCT_TYPE_CERTIFICATE = 2;
    public static final int PRODUCT_TYPE_PROJECT = 1;

    @BindView(R.id.title_back)
    LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    TextView rightTopTextview;
    @BindView(R.id.save_layout)
    RelativeLayout saveLayout;
    @BindView(R.id.setting_top)
    RelativeLayout rlHeader;
    @BindView(R.id.top_relative_login)
    RelativeLayout topRelativeLogin;
    @BindView(R.id.iv_product)
    ImageView ivProduct;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_org)
    TextView tvOrg;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_confirm_price)
    TextView tvConfirmPrice;
    @BindView(R.id.iv_wechat_pay_icon)
    ImageView ivWechatPayIcon;
    @BindView(R.id.iv_pay_wechat)
    ImageView ivPayWechat;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;
    @BindView(R.id.iv_ali_pay_icon)
    ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    ImageView ivPayAli;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout rlAliPay;
    @BindView(R.id.tv_submit_pay)
    TextView tvSubmitPay;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.rlVertical)
    RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    RelativeLayout rlHorizontal;
    @BindView(R.id.iv_product_v)
    ImageView iv_product_v;
    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvPriceV)
    TextView tvPriceV;
    @BindView(R.id.fl_net_state)
    FrameLayout flNetState;
    @BindView(R.id.msrl)
    MySwipeRefreshLayout msrl;
    @BindView(R.id.view_alipay_line)
    View viewAlipayLine;

    /**
     * -1 means no pay method has been chosen yet, so tapping submit only shows the
     * select-pay-method toast.
     */
    private int selectedPayType = -1;
    private CustomBVideoDialog.Builder videoDialogBuilder;
    private CustomBVideoDialog videoDialog;
    /**
     * Order and tenant context shared by the network calls. It comes from the launch extras and
     * from loadOrderDetail, and handlePayDetail may replace it.
     */
    private String orderId;
    private String dataId;
    private String studioId;
    private String tenantId;
    /**
     * Set from the order detail. It picks the placeholder image, the study-time line, and the
     * wording of the type-specific toasts and of the dialog button.
     */
    private int productType;//产品类型
    /**
     * Read from the launch extras; 2 shows the vertical product card and any other value shows the
     * horizontal one.
     */
    private int productInfoStyleFlag;
    /**
     * Passed on unchanged to OrderResultActivity; it defaults to -1 when the extra is missing.
     */
    private int openClassJumpTag;
    private IWXAPI wxApi;

    /**
     * Starts this screen with only the layout style and the product data id. No orderID extra is
     * set, so orderId is filled later from the order detail response.
     */
    public static void launch(Context ctx, int productInfoStyleFlag, String productDetailId) {
        Intent intent = null;
        try {
            // The target class is looked up by its name string.
            intent = new Intent(ctx, Class.forName("com.zalvodex.guorentong.bbmg.wxapi.WXPayEntryActivity2"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", productDetailId);
        ctx.startActivity(intent);
    }

    /**
     * Asks the server for the final state of the order after either pay SDK returns. It runs
     * behind the loading dialog. On a network failure it only dismisses the dialog, so the user
     * stays on this screen.
     */
    private void queryOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // The user token goes onto the shared client as a header before each request, so the
        // server can tie the call to the logged-in user.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this),
                params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] body, final Throwable error) {
                        // A response can arrive after the activity has closed; the
                        // isFinishing/isDestroyed check keeps it from touching dialogs or views
                        // that are gone.
                        if (!isFinishing() && !isDestroyed()) {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (!isFinishing() && !isDestroyed()) {
                            dismissLoading();
                            try {
                                String jsonString = new String(response);
                                Gson gson = new Gson();
                                OrderCheckBean orderCheckBean = gson.fromJson(jsonString,
                                        OrderCheckBean.class);

                                // Only a successful response with a data block is acted on. A
                                // parse failure or a null bean throws and is caught below, so the
                                // screen just stays as it is.
                                if (orderCheckBean.isSuccess()) {
                                    OrderCheckBean.DataBean data = orderCheckBean.getData();
                                    if (data != null) {
                                        int status = data.getStatus();
                                        switch (status) {
                                            // Status 1 and status 2 both open the result screen
                                            // with the returned data id and type. Only status 1
                                            // also passes studioId.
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
                                            // Status 3 only shows the order-invalid toast. Any
                                            // other status does nothing, so the user can try
                                            // paying again.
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
                    }
                });
    }

    /**
     * Built in a field initializer, so the Handler binds to the looper of the thread that creates
     * the activity, which is the main thread. That lets the Alipay result, produced on a worker
     * thread, be handled where the UI may be touched.
     */
    @SuppressLint("HandlerLeak")
    Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any message with what == 1 leads to a server status check. The Alipay result map
                // is wrapped in PayResult, but the decision comes from the server, not from the
                // SDK's result status.
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    // 支付宝支付结束后向服务端查询订单状态
                    queryOrderStatus(orderId);
                    break;
            }
        }
    };

    /**
     * Turns the JSON payload from handlePayDetail into a WeChat PayReq and hands it to the WeChat
     * app. The partner id, prepay id, timestamp, package, nonce and sign are copied straight from
     * the server's data. The app id is the same fixed string used to register in onCreate. The
     * result comes back later through onResp.
     */
    private void sendWechatPay(String orderInfo) {
        WxPayDataBean wxPayBean = JsonUtil.fromJson(orderInfo, WxPayDataBean.class);
        final PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayBean.getPartnerid();
        req.prepayId = wxPayBean.getPrepayid();
        req.timeStamp = wxPayBean.getTimestamp();
        req.packageValue = wxPayBean.getPackageX();
        req.sign = wxPayBean.getSign();
        req.extData = "app data";
        req.nonceStr = wxPayBean.getNoncestr();
        wxApi.sendReq(req);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * handed back to the main thread through payResultHandler as message 1. The true argument to
     * payV2 asks the SDK to show its loading view.
     */
    private void startAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payResultHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Posts the chosen pay method for this order. dataId is formatted into the URL template, and
     * payforType, orderId and tenantId go in the form body. selectedPayType here is the server's
     * code (0 WeChat, 1 Alipay), not the PAY_TYPE_* constant.
     */
    private void submitPayOrder(String dataId, String orderId, String tenantId, final int selectedPayType, final int productType) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().orderPayUrl(this), dataId);
        params.put("payforType", selectedPayType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url,
                params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] body, final Throwable error) {
                        // On an HTTP failure the error body is read as a BaseBean, and its message
                        // is shown when success is false. If the body is null, new String(null)
                        // throws a NullPointerException, which the catch turns into the generic
                        // network-error toast.
                        if (!isFinishing() && !isDestroyed()) {
                            dismissLoading();
                            try {
                                String jsonString = new String(body);
                                Gson gson = new Gson();
                                BaseBean stateBean = gson.fromJson(jsonString, BaseBean.class);
                                if (!stateBean.isSuccess()) {
                                    String message = stateBean.getMessage();
                                    StringUtils.showToast(WXPayEntryActivity2.this, message);
                                }
                            } catch (Exception e) {
                                StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (!isFinishing() && !isDestroyed()) {
                            dismissLoading();
                            try {
                                // Any exception while reading the pay detail, such as malformed
                                // JSON or a null bean, is shown as a data-error toast.
                                handlePayDetail(response, selectedPayType, productType);
                            } catch (Exception e) {
                                e.printStackTrace();
                                StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                            }
                        }
                    }
                });
    }

    /**
     * Reads the pay-detail response and acts on its msg code. 0 means the order may be paid: the
     * returned dataId and orderId replace the stored ones, but only when they are non-empty, and
     * the payload p goes to WeChat or Alipay. 6 opens the goods-changed dialog. 1 to 5, 8 to 14
     * and any unknown code show a toast, set result code 25 and finish. For example, msg 11 shows
     * the already-paid toast and closes with result 25.
     */
    private void handlePayDetail(byte[] response, int selectedPayType, int productType) {
        String jsonString = new String(response);
        Gson gson = new Gson();
        PayDetailFromProductBean payBean = gson.fromJson(jsonString, PayDetailFromProductBean.class);
        if (payBean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = payBean.getData();
            if (data != null) {
                int msg = data.getMsg();
                switch (msg) {
                    case 0:
                        if (!StringUtils.isEmpty(data.getDataId())) {
                            this.dataId = data.getDataId();
                        }
                        if (!StringUtils.isEmpty(data.getOrderId())) {
                            this.orderId = data.getOrderId();
                        }
                        //启动第三方支付
                        //0:微信支付 1:支付宝支付
                        if (selectedPayType == 0) {//微信支付
                            // The same field p holds either the WeChat JSON parameters or the
                            // Alipay order string, depending on the method chosen.
                            String p = data.getP();
                            if (StringUtils.isEmpty(p)) {
                                StringUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                // This early return skips the enable step at the end of the
                                // method, so an empty payload leaves the submit button disabled.
                                return;
                            }
                            sendWechatPay(p);
                        } else if (selectedPayType == 1) {//支付宝支付
                            String orderInfo = data.getP();
                            if (!StringUtils.isEmpty(orderInfo)) {
                                startAliPay(orderInfo);
                            } else {
                                StringUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    case 6:
                        // 系统数据发生改变，请重新点击报名
                        showGoodsChangedDialog(getString(R.string.goods_info_change), productType);
                        break;
                    case 1:
                        StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        // Result code 25 tells the calling screen that checkout ended without
                        // payment. Every closing branch below sets the same code before finishing.
                        setResult(25);
                        finish();
                        break;
                    case 2:
                        // 当前时间不在报名时间内
                        StringUtils.showToast(this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3:
                        // 当前报名人数已超出最大可报名人数
                        StringUtils.showToast(this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 11:
                        // 该商品已支付成功，请不要重复支付
                        StringUtils.showToast(this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 4:
                        // 您已报名此项目，请勿重复报名
                        StringUtils.showToast(this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5:
                        // 您已报名此课程，请勿重复报名
                        StringUtils.showToast(this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 8:
                        // 该订单已失效，请重新下单
                        StringUtils.showToast(this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9:
                        // 未到报名时间
                        StringUtils.showToast(this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10:
                        // 该商品未开启报名，请稍后再试
                        StringUtils.showToast(this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 12:
                        // 订单无效,请重新购买
                        StringUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 13:
                        // 您不是该机构的学员,不能报名该商品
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
                        // 商品学习截止时,请购买其他商品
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
                }
                // Any code other than 0 disables the submit button, including the dialog case,
                // which does not finish. Code 0 re-enables it so the user can retry if they back
                // out of the pay app.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * The retry button on the network error view reloads the order detail for the same dataId.
     */
    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        loadOrderDetail(dataId);
    }

    /**
     * Loads the order detail for dataId behind the full-screen loading state. On success it fills
     * both product card layouts and stores orderId, tenantId and productType for the pay calls. On
     * failure, or if parsing throws, it shows the error view so the user can retry.
     */
    private void loadOrderDetail(String dataId) {
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = ApiUrls.getInstance().getOrderDetailUrl(this, dataId);
        httpClient.get(url,
                params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] body, final Throwable error) {
                        if (!isFinishing() && !isDestroyed()) {
                            showErrorView();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (!isFinishing() && !isDestroyed()) {
                            hideLoading();
                            try {
                                // Loading succeeded, so the submit button is enabled again even if
                                // an earlier pay attempt disabled it.
                                tvSubmitPay.setEnabled(true);
                                String jsonString = new String(response);
                                Gson gson = new Gson();
                                OrderDetailBean orderDetailBean = gson.fromJson(jsonString,
                                        OrderDetailBean.class);

                                if (orderDetailBean.isSuccess()) {
                                    if (orderDetailBean.getData() != null) {
                                        OrderDetailBean.VoEntity orderDetailVo = orderDetailBean.getData().getVoEntity();
                                        if (orderDetailVo != null) {
                                            String originalName = orderDetailVo.getProductName();
                                            // An orderId that is already known is kept when the
                                            // detail carries none. tenantId and productType are
                                            // always overwritten.
                                            if (!StringUtils.isEmpty(orderDetailVo.getOrderId())) {
                                                orderId = orderDetailVo.getOrderId();
                                            }
                                            tenantId = orderDetailVo.getTenantId();
                                            String logo = orderDetailVo.getLogo();
                                            String sellerName = orderDetailVo.getSellerName();
                                            String validationTime = orderDetailVo.getDaysExpire();
                                            String price = orderDetailVo.getSalePrice();
                                            int studyTimeConfig = orderDetailVo.getStudyTimeConfig();
                                            productType = orderDetailVo.getProductType();

                                            tvName.setText(originalName);
                                            tvOrg.setText(sellerName);
                                            tvPrice.setText("¥" + price);
                                            tvConfirmPrice.setText("¥" + price);
                                            // Both image views get the same logo, since only one
                                            // of the two card layouts is visible at a time.
                                            imageLoader.displayImage(logo, ivProduct, buildDisplayOptions(productType));
                                            imageLoader.displayImage(logo, iv_product_v, buildDisplayOptions(productType));

                                            // The study-period line shows only for courses (0) and
                                            // projects (1). Config 0 shows the long-term text, 1
                                            // puts validationTime into the days template, 2 shows
                                            // validationTime as it is, and any other value shows
                                            // the fallback text.
                                            if (productType == 0 || productType == 1) {
                                                tvDate.setVisibility(View.VISIBLE);
                                                if (studyTimeConfig == 0) {
                                                    tvDate.setText(R.string.study_time_long_time_order);
                                                } else if (studyTimeConfig == 1) {
                                                    tvDate.setText(String.format(getString(R.string.study_time_days_order), validationTime));
                                                } else if (studyTimeConfig == 2) {
                                                    tvDate.setText(validationTime);
                                                } else {
                                                    tvDate.setText(R.string.study_time_known);
                                                }
                                            } else {
                                                tvDate.setVisibility(View.GONE);
                                            }

                                            tvProductName.setText(originalName);
                                            // The vertical layout shows the price with its own
                                            // label, while the horizontal layout uses tvPrice and
                                            // tvConfirmPrice.
                                            tvPriceV.setText("应缴金额：¥" + price);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showErrorView();
                            }
                        }
                    }
                });
    }

    /**
     * Builds image options per product type, picking the placeholder for a missing URL or a failed
     * load. Unknown types fall back to the video placeholder, the same one courses use. RGB_565
     * uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
     */
    private DisplayImageOptions buildDisplayOptions(int productType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);

        if (productType == 0) {//课程
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (productType == 1) {//项目
            builder.showImageForEmptyUri(R.drawable.project_default).showImageOnFail(R.drawable.project_default);
        } else if (productType == 2) {//考证
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();
    }

    /**
     * flNetState hosts the empty, error and loading views that initView adds. Each of these
     * helpers makes the overlay visible and shows exactly one of the three.
     */
    private void showErrorView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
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
     * Hiding the container alone is enough, since the child views' own visibility no longer
     * matters while their parent is gone.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * 系统数据发生改变，请重新点击报名
     *
     * @param message
     */
    private void showGoodsChangedDialog(String message, int productType) {
        // An earlier dialog is dismissed first so that only one is ever on screen.
        if (videoDialog != null) {
            videoDialog.dismiss();
        }
        videoDialogBuilder = new CustomBVideoDialog.Builder(this);
        videoDialogBuilder.setTitle(message);
        String positiveButtonText;
        // Courses and projects get the enroll-again button text, and other types get close. Either
        // way, tapping it dismisses the dialog and finishes with result code 25.
        if (productType == 0) {//课程
            positiveButtonText = getString(R.string.enroll_again);
        } else if (productType == PRODUCT_TYPE_PROJECT) {//项目
            positiveButtonText = getString(R.string.enroll_again);
        } else {
            positiveButtonText = getString(R.string.close);
        }
        videoDialogBuilder.setPositiveButton(positiveButtonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(25);
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        videoDialog = videoDialogBuilder.createDialog(1);
        // Touches outside the dialog do not dismiss it, so the user has to press the button that
        // closes the screen.
        videoDialog.setCanceledOnTouchOutside(false);
        videoDialog.show();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 5) {//微信支付回调
            queryOrderStatus(orderId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes any WeChat result carried by the launching intent to onReq or
        // onResp. It is called before the extras are read, so an immediate onResp would use the
        // orderId that is still unset.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            // Missing extras fall back to defaults: layout style 1, which gives the horizontal
            // card, and jump tag -1. orderId, dataId and studioId stay null.
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();
        // The overlay starts hidden; loadOrderDetail then shows it again in its loading state.
        hideLoading();
        loadOrderDetail(dataId);
    }

    /**
     * Sets the initial view state. The WeChat and Alipay rows are hidden only when the two fixed
     * strings passed to StringUtils.isEqual match. The state views are attached to flNetState. The
     * header gets a top margin as tall as the status bar, and the card layout is chosen by
     * productInfoStyleFlag.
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

        // The cast assumes the header sits inside a LinearLayout; other parent layout params would
        // throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();//给顶部设置个状态栏高度的外边距
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        tvTitleName.setText(R.string.settle_account);

        if (productInfoStyleFlag == 2) {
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

        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * setIntent makes later getIntent calls return this intent, and handleIntent passes the WeChat
     * callback it carries to onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The two pay rows only swap the checked drawable and record the choice. Submitting, which
        // is guarded against fast repeat taps, sends the matching server code. WeChat also needs
        // the WeChat app to be installed.
        switch (view.getId()) {
            case R.id.title_back:
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayType = PAY_TYPE_ALI;
                break;
            case R.id.tv_submit_pay:
                if (!ClickUtils.isFastClick()) {
                    if (selectedPayType == PAY_TYPE_ALI) {//查看是否选择了支付宝支付
                        submitPayOrder(dataId, orderId, tenantId, PAY_TYPE_ALI, productType);
                    } else if (selectedPayType == PAY_TYPE_WECHAT) {//查看是否选择了微信支付
                        if (StringUtils.isWeChatInstalled(WXPayEntryActivity2.this)) {
                            // 0 is the server's code for WeChat, not PAY_TYPE_WECHAT.
                            submitPayOrder(dataId, orderId, tenantId, 0, productType);//请求支付详情
                        } else {
                            //未安装微信客户端
                            StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        StringUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                selectedPayType = PAY_TYPE_WECHAT;
                break;
            default:
                break;
        }
        // Every click is reported to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, since loadOrderDetail shows its own full-screen loading
        // state while it reloads.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }
}
