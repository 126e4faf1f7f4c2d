/*
 * Runs a checkout screen that shows a product, lets the user pick WeChat Pay or Alipay, asks the
 * backend for signed payment parameters, launches the chosen payment SDK and then asks the server
 * whether the order was paid. onCreate reads the intent extras and calls loadOrderDetail, which
 * fills the views and sets orderId, tenantId and productType. A submit tap goes through submitPay
 * to handlePayDetail, which starts sendWechatPay or payWithAlipay. Their results return through
 * onResp or payHandler, and both call queryOrderStatus, which opens OrderResultActivity. These
 * methods share the mutable dataId, orderId, tenantId and productType fields, and each server
 * response may overwrite them.
 */
package com.zalvodex.guorentong.bbmg.wxapi;

import app.util.StringUtils;

import android.annotation.SuppressLint;
import android.content.Context;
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

import java.util.Map;

import http.JsonResponseHandler;

import org.apache.http.Header;

import pay.PayResult;

/**
 * 用户支付：支持微信、支付宝支付方式
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Layout modes held in productInfoStyleFlag: initView shows the wide vertical block only for
     * STYLE_DEFAULT_WIDE; any other value, including the STYLE_DEFAULT fallback read in onCreate,
     * shows the horizontal block.
     */
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_DEFAULT_WIDE = 2;
    /**
     * Values stored in payMethod by onClick; on submit, PAY_TYPE_ALIPAY becomes server payforType
     * 1 and PAY_TYPE_WECHAT becomes payforType 0.
     */
    public static final int PAY_TYPE_ALIPAY = 1;// 支付方式：1-支付宝支付
    public static final int PAY_TYPE_WECHAT = 2;// 支付方式：2-微信支付
    /**
     * Message code that the Alipay worker thread posts to payHandler; payHandler ignores any other
     * what value.
     */
    public static final int MSG_ALIPAY_RESULT = 1;//支付宝支付返回
    /**
     * These views are injected from activity_order_confirm, and initView and bindClickListeners
     * use them right after super.onCreate, so they must be bound by the time that call returns.
     */
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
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
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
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
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    /**
     * Pull-to-refresh container; onRefresh stops its spinner at once and reloads the product
     * detail instead of waiting for the request.
     */
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    /**
     * Overlay host into which initView adds the empty, failure and loading views; showLoading,
     * showNetError, showEmptyView and hideLoading toggle it and its children.
     */
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    /**
     * -1 means nothing is chosen; on submit, any value other than the two PAY_TYPE constants shows
     * the select-pay-method toast.
     */
    public int payMethod = -1;// 支付方式，默认为未选择
    public int productInfoStyleFlag;// 产品信息布局显示模式
    /**
     * Starts from the dataID extra and is replaced by a non-empty id from a successful pay-detail
     * response; reload and retry use the current value.
     */
    public String dataId;// 产品id
    /**
     * Starts from the orderID extra, which is null if absent, then takes non-empty ids from the
     * detail and pay-detail responses; queryOrderStatus reads whichever id was written last.
     */
    public String orderId;// 订单id
    /**
     * Stays null until loadOrderDetail succeeds, and submitPay posts whatever it holds at click
     * time.
     */
    public String tenantId;// 机构id
    /**
     * Created and registered in onCreate; onNewIntent and sendWechatPay dereference it, so they
     * depend on onCreate having run.
     */
    public IWXAPI wxApi;
    /**
     * Written from the detail response and passed through submitPay to handlePayDetail, where it
     * picks the toast text and the dialog button label.
     */
    public int productType;// 产品类型:0课程 1项目 2资格证
    /**
     * Defaults to -1 when the extra is missing and is forwarded unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;//开课提醒跳转标识
    /**
     * Forwarded to the result screen only when the order status is 1.
     */
    public String studioId;//场次id
    //回到主线程，处理支付宝支付结果
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // which is the main thread, so the order check after Alipay returns can touch views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_RESULT:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    //支付完成后查询订单状态
                    queryOrderStatus(orderId);
                    break;
                default: break;
            }
        }
    };

    /**
     * Shows the overlay with only the failure view visible; onRetryClick, overridden below,
     * reloads the detail from there.
     */
    private void showNetError() {// 显示网络错误
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Incoming WeChat requests are ignored; only responses matter on this screen.
     */
    @Override
    public void onReq(BaseReq req) {}

    /** 微信支付结果回调 */
    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses trigger the check, and errCode is not inspected, so success, cancel
        // and failure all lead to the same server query, which decides what happens next.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 支付完成后查询订单状态
            queryOrderStatus(orderId);
        }
    }

    /**
     * 调起微信支付
     */
    private void sendWechatPay(String jsonData) {
        // Parses the pay-parameter JSON taken from the p field of the pay-detail response; every
        // signed field comes from it except appId, which uses the same literal that onCreate
        // registers.
        final WxPayDataBean wxPayDataBean = JsonUtil.fromJson(jsonData, WxPayDataBean.class);
        final PayReq payRequest = new PayReq();
        String appId = "YOUR_WX_APP_ID";
        payRequest.appId = appId;
        payRequest.partnerId = wxPayDataBean.getPartnerid();
        payRequest.prepayId = wxPayDataBean.getPrepayid();
        payRequest.timeStamp = wxPayDataBean.getTimestamp();
        payRequest.packageValue = wxPayDataBean.getPackageX();
        payRequest.sign = wxPayDataBean.getSign();
        payRequest.extData = "app data"; // optional
        payRequest.nonceStr = wxPayDataBean.getNoncestr();
        // Hands off to the WeChat app; the result comes back later through handleIntent in
        // onCreate or onNewIntent, which calls onResp.
        wxApi.sendReq(payRequest);
    }

    /*
     * 绑定单击事件
     * */
    private void bindClickListeners() {
        // Must run after initView, as onCreate does, because the views are dereferenced; these
        // four ids are the ones onClick switches on.
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Tapping a pay row swaps the checked and unchecked backgrounds and records payMethod. Submit
     * requests nothing until a method is chosen. Back and submit are both debounced with
     * ClickUtils.isFastClick.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_TYPE_WECHAT;
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_TYPE_ALIPAY;
                break;
            case R.id.title_back: // 返回（取消支付）
                // A fast repeat tap is ignored rather than calling finish twice.
                if (!ClickUtils.isFastClick()) {
                    WXPayEntryActivity2.this.finish();
                }
                break;
            case R.id.tv_submit_pay: // 提交
                if (ClickUtils.isFastClick()) {
                    break;
                }
                // Example: after a tap on the Alipay row payMethod is 1, so submitPay receives
                // payforType 1; after a tap on the WeChat row it is 2, and payforType 0 is sent.
                if (payMethod == PAY_TYPE_ALIPAY) {// 支付方式：支付宝支付
                    submitPay(dataId, orderId, tenantId, 1, productType);
                } else if (payMethod == PAY_TYPE_WECHAT) {// 支付方式：微信支付
                    // Checked before any request, so nothing is posted to the server when the
                    // WeChat app is missing.
                    boolean result = StringUtils.isWeChatInstalled(this);// 微信支付之前，判断是否已经安装微信
                    if (!result) {
                        StringUtils.showToast(this, getString(R.string.no_install_wechat));
                        break;
                    }
                    submitPay(dataId, orderId, tenantId, 0, productType);
                } else {
                    StringUtils.showToast(this, getString(R.string.select_pay_method));
                }
                break;
            default:
                break;
        }
        // Tracking runs for every click, including a fast submit tap that broke out of the switch
        // early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Holds the latest change-notice dialog so that showEnrollDialog can dismiss it before
     * building a new one.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;

    /**
     * Starts this screen with the layout flag and product id under the extra keys onCreate reads;
     * no orderID extra is set, so orderId stays null until a response supplies one.
     */
    public static void launch(Context context, int productInfoStyleFlag, String dataId) {
        Intent it = null;
        try {
            it = new Intent(context, Class.forName("com.zalvodex.guorentong.bbmg.wxapi.WXPayEntryActivity2"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        it.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        it.putExtra("dataID", dataId);
        context.startActivity(it);
    }


    /**
     * 页面布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * Order matters here. The WeChat API is created before handleIntent, which dispatches to
     * onResp if the intent carries a WeChat response. Extras are read before initView, which uses
     * productInfoStyleFlag. loadOrderDetail comes last because it needs dataId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String app_id = "YOUR_WX_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(
                this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp(app_id);
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", STYLE_DEFAULT);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();
        // loadOrderDetail calls showLoading straight after this, so the overlay ends up visible
        // with the spinner while the request runs.
        hideLoading();
        loadOrderDetail(dataId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, and handleIntent routes a WeChat pay result that
        // reaches an existing instance to onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * 查询订单支付状态
     */
    private void queryOrderStatus(String orderId) {
        // The loading dialog opened here is dismissed in both callbacks, except when the activity
        // is already finishing or destroyed.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // The token header is set on the shared client before each of this class's three requests.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(WXPayEntryActivity2.this), params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable arg3) {
                // Callbacks that arrive after the activity is finishing or destroyed are dropped,
                // so no view or dialog is touched.
                if (((WXPayEntryActivity2.this).isFinishing() || (WXPayEntryActivity2.this).isDestroyed())) {
                    return;
                }
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (((WXPayEntryActivity2.this).isFinishing() || (WXPayEntryActivity2.this).isDestroyed())) {
                    return;
                }
                dismissLoading();
                try {
                    String jString = new String(response);
                    Gson gson = new Gson();
                    // Only a success flag with non-null data leads to action; otherwise the user
                    // stays on this screen with no message.
                    OrderCheckBean orderCheckBean = gson.fromJson(jString, OrderCheckBean.class);
                    if (!orderCheckBean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean bean = orderCheckBean.getData();
                    if (bean != null) {
                        int status = bean.getStatus();
                        // Statuses 1 and 2 both open OrderResultActivity with the product id and
                        // type, and only status 1 adds studioId. Status 3 shows the invalid-order
                        // toast, and any other value does nothing. Example: status 2 with data
                        // type 1 starts the result screen with dataType 1 and the launching
                        // openClassJumpTag.
                        switch (status) {
                            case 2: {
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", bean.getDataId());// 产品id
                                intent.putExtra("dataType", bean.getDataType());// 产品类型
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                            }
                            break;
                            case 3: // 无效订单
                                StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                break;
                            case 1: {
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", bean.getDataId());
                                intent.putExtra("dataType", bean.getDataType());
                                intent.putExtra("studioId", studioId);
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the loading dialog was already dismissed
                    // above.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param productType
     * @param jsonString   响应体结果
     * @param payforType   购买方式:0微信，1支付宝
     */
    private void handlePayDetail(byte[] jsonString, int payforType, int productType) {
        // Interprets the msg code of the pay-detail response. Code 0 starts payment, and code 6
        // opens a dialog. Each other code shows a toast, sets result 25 and finishes. Exceptions
        // propagate to submitPay's onSuccess, which turns them into the data-error toast.
        String jString = new String(jsonString);
        Gson gson = new Gson();
        PayDetailFromProductBean payDetailBean = gson.fromJson(jString, PayDetailFromProductBean.class);
        // A false success flag returns before the final step, leaving the submit button as it was.
        if (!payDetailBean.isSuccess()) {
            return;
        }
        PayDetailFromProductBean.DataBean bean = payDetailBean.getData();
        if (bean != null) {
            int msg = bean.getMsg();
            switch (msg) {
                case 0: {
                    // Ids are replaced only by non-empty values, so an empty field keeps the id
                    // already known.
                    if (!StringUtils.isEmpty(bean.getDataId())) {
                        dataId = bean.getDataId();// 产品id
                    }
                    if (!StringUtils.isEmpty(bean.getOrderId())) {
                        orderId = bean.getOrderId();// 订单id
                    }
                    // Both branches read the same p field. If it is empty, the button is disabled
                    // and the method returns before the final enable step, so submit stays off
                    // until a detail reload enables it again.
                    if (payforType == 0) {
                        if (StringUtils.isEmpty(bean.getP())) {
                            StringUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                            tvSubmitPay.setEnabled(false);
                            return;
                        }
                        sendWechatPay(bean.getP());// 支付信息json串(支付宝或者微信支付时使用)
                    } else if (payforType == 1) {
                        String body = bean.getP();
                        if (!StringUtils.isEmpty(body)) {
                            payWithAlipay(body);
                        } else {
                            StringUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                            tvSubmitPay.setEnabled(false);
                            return;
                        }
                    }
                }
                break;
                case 1:
                    //商品已下架或删除
                    StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                    // Result code 25 is set before finishing for each rejecting code, which
                    // returns it to a caller that started this screen for a result.
                    setResult(25);
                    finish();
                    break;
                case 2:
                    //报名时间结束
                    StringUtils.showToast(this, getString(R.string.enroll_time_end));
                    setResult(25);
                    finish();
                    break;
                case 3:
                    //报名人数已满
                    StringUtils.showToast(this, getString(R.string.enroll_people_num_max));
                    setResult(25);
                    finish();
                    break;
                case 4:
                    //您已报名此项目
                    StringUtils.showToast(this, getString(R.string.project_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 5:
                    //您已购买此课程
                    StringUtils.showToast(this, getString(R.string.course_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 6:
                    //商品信息有变动
                    showEnrollDialog(getString(R.string.goods_info_change), productType);
                    break;
                case 8:
                    //无效订单
                    StringUtils.showToast(this, getString(R.string.order_invalid));
                    setResult(25);
                    finish();
                    break;
                case 9:
                    //报名时间还没开始
                    StringUtils.showToast(this, getString(R.string.enroll_time_not_start));
                    setResult(25);
                    finish();
                    break;
                case 10:
                    //暂未开放报名
                    StringUtils.showToast(this, getString(R.string.enroll_not_open));
                    setResult(25);
                    finish();
                    break;
                case 11:
                    //订单已支付成功
                    StringUtils.showToast(this, getString(R.string.order_payed_success));
                    setResult(25);
                    finish();
                    break;
                case 12:
                    //无效订单，请重新下单购买
                    StringUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                    setResult(25);
                    finish();
                    break;
                case 13:
                    //机构学员帐号已被删除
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
                    //学习时间到期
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

            // Runs after the switch for every code. Example: msg 0 with a non-empty p ends with
            // the button enabled, while msg 6 leaves it disabled behind the dialog.
            if (msg != 0) {
                tvSubmitPay.setEnabled(false);
            } else {
                tvSubmitPay.setEnabled(true);
            }
        }
    }

    private void loadOrderDetail(String datID) {
        // Shows the loading overlay; onFailure swaps it for the failure view, and onSuccess hides
        // it.
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        // The product id is substituted into the detail URL template with String.format.
        httpClient.get(String.format(ApiUrls.getInstance().productDetailUrl(WXPayEntryActivity2.this), datID),
                params, new JsonResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        if (((WXPayEntryActivity2.this).isFinishing() || (WXPayEntryActivity2.this).isDestroyed())) {
                            return;
                        }
                        showNetError();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (((WXPayEntryActivity2.this).isFinishing() || (WXPayEntryActivity2.this).isDestroyed())) {
                            return;
                        }
                        hideLoading();
                        try {
                            // Re-enables submit on any successful HTTP response, even one whose
                            // flag is false, which undoes a disable left by an earlier pay
                            // attempt.
                            tvSubmitPay.setEnabled(true);
                            String jString = new String(response);
                            Gson gson = new Gson();
                            OrderDetailBean orderDetailBean = gson.fromJson(jString, OrderDetailBean.class);
                            if (!orderDetailBean.isSuccess()) {
                                return;
                            }
                            if (orderDetailBean.getData() != null) {
                                OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                                if (voEntity != null) {
                                    final String name = voEntity.getProductName();
                                    if (!StringUtils.isEmpty(voEntity.getOrderId())) {
                                        // An empty order id keeps the existing one, whereas
                                        // tenantId and productType are overwritten with whatever
                                        // the response holds.
                                        orderId = voEntity.getOrderId();// 订单ID
                                    }
                                    tenantId = voEntity.getTenantId();// 机构ID
                                    final String image = voEntity.getLogo();//logo图标展示

                                    final String org = voEntity.getSellerName();
                                    final String date = voEntity.getDaysExpire();
                                    final String price = voEntity.getSalePrice();
                                    int studyTimeConfig = voEntity.getStudyTimeConfig();// 学习时间配置：0长期，1固定天数，2固定日期，其他不固定
                                    productType = voEntity.getProductType();// 产品类型
                                    tvName.setText(name);
                                    tvOrg.setText(org);
                                    tvPrice.setText("¥" + price);
                                    tvConfirmPrice.setText("¥" + price);
                                    // Both product images are loaded because either layout block
                                    // may be visible; productType chooses the placeholder.
                                    imageLoader.displayImage(image, ivProduct, buildDisplayOptions(productType));
                                    imageLoader.displayImage(image, iv_product_v, buildDisplayOptions(productType));
                                    if (productType == 0 || productType == 1) {
                                        //课程 || 项目
                                        tvDate.setVisibility(View.VISIBLE);
                                        // studyTimeConfig picks the date line: 0 gives the
                                        // long-term text, 1 formats the day count into a string
                                        // resource, 2 shows the date as sent, and anything else
                                        // shows the unknown-time text. Example: config 1 with
                                        // daysExpire "30" formats 30 into study_time_days_order.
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
                                    tvProductName.setText(name);
                                    tvPriceV.setText("应缴金额：¥" + price);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or filling views swaps in the failure
                            // view, from which retry reloads.
                            e.printStackTrace();
                            showNetError();
                        }
                    }
                });
    }

    //提示重新报名或关闭的对话框
    private void showEnrollDialog(String content, int categoryType) {
        // Dismisses any earlier dialog first, so repeated code-6 responses do not stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(content);
        String confirmTextContent;// 重新报名或关闭
        // Courses and projects both use the enroll-again label, and other types use close; the
        // button acts the same either way.
        if (categoryType == 0) {
            //课程(重新购买)
            confirmTextContent = getString(R.string.enroll_again);
        } else if (categoryType == 1) {
            //项目(重新报名)
            confirmTextContent = getString(R.string.enroll_again);;
        } else {
            //其他(关闭)
            confirmTextContent = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(confirmTextContent, new android.content.DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(android.content.DialogInterface dialog, int which) {
                // Closes the dialog and then the activity with result 25, whatever the button
                // label says.
                dialog.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialog = dialogBuilder.createDialog(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Hides the whole overlay; the child views keep their visibility until the next show method
     * sets it.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Called once from onCreate. It attaches the inherited empty, failure and loading views to the
     * overlay that the show and hide helpers toggle.
     */
    private void initView() {
        // The WeChat row with its divider, and further down the Alipay row, are shown or hidden by
        // the same comparison of two literal strings.
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        //默认已隐藏加载框
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        //顶部留出状态栏高度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        // Pushes the header down by the status-bar height; the cast requires the header's layout
        // params to be LinearLayout.LayoutParams.
        linearParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(linearParams);
        tvTitleName.setText(R.string.settle_account);
        // Example: a launch with flag 2 shows rlVertical with the amount-due line, while flag 1 or
        // any other value shows rlHorizontal.
        if (productInfoStyleFlag == STYLE_DEFAULT_WIDE) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        //下拉刷新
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

    //空布局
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

    private void payWithAlipay(final String body) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
        // result map is posted to payHandler, which queries the order on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(body, true);
                // 交给主线程处理
                Message msg = new Message();
                // The raw result map travels in obj, and handleMessage casts it back to
                // Map<String, String>.
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void submitPay(String productId, String orderId, String tenantId, final int payforType
            , final int productType) {
        // The parameters shadow the fields of the same names; callers pass the field values as
        // they stand at click time.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        // productId goes into the URL template, and payforType, orderId and tenantId are posted as
        // form parameters.
        String url = String.format(ApiUrls.getInstance().productsPayUrl(WXPayEntryActivity2.this), productId);
        params.put("payforType", payforType);// 类型:0微信，1支付宝
        params.put("orderId", orderId);// 订单ID
        params.put("tenantId", tenantId);// 机构ID
        httpClient.post(url, params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                if (((WXPayEntryActivity2.this).isFinishing() || (WXPayEntryActivity2.this).isDestroyed())) {
                    return;
                }
                dismissLoading();
                //请求失败提示内容处理
                try {
                    // The failure body is parsed as a BaseBean so the server message is shown when
                    // its flag is false; a null or non-JSON body falls into the catch and shows
                    // the network-abnormal toast.
                    String jString = new String(response);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(jString, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        StringUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (((WXPayEntryActivity2.this).isFinishing() || (WXPayEntryActivity2.this).isDestroyed())) {
                    return;
                }
                dismissLoading();
                try {
                    // Exceptions from parsing or from starting either payment show the data-error
                    // toast.
                    handlePayDetail(response, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }
        });
    }

    /**
     * 构建显示选项
     *
     * @param imageType 0:课程;1项目;2认证
     * @return DisplayImageOptions对象
     */
    private DisplayImageOptions buildDisplayOptions(int imageType) {
        // RGB_565 uses two bytes per pixel instead of ARGB_8888's four, and images are cached both
        // in memory and on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true);
        // Each type sets the same drawable for an empty URI and for a load failure; type 0 and
        // unknown types share the video placeholder.
        if (imageType == 0) {
            //课程
            builder.showImageForEmptyUri(R.drawable.play_video_default).
                    showImageOnFail(R.drawable.play_video_default);
        } else if (imageType == 1) {
            //项目
            builder.showImageForEmptyUri(R.drawable.project_default).
                    showImageOnFail(R.drawable.project_default);
        } else if (imageType == 2) {
            //认证考试
            builder.showImageForEmptyUri(R.drawable.certification_default).
                    showImageOnFail(R.drawable.certification_default);
        } else {
            //默认课程封面
            builder.showImageForEmptyUri(R.drawable.play_video_default).
                    showImageOnFail(R.drawable.play_video_default);
        }
        return builder.build();
    }

    //点击重试
    @Override
    public void onRetryClick(View v) {
        // Reloads with the current dataId, which a pay-detail response may have updated.
        super.onRetryClick(v);
        loadOrderDetail(dataId);
    }

    //刷新当前页面
    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and the overlay that loadOrderDetail shows reports
        // progress instead.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }
}
