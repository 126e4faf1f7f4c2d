/*
 * Shows an order-confirmation screen for one product, lets the user choose Alipay or WeChat Pay,
 * starts that payment and then asks the server for the order's status. onCreate reads the launch
 * extras, builds the views and calls loadOrderDetail, which fills the product card and stores
 * orderId, tenantId and productType in fields. Tapping submit calls submitPayment, and
 * handlePayResult reads the server's msg code to either start the chosen SDK with the returned
 * payload or show a reason and finish with result code 25. The Alipay path returns through the
 * handler and the WeChat path through onResp, and both lead to queryOrderStatus, which opens
 * OrderResultActivity for statuses 1 and 2. The fields orderId, dataId, tenantId and productType
 * are shared by all these steps and can be overwritten by server responses.
 */
package com.zalvodex.guorentong.eduparty.wxapi;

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

import http.JsonResponseHandler;

import java.util.Map;

import org.apache.http.Header;

import pay.PayResult;

/**
 * Implements IWXAPIEventHandler so that WeChat SDK results reach onResp through
 * wxApi.handleIntent, which is called in both onCreate and onNewIntent. It is also the click
 * listener for the header and payment rows and the pull-to-refresh listener for msrl.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values for productInfoStyleFlag: STYLE_VERTICAL shows rlVertical, and any other value,
     * including the launch default 1, shows rlHorizontal.
     */
    public static final int STYLE_HORIZONTAL = 1;
    public static final int STYLE_VERTICAL = 2;
    /**
     * These are UI selection values kept in payMethod. They are not the server's payforType:
     * onClick sends 1 for Alipay and 0 for WeChat.
     */
    public static final int PAY_METHOD_ALIPAY = 1;//支付宝支付
    public static final int PAY_METHOD_WECHAT = 2;//微信支付

    /**
     * Each field is injected by ButterKnife from the view id in its annotation and stays null
     * until binding has run. initView and the click wiring rely on binding having happened inside
     * super.onCreate.
     */
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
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
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    /**
     * Holds the empty, network-failure and loading views added in initView; showLoading,
     * hideLoading, showNetErrorState and showContentState switch between them.
     */
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    /**
     * rlVertical and rlHorizontal are two layouts of the same product card. initView makes exactly
     * one of them visible, while loadOrderDetail fills both.
     */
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
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    /**
     * Pull-to-refresh container whose gesture calls onRefresh, which reloads the order detail.
     */
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    /**
     * Divider shown and hidden together with the WeChat row in initView.
     */
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;


    /**
     * Created in onCreate with the WeChat app id. startWechatPay sends requests through it, and
     * handleIntent routes WeChat replies to onResp.
     */
    public IWXAPI wxApi;
    /**
     * Starts from the "orderID" extra and can be replaced by a non-empty id from loadOrderDetail
     * or handlePayResult. queryOrderStatus sends whatever value it holds when payment returns.
     */
    public String orderId;
    public int productInfoStyleFlag;
    /**
     * Product id taken from the "dataID" extra. It is formatted into the detail and pay URLs, and
     * handlePayResult can replace it.
     */
    public String dataId;
    /**
     * Set only by loadOrderDetail, so it is null if submit is tapped before the detail has loaded.
     */
    public String tenantId;
    /**
     * The dialog is kept so that showRetryDialog can dismiss any earlier copy before building a
     * new one.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    /**
     * Taken from the order detail. The code treats 0 as course and 1 as project, and other values
     * pick fallback texts and images.
     */
    public int productType;
    /**
     * Passed on to OrderResultActivity only when the order check returns status 1.
     */
    public String studioId;
    /**
     * Defaults to -1 when the extra is absent and is passed on to OrderResultActivity unchanged.
     */
    public int openClassJumpTag;
    /**
     * Stays -1 until a payment row is tapped. Submitting while it is -1 only shows a prompt to
     * pick a payment method.
     */
    public int payMethod = -1;//支付方式


    /**
     * Message.what value that startAliPay's worker thread uses to post the Alipay result to
     * handler.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread. This lets the Alipay result, produced on a background thread, safely call
     * queryOrderStatus and touch dialogs.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2. Its status is read but not
                    // branched on, so every Alipay return, whether paid, cancelled or failed,
                    // leads to a server-side order check.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    queryOrderStatus(orderId);
                    break;
                }
                // Any other message code is ignored.
                default:
                    break;
            }
        }

        ;
    };


    //微信支付
    private void startWechatPay(String data) {
        // data is the payload string from the pay response's p field. Its fields are copied into a
        // PayReq, and sendReq hands it to the WeChat app, whose answer returns later through
        // onResp.
        WxPayDataBean weChatPayDataBean = JsonUtil.fromJson(data, WxPayDataBean.class);
        PayReq request = new PayReq();
        // This app id must match the one passed to createWXAPI and registerApp in onCreate.
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = weChatPayDataBean.getPartnerid();
        request.prepayId = weChatPayDataBean.getPrepayid();
        request.timeStamp = weChatPayDataBean.getTimestamp();
        request.packageValue = weChatPayDataBean.getPackageX();
        request.sign = weChatPayDataBean.getSign();
        // Fixed extra data that is sent along with the request.
        request.extData = "app data";
        request.nonceStr = weChatPayDataBean.getNoncestr();
        wxApi.sendReq(request);
    }


    /**
     * Routes the back button, submit button and both payment rows to onClick. Other bound views
     * get no click handling here.
     */
    private void bindClickListeners() {
        //点击事件监听
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Builds the launch intent by class name and puts only the style flag and "dataID". "orderID"
     * is not set, so orderId starts null until the order detail supplies one.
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

    /**
     * Sends GET orderCheckUrl with orderId and the user token. Status 1 or 2 opens
     * OrderResultActivity, status 3 shows an expired-order toast, and any other status, an
     * unsuccessful reply or null data does nothing. This screen is not finished in any of these
     * cases.
     */
    private void queryOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams paras = new RequestParams();
        paras.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), paras, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Network callbacks can arrive after the screen has closed, so the loading dialog
                // is dismissed only while the activity is still alive.
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        String result = new String(response);
                        Gson gson = new Gson();
                        OrderCheckBean dataMove = gson.fromJson(result, OrderCheckBean.class);
                        // An unsuccessful check ends silently, and the user stays on the
                        // confirmation screen.
                        if (!dataMove.isSuccess()) {
                            return;
                        }
                        OrderCheckBean.DataBean data = dataMove.getData();
                        if (data != null) {
                            int status = data.getStatus();
                            switch (status) {
                                // Status 1 forwards studioId along with the data id, data type and
                                // jump tag, while status 2 sends the same extras without studioId.
                                case 1:
                                    Intent courseIntent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    courseIntent.putExtra("dataID", data.getDataId());
                                    courseIntent.putExtra("dataType", data.getDataType());
                                    courseIntent.putExtra("studioId", studioId);
                                    courseIntent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(courseIntent);
                                    break;

                                case 2:
                                    Intent sampleIntent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    sampleIntent.putExtra("dataID", data.getDataId());
                                    sampleIntent.putExtra("dataType", data.getDataType());
                                    sampleIntent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(sampleIntent);
                                    break;

                                case 3://订单已失效,请重新下单
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                            }

                        }

                    } catch (Exception e) {
                        // Parse errors, including a null body or a null bean, are only logged.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //提交支付
    private void submitPayment(String dataId, String orderId, String tenantId, final int payType, final int
            productType) {
        // Posts the chosen payment type, order id and tenant id to the pay URL, where
        // String.format puts dataId into the URL template's placeholder. Success is handed to
        // handlePayResult, and any exception thrown there shows a data-error toast.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        String values = ApiUrls.getInstance().productsPayUrl(this);
        String url = String.format(values, dataId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // 0 selects WeChat and 1 selects Alipay, matching the branches in handlePayResult.
        params.put("payforType", payType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new JsonResponseHandler() {


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The error body is parsed as a BaseBean so that the server's own message is shown
                // when it reports failure. A null body makes new String throw, so the catch shows
                // the generic network-error toast instead.
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        String result = new String(bytes);
                        Gson gson = new Gson();
                        BaseBean dataMove = gson.fromJson(result, BaseBean.class);
                        if (!dataMove.isSuccess()) {
                            StringUtils.showToast(WXPayEntryActivity2.this, dataMove.getMessage());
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
                        handlePayResult(bytes, payType, productType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                    }
                }
            }
        });
    }

    /**
     * Reads the msg code from the pay response. Code 0 saves any new dataId and orderId and then
     * starts WeChat (payType 0) or Alipay (payType 1) with the payload p. Code 6 opens the retry
     * dialog, and every other code shows a reason, sets result code 25 and finishes. An
     * unsuccessful reply or null data changes nothing.
     */
    private void handlePayResult(byte[] bytes, int payType, int productType) {
        String result = new String(bytes);
        Gson gson = new Gson();
        PayDetailFromProductBean dataMove = gson.fromJson(result, PayDetailFromProductBean.class);
        if (dataMove.isSuccess()) {
            PayDetailFromProductBean.DataBean data = dataMove.getData();
            if (data != null) {
                int payResultFlag = data.getMsg();
                switch (payResultFlag) {
                    case 0://可以下单
                        // Ids are replaced only when the response carries non-empty values, so the
                        // ids from the order detail are kept otherwise.
                        if (!StringUtils.isEmpty(data.getDataId())) {
                            dataId = data.getDataId();
                        }
                        if (!StringUtils.isEmpty(data.getOrderId())) {
                            orderId = data.getOrderId();
                        }
                        if (payType == 0) {//微信支付
                            // An empty payload disables submit and returns early, which skips the
                            // re-enable step after the switch.
                            if (StringUtils.isEmpty(data.getP())) {
                                StringUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                            startWechatPay(data.getP());
                        } else if (payType == 1) {//支付宝支付
                            String p = data.getP();

                            if (!StringUtils.isEmpty(p)) {
                                startAliPay(p);
                            } else {
                                StringUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;

                    // From here on, every case except 6 ends the screen with result code 25, so
                    // the caller can tell that payment did not start.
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
                        //报名的项目
                        StringUtils.showToast(this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;

                    case 5:
                        //报名的课程
                        StringUtils.showToast(this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;

                    // Code 6 does not finish the screen. The dialog's button does that, and until
                    // it is tapped submit stays disabled by the check below.
                    case 6:
                        showRetryDialog(getString(R.string.goods_info_change), productType);
                        break;

                    case 8:
                        StringUtils.showToast(this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;

                    case 9:
                        //报名时间未开始
                        StringUtils.showToast(this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;

                    case 10:
                        //报名未开启
                        StringUtils.showToast(this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;

                    case 11:
                        //订单已支付成功,请勿重复支付(终端,课程商品)
                        StringUtils.showToast(this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;

                    case 12:
                        //该订单已失效,请再次发起购买
                        StringUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;

                    // The message depends on productType: 0 gives the course text, 1 the project
                    // text, and any other value a generic one.
                    case 13:
                        //课程不在该组织下学习或已毕业/该项目不在该组织下学习或已毕业/
                        if (productType == 0) {//课程
                            StringUtils.showToast(this, getString(R.string.course_student_org_delete));
                        } else if (productType == 1) {//项目
                            StringUtils.showToast(this, getString(R.string.student_org_delete));
                        } else {
                            StringUtils.showToast(this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;

                    case 14:
                        //课程学习结束/项目学习结束/
                        if (productType == 0) {//课程
                            StringUtils.showToast(this, getString(R.string.course_study_end));
                        } else if (productType == 1) {//项目
                            StringUtils.showToast(this, getString(R.string.item_study_end));
                        } else {
                            StringUtils.showToast(this, getString(R.string.thing_end));
                        }
                        setResult(25);
                        finish();
                        break;

                    // Code 7 and any unknown code fall here and finish as a data error.
                    default:
                        StringUtils.showToast(this, getString(R.string.data_error));
                        setResult(25);
                        finish();
                        break;

                }
                // Submit is re-enabled only for code 0, so a payment that returns to this screen
                // can be retried. For example, msg 0 with a payload enables it, while msg 6 leaves
                // it disabled behind the dialog.
                if (payResultFlag != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }

            }


        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
     * Map is posted back to handler under SDK_PAY_FLAG.
     */
    private void startAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = aliPay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        //必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Shows a modal dialog with msg as its title and one button. The button reads "enroll again"
     * for product types 0 and 1 and "close" otherwise, and either way it finishes the screen with
     * result code 25.
     */
    private void showRetryDialog(String msg, final int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(msg);
        String negBtnText = null;
        if (productType == 0) {//课程
            negBtnText = getString(R.string.enroll_again);
        } else if (productType == 1) {//项目
            negBtnText = getString(R.string.enroll_again);
        } else {//认证或体验
            negBtnText = getString(R.string.close);
        }

        dialogBuilder.setPositiveButton(negBtnText, new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                finish();

                // Analytics tracking for the dialog click runs after finish has been requested,
                // and finish does not stop the rest of this method.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        // Touches outside the dialog do not close it, so the button is the way to leave it by
        // touch.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * Shows the loading overlay and sends GET productDetailUrl with dataId. Failure shows the
     * retry view, while success hides the overlay, enables submit and fills both card layouts, the
     * date row and the ids used by later payment calls.
     */
    private void loadOrderDetail(String dataId) {
        showLoading();
        RequestParams paras = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().productDetailUrl(this), dataId);
        httpClient.get(url, paras, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (!isFinishing() && !isDestroyed()) {
                    showNetErrorState();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();
                    try {
                        // Submit is enabled before parsing, so even an unsuccessful or empty reply
                        // leaves it tappable.
                        tvSubmitPay.setEnabled(true);
                        String result = new String(response);
                        Gson gson = new Gson();
                        OrderDetailBean dataMove = gson.fromJson(result, OrderDetailBean.class);
                        if (!dataMove.isSuccess()) {
                            return;
                        }
                        if (dataMove.getData() != null) {
                            OrderDetailBean.VoEntity data = dataMove.getData().getVoEntity();
                            if (data != null) {
                                String productName = data.getProductName();
                                String salePrice = data.getSalePrice();
                                String sellerName = data.getSellerName();
                                // A missing order id in the detail keeps the value from the launch
                                // intent.
                                if (!StringUtils.isEmpty(data.getOrderId())) {
                                    orderId = data.getOrderId();
                                }
                                // tenantId is overwritten even when the response holds null.
                                tenantId = data.getTenantId();

                                String daysExpire = data.getDaysExpire();
                                String logo = data.getLogo();
                                int studyTimeConfig = data.getStudyTimeConfig();
                                // productType must be set before buildDisplayOptions so that the
                                // placeholder image matches the product type.
                                productType = data.getProductType();
                                tvName.setText(productName);
                                tvOrg.setText(sellerName);
                                tvPrice.setText("¥" + salePrice);
                                tvConfirmPrice.setText("¥" + salePrice);
                                // The same logo is loaded into both card images because initView
                                // decides which card is visible.
                                imageLoader.displayImage(logo, ivProduct, buildDisplayOptions(productType));
                                imageLoader.displayImage(logo, iv_product_v, buildDisplayOptions(productType));
                                // The date row appears only for course or project. studyTimeConfig
                                // 0 means long-term access, 1 means a fixed number of days, 2
                                // means a fixed date shown as-is from daysExpire, and any other
                                // value shows an unknown-term text.
                                if (productType == 0 || productType == 1) {//课程/项目
                                    tvDate.setVisibility(View.VISIBLE);
                                    if (studyTimeConfig == 0) {//长期有效
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (studyTimeConfig == 1) {//固定天数
                                        // daysExpire fills the placeholder of the days template,
                                        // for example "30" for a 30-day term.
                                        String s = String.format(getString(R.string.study_time_days_order), daysExpire);
                                        tvDate.setText(s);
                                    } else if (studyTimeConfig == 2) {//固定日期
                                        tvDate.setText(daysExpire);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }
                                tvProductName.setText(productName);
                                // The vertical card uses its own hard-coded label in front of the
                                // same price.
                                tvPriceV.setText("应缴金额：¥" + salePrice);

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure shows the network-error view so that the user can retry
                        // through onRetryClick.
                        showNetErrorState();
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout that contains every view bound by the annotations above.
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API must exist before handleIntent, which delivers any WeChat reply carried
        // by the launch intent to onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //常规事件的初始化
        Intent intent = getIntent();
        // Extras are read before initView and loadOrderDetail, because the style flag chooses the
        // card and dataId selects what to load.
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();
        hideLoading();
        loadOrderDetail(dataId);
    }

    private void initView() {
        // When StringUtils.isEqual reports these two fixed strings as equal, the WeChat row and
        // its divider are hidden, and later the Alipay row is too.
        boolean sergment_market = StringUtils.isEqual("bbmg", "minzheng");
        if (sergment_market) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        flNetState.setVisibility(View.GONE);
        // The three state views are stacked in one container and switched by visibility in the
        // loading and error helpers.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        //布局需要顶到状态栏
        LinearLayout.LayoutParams flayoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        flayoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(flayoutParams);
        tvTitleName.setText(R.string.settle_account);

        // Only STYLE_VERTICAL shows the vertical card, and every other flag value falls back to
        // the horizontal one.
        if (productInfoStyleFlag == STYLE_VERTICAL) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }
        if (null != msrl) {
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


    @Override
    public void onRetryClick(View view) {
        // Retrying from the failure view reloads the order detail for the same dataId.
        super.onRetryClick(view);
        loadOrderDetail(dataId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // When the existing instance is reused, setIntent keeps getIntent current and handleIntent
        // passes the WeChat reply on to onResp.
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled. errCode is not checked, so success, cancel and failure
        // all lead to a server-side order check.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            queryOrderStatus(orderId);

        }

    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and loadOrderDetail's overlay shows progress
        // instead.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        // Back and submit are guarded by ClickUtils.isFastClick so that rapid repeat taps do
        // nothing. The row taps only change the selection.
        switch (v.getId()) {
            case R.id.title_back://返回按钮
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;

            case R.id.rl_ali_pay:
                // The checked mark comes from another module's resources, and the unchecked mark
                // comes from this app's resources.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_METHOD_ALIPAY;
                break;

            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_METHOD_WECHAT;
                break;

            case R.id.tv_submit_pay:
                if (!ClickUtils.isFastClick()) {
                    // Maps the selected method to payforType: Alipay sends 1, and WeChat sends 0
                    // only after confirming that WeChat is installed.
                    if (payMethod == PAY_METHOD_ALIPAY) {
                        submitPayment(dataId, orderId, tenantId, 1, productType);
                    } else if (payMethod == PAY_METHOD_WECHAT) {
                        boolean checkResult = StringUtils.isWeChatInstalled(this);
                        if (checkResult) {
                            submitPayment(dataId, orderId, tenantId, 0, productType);
                        } else {
                            StringUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        StringUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
        }

        // Analytics tracking runs for every click, including ids that no case handles.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 根据商品类型生成图片加载配置
     */
    private DisplayImageOptions buildDisplayOptions(int productType) {
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and both memory and disk
        // caching are on. Types 0 and 1 and type 2 get their own empty-URI and failure
        // placeholders, and any other type uses the video default.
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
     * 加载页面出现加载窗口
     */
    private void showLoading() {
        // Makes the container visible with only the loading view showing, covering the page while
        // the detail request runs.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * 隐藏加载状态
     */
    private void hideLoading() {
        // Hides the whole container, and with it whichever state view was showing.
        flNetState.setVisibility(View.GONE);
    }


    /**
     * 加载页面出现网络请求错误（重新加载）提示
     */
    private void showNetErrorState() {
        // Shows only the failure view, whose retry action leads to onRetryClick.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示空数据状态
     */
    private void showContentState() {
        // Shows only the empty-data view inside the container.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }


}
