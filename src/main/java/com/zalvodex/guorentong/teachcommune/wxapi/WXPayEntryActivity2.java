/*
 * Runs the checkout screen for one product. It fetches the product detail for a data id and shows
 * the name, seller, price, study period and image. The user picks Alipay or WeChat Pay, and the
 * screen posts a pay request to the server. When the server replies with msg 0, the returned p
 * string is either handed to the Alipay PayTask on a worker thread or sent to WeChat as a PayReq;
 * other msg codes show a toast and usually finish with result 25. Both payment paths end in
 * checkOrderStatus, which routes to OrderResultActivity. orderId, dataId, tenantId and productType
 * are shared fields: the intent fills some of them and the server responses overwrite them, so
 * submitting relies on the detail load having completed.
 */
package com.zalvodex.guorentong.teachcommune.wxapi;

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
 * Implements IWXAPIEventHandler so that WeChat results sent back to this activity arrive in
 * onReq/onResp. It also serves as the click listener for its own views and as the pull-to-refresh
 * listener for msrl.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created and registered in onCreate, and later used by onNewIntent and sendWechatPay. Those
     * run only after onCreate, so the field is set by the time they use it.
     */
    public IWXAPI wxApi; // 支付相关

    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;//支付宝支付
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;//微信支付

    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;

    /**
     * Starts as the "orderID" extra, which may be null. A non-empty order id from loadOrderDetail
     * or handlePayDetail replaces it. It is the value sent as orderId when submitting and when
     * querying status.
     */
    public String orderId;
    /**
     * Comes from the "dataID" extra and is formatted into both the detail URL and the pay URL.
     * handlePayDetail replaces it when the server returns a non-empty data id.
     */
    public String dataId;
    /**
     * Set only from the detail response, so it stays null until loadOrderDetail succeeds;
     * submitOrder sends it as the tenantId parameter.
     */
    public String tenantId;
    /**
     * Read from the intent and only forwarded to OrderResultActivity when the order status is 1
     * (paid).
     */
    public String studioId;
    /**
     * Defaults to -1 when the extra is absent and is forwarded unchanged to OrderResultActivity
     * for status 1 and status 2.
     */
    public int openClassJumpTag;

    /**
     * Both builder and dialog are replaced on every showEnrollDialog call; any dialog still
     * showing is dismissed first.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    //根据该参数来决定显示横版还是竖版
    public int productInfoStyleFlag;

    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    /**
     * STYLE_DEFAULT and STYLE_VERTICAL share the value 1, so a missing flag and an explicit
     * vertical flag behave the same, and any value other than 2 takes the same branch.
     */
    public static final int STYLE_DEFAULT = VALUE_ONE;//默认为竖版显示
    public static final int STYLE_VERTICAL = VALUE_ONE;//传入竖版显示参数
    public static final int STYLE_HORIZONTAL = VALUE_TWO;//传入横版显示参数

    /**
     * -1 means nothing is selected, which makes submit show a toast. The server's payforType uses
     * different codes: the Alipay choice (1) is sent as 1 and the WeChat choice (2) is sent as 0.
     */
    public int payMethod = -1;//用于标记支付方式：1-支付宝支付，2-微信支付

    /**
     * Defaults to 0 until the detail response sets it. It picks the date row visibility, the image
     * placeholder, the dialog button text and the wording of the msg 13 and 14 toasts.
     */
    public int productType;//产品类型：0-课程，1-项目，2-证书

    /**
     * Puts only the style flag and the data id on the intent. With no "orderID" extra, orderId
     * starts null and is filled from the detail or pay response.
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

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The Alipay result map is wrapped and read, but what happens next depends
                    // only on the order status the server reports.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResultStatus();
                    payResult.getResult();
                    //去取订单支付的状态
                    checkOrderStatus(orderId);
                    break;
            }
        }
    };


    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        //进入加载
        loadOrderDetail(dataId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters in onCreate: the extras, and productInfoStyleFlag in particular, must be
        // read before initView, because initView chooses the product block from it.
        super.onCreate(savedInstanceState);

        //微信支付
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passing the launch intent lets the SDK deliver a pay response through onResp when WeChat
        // itself started this activity. The same app id is used for createWXAPI, registerApp and
        // PayReq.appId.
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        if (null != intent) {
            this.orderId = intent.getStringExtra("orderID");
            this.productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", STYLE_DEFAULT);
            this.dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);//可能需要传到下一个页面
            studioId = intent.getStringExtra("studioId");
        }

        //初始化视图相关
        initView();

        //绑定点击事件
        bindClickListeners();

        // Hides the state overlay, but loadOrderDetail shows the loading view again straight away.
        hideLoading();
        //进入加载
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
            //去取订单支付的状态
            checkOrderStatus(orderId);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once, because the full-screen loading view from loadOrderDetail
        // takes its place.
        msrl.setRefreshing(false);
        //进入加载
        loadOrderDetail(dataId);
    }

    private void initView() {
        if (StringUtils.isEqual("bbmg","minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        }else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        flNetState.setVisibility(View.GONE);
        // The three state views are added once here; the show and hide helpers below only toggle
        // their visibility. initView must run only once, because adding a view that already has a
        // parent throws IllegalStateException.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // The cast requires the header's parent to be a LinearLayout. The top margin equal to the
        // status bar height keeps the title below the status bar.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        lp.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(lp);

        tvTitleName.setText(R.string.settle_account);

        // Only one of the two product blocks is visible, but loadOrderDetail fills both, so
        // switching the flag needs no extra loading code.
        if (productInfoStyleFlag == STYLE_HORIZONTAL) {//横版
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {//竖版
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        if (null != msrl) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        // Submit starts enabled. handlePayDetail may disable it later, and a successful detail
        // reload enables it again.
        tvSubmitPay.setEnabled(true);//默认为true

        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only these four views route to onClick. The pay rows are clickable even before the detail
     * has loaded.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay://提交并支付

                if (!ClickUtils.isFastClick()) {
                    // Maps the local choice to the server code: Alipay submits versionInt 1 and
                    // WeChat submits versionInt 0. That value becomes payforType and also decides
                    // the branch taken in handlePayDetail.
                    if (payMethod == 1) {//支付宝
                        submitOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (payMethod == 2) {//微信
                        // WeChat Pay needs the app installed, so the check runs before any
                        // request; without the app, no order is submitted.
                        boolean hasInstalled = StringUtils.isWeChatInstalled(this);
                        if (hasInstalled) {
                            submitOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            StringUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {//未选择支付方式
                        StringUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_ali_pay://阿里支付
                // Setting both indicators every time keeps exactly one shown as checked. payMethod
                // records the choice until the next tap.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = 1;
                break;
            case R.id.rl_wechat_pay://微信支付
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = 2;
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 加载产品详情信息，最新的
     */
    private void loadOrderDetail(String dataId) {
        // Shows the loading view; the success path hides it and the failure path swaps in the
        // network-error view.
        showLoading();
        RequestParams params = new RequestParams();
        // The token header is added to the shared client before each request, so every call
        // carries the current user token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(String.format(ApiUrls.getInstance().productDetailUrl(this), dataId), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The callback can arrive after the user has left, so views are touched only while
                // the activity is neither finishing nor destroyed.
                if (!isFinishing() && !isDestroyed()) {
                    showNetError();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();
                    try {
                        tvSubmitPay.setEnabled(true);
                        String res = new String(bytes);
                        Gson mGson = new Gson();
                        OrderDetailBean orderBean = mGson.fromJson(res, OrderDetailBean.class);
                        // An unsuccessful response returns quietly. The loading view is already
                        // hidden, and any earlier content stays on screen.
                        if (!orderBean.isSuccess()) {
                            return;
                        }

                        if (orderBean.getData() != null) {
                            OrderDetailBean.VoEntity voEntity = orderBean.getData().getVoEntity();
                            if (voEntity != null) {
                                String productName = voEntity.getProductName();

                                // Only a non-empty id overwrites the field, so an id from the
                                // intent or from an earlier submit survives a response that
                                // carries none.
                                String orderId = voEntity.getOrderId();
                                if (!StringUtils.isEmpty(orderId)) {
                                    WXPayEntryActivity2.this.orderId = orderId;
                                }
                                tenantId = voEntity.getTenantId();
                                String logo = voEntity.getLogo();
                                String sellerName = voEntity.getSellerName();
                                String daysExpire = voEntity.getDaysExpire();
                                String salePrice = voEntity.getSalePrice();
                                // For example, studyTimeConfig 1 with daysExpire "30" formats
                                // study_time_days_order with "30". Config 2 shows daysExpire as
                                // the raw text, and any other value shows study_time_known.
                                int studyTimeConfig = voEntity.getStudyTimeConfig();//0:长期有效，1:X天有效，2:截至日期有效

                                productType = voEntity.getProductType();

                                tvName.setText(productName);
                                tvOrg.setText(sellerName);
                                tvPrice.setText("¥" + salePrice);
                                tvConfirmPrice.setText("¥" + salePrice);

                                // Both image views get the same logo because only one block is
                                // visible. The placeholder depends on productType.
                                imageLoader.displayImage(logo, ivProduct, buildImageOptions(productType));
                                imageLoader.displayImage(logo, iv_product_v, buildImageOptions(productType));

                                // The study period row applies only to type 0 and type 1 products;
                                // every other type hides it.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                    //设置学习时间
                                    if (studyTimeConfig == 0) {//0:长期有效
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (studyTimeConfig == 1) {//1:X天有效
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));
                                    } else if (studyTimeConfig == 2) {//2:截至日期有效
                                        tvDate.setText(daysExpire);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {//其他商品，牵涉到除去课程和项目之外的商品，直接隐藏
                                    tvDate.setVisibility(View.GONE);
                                }

                                //项目名称和价格
                                tvProductName.setText(productName);
                                tvPriceV.setText("应缴金额：¥" + salePrice);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showNetError();
                    }
                }
            }
        });
    }

    /**
     * 显示对话框
     *
     * @param enrollType 商品类型，0为课程，1为项目，2为证书
     */
    private void showEnrollDialog(String msg, int enrollType) {
        // Dismissing the previous dialog first prevents stacked dialogs when msg 6 arrives more
        // than once.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(WXPayEntryActivity2.this);
        dialogBuilder.setTitle(msg);
        String cancelStr;
        // Types 0 and 1 both get the enroll_again label; any other type gets close. Either way the
        // button closes the screen.
        if (enrollType == 0) {
            cancelStr = getString(R.string.enroll_again);
        } else if (enrollType == 1) {
            cancelStr = getString(R.string.enroll_again);
        } else {
            cancelStr = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(cancelStr, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Returns the same result code 25 that the finishing msg codes in handlePayDetail
                // use, so the caller sees one code for every abandoned checkout.
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialog = dialogBuilder.createDialog(1);
        // Touching outside does not close the dialog, so the positive button is the only way to
        // leave it, and that button always finishes the activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void submitOrder(String dataId, String orderId, String tenantId, int versionInt, int productType) {
        // Both callbacks dismiss the loading dialog, but only while the activity is still alive.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        // versionInt is the server pay code (1 for Alipay, 0 for WeChat), not the local payMethod
        // value.
        params.put("payforType", versionInt);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        String res = new String(bytes);
                        Gson mGson = new Gson();
                        BaseBean baseBean = mGson.fromJson(res, BaseBean.class);
                        if (!baseBean.isSuccess()) {//失败
                            StringUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                            return;
                        }
                    } catch (Exception e) {
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                        return;
                    }
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        // Exceptions thrown while parsing the pay response or starting a payment
                        // are turned into a data_error toast, and the screen stays open.
                        handlePayDetail(bytes, versionInt, productType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the server's msg code. For example, msg 0 with payType 1 and a non-empty p
     * calls payByAlipay(p). msg 3 shows enroll_people_num_max, sets result 25 and finishes. Codes
     * with no case, such as 7, fall to default and also finish.
     */
    private void handlePayDetail(byte[] bytes, int payType, int productType) {
        String res = new String(bytes);
        Gson mGson = new Gson();
        PayDetailFromProductBean payBean = mGson.fromJson(res, PayDetailFromProductBean.class);
        if (!payBean.isSuccess()) {
            return;
        }
        if (payBean.getData() != null) {
            PayDetailFromProductBean.DataBean dataBean = payBean.getData();
            int msg = dataBean.getMsg();
            switch (msg) {
                case 0:
                    //保存数据
                    if (!StringUtils.isEmpty(dataBean.getDataId())) {
                        dataId = dataBean.getDataId();
                    }
                    if (!StringUtils.isEmpty(dataBean.getOrderId())) {
                        orderId = dataBean.getOrderId();
                    }
                    //继续
                    if (payType == 0) {//微信
                        // For WeChat, p is a JSON string of the PayReq fields, which sendWechatPay
                        // parses.
                        sendWechatPay(dataBean.getP());//此p是微信支付所需参数
                    } else if (payType == 1) {//支付宝
                        String aliPayInfo = dataBean.getP();//此p是支付宝所需参数
                        if (!StringUtils.isEmpty(aliPayInfo)) {
                            payByAlipay(aliPayInfo);
                        } else {
                            // An empty Alipay string disables submit and returns before the enable
                            // or disable step at the end of the method.
                            StringUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                            tvSubmitPay.setEnabled(false);
                            return;
                        }
                    }
                    break;
                case 1:
                    //课程下架或者被删除
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                    setResult(25);
                    finish();
                    break;
                case 2:
                    //报名时间结束(报名时间无效)
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_end));
                    setResult(25);
                    finish();
                    break;
                case 3:
                    //报名人数最大
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_people_num_max));
                    setResult(25);
                    finish();
                    break;
                case 4://已报名项目
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 5://已报名课程
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 6://商品信息发生了改变(价格,商品名称)
                    // msg 6 does not finish here; the dialog's button does that with result 25.
                    showEnrollDialog(getString(R.string.goods_info_change), productType);
                    break;
                case 8:
                    //订单失效
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                    setResult(25);
                    finish();
                    break;
                case 9:
                    //报名未到开始时间（开始时间无效）
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
                    setResult(25);
                    finish();
                    break;
                case 10:
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                    setResult(25);
                    finish();
                    break;
                case 11:
                    //订单已支付成功
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                    setResult(25);
                    finish();
                    break;
                case 12:
                    //无效订单，重新发起购买
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                    setResult(25);
                    finish();
                    break;
                case 13:
                    //非本机构或本单位学员
                    if (productType == 0) {
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_student_org_delete));
                    } else if (productType == 1) {
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.student_org_delete));
                    } else {
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_org_student));
                    }
                    setResult(25);
                    finish();
                    break;
                case 14:
                    //所购买的商品学习时间已结束
                    if (productType == 0) {
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_study_end));
                    } else if (productType == 1) {
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.item_study_end));
                    } else {
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.thing_end));
                    }
                    setResult(25);
                    finish();
                    break;

                default://数据异常
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                    setResult(25);
                    finish();
                    break;

            }

            // Submit stays enabled only for msg 0. For msg 6 it is disabled while the dialog is
            // shown, and the finishing cases disable it as the screen closes.
            if (msg != 0) {
                tvSubmitPay.setEnabled(false);
            } else {
                tvSubmitPay.setEnabled(true);
            }
        }

    }



    /**
     * 调用支付宝支付
     */
    private void payByAlipay(final String payInfo) {
        // payV2 blocks until Alipay returns, so it runs on a new thread. The result map goes to
        // payHandler as message 1 instead of touching views from the worker thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                //调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo,

                        true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 向微信发送支付信息
     */
    private void sendWechatPay(String p) {
        // Copies the server-signed fields into the request unchanged; changing any one of them
        // would make WeChat reject the signature.
        WxPayDataBean wxPayDataBean = JsonUtil.fromJson(p, WxPayDataBean.class);
        PayReq request = new PayReq();
        // Must match the app id given to createWXAPI and registerApp in onCreate.
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayDataBean.getPartnerid();//partnerid
        request.prepayId = wxPayDataBean.getPrepayid();//prepay_id
        request.timeStamp = wxPayDataBean.getTimestamp();//timestamp
        request.packageValue = wxPayDataBean.getPackageX();//packageStr
        request.sign = wxPayDataBean.getSign();
        request.extData = "app data"; // 可选参数
        request.nonceStr = wxPayDataBean.getNoncestr();
        // sendReq returns immediately. The payment outcome arrives later through onResp, which
        // then queries the order status.
        wxApi.sendReq(request);
    }


    private void showNetError() {
        // Shows only the network-error view inside the overlay; onRetryClick restarts the load
        // from there.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showContent() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Hides the whole overlay container, which also hides a network-error view that is
        // showing.
        flNetState.setVisibility(View.GONE);
    }

    private void showLoading() {
        // Makes the loading view the only visible child of the overlay container, which is itself
        // made visible.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 去取订单支付的状态
     */
    private void checkOrderStatus(String orderId) {
        // Queries the server for orderId. Status 1 (paid) opens OrderResultActivity and passes
        // studioId. Status 2 (unpaid) opens the same screen without studioId. Status 3 shows
        // order_invalid, and any other status does nothing. This activity stays open in every
        // case.
        showLoadingDialog();
        String oId = orderId;
        //去查询订单信息
        RequestParams params = new RequestParams();
        params.put("orderId", oId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(WXPayEntryActivity2.this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed query only dismisses the loading dialog; no message is shown and the
                // user stays on the checkout screen.
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();//去拉取订单状态信息
                    try {
                        String res = new String(bytes);
                        Gson mGson = new Gson();
                        OrderCheckBean orderBean = mGson.fromJson(res,
                                OrderCheckBean.class);

                        // An unsuccessful response leaves the user on the checkout screen without
                        // any message.
                        if (!orderBean.isSuccess()) {
                            //拉取失败
                            return;
                        }

                        OrderCheckBean.DataBean data = orderBean.getData();
                        if (data != null) {
                            int status = data.getStatus();
                            switch (status) {
                                case 1: //已支付，即(报名)订单支付成功
                                    //跳转到已支付结果界面
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", data.getDataId());
                                    intent.putExtra("dataType", data.getDataType());
                                    // studioId is passed only in the paid branch; openClassJumpTag
                                    // is passed in both branches that open the result screen.
                                    intent.putExtra("studioId", studioId);
                                    intent.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                case 2: //未支付（创建订单）
                                    Intent intent2 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent2.putExtra("dataID", data.getDataId());
                                    intent2.putExtra("dataType", data.getDataType());
                                    intent2.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent2);
                                    break;
                                case 3: //失效订单
                                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, so a malformed response leaves the user on
                        // this screen with no feedback.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 去加载图片
     */
    private DisplayImageOptions buildImageOptions(int type) {
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. Memory and disk caching let
        // both product image views reuse one download.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true);
        // Type 0, and every type other than 1 or 2, uses the video placeholder; type 1 uses the
        // project placeholder and type 2 uses the certificate placeholder. Each is shown both for
        // an empty URI and after a failed load.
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
}
