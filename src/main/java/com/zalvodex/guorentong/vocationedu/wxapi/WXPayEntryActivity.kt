/*
 * Runs a checkout screen for one order. It loads the order detail by the intent's order id, shows
 * the products, a countdown and the payment channels set up for the order's tenant, and then
 * starts a WeChat, Alipay or jump-URL payment for the chosen channel. Each backend call goes
 * through its own ViewModel. initData observes each ViewModel's success and error LiveData, so
 * every result arrives in a matching handle or error method. The order detail supplies tenantId
 * and orderNo, which the payment-config and pay requests need. After any payment path, the order
 * status is checked through requestOrderCheck until resultShown is set, and a bound
 * CountDownTimerService drives the title, the pay button and the isCountdownFinished flag that
 * blocks payment.
 */
package com.zalvodex.guorentong.vocationedu.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.SpannableString
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.bbmg.R
import com.zalvodex.guorentong.myapplication.R.id as ViewIds
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrder
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean
import com.zalvodex.guorentong.myapplication.bean.PayMethodResponseBean
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigResponseBean
import com.zalvodex.guorentong.myapplication.bean.WxPayDataBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.pay.CommodityLogoHAdapter
import com.zalvodex.guorentong.myapplication.mine.pay.OrderCommodityBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderCheckViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderDetailViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayJumpUrlViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayMethodViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PaymentConfigViewModel
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.StringUtils
import app.util.TimeFormatUtils
import app.util.SpanUtils
import pay.PayResult

/**
 * Implements IWXAPIEventHandler so that wxApi.handleIntent can deliver WeChat payment responses to
 * onReq and onResp.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    
    /**
     * Created in onCreate and cleared of pending messages in onDestroy. It is nullable, so a send
     * from the Alipay worker thread does nothing while it is unset.
     */
    private var payHandler: PayResultHandler? = null
    
    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, which is the
     * main thread because onCreate builds it. So handleMessage, and the order check it starts, run
     * on the UI thread. The handler keeps a strong reference to the activity.
     */
    class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the map returned by PayTask.payV2. Whatever status Alipay
                    // reports, the outcome shown to the user comes from the server-side order
                    // check below.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    payResult.getResult()
                    payResult.getResultStatus()
                    //查询订单状态
                    activity.requestOrderCheck(activity.orderId)
                }
                else -> {
                
                }
            }
        }
    }
    
    /**
     * 调起支付宝支付
     */
    private fun startAlipayPay(orderInfo: String?) { // 创建一个任务
        // payV2 is a blocking call, so it runs on a new plain thread. Its result goes back to the
        // main thread as a message tagged SDK_PAY_FLAG.
        val payRunnable = Runnable { // 构造PayTask 对象
            val alipay = PayTask(this@WXPayEntryActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            payHandler?.sendMessage(msg)
        }
        
        val payThread = Thread(payRunnable)
        payThread.start()
    }
    
    //创建微信支付Api
    private lateinit var wxApi: IWXAPI
    
    /**
     * 发起微信支付
     */
    private fun startWechatPay(string: String) {
        //转换成对应的实体bean
        val wxPayDataBean: WxPayDataBean = JsonUtil.fromJson(string, WxPayDataBean::class.java)
        // The fields come from the JSON payload returned by the pay-info request. The appId must
        // equal the one passed to createWXAPI and registerApp. The request is sent with sendReq,
        // and WeChat later answers through onResp.
        val req: PayReq = PayReq()
        // 填写你的应用APPID
        req.appId = WECHAT_APPID
        // 商户号
        req.partnerId = wxPayDataBean.partnerid
        req.prepayId = wxPayDataBean.prepayid
        req.timeStamp = wxPayDataBean.timestamp
        req.packageValue = wxPayDataBean.packageX
        req.sign = wxPayDataBean.sign
        // 拓展参数
        req.extData = "app data"
        //随机串
        req.nonceStr = wxPayDataBean.noncestr
        //调用支付
        wxApi.sendReq(req)
    }
    
    /**
     * 选择的支付方式
     */
    private var selectedPayType: Int = -1
    
    //微信0 支付宝1
    private var wechatPayType: Int = 0
    /**
     * Channel codes compared against selectedPayType: 0 means WeChat, 1 means Alipay, and any
     * value from 2 up to Int.MAX_VALUE - 1 means a jump-URL payment. The initial -1 means nothing
     * is selected yet.
     */
    private val alipayPayType: Int = 1
    
    /**
     * 支付列表的适配器
     */
    private lateinit var payConfigAdapter: PayConfigAdapter
    
    /**
     * 商品样式各式，决定着显示哪个样式的布局
     */
    @IntDef(1, 3)
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag()
    
    /**
     * 商品布局方式，1:单个商品，3:多个商品
     */
    private var productLayoutMode: Int = 1
    
    /**
     * 机构id，用于获取支付配置和下单
     */
    private var tenantId: String? = null
    
    /**
     * Set in initView as the vertical layout manager of the payment channel list rvPay.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager
    
    /**
     * Read from the "orderID" intent extra in initData. While it is null, requestOrderCheck sends
     * nothing and initView skips the detail request.
     */
    private var orderId: String? = null
    
    /**
     * The WeChat API is created and handed this activity as handler before the observers are
     * wired. Every later payment step depends on the ViewModel observers set up here.
     */
    override fun initData() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APPID)
        // Gives a launching intent that carries a WeChat message to onReq or onResp.
        wxApi.handleIntent(intent, this)
        // 将该app注册到微信
        wxApi.registerApp(WECHAT_APPID)
        
        //订单id
        orderId = intent.getStringExtra("orderID")
        
        /**
         * 支付方式
         */
        payMethodViewModel.uiState.observeStates(this, this)
        // Each ViewModel below is wired the same way. Its uiState goes to observeStates with this
        // activity, its success bean goes to a handle method, and its error message goes to a
        // matching method. All observers are tied to this activity's lifecycle.
        payMethodViewModel.getSuccessLiveData()
            .observe(this) { bean -> handlePayMethodResponse(bean) }
        // An error message for the pay-method request hides the whole payment section.
        payMethodViewModel.getErrorLiveData()
            .observe(this) { msg -> hidePayMethodViews(msg) }
    
        /**
         * 订单信息
         */
        orderDetailViewModel.uiState.observeStates(this, this)
        orderDetailViewModel.getSuccessLiveData()
            .observe(this) { bean -> handleOrderDetailResult(bean) }
        orderDetailViewModel.getErrorLiveData()
            .observe(this) { msg -> onOrderDetailError(msg) }
    
        /**
         * 支付配置（渠道）
         */
        paymentConfigViewModel.uiState.observeStates(this, this)
        // A config result rebuilds the channel list. It can override the visibility that
        // updatePayMethodLayout set, because whichever result arrives later decides.
        paymentConfigViewModel.getSuccessLiveData()
            .observe(this) { bean -> handlePaymentConfigResult(bean) }
        paymentConfigViewModel.getErrorLiveData()
            .observe(this) { msg -> onPaymentConfigError(msg) }
    
        /**
         * 支付“其他支付”接口
         */
        payJumpUrlViewModel.uiState.observeStates(this, this)
        payJumpUrlViewModel.getSuccessLiveData()
            .observe(this) { bean -> handlePayJumpUrlResult(bean) }
        payJumpUrlViewModel.getErrorLiveData()
            .observe(this) { msg -> onPayJumpUrlError(msg) }
    
        /**
         * 订单状态查询
         */
        orderCheckViewModel.uiState.observeStates(this, this)
        // Order-check results decide whether OrderResultActivity opens.
        orderCheckViewModel.getSuccessLiveData()
            .observe(this) { bean -> handleOrderCheckResult(bean) }
        orderCheckViewModel.getErrorLiveData()
            .observe(this) { msg -> onOrderCheckError(msg) }
        
        /**
         * 调起支付
         */
        payInfoViewModel.uiState.observeStates(this, this)
        // A pay-info result starts the WeChat or Alipay SDK, or shows a toast for a refused order.
        payInfoViewModel.getSuccessLiveData()
            .observe(this) { bean -> handlePayInfoResult(bean) }
        payInfoViewModel.getErrorLiveData()
            .observe(this) { msg -> onPayInfoError(msg) }
    }
    
    /**
     * 支付方式
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        // Every ViewModel here is created lazily on first use in initData. NewInstanceFactory
        // builds it with its no-argument constructor, and the instance belongs to this activity's
        // ViewModelStore, so it survives configuration changes.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayMethodViewModel::class.java)
    }
    
    /**
     * 订单状态
     */
    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderCheckViewModel::class.java)
    }
    
    /**
     * 订单信息
     */
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderDetailViewModel::class.java)
    }
    
    /**
     * 支付配置
     */
    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PaymentConfigViewModel::class.java)
    }
    
    /**
     * 其他支付
     */
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayJumpUrlViewModel::class.java)
    }
    
    /**
     * 支付
     */
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }
    
    companion object {
        //支付SDK所需statics字段
        const val SDK_PAY_FLAG = 1
        
        /**
         * The same constant is used for createWXAPI, registerApp, PayReq.appId and
         * requestWechatPayInfo, so all four always agree.
         */
        private const val WECHAT_APPID: String = "YOUR_WECHAT_APP_ID"
        private const val TAG: String = "WXPayEntryActivity"
        
        private fun doNothing() {
        }
    }
    
    /**
     * 支付方式
     */
    private fun handlePayMethodResponse(payMethodResponseBean: PayMethodResponseBean?) {
        // A null bean leaves the layout untouched. A bean with no payMethod falls back to 5, which
        // updatePayMethodLayout treats like 0 and hides the payment section.
        if (null != payMethodResponseBean) {
            //0：不支持，1：支持微信+支付宝，2：支持微信支付，3：支持支付宝，4：支持微信+支付宝
            val payMethod: Int =
                payMethodResponseBean.data?.data?.payMethod ?: 5
            //根据支付方式进行布局
            updatePayMethodLayout(payMethod)
        }
    }
    
    /**
     * 支付方式隐藏,接口错误时需要隐藏支付方式相关布局
     */
    private fun hidePayMethodViews(errorMssage: String?) {
        // A null message leaves the section as it is. Any non-null message, even an empty one,
        // hides the method block and the pay button.
        if (null != errorMssage) {
            //支付方式
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =
                View.GONE
            //支付按钮
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility =
                View.GONE
        }
    }
    
    /**
     * 订单状态
     */
    private fun handleOrderCheckResult(orderCheckResponseBean: OrderCheckResponseBean?) {
        // A null response or a missing status counts as 0 and does nothing. 1 and 2 both open
        // OrderResultActivity, at most once per screen. 3 only shows the invalid-order toast.
        val status: Int = orderCheckResponseBean?.data?.status ?: 0
        // resultShown is checked before the status, so once a result screen has opened, later
        // responses are ignored, status 3 included.
        if (resultShown) return
        when (status) {
            0 -> {
            }
            1 -> {
                resultShown = true
                startActivity(Intent(this@WXPayEntryActivity,
                    OrderResultActivity::class.java))
            }
            2 -> {
                resultShown = true
                startActivity(Intent(this@WXPayEntryActivity,
                    OrderResultActivity::class.java))
            }
            3 -> {
                //订单已失效
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.order_invalid))
            }
            else -> {
            }
        }
    }
    
    /**
     * 支付信息
     */
    private fun handlePayInfoResult(payInfoResponseBean: PayInfoResponseBean?) {
        // A null bean shows nothing. A bean whose data or msg is missing becomes -1 and gets the
        // data_error toast from the else branch.
        if (null == payInfoResponseBean) {
            return
        }
        // msg is a result code. Only 0 starts a payment, and every other code only shows a toast.
        // Code 6 has no case, so it falls into else like -1.
        val resultState: Int = payInfoResponseBean.data?.msg ?: -1
        when (resultState) {
            0 -> { //拉起支付
                // p is the payment payload. For WeChat it is the JSON parsed into WxPayDataBean;
                // for Alipay it is passed as orderInfo to payV2 as it is, even when null.
                val bean: String? = payInfoResponseBean.data?.p
                // selectedPayType is read when the response arrives, not when the request was
                // made. So the SDK launched follows the channel selected at that moment. A
                // selection of 2 or more starts nothing here.
                if (selectedPayType == wechatPayType) {
                    if (bean != null) {
                        startWechatPay(bean)
                    }
                } else if (selectedPayType == alipayPayType) {
                    startAlipayPay(bean)
                }
            }
            1 -> { //商品已下架
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.goods_undercarriage_delete))
            }
            2 -> { //已超出报名时间
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.enroll_time_end))
            }
            3 -> { //报名人数已满
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.enroll_people_num_max))
            }
            4 -> { //项目已参加
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.project_joined_in))
            }
            5 -> { //课程已参加
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.course_joined_in))
            }
            7 -> { //订单已过期自动关闭
                StringUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            }
            8 -> { //订单已无效
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.order_invalid))
            }
            9 -> { //报名未开始
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.enroll_time_not_start))
            }
            10 -> { //未开放报名
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.enroll_not_open))
            }
            11 -> { //订单已支付成功
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.order_payed_success))
            }
            12 -> { //订单失效或不存在
                StringUtils.showToast(this@WXPayEntryActivity, "订单已失效或不存在")
            }
            13 -> { //非机构学员
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.no_org_student))
            }
            14 -> { //已结束
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.thing_end))
            }
            15 -> { //部分商品已失效
                StringUtils.showToast(this@WXPayEntryActivity, "部分商品已失效")
            }
            16 -> { //全部商品已失效
                StringUtils.showToast(this@WXPayEntryActivity, "全部商品已失效")
            }
            17 -> { //非同一机构商品
                StringUtils.showToast(this@WXPayEntryActivity, "非同一机构商品")
            }
            18 -> { //订单已取消
                StringUtils.showToast(this@WXPayEntryActivity, "订单已取消")
            }
            98 -> { //微信平台所不允许购买的内容
                StringUtils.showToast(this@WXPayEntryActivity,
                    "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            }
            99 -> { //不支持该支付方式
                StringUtils.showToast(this@WXPayEntryActivity, "不支持该支付方式")
            }
            else -> { //数据错误
                StringUtils.showToast(this@WXPayEntryActivity,
                    getString(R.string.data_error))
            }
        }
    }
    
    /**
     * 订单信息
     */
    private fun handleOrderDetailResult(res: OrderDetailResponseBean?) {
        // A null bean is ignored. Otherwise the order, orderNo and tenantId fields are replaced by
        // this response, then the products are drawn, the countdown starts and the tenant's
        // payment config is requested.
        if (null != res) {
            order = res.data?.order
            orderNo = res.data?.order?.orderNo
            //获取支付配置前需要先获取「机构id」
            tenantId = res.data?.order?.tenantId
    
            /**
             * 更新订单内容,适配多样的商品
             */
            updateOrderInfo(order)

            //倒计时
            if (null != order?.endTime && null != order?.newTime) {
                // The remaining time is the server's end time minus the server's current time, in
                // the units passed on as totalMillSec. For example, endTime 5_000_000 and newTime
                // 4_100_000 give 900_000, which is 15 minutes. A value of zero or less starts no
                // countdown.
                val tillEnd: Long = order?.endTime!! - order?.newTime!!
                startCountdown(tillEnd)
            }
    
            /**
             * 获取当前订单对应的机构下的支付配置
             */
            if (null != tenantId) {
                // Payment channels are configured per tenant, so they are requested only after the
                // order has named its tenant. The empty-string fallback cannot be reached inside
                // this check.
                paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance()
                    .getPaymentConfigUrl(this), tenantId ?: "")
            }
        }
    }
    
    /**
     * 支付配置
     */
    private fun handlePaymentConfigResult(res: PaymentConfigResponseBean?) {
        // A null bean changes nothing. An empty or missing channel list hides the button and the
        // method block. A non-empty list shows them, hides the four fixed WeChat and Alipay rows,
        // and replaces the adapter's data with a mutable copy.
        if (null != res) {
            val paymentChannelList: List<PaymentConfigDataX> =
                res.data?.data ?: emptyList()
            //无支付配置，则不显示支付按钮和支付方式;有支付配置，更新支付配置列表
            if (paymentChannelList.isEmpty()) {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =
                    View.GONE
            } else {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =
                    View.VISIBLE

                /**
                 * 屏蔽掉旧支付方式布局，全部使用rv列表展示
                 */
                //旧布局隐藏
                findViewById<View>(ViewIds.viewLineWechat).visibility =
                    View.GONE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility =
                    View.GONE
                findViewById<View>(ViewIds.viewLineAliPay).visibility =
                    View.GONE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility =
                    View.GONE

                //给适配器赋值
                payConfigAdapter.setData(paymentChannelList.toMutableList())
            }
        }
    }
    
    /**
     * 其他支付
     */
    private fun handlePayJumpUrlResult(res: PayJumpUrlResponseBean?) {
        // A non-null URL opens OtherPayActivity with the title "支付". When the user returns,
        // onResume runs the order check.
        if (null != res) {
            val url: String? = res.data.data
            if (url != null) {
                OtherPayActivity.start(this, url, "支付")
            }
        }
    }

    /**
     * 请求订单状态
     */
    private fun requestOrderCheck(orderId: String?) {
        // This is the single entry point for status checks. It is used by the Alipay handler,
        // onResp and onResume, and a null id sends nothing.
        if (null != orderId) {
            orderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().orderCheckUrl(this),
                orderId)
        }
    }
    
    /**
     * 错误
     */
    private fun onOrderCheckError(error: String?) {}
    /**
     * These handlers, and onOrderCheckError above, ignore the message, so a failed request leaves
     * the screen as it was. A failed order check is repeated only by the next onResume or payment
     * callback.
     */
    private fun onOrderDetailError(error: String?) {}
    private fun onPaymentConfigError(error: String?) {}
    private fun onPayJumpUrlError(error: String?) {}
    private fun onPayInfoError(error: String?) {}
    
    /**
     * 多件商品
     */
    private fun setupMultiProductList(list: List<OrderDetailResponseOrderX>) {
        // Shows the products as a horizontal row of logos. Each call builds a new layout manager
        // and a new adapter over a copy of the list.
        findViewById<RecyclerView>(ViewIds.rvCommodity).setLayoutManager(
            LinearLayoutManager(this@WXPayEntryActivity,
                LinearLayoutManager.HORIZONTAL,
                false))
        val commodityAdapter: CommodityLogoHAdapter =
            CommodityLogoHAdapter(this@WXPayEntryActivity,
                list.toMutableList())
        findViewById<RecyclerView>(ViewIds.rvCommodity).setAdapter(commodityAdapter)
    }
    
    /**
     * Opens a bottom sheet that lists every product of the order, under the fragment tag "Dialog".
     */
    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        val dialog: OrderCommodityBottomSheetDialogFragment =
            OrderCommodityBottomSheetDialogFragment.newInstance(orderList)
        dialog.show(supportFragmentManager, "Dialog")
    }
    
    /**
     * 支付方式布局更新(0：不支持，1：支持微信+支付宝，2：支持微信支付，3：支持支付宝，4：支持微信+支付宝）
     */
    private fun updatePayMethodLayout(payMethod: Int) {
        // Codes 1 and 4 show both the WeChat and Alipay rows, 2 shows only WeChat, and 3 shows
        // only Alipay. Anything else, including 0 and the fallback 5, hides the button and the
        // whole method block.
        when (payMethod) {
            1 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                    .visibility = View.VISIBLE
                //外层
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod)
                    .visibility = View.VISIBLE //微信支付
                //线
                findViewById<View>(ViewIds.viewLineWechat)
                    .visibility = View.VISIBLE
                //布局
                findViewById<RelativeLayout>(ViewIds.rlWechatPay)
                    .visibility = View.VISIBLE //支付宝
                //线
                findViewById<View>(ViewIds.viewLineAliPay)
                    .visibility = View.VISIBLE
                //布局
                findViewById<RelativeLayout>(ViewIds.rlAliPay)
                    .visibility = View.VISIBLE
            }
            2 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                    .visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod)
                    .visibility = View.VISIBLE //微信支付
                findViewById<View>(ViewIds.viewLineWechat)
                    .visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay)
                    .visibility = View.VISIBLE //支付宝
                findViewById<View>(ViewIds.viewLineAliPay)
                    .visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlAliPay)
                    .visibility = View.GONE
            }
            3 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                    .visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod)
                    .visibility = View.VISIBLE //微信支付
                findViewById<View>(ViewIds.viewLineWechat)
                    .visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay)
                    .visibility = View.GONE //支付宝
                findViewById<View>(ViewIds.viewLineAliPay)
                    .visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay)
                    .visibility = View.VISIBLE
            }
            4 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                    .visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod)
                    .visibility = View.VISIBLE //微信支付
                findViewById<View>(ViewIds.viewLineWechat)
                    .visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay)
                    .visibility = View.VISIBLE //支付宝
                findViewById<View>(ViewIds.viewLineAliPay)
                    .visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay)
                    .visibility = View.VISIBLE
            }
            else -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                    .visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod)
                    .visibility = View.GONE
            }
        }
    }
    
    /**
     * Both are filled by handleOrderDetailResult. order feeds the tvSpread product dialog, and
     * orderNo is sent with the jump-URL request, as "" while the detail is not loaded.
     */
    private var order: OrderDetailResponseOrder? = null
    private var orderNo: String? = null
    
    /**
     * 根据订单中的商品数量决定显示的样式
     */
    private fun updateOrderInfo(order: OrderDetailResponseOrder?) {
        // A null or empty list calls showEmptyState and leaves every text view unchanged. One
        // product uses the single layout with mode 1, and two or more use the logo row with mode
        // 3. For example, three products give "商品：3件" with "3" passed as the highlighted part. The
        // amount shows "￥" plus salePrice, or "￥0.00" when it is null.
        val orderList: List<OrderDetailResponseOrderX>? = order?.orderList
        if (orderList.isNullOrEmpty()) {
            showEmptyState()
        } else {
            val size: Int = orderList.size
            if (size == 1) {
                //单张
                productLayoutMode = 1
                findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo)
                    .visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo)
                    .visibility = View.GONE
                /**
                 * 设置商品信息
                 */
                bindSingleProduct(orderList[0])
            } else {
                //多张
                productLayoutMode = 3
                findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo)
                    .visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo)
                    .visibility = View.VISIBLE /**
                 * 设置商品信息
                 */
                setupMultiProductList(orderList)
            }
            //logo下方商品个数
            findViewById<TextView>(ViewIds.tvCommodityNum)
                .setText(SpanUtils.highlight("商品：" + size + "件",
                    resources.getColor(R.color.color_3e7efe),
                    "${size}"
                ))
            //支付金额
            val salePriceStr: CharSequence =
                SpanUtils.highlight("支付金额：￥${order?.salePrice ?: "0.00"}",
                    resources.getColor(R.color.color_ff3200),
                    "￥${order?.salePrice ?: "0.00"}"
                )
            findViewById<TextView>(ViewIds.tvPayableAmount).setText(salePriceStr)
            //支付金额的值
            findViewById<TextView>(ViewIds.tvPayableAmountValue)
                .setText("￥${order?.salePrice ?: "0.00"}")
            //订单号
            findViewById<TextView>(ViewIds.tvOrderId)
                .setText("订单号：${order?.orderNo ?: "--"}")
        }
    }
    
    /**
     * 倒计时
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Written only by the service listener, and it blocks the pay button's click logic once true.
     * It stays false while no service has reported.
     */
    private var isCountdownFinished = false
    
    /**
     * The binder is cast to CountDownTimerService.CountDownBinder to reach the service, and a
     * listener is registered that receives the remaining time and a finish flag on each tick.
     */
    private val countDownConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            countDownService =
                (service as CountDownTimerService.CountDownBinder).getService()
            if (countDownService != null) {
                countDownService!!.setOnCountDownListener { remainSec, isFinish ->
                    if (!isFinishing && !isDestroyed) {
                        isCountdownFinished = isFinish
                        // On finish, the title freezes at "结算 00:00:00" with the time highlighted,
                        // and the pay button takes a different background. Clicks then show the
                        // expired toast, because isCountdownFinished is true.
                        if (isFinish) {
                            /**
                             * 已失效
                             */
                            baseTitleTv.setText(
                                SpanUtils.highlight("结算 00:00:00",
                                    resources.getColor(R.color.color_ff3200),
                                    "00:00:00"))
                            //pay loading button setmBtnBackground
                            val payButton: LoadingButton =
                                findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                            val finishBackground: Drawable = resources
                                .getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                            payButton.setmBtnBackground(finishBackground)
                            LogUtils.e("倒计时结束", "-----------")
                        } else {
                            /**
                             * 未失效
                             */
                            //pay loading button setmBtnBackground
                            val payButton: LoadingButton =
                                findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                            val notFinishBackground: Drawable =
                                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                            payButton.setmBtnBackground(notFinishBackground)
                            // While running, the active background is set again and the title
                            // shows the remaining time on every tick.
                            showCountdownText(remainSec)
                        }
                    }
                }
            }
        }
    
        // Nothing is reset here. countDownService keeps the old reference and isCountdownFinished
        // keeps its last value.
        override fun onServiceDisconnected(name: ComponentName) {}
    }
    
    /**
     * Half a second is added before formatting. For example, 899_600 becomes 900_100 and so
     * reaches the 900_000 mark. The title is then set to "结算 " followed by the time, with the time
     * highlighted.
     */
    private fun showCountdownText(remainSec: Long) {
        val counterText: String = TimeFormatUtils.formatTime(remainSec + 500)
        baseTitleTv.setText(counterText)
        baseTitleTv.setText(SpanUtils.highlight("结算 $counterText",
            resources.getColor(R.color.color_ff3200),
            counterText))
    }
    
    /**
     * The button is enabled in both cases. Only a positive time binds the service and shows the
     * first countdown text at once. Zero or a negative value only sets the dimmed background and
     * leaves the title as "结算".
     */
    private fun startCountdown(time: Long) {
        baseTitleTv.setText("结算")
        findViewById<LoadingButton>(ViewIds.loadingButtonPay)
            .setmBtnEnabled(true)
        if (time > 0) {
            //pay loading button setmBtnBackground
            findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                .setmBtnBackground(resources
                    .getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            startCountDownService(time, 1000)
            showCountdownText(time)
        } else {
            //pay loading button setmBtnBackground
            findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                .setmBtnBackground(resources
                    .getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }
    
    /**
     * 启动 CountDownTimerService 服务
     */
    //启动倒计时
    private fun startCountDownService(totalMillSec: Long, countDownMillStep: Long) { /*开启倒计时服务*/
        // If a CountDownTimerService is already running, nothing is bound. serviceBound then stays
        // false, no listener is attached, and the title keeps its plain text.
        if (!StringUtils.isServiceRunning(this,
                CountDownTimerService::class.java.name)
        ) {
            // The service reads the total time and a step, here 1000 per tick from startCountdown.
            // BIND_AUTO_CREATE creates the service for this binding, and the result of bindService
            // is stored so that onDestroy unbinds only a binding that succeeded.
            val intent: Intent = Intent(this, CountDownTimerService::class.java)
            //总时间
            intent.putExtra("totalMillSec", totalMillSec)
            //步伐时间
            intent.putExtra("countDownMillStep", countDownMillStep)
            //绑定服务
            serviceBound = this.bindService(intent, countDownConnection, BIND_AUTO_CREATE)
        }
    }
    
    /**
     * The layout is inflated here, and payHandler is built on the main thread, which ties it to
     * the main Looper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        payHandler = PayResultHandler(this)
    }
    
    /**
     * The payment section stays hidden until a method or config result shows it. payConfigAdapter
     * is lateinit, so initListeners and handlePaymentConfigResult must run after this method, or
     * they throw UninitializedPropertyAccessException.
     */
    override fun initView() {
        showTitleLayout("结算", showLine = false)
        
        //订单id不为空则获取订单信息
        if (orderId != null) {
            orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance()
                .getOrderDetailUrl(this, orderId))
        }
        
        //隐藏支付方式和支付按钮底部布局
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =
            View.GONE
        //支付按钮
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility =
            View.GONE

        //处理支付配置列表
        payConfigAdapter =
            PayConfigAdapter(this@WXPayEntryActivity, emptyList<PaymentConfigDataX>().toMutableList())
        //加载佈局
        findViewById<RecyclerView>(ViewIds.rvPay).adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this@WXPayEntryActivity)
        findViewById<RecyclerView>(ViewIds.rvPay).layoutManager =
            linearLayoutManager
    }
    
    /**
     * Requests the order detail again. Unlike initView, it does not check orderId for null before
     * building the URL.
     */
    override fun loadOrderDetail() {
        orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance()
            .getOrderDetailUrl(this, orderId))
    }
    
    override fun initListeners() {
        //处理支付配置列表
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            // A click stores the channel's payforType, or -1 when data is null, which later gives
            // the "请选择支付方式" toast. It also marks the card selected by id, using "" for a missing
            // id.
            override fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int) {
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                //记录选择的支付方式
                selectedPayType = data?.payforType ?: -1
                //卡片被选中颜色变化等
                payConfigAdapter.setSelected(data?.id ?: "", position)
            }
        })
    
        /**
         * 支付按钮点击逻辑
         */
        findViewById<LoadingButton>(ViewIds.loadingButtonPay)
            .setOnLoadingClickListener {
                //判断是否过期
                    if (!isCountdownFinished) {
                        LogUtils.e(TAG, "订单已过期自动关闭")
                        // The branch follows selectedPayType. 0 asks for WeChat pay info, but only
                        // if WeChat is installed and tenantId is known. 1 asks for Alipay pay info
                        // when tenantId is known. 2 to Int.MAX_VALUE - 1 asks for a jump URL.
                        // Anything else, such as -1, shows a toast. With a null tenantId the
                        // WeChat and Alipay branches do nothing.
                        if (selectedPayType == wechatPayType) {
                            //微信支付
                            //本地有微信
                            if (StringUtils.isWeChatInstalled(this@WXPayEntryActivity)) {
                                if (tenantId != null) {
                                    // The pay type 0, the tenant and the app id go with the
                                    // order's pay-info URL. The answer comes back through
                                    // handlePayInfoResult.
                                    payInfoViewModel.requestWechatPayInfo(ApiUrls.getInstance()
                                        .getPayInfoUrl(this@WXPayEntryActivity,
                                            orderId),
                                        0,
                                        tenantId!!,
                                        WECHAT_APPID)
                                }
                            } else {
                                StringUtils.showToast(this@WXPayEntryActivity,
                                    getString(R.string.no_install_wechat))
                            }
                        } else if (selectedPayType == alipayPayType) {
                            //支付宝支付
                            if (tenantId != null) {
                                // Pay type 1 marks the Alipay request. Its payload p in the
                                // response becomes payV2's orderInfo.
                                payInfoViewModel.requestPayInfo(ApiUrls.getInstance()
                                    .getPayInfoUrl(this@WXPayEntryActivity,
                                        orderId),
                                    1,
                                    tenantId!!)
                            }
                        } else if (selectedPayType >= 2 && selectedPayType < Int.MAX_VALUE) {
                            //其他支付
                            //请求api
                            LogUtils.e(TAG, "其他支付：$selectedPayType")
                            // A missing orderId or orderNo is sent as "". The returned URL opens
                            // OtherPayActivity through handlePayJumpUrlResult.
                            payJumpUrlViewModel.requestPayJumpUrl(ApiUrls.getInstance()
                                .getPayJumpUrlUrl(this@WXPayEntryActivity),
                                orderId ?: "",
                                orderNo ?: "")
                        } else {
                            //没有选择支付方式
                            StringUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                        }
                    } else {
                        //订单已过期自动关闭
                        StringUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
                    }
                }
        
        val tvSpread: TextView = findViewById<TextView>(ViewIds.tvSpread)
        tvSpread.setOnClickListener(
            DebouncedClickListener(tvSpread, 800/*intervalMillis*/) {
                val orderList: List<OrderDetailResponseOrderX>? =
                    order?.orderList
                if (orderList != null) {
                    showCommodityDialog(orderList)
                }
            })
    }
    
    /**
     * 单个商品的信息
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(product: OrderDetailResponseOrderX) {
        // The layout is chosen by productType. Type 0 shows a study period chosen by
        // studyTimeConfig: 0 is the long-term text, 1 fills daysExpire into study_time_days, 2
        // shows the range with "~" replaced by "至" so "a~b" becomes "a至b", and any other value
        // shows study_time_known. Type 1 shows "项目时间：" with the range converted the same way.
        // Types 2, 3 and any other type hide the period, and type 3 uses the fixed
        // party_fee_default image instead of the logo.
        val name = product.productName ?: ""
        val productType = product.productType
        val price = product.salePrice
        val logo = product.logo
        val timeString: String? = product.daysExpire
        val studyTimeConfig: Int? = product.studyTimeConfig
        
        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    0)
                findViewById<TextView>(ViewIds.tvCommodityName).text = name
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility =
                    View.VISIBLE
                when (studyTimeConfig) {
                    0 -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod)
                            .setText(R.string.study_time_long_time)
                    }
                    1 -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            String.format(resources.getString(R.string.study_time_days),
                                timeString)
                    }
                    2 -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            resources.getString(R.string.study_time_colon) + (timeString?.let {
                                it.replace("~", "至")
                            } ?: "")
                    }
                    else -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod)
                            .setText(R.string.study_time_known)
                    }
                }
            }
            1 -> {
                ImageLoader.getInstance().loadImage(this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    1
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = name
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility =
                    View.VISIBLE
                findViewById<TextView>(ViewIds.tvValidPeriod).text = "项目时间：" +
                        (timeString?.let {
                            it.replace("~", "至")
                        } ?: "")
            }
            2 -> {
                ImageLoader.getInstance().loadImage(this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    6)
                findViewById<TextView>(ViewIds.tvCommodityName).text =
                    name
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility =
                    View.GONE
            }
            3 -> {
                ImageLoader.getInstance().loadResImage(this,
                    R.drawable.party_fee_default,
                    findViewById<ImageView>(ViewIds.ivCommodity))
                findViewById<TextView>(ViewIds.tvCommodityName).text =
                    name
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility =
                    View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    0)
                findViewById<TextView>(ViewIds.tvCommodityName).text = name
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility =
                    View.GONE
            }
        }
    }
    
    private var serviceBound = false

    override fun onDestroy() {
        // unbindService throws for a connection that was never bound, so only this page's own
        // binding is undone.
        if (serviceBound) {
            unbindService(countDownConnection)
        }
        super.onDestroy()
        // Drops any Alipay result still queued, so the handler cannot start an order check for an
        // activity that has been destroyed.
        payHandler?.removeCallbacksAndMessages(null)
    }
    
    /**
     * Stores the new intent so later getIntent calls see it, then passes it to the WeChat SDK,
     * which is how a payment result reaches onResp when this activity is already running.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }
    
    override fun onReq(req: BaseReq?) {}
    
    /**
     * Every pay response, whether success, cancel or failure, triggers a server-side status check.
     * The screen's reaction depends only on that status, not on resp.errCode.
     */
    override fun onResp(resp: BaseResp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            requestOrderCheck(orderId)
        }
    }
    
    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    override fun onResume() {
        super.onResume()
        // Every return to this screen re-checks the order until the result screen has opened,
        // including a return from WeChat, Alipay or OtherPayActivity. With a null orderId nothing
        // is requested.
        if (!resultShown) requestOrderCheck(orderId)
    }
}
