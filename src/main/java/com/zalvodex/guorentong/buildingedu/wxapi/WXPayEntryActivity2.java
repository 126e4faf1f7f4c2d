/*
 * Drives a checkout screen that loads a product's order details, lets the user pick Alipay or
 * WeChat Pay, asks the server for a payment payload and hands it to the matching SDK. The detail
 * request fills the views and records orderId, tenantId and productType; the pay request sends
 * these back, and handlePayDetail either starts a payment or reports why it cannot, mostly by
 * finishing with result code 25. Both payment routes end in checkOrderStatus: WeChat through
 * onResp after the SDK delivers its result intent, Alipay through handler after the background
 * payV2 call returns. The fields orderId and dataId are shared by these steps, and either server
 * response may replace them.
 */
package com.zalvodex.guorentong.buildingedu.wxapi;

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

public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in onCreate. It both receives SDK result intents through handleIntent and sends the
     * PayReq built in startWechatPay.
     */
    public IWXAPI wxApi;
    /**
     * Product type code that loadOrderDetail treats like 0 when deciding whether to show the
     * study-time line.
     */
    public static final int PRODUCT_TYPE_COURSE = 1;
    public static final int STUDY_TIME_DEFAULT = 1;
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;

    /**
     * The values stored in payMethod for the selected row. The server's payforType uses 1 for
     * Alipay but 0 for WeChat, so onClick sends 0 in place of this constant.
     */
    public static final int PAY_TYPE_WECHAT = 2;
    public static final int PAY_TYPE_ALI = 1;
    /**
     * Starts as the launching intent's orderID extra. Any non-empty order id in the detail or pay
     * response overwrites it. checkOrderStatus reads it when a payment returns.
     */
    public String orderId;
    /**
     * Product id placed into the detail and pay URLs. A non-empty dataId from a status-0 pay
     * response replaces it, so later reloads use the new value.
     */
    public String dataId;
    /**
     * Set only by the detail response and posted with the pay request. It stays null until that
     * response arrives.
     */
    public String tenantId;
    public static final int STYLE_VERTICAL = 2;
    /**
     * Any value other than STYLE_VERTICAL selects the horizontal product block; the launching
     * default is 1.
     */
    public int productInfoStyleFlag;
    /**
     * -1 means nothing is chosen yet. Submitting in that state only shows a prompt to pick a
     * method.
     */
    public int payMethod = -1;
    /**
     * Set from the detail response and 0 before it. It picks placeholder images, the study-time
     * line and the wording of some pay errors.
     */
    public int productType;
    /**
     * Defaults to -1 when the extra is absent and is passed unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;
    /**
     * Forwarded to OrderResultActivity only when the order status is 1.
     */
    public String studioId;

    /**
     * Shows the overlay with only the failure view visible. The three state views are attached to
     * flNetState in initView, so this has to run after it.
     */
    private void showNetErrorView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;

    @BindView(R.id.title_name)
    public TextView tvTitleName;

    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;

    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;

    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;

    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;

    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;

    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;

    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;

    @BindView(R.id.ll_price)
    public LinearLayout llPrice;

    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;

    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;

    @BindView(R.id.tv_price)
    public TextView tvPrice;

    @BindView(R.id.iv_product)
    public ImageView ivProduct;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.tv_org)
    public TextView tvOrg;

    @BindView(R.id.tv_name)
    public TextView tvName;

    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;

    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;

    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;

    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;

    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;

    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;

    @BindView(R.id.tvProductName)
    public TextView tvProductName;

    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;

    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;

    /**
     * initView registers this activity as the refresh listener only when this binding is non-null.
     * That is why onRefresh can use it without a check.
     */
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent runs on the launch intent so that a WeChat result which arrives as the
        // starting intent reaches onResp. The app id string here is repeated in registerApp and in
        // PayReq.appId, so the three must stay in sync.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WX_APP_ID");
        Intent intent = getIntent();
        // Extras are read before initView because initView needs productInfoStyleFlag to choose
        // the layout block.
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        // initView has to come first because it attaches the state views that hideLoading and
        // loadOrderDetail toggle.
        initView();
        bindClickListeners();
        // Hides the overlay only until loadOrderDetail shows the loading view right after.
        hideLoading();
        //获取订单详情
        loadOrderDetail(dataId);

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this existing instance is handed a new intent.
        // handleIntent then passes the WeChat result in that intent to onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat are ignored; only pay responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp baseResp) {
        // Every pay response leads to a server check, whether it reports success, failure or
        // cancel. errCode is not read, so the order status on the server decides what the user
        // sees.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId);
        }
    }

    /**
     * Shows only the empty view inside the overlay.
     */
    private void showEmptyView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the server's p string into WxPayDataBean and copies its fields into a PayReq. sendReq
     * hands control to WeChat, whose answer comes back later through onCreate or onNewIntent into
     * onResp. Exceptions thrown here reach the catch in requestPay's onSuccess, which shows a
     * data-error toast.
     */
    private void startWechatPay(String pInfo) {
        WxPayDataBean wxPayDataBean = JsonUtil.fromJson(pInfo, WxPayDataBean.class);
        PayReq request = new PayReq();
        // This has to be the same app id that was registered in onCreate.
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
     * Routes the back button, the submit button and both pay rows to onClick.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Starts this screen by class name, passing only the layout flag and the product id. orderID,
     * studioId and openClassJumpTag are not set here, so they start as null or -1 until a response
     * fills orderId.
     */
    public static void launch(Context context, int flag, String dataID) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.bbmg.wxapi.WXPayEntryActivity2"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", flag);
        intent.putExtra("dataID", dataID);
        context.startActivity(intent);
    }

    /**
     * Asks the server for the order's state after either SDK returns. Status 1 and status 2 both
     * open OrderResultActivity with the order's dataId and dataType, and status 1 also forwards
     * studioId. Status 3 shows an invalid-order toast. Any other status, an unsuccessful body or
     * null data only removes the loading dialog. No branch finishes this screen.
     */
    private void checkOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // Each request sets the current user's u-token header on the shared client before it is
        // sent.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // These callbacks can arrive after the user has left the screen. In that case they
                // return before touching views or starting activities.
                if (isFinishing() || isDestroyed()) return;
                dismissLoading();
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) return;
                dismissLoading();
                try {
                    // Decodes with the platform default charset, which is UTF-8 on Android. A
                    // parse error or a null field lands in the catch below and is only logged.
                    String resultInfo = new String(bytes);
                    Gson gson = new Gson();
                    OrderCheckBean orderCheckBean = gson.fromJson(resultInfo, OrderCheckBean.class);
                    if (orderCheckBean.isSuccess()) {
                        OrderCheckBean.DataBean data = orderCheckBean.getData();
                        if (data != null) {
                            int orderStatus = data.getStatus();
                            switch (orderStatus) {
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
                                default:
                                    break;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // The only message handled is what 1, sent by launchAliPay with the map returned by
            // payV2.
            switch (msg.what) {
                case 1:
                    // 支付宝支付结果返回后查询订单状态
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    // The order status is queried again whatever the Alipay map says, matching the
                    // WeChat path in onResp.
                    checkOrderStatus(orderId);
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        // The WeChat row and its divider are hidden only when StringUtils.isEqual reports the two
        // literal strings equal. The Alipay row further down follows the same test.
        if (StringUtils.isEqual("bbmg", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        // The overlay starts hidden. The three inherited state views are stacked inside it here,
        // so later methods only switch their visibility.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        // Moves the header down by the status-bar height. The cast throws if rlHeader's layout
        // params are not LinearLayout params.
        LinearLayout.LayoutParams paramsHeader = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        paramsHeader.setMargins(0, StringUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(paramsHeader);
        tvTitleName.setText(R.string.settle_account);
        // loadOrderDetail fills views in both blocks regardless of which one is visible.
        if (productInfoStyleFlag == STYLE_VERTICAL) {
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


    /**
     * Interprets the pay response, where data.getMsg() is a status code. Status 0 means the order
     * was accepted: any new ids are stored and the SDK named by payType is started, using the
     * server's codes (0 WeChat, 1 Alipay) rather than PAY_TYPE_*. Most other codes show a reason,
     * set result 25 and finish. Code 6 opens a dialog instead, and unknown codes such as 7 get a
     * generic data error. An unsuccessful body or null data changes nothing.
     */
    private void handlePayDetail(byte[] bytes, int payType, int ProductType) {
        String resultInfo = new String(bytes);
        Gson gson = new Gson();
        PayDetailFromProductBean payDetailFromProductBean = gson.fromJson(resultInfo, PayDetailFromProductBean.class);
        if (payDetailFromProductBean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = payDetailFromProductBean.getData();
            if (data != null) {
                int status = data.getMsg();
                switch (status) {
                    case 0:
                        // Ids from the response win only when non-empty, so a blank field keeps
                        // the value from the detail load.
                        if (!StringUtils.isEmpty(data.getDataId())) {
                            dataId = data.getDataId();
                        }
                        if (!StringUtils.isEmpty(data.getOrderId())) {
                            orderId = data.getOrderId();
                        }
                        if (payType == 0) {
                            // An empty payment string disables submit and returns before the
                            // common step below. The button stays off until a detail reload, such
                            // as a refresh, enables it again.
                            if (StringUtils.isEmpty(data.getP())) {
                                StringUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                            startWechatPay(data.getP());
                        } else if (payType == 1) {
                            // payType 1 is Alipay. The same empty-payload rule applies.
                            String pInfo = data.getP();
                            if (!StringUtils.isEmpty(pInfo)) {
                                launchAliPay(pInfo);
                            } else {
                                StringUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    case 1:
                        StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        // Code 25 goes with every finish in this method and in the error dialog.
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
                    // The goods information changed. Unlike the other codes this does not finish
                    // at once; the dialog's button does.
                    case 6:
                        showErrorDialog(getString(R.string.goods_info_change), ProductType);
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
                        // For codes 13 and 14 the message depends on ProductType: 0, 1, or any
                        // other value each get their own text.
                        if (ProductType == 0) {
                            StringUtils.showToast(this, getString(R.string.course_student_org_delete));
                        } else if (ProductType == 1) {
                            StringUtils.showToast(this, getString(R.string.student_org_delete));
                        } else {
                            StringUtils.showToast(this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;
                    case 14:
                        if (ProductType == 0) {
                            StringUtils.showToast(this, getString(R.string.course_study_end));
                        } else if (ProductType == 1) {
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
                // This runs after every case except an empty payment string, including those
                // that already called finish(). The button stays usable only for status 0.
                if (status != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * Hides the whole overlay, including any error or empty view that was showing.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Shows only the loading view inside the overlay.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Fetches the product behind data_id, which String.format substitutes into the URL template,
     * and fills both layout blocks. When voEntity is present, it replaces orderId only if the
     * response carries one, and always overwrites tenantId and productType, which requestPay later
     * sends. A failed request shows the network error view. An unsuccessful body only hides the
     * loading view and leaves the fields as they were.
     */
    private void loadOrderDetail(String data_id) {
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(String.format(ApiUrls.getInstance().productDetailUrl(this), data_id), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (isFinishing() || isDestroyed()) return;
                showNetErrorView();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) return;
                hideLoading();
                try {
                    // Re-enables submit, undoing a disable left by an earlier pay attempt.
                    tvSubmitPay.setEnabled(true);
                    String resultInfo = new String(responseBody);
                    Gson gson = new Gson();
                    OrderDetailBean orderDetailBean = gson.fromJson(resultInfo, OrderDetailBean.class);
                    if (!orderDetailBean.isSuccess()) return;
                    if (orderDetailBean.getData() != null) {
                        OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                        if (voEntity != null) {
                            String projectName = voEntity.getProductName();
                            if (!StringUtils.isEmpty(voEntity.getOrderId())) {
                                orderId = voEntity.getOrderId();
                            }
                            tenantId = voEntity.getTenantId();
                            String photo = voEntity.getLogo();
                            String org = voEntity.getSellerName();
                            String date = voEntity.getDaysExpire();
                            String price = voEntity.getSalePrice();
                            int studyTime = voEntity.getStudyTimeConfig();
                            productType = voEntity.getProductType();
                            tvName.setText(projectName);
                            tvOrg.setText(org);
                            tvPrice.setText("¥" + price);
                            tvConfirmPrice.setText("¥" + price);
                            imageLoader.displayImage(photo, ivProduct, buildImageOptions(productType));
                            imageLoader.displayImage(photo, iv_product_v, buildImageOptions(productType));
                            // Only product types 0 and 1 show the study-time line. studyTime picks
                            // its text: 0 gives a fixed long-term string, 1 the days string
                            // formatted with daysExpire, 2 daysExpire shown as is, and anything
                            // else a fixed fallback. For example, studyTime 2 displays the
                            // server's date string verbatim.
                            if (productType == 0 || productType == PRODUCT_TYPE_COURSE) {
                                tvDate.setVisibility(View.VISIBLE);
                                if (studyTime == 0) {
                                    tvDate.setText(R.string.study_time_long_time_order);
                                } else if (studyTime == 1) {
                                    tvDate.setText(String.format(getString(R.string.study_time_days_order), date));
                                } else if (studyTime == 2) {
                                    tvDate.setText(date);
                                } else {
                                    tvDate.setText(R.string.study_time_known);
                                }
                            } else {
                                tvDate.setVisibility(View.GONE);
                            }

                            tvProductName.setText(projectName);
                            tvPriceV.setText("应缴金额：¥" + price);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or view error falls back to the network error view, from which the
                    // details can be reloaded.
                    e.printStackTrace();
                    showNetErrorView();
                }
            }
        });
    }

    /**
     * Replaces any open dialog with one whose only button closes this screen with result 25.
     * Product types 0 and 1 both label the button with the enroll-again string; other types use
     * the close string. Touches outside the dialog are ignored.
     */
    private void showErrorDialog(String message, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(message);
        String positive = "";
        if (productType == 0) {
            positive = getString(R.string.enroll_again);
        } else if (productType == 1) {
            positive = getString(R.string.enroll_again);
        } else {
            positive = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                finish();
                // finish only schedules the close, so this tracking call still runs afterwards.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.createDialog(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds loader options with RGB_565 bitmaps and both memory and disk caching. The placeholder
     * for empty or failed URLs depends on productType: 0 and unknown types share the video
     * default, 1 uses the project default and 2 the certification default.
     */
    private DisplayImageOptions buildImageOptions(int productType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (productType == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (productType == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default).showImageOnFail(R.drawable.project_default);
        } else if (productType == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default).showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
     * posted as message 1 to handler, which brings control back to the main thread for
     * checkOrderStatus.
     */
    private void launchAliPay(String pInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(pInfo, true);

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
     * Posts the chosen method as payforType, together with orderId and tenantId, to the pay URL
     * built from dataId. The parameters shadow the fields of the same names, so the values sent
     * are those captured at click time. On success handlePayDetail decides the next step. On
     * failure the body is parsed as a BaseBean to show the server's message, and a network toast
     * replaces it if parsing throws, which includes a missing body.
     */
    private void requestPay(String dataId, String orderId, String tenantId, int payMethod, int ProductType) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String payUrl = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        // 0 for WeChat and 1 for Alipay. handlePayDetail receives the same value as its payType.
        params.put("payforType", payMethod);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(payUrl, params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) return;
                dismissLoading();
                try {
                    String resultInfo = new String(bytes);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(resultInfo, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        StringUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) return;
                dismissLoading();
                try {
                    // Any exception from handlePayDetail or startWechatPay ends here as a
                    // data-error toast.
                    handlePayDetail(bytes, payMethod, ProductType);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }

            }
        });

    }

    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        //获取订单详情
        loadOrderDetail(dataId);
    }

    /**
     * The two pay rows act as a radio pair: choosing one marks its icon checked, marks the other
     * unchecked and records payMethod. Submit and back ignore rapid repeats through
     * ClickUtils.isFastClick. For example, tapping the WeChat row sets payMethod to 2; submitting
     * with WeChat installed then calls requestPay with payforType 0, and its success leads to
     * startWechatPay.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_TYPE_ALI;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_TYPE_WECHAT;
                break;
            case R.id.tv_submit_pay:
                //提交支付
                if (!ClickUtils.isFastClick()) {
                    if (payMethod == PAY_TYPE_ALI) {
                        requestPay(dataId, orderId, tenantId, PAY_TYPE_ALI, productType);
                    } else if (payMethod == PAY_TYPE_WECHAT) {
                        // Without WeChat installed, only a toast is shown and no pay request is
                        // sent.
                        if (StringUtils.isWeChatInstalled(this)) {
                            // 微信支付的 payforType 为 0
                            requestPay(dataId, orderId, tenantId, 0, productType);
                        } else {
                            StringUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        StringUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.title_back:
                //关闭Activity
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            default:
                break;

        }
        // Tracking runs for every click, including fast clicks that were ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);

    }
}
