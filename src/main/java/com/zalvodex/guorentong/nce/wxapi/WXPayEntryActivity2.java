/*
 * Shows an order confirmation screen for one product, lets the user pick WeChat Pay or Alipay, and
 * carries the payment through to an order-status check. onCreate reads the extras and binds the
 * views, then loadData fetches the product details, fills the views and stores orderId, tenantId
 * and productType. Tapping submit calls submitProduct, whose response goes to
 * dispatchProductDetail: result code 0 hands the returned payload to launchWechatPay or
 * payWithAlipay, and other codes show a message and usually finish. Both payment paths end in
 * checkOrderState, reached through onResp for WeChat and through handler for Alipay, which opens
 * OrderResultActivity when the order is paid. The fields orderId, dataId, tenantId, productType
 * and payMethod are shared state that the network callbacks overwrite and later requests read.
 */
package com.zalvodex.guorentong.nce.wxapi;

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

import app.util.StringUtils;
import app.util.ApiUrls;
import app.util.ClickUtils;
import app.util.JsonUtil;

import java.util.Map;

import http.JsonResponseHandler;

import org.apache.http.Header;

import pay.PayResult;

/**
 * 确认订单界面
 */

public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    /**
     * Created in onCreate and used by onNewIntent to route results and by launchWechatPay to send
     * the pay request.
     */
    public IWXAPI wxApi;

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    /**
     * orderId and dataId start from the intent and are replaced by non-empty ids from server
     * responses; tenantId is filled only by loadData and is sent back by submitProduct.
     */
    public String orderId,dataId,studioId,tenantId;
    /**
     * payMethod stays -1 until the user taps a payment row; productType comes from loadData;
     * openClassJumpTag is only passed on to the result screen.
     */
    public int payMethod = -1,productType,openClassJumpTag;

    public int styleFlag;
    /**
     * STYLE_DEFAULT and STYLE_VERTICAL are both 1, so they select the same layout in initView.
     */
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_VERTICAL = 1;
    public static final int STYLE_HORIZONTAL = 2;

    /**
     * These are the values stored in payMethod. Only PAY_TYPE_ALI is also sent to the server
     * unchanged; the WeChat choice is sent as 0.
     */
    public static final int PAY_TYPE_WECHAT = 2;
    public static final int PAY_TYPE_ALI = 1;
    /**
     * The last dialog is kept so that showEnrollFailDialog can dismiss it before it builds a new
     * one.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;

    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;

    /**
     * Looks the class up by its full name with Class.forName instead of a class literal, and
     * passes only productInfoStyleFlag and dataID, so orderID, openClassJumpTag and studioId read
     * in onCreate take their defaults.
     */
    public static void launch(Context context, int styleFlag, String dataId) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.bbmg.wxapi.WXPayEntryActivity2"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", styleFlag);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id literal is used to create the API, to register the app and to fill
        // PayReq.appId in launchWechatPay. handleIntent forwards any WeChat SDK result carried by
        // the launching intent to onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Missing extras leave orderId and studioId null, styleFlag at STYLE_DEFAULT (1) and
        // openClassJumpTag at -1.
        Intent intent = getIntent();
        if (intent != null){
            orderId = intent.getStringExtra("orderID");
            styleFlag = intent.getIntExtra("productInfoStyleFlag", STYLE_DEFAULT);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }

        // initView must run first because it adds the state views into flNetState, which
        // hideLoading and loadData toggle. loadData then turns the loading overlay back on until
        // the product request returns.
        initView();
        setListener();
        hideLoading();
        loadData(dataId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent. handleIntent passes a WeChat
        // result in it to onResp, which is how payment results reach this activity while it is
        // already running.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses of type 5 trigger a server-side check with the current orderId. The
        // response's error code is not read, so the server's order status decides what follows
        // even when WeChat reports a cancel.
        if (baseResp.getType() == 5) {
            checkOrderState(orderId);
        }
    }

    private void initView() {
        // When the two literal names compare equal under StringUtils.isEqual, the WeChat row and
        // its divider are hidden; otherwise both are shown.
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        }else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        // The overlay starts hidden. The three state views from the base activity are stacked
        // inside it, and the show and hide helpers at the end of the class switch which one is
        // visible.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // Pushes the header below the status bar by setting its top margin to the status bar
        // height. The cast requires the header's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        tvTitleName.setText(R.string.settle_account);
        // A style flag of 2 shows rlVertical and hides rlHorizontal; any other value, including
        // the default 1, shows rlHorizontal instead.
        if (styleFlag == STYLE_HORIZONTAL) {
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
        // dispatchProductDetail disables this button for nonzero result codes, and a successful
        // product load enables it again.
        tvSubmitPay.setEnabled(true);

        // The same comparison used for the WeChat row decides whether the Alipay row is shown.
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Stops the pull-to-refresh spinner at once; progress is shown by the loading overlay that
        // loadData turns on.
        msrl.setRefreshing(false);
        loadData(dataId);
    }

    private void setListener() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        // Retry from the error view repeats the product request for the same dataId.
        loadData(dataId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // The fast-click guard stops a double tap from finishing twice or sending two pay
                // requests.
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay:
                if (!ClickUtils.isFastClick()) {
                    // With no payment row chosen, payMethod is still -1 and the tap only shows a
                    // toast.
                    if (payMethod == PAY_TYPE_ALI) {
                        //支付宝
                        submitProduct(dataId, orderId, tenantId, PAY_TYPE_ALI, productType);
                    } else if (payMethod == PAY_TYPE_WECHAT) {
                        //微信支付
                        if (StringUtils.isWeChatInstalled(this)) {
                            // The server's payforType uses 0 for WeChat, so 0 is passed here
                            // rather than PAY_TYPE_WECHAT (2). The request is sent only if WeChat
                            // is installed.
                            submitProduct(dataId, orderId, tenantId, 0, productType);
                        }else {
                            StringUtils.showToast(this,getString(R.string.no_install_wechat));
                        }
                    } else {
                        //还没有选择支付方式
                        StringUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_wechat_pay:
                // Choosing a row only swaps the check marks and sets payMethod; nothing is sent
                // until tv_submit_pay is tapped.
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                //微信付款
                payMethod = PAY_TYPE_WECHAT;
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                //支付宝付款
                payMethod = PAY_TYPE_ALI;
                break;

        }
        // Runs after every click, including ids the switch does not match, to report the click to
        // the analytics tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Formats productId into the product detail URL and sends the user's token header. On success
     * the overlay is hidden before parsing. A parse exception switches to the error view. A
     * response whose success flag is false, or that has no data or entity, leaves the views as
     * they were.
     */
    private void loadData(String productId) {
        showLoading();
        //参数
        RequestParams params = new RequestParams();
        //header
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        httpClient.get(String.format(ApiUrls.getInstance().productDetailUrl(this),productId), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] bytes) {
                // Stops callbacks from touching views once the activity is finishing or destroyed.
                // All six response callbacks in this class repeat this check.
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    tvSubmitPay.setEnabled(true);
                    String jsonStr = new String(bytes);
                    OrderDetailBean bean = new Gson().fromJson(jsonStr, OrderDetailBean.class);
                    if (bean.isSuccess()) {
                        if (bean.getData() != null){
                            OrderDetailBean.VoEntity voEntity = bean.getData().getVoEntity();
                            if (voEntity != null){
                                String productName = voEntity.getProductName();
                                // The server's orderId replaces the stored one only when it is
                                // non-empty, so an id from the intent survives a response without
                                // one. tenantId and productType are always overwritten because
                                // submitProduct sends them.
                                if (!StringUtils.isEmpty(voEntity.getOrderId())){
                                    orderId = voEntity.getOrderId();
                                }
                                tenantId = voEntity.getTenantId();
                                String productLogo =  voEntity.getLogo();
                                String organizationName =  voEntity.getSellerName();
                                String days =  voEntity.getDaysExpire();
                                String price =  voEntity.getSalePrice();
                                // studyTimeConfig chooses the date text. 0 gives a fixed string. 1
                                // formats days into a template, so days "30" fills the placeholder
                                // of study_time_days_order. 2 shows days as it is. Any other value
                                // gives a fallback. Types 0 and 1 share these rules; other types
                                // hide the date.
                                int days_kind = voEntity.getStudyTimeConfig();
                                productType = voEntity.getProductType();
                                tvName.setText(productName);
                                tvOrg.setText(organizationName);
                                //优惠价
                                tvPrice.setText("¥" + price);
                                //确认支付金额
                                tvConfirmPrice.setText("¥" + price);

                                // The logo is loaded into both images so whichever layout is
                                // visible shows it. The placeholder depends on productType.
                                imageLoader.displayImage(productLogo, ivProduct, buildDisplayOptions(productType));
                                imageLoader.displayImage(productLogo, iv_product_v, buildDisplayOptions(productType));
                                if (productType == 0) {
                                    tvDate.setVisibility(View.VISIBLE);

                                    if (days_kind == 0) {
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    }else if (days_kind == 1) {
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), days));
                                    }else if (days_kind == 2) {
                                        tvDate.setText(days);
                                    }else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                }else if (productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);

                                    if (days_kind == 0) {
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    }else if (days_kind == 1) {
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), days));
                                    }else if (days_kind == 2) {
                                        tvDate.setText(days);
                                    }else {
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
                    showErrorState();
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                showErrorState();
            }

        });
    }

    /**
     * Posts payforType, orderId and tenantId to the pay URL built from productId. The loading
     * dialog is dismissed in both callbacks. On success, a parse error shows data_error. On
     * failure, the body is parsed as a BaseBean to show the server's message; any exception,
     * including a null body, shows net_abnormal.
     */
    private void submitProduct(String productId, String orderId, String tenantId, int payType, int productType) {
        showLoadingDialog();
        //参数
        RequestParams params = new RequestParams();
        //header
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().productsPayUrl(this),productId);

        //0微信支付,1支付宝支付
        params.put("payforType", payType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] bytes) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    dispatchProductDetail(bytes, payType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String jsonStr = new String(bytes);
                    //根据错误请求返回的不同错误码，进行相应的提示
                    BaseBean bean = new Gson().fromJson(jsonStr, BaseBean.class);

                    if (!bean.isSuccess()) {
                        //提示错误
                        StringUtils.showToast(WXPayEntryActivity2.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }

            }
        });
    }

    /**
     * The response's msg code drives the outcome. 0 proceeds to payment with the returned payload
     * p. 6 opens a dialog. Codes 1 to 5, 8 to 14 and any other value show a toast, set result 25
     * and finish. For example, code 7 has no case, so it falls to default and shows data_error.
     */
    private void dispatchProductDetail(byte[] bytes, int payType, int productType) {
        String jsonStr = new String(bytes);

        PayDetailFromProductBean payBean = new Gson().fromJson(jsonStr, PayDetailFromProductBean.class);
        if (payBean.isSuccess()) {
            PayDetailFromProductBean.DataBean dataBean = payBean.getData();
            if (dataBean != null) {
                int payCode = dataBean.getMsg();
                switch (payCode) {
                    case 0:
                        // Non-empty ids from this response replace the stored ones, so
                        // checkOrderState later queries the order this request created.
                        if (!StringUtils.isEmpty(dataBean.getDataId())) {
                            dataId = dataBean.getDataId();
                        }
                        if (!StringUtils.isEmpty(dataBean.getOrderId())) {
                            orderId = dataBean.getOrderId();
                        }
                        //微信付款   需要付款 且付款方式为微信
                        if (payType == 0) {
                            launchWechatPay(dataBean.getP());
                        } else if (payType == PAY_TYPE_ALI) {
                            //支付宝支付
                            String param = dataBean.getP();
                            // An empty Alipay payload disables submit and returns before the
                            // enable step after the switch. The button then stays disabled until a
                            // product reload succeeds.
                            if (StringUtils.isEmpty(param)) {
                                StringUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            } else {
                                payWithAlipay(param);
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
                        // Code 6 does not finish at once; the activity closes with result 25 when
                        // the dialog's button is pressed.
                        showEnrollFailDialog(getString(R.string.goods_info_change),productType);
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
                        // Codes 13 and 14 choose their message by product type: 0, 1, or any other
                        // type.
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

                // Runs after each case that breaks, so the button is enabled only after a code of
                // 0.
                if (payCode != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }

    }

    /**
     * 提交支付数据向微信
     */
    private void launchWechatPay(String json) {
        // The p string is parsed as JSON into WxPayDataBean and its fields are copied into a
        // PayReq. sendReq hands the request to WeChat. The outcome comes back later through
        // onNewIntent and onResp, not as a return value. extData is a fixed string.
        WxPayDataBean wxPayDataBean = JsonUtil.fromJson(json, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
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
     * Created when the activity is constructed on the main thread, so messages are handled there.
     * It receives message 1 from the background thread in payWithAlipay.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    // 支付宝支付结束后查询订单状态
                    checkOrderState(orderId);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Any dialog still open is dismissed first, so only one is shown. The button reads
     * enroll_again for types 0 and 1 and close otherwise; either way it finishes with result 25.
     * Touches outside don't cancel it, so the user must press the button.
     */
    private void showEnrollFailDialog(String title, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(title);
        String positiveTxt;
        if (productType == 0) {
            positiveTxt = getString(R.string.enroll_again);
        } else if (productType == 1) {
            positiveTxt = getString(R.string.enroll_again);
        } else {
            positiveTxt = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(positiveTxt, new DialogInterface.OnClickListener() {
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
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * payV2 runs on a new thread. Its result map is posted to handler as message 1, so
     * checkOrderState and its view changes run on the main thread.
     */
    private void payWithAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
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
     * 根据订单号查询订单状态。
     */
    private void checkOrderState(String orderId) {
        // Queries the order check URL with orderId. Status 2 and status 1 both open
        // OrderResultActivity with the data id, data type and openClassJumpTag, and status 1 also
        // passes studioId. Status 3 shows order_invalid. Any other status, a false success flag or
        // a parse error only dismisses the dialog. This activity stays open after the result
        // screen starts.
        showLoadingDialog();
        //参数
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        //header
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] bytes) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String jsonStr = new String(bytes);

                    OrderCheckBean payDataBean = new Gson().fromJson(jsonStr, OrderCheckBean.class);
                    if (payDataBean.isSuccess()){
                        OrderCheckBean.DataBean dataBean = payDataBean.getData();
                        if (dataBean != null) {
                            int tag = dataBean.getStatus();
                            switch (tag) {
                                case 2:
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", dataBean.getDataId());
                                    intent.putExtra("dataType", dataBean.getDataType());
                                    intent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    Intent intent1 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent1.putExtra("dataID", dataBean.getDataId());
                                    intent1.putExtra("dataType", dataBean.getDataType());
                                    intent1.putExtra("studioId", studioId);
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
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] bytes, Throwable throwable) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoading();
            }

        });
    }

    /**
     * RGB_565 stores no alpha and uses two bytes per pixel, and memory and disk caching are on.
     * Types 1 and 2 get their own placeholder for empty URIs and failed loads; type 0 and unknown
     * types share the video default.
     */
    private DisplayImageOptions buildDisplayOptions(int productType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);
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
     * Shows only the failure view, whose retry action reloads through onRetryClick.
     */
    private void showErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showContentState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole overlay and leaves its children's visibility as it was; the next showLoading
     * or showErrorState sets them again.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Shows only the loading view until loadData's callbacks call hideLoading or showErrorState.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

}
