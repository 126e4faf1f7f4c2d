/*
 * Runs a checkout screen: it loads a product's order details, lets the user pick Alipay or WeChat
 * Pay, asks the server to pre-place the order, and hands the returned payment data to the chosen
 * payment SDK. Both payment paths end in checkOrderStatus, which asks the server for the order's
 * status and opens OrderResultActivity on status 1 or 2. Alipay reaches it through a background
 * thread and messageHandler. WeChat reaches it through onResp, after handleIntent in onCreate or
 * onNewIntent. The fields dataId, orderId, tenantId and productType are shared state:
 * loadOrderDetail fills them, submitPayment sends them, and handlePayDetail may overwrite dataId
 * and orderId with the server's values. Most server-side refusals end the screen with result code
 * 25.
 */
package com.zalvodex.guorentong.vocationedu.wxapi;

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
 * Implements IWXAPIEventHandler so that wxApi.handleIntent can deliver WeChat responses to onResp,
 * and OnRefreshListener so pull-to-refresh on msrl reloads the detail.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    public static final int STYLE_VERTICAL = 1;
    /**
     * Values held in payMethod. WeChat is sent to the server as payforType 0, not as TYPE_WECHAT,
     * while Alipay is sent as TYPE_ALIPAY, which is 1.
     */
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_ALIPAY = 1;
    public static final int STATE_LOADING = 0x01;
    public static final int STATE_ERROR = 0x02;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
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
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    /**
     * Created in onCreate before anything else uses it; startWechatPay, onCreate and onNewIntent
     * all call into it.
     */
    public IWXAPI wxApi;
    /**
     * A value of 2 shows the vertical product block rlVertical; any other value shows the
     * horizontal rlHorizontal. Read from the intent with default 1.
     */
    public int productInfoStyleFlag;
    //   1 支付宝支付  2 微信支付
    public int payMethod = -1;
    /**
     * Starts from the orderID extra. loadOrderDetail and handlePayDetail replace it only with
     * non-empty server values, and checkOrderStatus queries by it.
     */
    public String orderId;
    /**
     * Set from the detail response even when that value is null, and posted with every
     * submitPayment.
     */
    public String tenantId;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Kept so that showEnrollDialog can dismiss an earlier dialog before it shows a new one.
     */
    public CustomBVideoDialog dialog;
    /**
     * Product id used to fill both the detail URL and the pay URL; handlePayDetail may replace it
     * with the server's dataId after a successful pre-order.
     */
    public String dataId;
    /**
     * Filled by loadOrderDetail. Types 0 and 1 get their own messages in handlePayDetail, and
     * other values get a generic one.
     */
    public int productType;
    /**
     * Passed through to OrderResultActivity; it is -1 when the launching intent lacks it.
     */
    public int openClassJumpTag;
    /**
     * Forwarded to OrderResultActivity only for order status 1.
     */
    public String studioId;
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 以服务端的订单状态为准
                    checkOrderStatus(orderId);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * Must run after productInfoStyleFlag is read in onCreate, because it picks the product layout
     * from that flag.
     */
    private void initView() {
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        //更新中、空布局的提前处理
        flNetState.setVisibility(View.GONE);
        // The three state views are added here once. Calling initView again would try to add views
        // that already have a parent, which Android rejects with IllegalStateException.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // Pushes the header down by the status bar height. The cast requires rlHeader's parent to
        // be a LinearLayout.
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
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        // Re-enabled here and after every detail load; handlePayDetail disables it after refusals.
        tvSubmitPay.setEnabled(true);
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only these four views are routed to onClick, and the switch there handles exactly their ids.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * WeChat requests need no handling here; only responses, in onResp, drive this screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Hides the whole overlay, whichever state view was showing. This is why each show method
     * resets all three child views whenever it reopens the overlay.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    private void showNetError() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        loadOrderDetail(dataId);
    }

    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay:
                if (!ClickUtils.isFastClick()) {
                    // Example: after tapping rl_wechat_pay, payMethod is 2, so WeChat is checked
                    // for installation and submitPayment gets payforType 0. After tapping
                    // rl_ali_pay, payMethod is 1 and is passed straight through.
                    if (payMethod == TYPE_ALIPAY) {
                        //支付宝支付
                        submitPayment(dataId, orderId, tenantId, TYPE_ALIPAY, productType);
                    } else if (payMethod == TYPE_WECHAT) {
                        //微信支付
                        if (StringUtils.isWeChatInstalled(this)) {
                            submitPayment(dataId, orderId, tenantId, 0, productType);
                        } else {
                            StringUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        StringUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = TYPE_ALIPAY;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = TYPE_WECHAT;
                break;
        }
        // Runs for every click, including guarded taps that did nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提交支付
     * payforType: 0 微信 1 支付宝
     */
    private void submitPayment(String productId, String orderId, String tenantId, final int payforType, final int productType) {
        // The loading dialog is dismissed in both callbacks, unless the activity is finishing, in
        // which case the callback returns first.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        // The token header is added to the shared httpClient before each request rather than put
        // into the request params.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // productsPayUrl is a format pattern that is filled with the product id.
        String url = String.format(ApiUrls.getInstance().productsPayUrl(this), productId);
        params.put("payforType", payforType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);

        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Network callbacks can arrive after the user has left the screen; returning early
                // avoids toasts and view changes on a finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // A null error body makes new String throw, so the catch below shows the
                    // generic network toast. A parsed body that reports success shows nothing at
                    // all.
                    String jsonStr = new String(errorResponse);
                    Gson gson = new Gson();
                    BaseBean responseDataBean = gson.fromJson(jsonStr, BaseBean.class);
                    if (!responseDataBean.isSuccess()) {
                        StringUtils.showToast(WXPayEntryActivity2.this, responseDataBean.getMessage());
                    }
                } catch (Exception ex) {
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // Exceptions from parsing or from the payment hand-off are logged and shown as a
                    // data-error toast; the loading dialog is already gone.
                    handlePayDetail(responseBody, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }
        });
    }

    /**
     * 提交支付返回结果
     */
    private void handlePayDetail(byte[] responseBody, int payforType, int productType) {
        String jsonStr = new String(responseBody);
        Gson gson = new Gson();
        PayDetailFromProductBean responseDataBean = gson.fromJson(jsonStr, PayDetailFromProductBean.class);
        if (responseDataBean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = responseDataBean.getData();
            if (data != null) {
                // msg is the server's pre-order verdict. 0 proceeds to payment, 6 asks the user to
                // re-enroll through a dialog, and every other value shows a toast and finishes
                // with result code 25.
                int msg = data.getMsg();
                switch (msg) {
                    case 0:
                        //预下单成功
                        if (!StringUtils.isEmpty(data.getDataId())) {
                            dataId = data.getDataId();
                        }
                        if (!StringUtils.isEmpty(data.getOrderId())) {
                            orderId = data.getOrderId();
                        }
                        // payforType is the value that was sent to the server, so here 0 means
                        // WeChat and 1 means Alipay. Any other value does nothing beyond updating
                        // the ids.
                        if (payforType == 0) {
                            startWechatPay(data.getP());
                        } else if (payforType == 1) {
                            String ap = data.getP();
                            if (!StringUtils.isEmpty(ap)) {
                                startAliPay(ap);
                            } else {
                                // Example: msg 0 with payforType 1 and an empty payload shows this
                                // toast, disables submit and returns before the enable step at the
                                // end of the method.
                                StringUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    case 1:
                        //商品下架
                        StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        setResult(25);
                        finish();
                        break;
                    case 2:
                        //已过报名时间
                        StringUtils.showToast(this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3:
                        //报名已达上限
                        StringUtils.showToast(this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 4:
                        //您已报名该项目
                        StringUtils.showToast(this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5:
                        //您已报名该课程
                        StringUtils.showToast(this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 6:
                        //商品信息变更，请重新报名
                        showEnrollDialog(getString(R.string.goods_info_change), productType);
                        break;
                    case 8:
                        //订单无效
                        StringUtils.showToast(this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9:
                        //未到报名时间
                        StringUtils.showToast(this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10:
                        //未开启报名
                        StringUtils.showToast(this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11:
                        //您已成功购买该商品
                        StringUtils.showToast(this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12:
                        //订单异常，请重新购买
                        StringUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 13:
                        //您不是该学员(机构)下的学生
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
                        //学习时间结束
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
                // Example: msg 6 leaves the dialog open with submit disabled, while msg 0 with a
                // payment started keeps submit enabled for another attempt after returning.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * 根据MSG提醒报名弹框
     */
    private void showEnrollDialog(String msg, int productType) {
        // Dismissing the previous dialog first keeps at most one of these dialogs on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(msg);
        String textContentText = "";
        // Product types 0 and 1 get the re-enroll label and any other type gets the close label;
        // the button's action is the same either way.
        if (productType == 0) {
            textContentText = getString(R.string.enroll_again);
        } else if (productType == 1) {
            textContentText = getString(R.string.enroll_again);
        } else {
            textContentText = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(textContentText,
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WXPayEntryActivity2.this.setResult(25);
                        WXPayEntryActivity2.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialog = dialogBuilder.createDialog(1);
        // Touches outside the dialog are ignored, so it stays up until a button or key dismisses
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 根据商品类型生成图片显示配置
     */
    private DisplayImageOptions getDisplayOptions(int productType) {
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, and images are cached
        // in memory and on disk. The per-type branches below only choose the placeholder shown for
        // an empty URI or a failed load.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true);
        // Type 0 and unknown types share the video placeholder, type 1 uses the project
        // placeholder, and type 2 uses the certification placeholder.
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
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * goes back to the main thread through messageHandler with what == 1.
     */
    private void startAliPay(final String ap) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(ap, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    private void startWechatPay(String wxPayData) {
        // wxPayData is the JSON payload from the pre-order response, and its fields map one-to-one
        // onto PayReq.
        WxPayDataBean wxPayDataBean = JsonUtil.fromJson(wxPayData, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayDataBean.getPartnerid();
        request.prepayId = wxPayDataBean.getPrepayid();
        request.timeStamp = wxPayDataBean.getTimestamp();
        request.packageValue = wxPayDataBean.getPackageX();
        request.sign = wxPayDataBean.getSign();
        request.extData = "app data";
        request.nonceStr = wxPayDataBean.getNoncestr();
        // sendReq only hands the request to WeChat. The outcome comes back as an intent, which
        // handleIntent turns into a call to onResp.
        wxApi.sendReq(request);
    }

    /**
     * Puts the productInfoStyleFlag and dataID extras that onCreate reads. It sets no orderID, so
     * orderId then comes only from loadOrderDetail.
     */
    public static void launch(Context context, int productInfoStyleFlag, String dataID) {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // wxApi must exist before handleIntent, which may call onResp at once when this activity
        // was started by WeChat with a payment result.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        // Defaults are productInfoStyleFlag 1 (horizontal layout) and openClassJumpTag -1; missing
        // string extras stay null.
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        // initView reads productInfoStyleFlag, so it must follow the extras. hideLoading followed
        // by loadOrderDetail leaves the overlay showing the loading view until the detail request
        // returns.
        initView();
        bindClickListeners();
        hideLoading();
        loadOrderDetail(dataId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before WeChat parses it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only the pay command type triggers a status check, and the response's error code is not
        // examined.
        int code = baseResp.getType();
        if (code == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId);
        }
    }

    /**
     * 订单详情
     */
    private void loadOrderDetail(String productId) {
        // Shows the loading overlay. A failed request swaps it for the retryable error view, and a
        // successful one hides it.
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().productDetailUrl(this), productId);
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showNetError();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    // Submit is re-enabled as soon as any response arrives, which undoes a disable
                    // left by an earlier refused pre-order.
                    tvSubmitPay.setEnabled(true);
                    String jsonStr = new String(responseBody);
                    Gson gson = new Gson();
                    OrderDetailBean responseDataBean = gson.fromJson(jsonStr, OrderDetailBean.class);
                    // An unsuccessful flag, or missing data or voEntity, leaves the screen with no
                    // product shown and no error view.
                    if (responseDataBean.isSuccess()) {
                        OrderDetailBean.DataBean data = responseDataBean.getData();
                        if (data != null) {
                            OrderDetailBean.VoEntity voEntity = data.getVoEntity();
                            if (voEntity != null) {
                                String productName = voEntity.getProductName();
                                if (!StringUtils.isEmpty(voEntity.getOrderId())) {
                                    orderId = voEntity.getOrderId();
                                }
                                // tenantId is copied even when it is null, unlike orderId, which
                                // keeps its earlier value when the server sends none.
                                tenantId = voEntity.getTenantId();
                                String picPath = voEntity.getLogo();
                                String sellerName = voEntity.getSellerName();
                                String date = voEntity.getDaysExpire();
                                String price = voEntity.getSalePrice();
                                int studyTimeConfig = voEntity.getStudyTimeConfig();
                                productType = voEntity.getProductType();
                                tvName.setText(productName);
                                tvOrg.setText(sellerName);
                                tvPrice.setText("¥" + price);
                                tvConfirmPrice.setText("¥" + price);
                                imageLoader.displayImage(picPath, ivProduct, getDisplayOptions(productType));
                                imageLoader.displayImage(picPath, iv_product_v, getDisplayOptions(productType));
                                // The date line shows only for product types 0 and 1. Example:
                                // studyTimeConfig 1 with date 30 fills the days template with 30;
                                // 2 shows date as given; 0 shows the long-term text; any other
                                // value shows the fallback text.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                    if (studyTimeConfig == 0) {
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (studyTimeConfig == 1) {
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), date));
                                    } else if (studyTimeConfig == 2) {
                                        tvDate.setText(date);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }
                                tvProductName.setText(productName);
                                tvPriceV.setText("应缴金额：¥" + price);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or view exception shows the error view, whose retry reloads the
                    // detail.
                    showNetError();
                }
            }
        });
    }

    /**
     * 查询订单状态
     */
    private void checkOrderStatus(String orderId) {
        // Called from both payment paths. Status 1 and status 2 both open OrderResultActivity,
        // with status 1 also passing studioId, and status 3 shows a toast. Other statuses and
        // failed requests only dismiss the loading dialog. This screen stays open underneath the
        // result screen.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        String url;
        url = ApiUrls.getInstance().orderCheckUrl(this);
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String jsonStr = new String(responseBody);
                    Gson gson = new Gson();
                    OrderCheckBean responseDataBean = gson.fromJson(jsonStr, OrderCheckBean.class);
                    if (responseDataBean.isSuccess()) {
                        OrderCheckBean.DataBean data = responseDataBean.getData();
                        if (data != null) {
                            int status = data.getStatus();
                            switch (status) {
                                case 1:
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", data.getDataId());
                                    intent.putExtra("dataType", data.getDataType());
                                    intent.putExtra("studioId", studioId);
                                    intent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    Intent intent1 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent1.putExtra("dataID", data.getDataId());
                                    intent1.putExtra("dataType", data.getDataType());
                                    intent1.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent1);
                                    break;
                                case 3:
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the user sees the loading dialog dismissed and
                    // nothing else.
                    e.printStackTrace();
                }
            }
        });
    }

    //SwipeRefreshLayout刷新方法
    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and progress is instead shown by the overlay that
        // loadOrderDetail opens.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }
}
