/*
 * Runs a checkout screen that loads one product's order details, lets the user pick Alipay or
 * WeChat Pay, asks the server for signed payment data and hands it to the matching payment SDK.
 * Control runs onCreate → loadOrderDetail → user picks a method → onClick → submitPayment →
 * handlePayDetail → startAliPay or startWechatPay. Both payment paths end in checkOrderStatus:
 * Alipay through payHandler, WeChat through onResp. checkOrderStatus opens OrderResultActivity on
 * success or failure. The fields orderId, dataId, tenantId and productType start from the launch
 * intent, are overwritten by server responses, and are read by the later requests.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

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
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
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
 * Acts as the WeChat SDK event handler, the click handler for the back, submit and pay-method
 * rows, and the swipe-refresh listener, so each callback below is routed back into the same
 * instance state.
 */
public class WXPayEntryActivity2 extends BaseActivity
        implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    //微信支付
    public IWXAPI wxApi;
    public int openClassJumpTag;//打开公开课跳转的数值

    public int productInfoStyle;//显示的样式

    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;//返回
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;//头部右边文本 不可见
    @BindView(R.id.title_name)
    public TextView tvTitleName;//页面名字
    @BindView(R.id.iv_product)
    public ImageView ivProduct;//商品信息
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tv_name)
    public TextView tvName;//商品名字
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;//价格总布局
    @BindView(R.id.tv_price)
    public TextView tvPrice;//商品价格
    @BindView(R.id.tv_org)
    public TextView tvOrg;//所属机构
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;//确认金额
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;//支付宝支付
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;//支付宝图标
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;//是否选中
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;//支付宝支付分割线
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;//微信支付
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;//微信图标
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;//是否选中
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;//提交支付按钮
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;//内容区
    /**
     * Copied from the order detail response and posted back unchanged as tenantId when payment is
     * submitted.
     */
    public String tenantId;
    /**
     * Set from the order detail response; it picks the placeholder image and the date line, and is
     * passed on to handlePayDetail to pick message and dialog text.
     */
    public int productType;
    /**
     * Read from the "orderID" extra, which launch does not set, so it can be null until
     * loadOrderDetail or handlePayDetail replaces it with a non-empty server value.
     */
    public String orderId;//订单ID
    /**
     * Fills the %s in both the detail URL and the pay URL; handlePayDetail may replace it with the
     * server's dataId.
     */
    public String dataId;//商品数据ID
    /**
     * Only forwarded to OrderResultActivity when the order check reports status 1.
     */
    public String studioId;//直播间Id
    /**
     * Kept so showGoodsChangedDialog can dismiss an earlier dialog before building a new one.
     */
    public CustomBVideoDialog.Builder builder;
    public CustomBVideoDialog dialog;

    @BindView(com.zalvodex.guorentong.bbmg.R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;

    /**
     * These client codes differ from the server's payforType: Alipay is 1 here and 1 on the wire,
     * while WeChat is 2 here but 0 on the wire (see onClick).
     */
    public static final int PAY_METHOD_ALI=1;//支付宝支付
    public static final int PAY_METHOD_WECHAT=2;//微信支付
    /**
     * -1 means no row has been tapped yet, in which case submit only shows the "select pay method"
     * toast.
     */
    public int selectedPayMethod=-1;
    /**
     * Used as msg.what so payHandler can tell the Alipay result message apart from any other
     * message.
     */
    public static final int SDK_PAY_FLAG=1;//支付宝支付结果消息
    /**
     * Values of productInfoStyle; any value other than STYLE_VERTICAL, including a missing extra,
     * falls back to the horizontal layout.
     */
    public static final int STYLE_HORIZONTAL=1;//横向
    public static final int STYLE_VERTICAL=2;//竖向

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    //打开结算页
    public static void launch(Context context, int productInfoStyleFlag, String dataId) {
        // Resolves the target activity class by name at runtime; the caller supplies only the
        // layout style and the product id, so the screen starts with no orderID extra.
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
     * handleIntent runs before the extras are read, so a WeChat response in the launch intent
     * reaches onResp while orderId is still unset. The views are then set up and the first detail
     * request is sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将该app注册到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Without an intent every field keeps its default: productInfoStyle stays 0, so the
        // horizontal layout is shown, and openClassJumpTag stays 0 rather than -1.
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyle = intent.getIntExtra("productInfoStyleFlag", STYLE_HORIZONTAL);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag",-1);
            studioId = intent.getStringExtra("studioId");
        }
        // initView has to run before bindClickListeners and loadOrderDetail, because those touch
        // the state views it adds to flNetState.
        initView();
        bindClickListeners();
        hideLoading();
        //请求订单数据
        loadOrderDetail(dataId);
    }

    /**
     * Sets up the static parts of the page once: payment rows, the status overlay, the header
     * margin, the title and the layout style.
     */
    private void initView() {

        // The WeChat row and its divider are always shown or hidden together, so the list never
        // keeps a stray separator line.
        if (StringUtils.isEqual("bbmg","minzheng")){
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        }else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        // The overlay starts hidden. The three state views are added into it here so that
        // showLoading, showEmptyState and showErrorState can switch between them.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        // The cast assumes the header's parent is a LinearLayout; another parent type would throw
        // ClassCastException. The top margin pushes the header below the status bar.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)rlHeader.getLayoutParams();
        params.setMargins(0, StringUtils.getStatusBarHeight(this),0,0);
        rlHeader.setLayoutParams(params);
        tvTitleName.setText(R.string.settle_account);

        // Exactly one of the two product blocks is visible. Both are filled by loadOrderDetail, so
        // switching style needs no extra data.
        if (productInfoStyle==STYLE_VERTICAL){
            //展示竖向样式
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);

        }else {
            //展示默认样式
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        // Submit starts enabled; only handlePayDetail turns it off, after a non-zero server flag
        // or empty Alipay data.
        tvSubmitPay.setEnabled(true);

        if (StringUtils.isEqual("bbmg","minzheng")){
            rlAliPay.setVisibility(View.GONE);
        }else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A retry repeats the same detail request with the current dataId, which may have been updated
     * by an earlier pay response.
     */
    @Override
    public void onRetryClick(View view) {
        super.onRetryClick(view);
        loadOrderDetail(dataId);
    }

    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Hides the whole overlay, which clears the loading, empty and error views in one step.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Each show* method makes the overlay visible with exactly one of its three child views
     * showing.
     */
    private void showLoading(){
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyState(){
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showErrorState(){
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The spinner is stopped at once and progress is shown by the loading overlay that
     * loadOrderDetail brings up.
     */
    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    /**
     * setIntent comes first so that a later getIntent returns the new intent, and then any WeChat
     * response it carries is passed to onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    //微信支付结果的回调函数
    @Override
    public void onResp(BaseResp resp) {
        // Only responses whose type equals 5 trigger a status check. No error code is read; the
        // server's order status decides what is shown next.
        if (resp.getType()==5){
            checkOrderStatus(orderId);
        }
    }
    //微信支付请求的回调函数
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * Built with the no-argument constructor during activity construction, so it binds to the main
     * looper. The Alipay worker thread posts its result here, and the UI work then runs on the
     * main thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any what other than SDK_PAY_FLAG is ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    // Whatever the SDK result was, the outcome is read from the server through
                    // checkOrderStatus, the same as on the WeChat path.
                    checkOrderStatus(orderId);

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Back and submit are debounced by ClickUtils.isFastClick; the pay-method rows are not
     * debounced, because tapping one twice only sets the same state again.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                if (!ClickUtils.isFastClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay:
                if (!ClickUtils.isFastClick()) {
                    // Example: tapping the Alipay row sets selectedPayMethod to 1, and submit
                    // sends payType 1. Tapping the WeChat row sets it to 2, and submit sends
                    // payType 0.
                    if (selectedPayMethod==PAY_METHOD_ALI){
                        //支付宝支付
                        submitPayment(dataId,orderId,tenantId,1,productType);
                    }else if (selectedPayMethod==PAY_METHOD_WECHAT){
                        //微信支付
                        if (StringUtils.isWeChatInstalled(this)) {
                            // The installed check happens before any request, so without WeChat
                            // installed no pay order is created on the server.
                            submitPayment(dataId,orderId,tenantId,0,productType);
                        }else {
                            StringUtils.showToast(this, getString(R.string.no_install_wechat));
                        }

                    }else {
                        StringUtils.showToast(this,getString(R.string.select_pay_method));
                    }
                }

                break;
            // Each row sets its own indicator to checked and the other to unchecked, so at most
            // one method appears selected.
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod=PAY_METHOD_ALI;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod=PAY_METHOD_WECHAT;
                break;
        }
        // Tracking runs after the switch for every clicked view, including debounced clicks.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * load order
     * @param dataId
     */
    private void loadOrderDetail(String dataId) {
        // The overlay covers the content until a callback hides it or replaces it with the error
        // view.
        showLoading();
        RequestParams params = new RequestParams();
        // The user token header is set before each request made by this screen.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // dataId fills the %s of the detail URL; the request itself carries no query parameters.
        httpClient.get(String.format(ApiUrls.getInstance().productDetailUrl(this),dataId), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // Callbacks that arrive after the activity is closing are dropped so that no views
                // of a dead screen are touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showErrorState();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Loading is hidden before parsing. A failed response or a missing data block
                // therefore leaves the earlier contents in place with no empty-state view; a parse
                // exception shows the error state.
                hideLoading();
                try{
                    tvSubmitPay.setEnabled(true);
                    String response = new String(body);
                    OrderDetailBean orderDetailBean = new Gson().fromJson(response, OrderDetailBean.class);
                    // Each level (success flag, data, voEntity) is checked; if one is missing, the
                    // views keep their earlier values.
                    if (orderDetailBean.isSuccess()) {
                        if (orderDetailBean.getData() != null) {
                            OrderDetailBean.VoEntity data = orderDetailBean.getData().getVoEntity();
                            if (data != null) {
                                String productName=data.getProductName();//商品名称
                                // An empty server orderId does not overwrite the one already held,
                                // so an id from the intent or an earlier response is kept.
                                if (!StringUtils.isEmpty(data.getOrderId())){
                                    orderId=data.getOrderId();//订单id
                                }
                                tenantId=data.getTenantId();
                                String productImg=data.getLogo();//商品头像
                                String org=data.getSellerName();//所属机构
                                String day=data.getDaysExpire();//截至时间
                                String price=data.getSalePrice();//商品价格
                                int timeType=data.getStudyTimeConfig();//计时方式  0 永久  1 指定天数  2 指定时间
                                productType=data.getProductType();
                                tvName.setText(productName);
                                tvOrg.setText(org);
                                tvPrice.setText("¥"+price);
                                tvConfirmPrice.setText("¥"+price);
                                imageLoader.displayImage(productImg, ivProduct, buildDisplayOptions(productType));
                                imageLoader.displayImage(productImg, iv_product_v, buildDisplayOptions(productType));
                                // The date line is shown only for product types 0 and 1. Example:
                                // timeType 1 with day "30" puts "30" into the
                                // study_time_days_order format string, while timeType 2 shows day
                                // as it is.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                    if (timeType == 0) {
                                        //永久
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (timeType == 1) {
                                        //天数限制
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), day));
                                    } else if (timeType == 2){
                                        //切换时间限制
                                        tvDate.setText(day);
                                    }else {
                                        //尚未明确
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }

                                // The vertical layout repeats the name and price in its own views,
                                // so both layouts stay filled whichever one is visible.
                                tvProductName.setText(productName);
                                tvPriceV.setText("应缴金额：¥"+price);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or binding, such as a null body or bad JSON,
                    // replaces the content with the error view.
                    e.printStackTrace();
                    showErrorState();
                }
            }
        });
    }

    /**
     * Images are decoded as RGB_565 and cached in memory and on disk. The fallback used for an
     * empty URI or a failed load depends on productType.
     */
    private DisplayImageOptions buildDisplayOptions(int productType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true);
        // Example: type 1 shows project_default and type 2 shows certification_default. Type 0,
        // and any other value such as 3, shows play_video_default.
        if (productType == 0) {
            builder.showImageForEmptyUri(R.drawable.play_video_default).showImageOnFail(R.drawable.play_video_default);
        } else if (productType== 1) {
            builder.showImageForEmptyUri(R.drawable.project_default).showImageOnFail(R.drawable.project_default);
        }else if (productType==2){
            builder.showImageForEmptyUri(R.drawable.certification_default).showImageOnFail(R.drawable.certification_default);
        } else {
            //product or others
            builder.showImageForEmptyUri(R.drawable.play_video_default).showImageOnFail(R.drawable.play_video_default);
        }
        return builder.build();
    }

    /**
     * 发送给用户微信以及支付宝api支付
     *
     * @param payType 支付类型   0  微信  1 支付宝
     */
    private void submitPayment(String itemId,String orderId,String tenantId,final int payType,int productType) {
        // The dialog stays up until one of the two callbacks dismisses it, or it is left showing
        // if the activity is finishing.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        // The product id goes into the URL path, while payforType, orderId and tenantId are sent
        // as POST form parameters.
        String url=String.format(ApiUrls.getInstance().productsPayUrl(this),itemId);
        params.put("payforType",payType);
        params.put("orderId",orderId);
        params.put("tenantId",tenantId);
        httpClient.post(url, params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // Failure responses may still carry a JSON message from the server, which is shown
                // when its success flag is false.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                // A null body makes new String throw, and that case, like invalid JSON, falls to
                // the catch and shows the net-abnormal toast.
                try {
                    String response = new String(body);
                    BaseBean detailBean = new Gson().fromJson(response, BaseBean.class);
                    if (!detailBean.isSuccess()) {
                        StringUtils.showToast(WXPayEntryActivity2.this, detailBean.getMessage());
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
                    // Any exception from parsing, or from the SDK calls made inside, is reported
                    // as a data-error toast.
                    handlePayDetail(body,payType,productType);

                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }

            }
        });
    }

    /**
     * handle pay detail
     * @param body
     * @param payType
     */
    private void handlePayDetail(byte[] body,int payType,int productType) {
        // Nothing happens if the top-level success flag is false or data is null; the submit
        // button keeps its state.
        String response1 = new String(body);

        PayDetailFromProductBean detailBean = new Gson().fromJson(response1, PayDetailFromProductBean.class);
        if (detailBean.isSuccess()) {
            //请求提交信息成功
            PayDetailFromProductBean.DataBean data = detailBean.getData();
            if (data != null) {
                // msg is a server result code: 0 continues to payment, 6 opens the goods-changed
                // dialog, and every other value shows a toast, sets result 25 and finishes.
                int flag = data.getMsg();
                switch (flag) {
                    case 0://无错误
                        if (!StringUtils.isEmpty(data.getDataId())){
                            dataId=data.getDataId();
                        }

                        if (!StringUtils.isEmpty(data.getOrderId())){
                            orderId=data.getOrderId();
                        }

                        // On flag 0 the server's dataId and orderId are stored first, so that
                        // checkOrderStatus later queries the order created by this request.
                        if (payType==0){//微信支付
                            String rechargeInfoList = data.getP();
                            startWechatPay(rechargeInfoList);
                        }else if (payType==1){//支付宝支付
                            String rechargeInfoList = data.getP();
                            if (!StringUtils.isEmpty(rechargeInfoList)){
                                startAliPay(rechargeInfoList);
                            }else {
                                // Empty Alipay data disables submit and returns before the enable
                                // step at the end, so the button stays disabled for this screen.
                                StringUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }

                        break;
                    // Cases 1 through 14, apart from 6 and 13/14's type-specific text, all show a
                    // fixed message, set result 25 and close the screen.
                    case 1://该商品已下架或被删除！
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                        setResult(25);
                        finish();
                        break;
                    case 2://报名时间已截止！
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3://已经达到最大报名数，无法再报名了!

                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 4://您已加入项目，请勿重复购买！
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();

                        break;
                    case 5://您已加入课程，请勿重复购买！
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();

                        break;
                    case 6://商品信息已修改,是否重新报名？
                        // This is the only non-zero flag that keeps the screen open; the dialog's
                        // button closes it later.
                        showGoodsChangedDialog(getString(R.string.goods_info_change), productType);
                        break;
                    case 8://订单已失效！
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9://报名时间未开始！

                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10://报名未开放
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11://您已成功支付该订单！
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12://订单失效！请重新下单!
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 13://报名机构已被删除,请重新选择！
                        // For flags 13 and 14 the message depends on productType: 0 and 1 have
                        // their own text, and every other type gets a general one.
                        if (productType==0) {
                            StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_student_org_delete));
                        }else if (productType==1){
                            StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.student_org_delete));
                        }else {
                            StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;
                    case 14://报名已结束，敬请期待下次！
                        if (productType==0) {
                            StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_study_end));
                        }else if (productType==1){
                            StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.item_study_end));
                        }else {
                            StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.thing_end));
                        }
                        setResult(25);
                        finish();
                        break;
                    // Unknown flags, including 7, are treated like a data error and close the
                    // screen.
                    default:
                        StringUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                        setResult(25);
                        finish();
                        break;
                }

                // Example: flag 6 leaves the dialog showing with submit disabled, and flag 0
                // re-enables submit so that another attempt can be made.
                if (flag!=0){
                    tvSubmitPay.setEnabled(false);
                }else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * showGoodsChangedDialog
     * @param spannableString
     * @param productType
     */
    private void showGoodsChangedDialog(String spannableString, int productType) {
        // Only one dialog is kept: an earlier one is dismissed before the field is replaced.
        if (dialog != null) {
            dialog.dismiss();
        }
        builder = new CustomBVideoDialog.Builder(this);
        builder.setTitle(spannableString);
        String positiveStr = "";
        // Types 0 and 1 get the "enroll again" label and every other type gets "close", yet the
        // button behaves the same in every case.
        if (productType == 0) {
            positiveStr = getString(R.string.enroll_again);
        } else if (productType == 1) {
            positiveStr = getString(R.string.enroll_again);
        } else {
            positiveStr = getString(R.string.close);
        }
        // The positive button ignores which label was shown: it always dismisses, sets result 25
        // and finishes.
        builder.setPositiveButton(positiveStr,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The inner parameter named dialog shadows the field, so this call
                        // dismisses the dialog that was clicked.
                        setResult(25);
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialog = builder.createDialog(1);
        // A touch outside the dialog does not close it, so the user has to press the button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * start pay
     *
     * @param info 支付宝订单信息
     */
    private void startAliPay( final String info ) {
        // The PayTask is built inside run, so the SDK object is created on the worker thread that
        // uses it.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                // payV2 blocks until the Alipay flow finishes, which is why it runs off the main
                // thread; the flag true asks the SDK to show its own loading UI.
                Map<String, String> result = alipay.payV2(info, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map crosses back to the main thread as msg.obj, and payHandler casts
                // it back to Map<String, String>.
                payHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        // A new thread is started for each Alipay attempt, and nothing else keeps a reference to
        // it.
        payThread.start();
    }

    /**
     * 在微信客户端完成支付
     * @param dataInfo
     */
    private void startWechatPay(String dataInfo) {
        // dataInfo is the server's JSON payment string; each PayReq field is copied from the
        // matching bean property.
        WxPayDataBean wxPayDataBean = JsonUtil.fromJson(dataInfo, WxPayDataBean.class);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayDataBean.getPartnerid();
        req.prepayId = wxPayDataBean.getPrepayid();
        req.timeStamp = wxPayDataBean.getTimestamp();
        req.packageValue = wxPayDataBean.getPackageX();
        req.sign = wxPayDataBean.getSign();
        req.extData = "app data"; // optional
        req.nonceStr = wxPayDataBean.getNoncestr();

        // sendReq only hands the request to WeChat; the result comes back through onResp once an
        // intent carrying it reaches handleIntent.
        wxApi.sendReq(req);
    }

    /**
     * 请求后台查询订单状态
     * @param orderId
     */
    private void checkOrderStatus(String orderId) {
        // The loading dialog is dismissed in both callbacks unless the activity is already
        // finishing.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        // orderId is sent as a query parameter, so this has to be the id stored by
        // handlePayDetail, or the check refers to an older order.
        params.put("orderId",orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A failed check only removes the dialog; the user stays on the checkout screen
                // with no message.
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String response1 = new String(body);
                    OrderCheckBean resultBean = new Gson().fromJson(response1, OrderCheckBean.class);
                    // A success flag of false, null data or a parse exception leaves the screen as
                    // it is; the exception is only printed.
                    if (resultBean.isSuccess()){
                        OrderCheckBean.DataBean dataBean = resultBean.getData();
                        if (dataBean!=null){
                            int status=dataBean.getStatus();
                            // Status 1 and status 2 both open OrderResultActivity, status 3 shows
                            // a toast, and any other status does nothing.
                            switch (status){
                                case 1://支付成功
                                    Intent payResultIntent=new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    payResultIntent.putExtra("dataID",dataBean.getDataId());
                                    payResultIntent.putExtra("dataType",dataBean.getDataType());
                                    // Only the success path forwards studioId; the failure intent
                                    // carries dataID, dataType and openClassJumpTag only.
                                    payResultIntent.putExtra("studioId",studioId);
                                    payResultIntent.putExtra("openClassJumpTag",openClassJumpTag);
                                    startActivity(payResultIntent);
                                    break;
                                case 2://支付失败
                                    // This screen is not finished after starting the result
                                    // activity, so returning from it lands back on checkout.
                                    Intent failResultIntent=new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    failResultIntent.putExtra("dataID",dataBean.getDataId());
                                    failResultIntent.putExtra("dataType",dataBean.getDataType());
                                    failResultIntent.putExtra("openClassJumpTag",openClassJumpTag);
                                    startActivity(failResultIntent);
                                    break;
                                // An invalid order only shows a toast; the screen stays open and
                                // submit keeps its current state.
                                case 3://订单无效
                                    StringUtils.showToast(WXPayEntryActivity2.this,getString(R.string.order_invalid));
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
}
