/*
 * Runs the checkout screen for one order, whose id comes from the launching intent. Loading the
 * order detail renders the products and price, starts the expiry countdown and then requests the
 * payment options for the order's tenant. Tapping the pay button asks the server for pay info,
 * which then opens WeChat through its SDK or Alipay on a worker thread. Whichever way control
 * comes back, whether through onResp, the Alipay handler message or onResume, the code asks the
 * server for the order status, and statuses 1 and 2 open OrderResultActivity once. A bound
 * CountDownTimerService drives the title timer and sets countDownFinished, which blocks payment
 * once the order has expired.
 */
package com.zalvodex.guorentong.myapplication.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.myapplication.R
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
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import pay.PayResult
import app.util.SpanUtils
import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.StringUtils
import app.util.TimeFormatUtils

/**
 * The WeChat SDK delivers its callbacks to onReq and onResp because wxApi.handleIntent is given
 * this activity in initData and in onNewIntent.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    /**
     * Null until onOrderDetailLoaded stores the server's order. ThrottledClickListener reads it to
     * build the commodity dialog, and onOrderCheckLoaded reads it for the SKU and product type.
     */
    private var orderDetail: OrderDetailResponseOrder? = null
    private lateinit var payConfigAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * -1 means nothing is selected. A tapped config item sets it from its payforType: 0 is WeChat
     * and 1 is Alipay, and any value from 2 upward is rejected by the pay button.
     */
    private var payType = -1
    /**
     * updateOrderInfo sets this to 1 for a single product and to 3 for several, and
     * onOrderCheckLoaded uses it to pick the arguments passed to OrderResultActivity.
     */
    private var payLayoutMode = 1
    private var countDownService: CountDownTimerService? = null
    private var orderId: String? = null
    private var orderNo: String? = null
    /**
     * Copied from the order detail. While it is null, the payment config and pay info requests are
     * not sent.
     */
    private var tenantId: String? = null
    private var payName: String = ""
    private var immediatePayment: Boolean = false //是否是立即支付标识
    private var orderSn: String = ""

    private val alipayType = 1
    private val wechatPayType = 0
    /**
     * Built in onCreate on the main thread. It carries the Alipay result from the worker thread
     * back to the main thread.
     */
    private var payHandler: PayResultHandler? = null
    /**
     * Written by the countdown service listener and read by the pay button, which refuses to pay
     * once this is true.
     */
    private var countDownFinished = false
    /**
     * Each ViewModel is created on first access and scoped to this activity. initData touches all
     * of them when it wires the observers.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayMethodViewModel::class.java]
    }
    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderCheckViewModel::class.java]
    }
    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderDetailViewModel::class.java]
    }

    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PaymentConfigViewModel::class.java]
    }

    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayJumpUrlViewModel::class.java]
    }

    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayInfoViewModel::class.java]
    }

    /**
     * On connection, the binder is cast to the service's own binder type and a tick listener is
     * registered. Each tick either renders the remaining time or, when finished, shows a zeroed
     * red timer and the dimmed pay button background.
     */
    private val countDownConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.CountDownBinder).getService()
            countDownService?.setOnCountDownListener { time, finished ->
                if (!isFinishing && !isDestroyed) {
                    countDownFinished = finished
                    if (finished) {
                        baseTitleTv.text = SpanUtils.highlight("结算 00:00:00", resources.getColor(R.color.color_ff3200), "00:00:00")
                        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                            resources.getDrawable(R.drawable.bg_rect_round_solid_6_663b70ff)
                        )
                        LogUtils.e("倒计时结束", "-----------")

                    } else {
                        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                            resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                        )
                        // Restores the normal pay button background on every tick before redrawing
                        // the time.
                        startCountDownStatic(time)
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, which
     * is the main thread in onCreate.
     */
    class PayResultHandler(val activity: WXPayEntryActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    // payV2 returns the Alipay result as a string map. It is wrapped in PayResult,
                    // but what follows depends only on the server's order check.
                    val resultMap = msg.obj as Map<String, String>
                    val payResult = PayResult(resultMap)
                    payResult.getResult()
                    payResult.getResultStatus()
                    activity.checkOrderStatusOf(activity.getOrderId())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        payHandler = PayResultHandler(this)

    }

    override fun onNewIntent(data: Intent?) {
        // Replacing the stored intent makes getIntent return the latest launch. handleIntent then
        // lets the WeChat SDK call onResp with the pay result.
        setIntent(data)
        wxApi.handleIntent(data, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun initView() {
        showTitleLayout("结算")
        // The detail request is sent only if orderId is already set. loadOrderDetail sends it without that
        // check.
        orderId?.let {
            orderDetailViewModel.requestOrderDetail(
                ApiUrls.getInstance().getOrderDetailUrl(
                    this, orderId
                )
            )
        }
        // The payment section and the pay button stay hidden until payment options arrive.
        findViewById<ConstraintLayout>(R.id.clPaymentMethod)?.visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay)?.visibility = View.GONE
        // Starts with an empty list. onPaymentConfigLoaded replaces it with the server's options.
        payConfigAdapter = PayConfigAdapter(this, mutableListOf())
        findViewById<RecyclerView>(R.id.rvPay).adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).layoutManager = linearLayoutManager
    }

    override fun loadOrderDetail() {
        orderDetailViewModel.requestOrderDetail(
            ApiUrls.getInstance().getOrderDetailUrl(
                this, orderId
            )
        )
    }


    /**
     * Shows the bottom sheet listing every product in the order.
     */
    private fun showCommodityDialog(list: List<OrderDetailResponseOrderX>) {
        OrderCommodityBottomSheetDialogFragment.newInstance(list).show(supportFragmentManager, "Dialog")
    }

    /**
     * Called only from the thread started by startAliPay, because payV2 blocks until the Alipay
     * flow returns. The result is posted to payHandler so that the order check runs on the main
     * thread.
     */
    private fun runAliPay(payInfo: String?) {
        val alipay = PayTask(this)
        val result = alipay.payV2(payInfo, true)
        val msg = Message().apply {
            what = MSG_PAY_RESULT
            obj = result
        }
        payHandler?.sendMessage(msg)
    }

    /**
     * Selecting a config item records its type and display name and highlights that row. A null
     * item resets the type to -1, so the pay button then asks the user to choose a method.
     */
    override fun initListeners() {
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int) {
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:$position" + "被点击")
                setPayType(item?.payforType ?: -1)
                setPayName(item?.payforName ?: "")
                getPayConfigAdapter().setSelected(
                    item?.id ?: "", position
                )
            }
        })

        // An expired order only gets a toast. Otherwise the selected payType decides the step: 0
        // with WeChat installed requests pay info with channel 0, 1 requests it with channel 1,
        // and 2 up to below Integer.MAX_VALUE shows an unsupported toast. Every other value,
        // including -1, asks the user to pick a method.
        findViewById<LoadingButton>(R.id.loadingButtonPay)?.setOnLoadingClickListener {
            if (isCountDownFinished()) {
                StringUtils.showToast(this, "订单已过期自动关闭")
            } else {
                LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")
                when {
                    getPayType() == getWechatPayType() -> {
                        if (StringUtils.isWeChatInstalled(this)) {
                            // When tenantId is still null, nothing is sent and nothing is shown.
                            getTenantId()?.let {
                                getPayInfoViewModelOf()
                                    .requestWechatPayInfo(
                                        ApiUrls.getInstance().getPayInfoUrl(
                                            this,
                                            getOrderId()
                                        ), 0, it, "YOUR_WECHAT_APP_ID"
                                    )
                            }
                        } else StringUtils.showToast(
                            this,
                            getString(R.string.no_install_wechat)
                        )
                    }

                    getPayType() == getAlipayType() -> {
                        getTenantId()?.let {
                            getPayInfoViewModelOf()
                                .requestPayInfo(
                                    ApiUrls.getInstance().getPayInfoUrl(
                                        this,
                                        getOrderId()
                                    ), 1, it
                                )
                        }
                    }

                    getPayType() >= 2 && getPayType() < Integer.MAX_VALUE -> {
                        LogUtils.e("WXPayEntryActivity", "其他支付：" + getPayType())
                        // For example, a selected item with payType 3 named X shows "该内容不支持X支付…".
                        StringUtils.showToast(
                            this,
                            "该内容不支持${getPayName()}支付，请选择其他支付方式或前往PC端支付"
                        )
                    }

                    else -> {
                        StringUtils.showToast(this, "请选择支付方式")
                    }
                }
            }
        }
        // The product-summary tap goes through an 800 ms throttle before the commodity dialog
        // opens.
        findViewById<TextView>(R.id.tvSpread).setOnClickListener(com.zalvodex.guorentong.myapplication.wxapi.ThrottledClickListener(findViewById(R.id.tvSpread),800,this))
    }

    /**
     * The WeChat API is created and registered before anything else, and the launching intent is
     * passed to it so that a launch from WeChat reaches onResp. Each ViewModel's success and error
     * streams are then routed to the companion handlers. Those handlers chain the requests: order
     * detail leads to payment config, and pay info leads to the SDK calls.
     */
    override fun initData() {
        // wxApi is lateinit, so onNewIntent and startWechatPay would throw if they ran before this
        // assignment.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        // The order id comes from the "orderID" extra. A missing extra leaves it null, and then no
        // order detail or order check request is made.
        orderId = intent.getStringExtra("orderID")
        immediatePayment = intent.getBooleanExtra("immediatePaymentState",false)
        payMethodViewModel.uiState.observeStates(this,this)
        payMethodViewModel.getSuccessLiveData().observe(this) { onPayMethodLoaded(this, it) }
        payMethodViewModel.getErrorLiveData().observe(this) { onPayMethodError(this, it) }
        orderDetailViewModel.uiState.observeStates(this,this)
        orderDetailViewModel.getSuccessLiveData().observe(this) { onOrderDetailLoaded(this, it)
        }
        orderDetailViewModel.getErrorLiveData().observe(this) {
            onOrderDetailError(it)
        }
        paymentConfigViewModel.uiState.observeStates(this,this)
        paymentConfigViewModel.getSuccessLiveData().observe(this) {
            onPaymentConfigLoaded(this, it)
        }

        paymentConfigViewModel.getErrorLiveData().observe(this) {
           onPaymentConfigError(it)

        }

        payJumpUrlViewModel.uiState.observeStates(this,this)
        payJumpUrlViewModel.getSuccessLiveData().observe(this) {
            onPayJumpUrlLoaded(this, it)
        }

        payJumpUrlViewModel.getErrorLiveData().observe(this) { onPayJumpUrlError(it) }
        orderCheckViewModel.uiState.observeStates(this,this)
        orderCheckViewModel.getSuccessLiveData().observe(this) { onOrderCheckLoaded(this, it) }
        orderCheckViewModel.getErrorLiveData().observe(this) { onOrderCheckError(it) }
        payInfoViewModel.uiState.observeStates(this,this)
        payInfoViewModel.getSuccessLiveData().observe(this) { onPayInfoLoaded(this, it) }
        payInfoViewModel.getErrorLiveData().observe(this) { onPayInfoError(it) }
    }
    /**
     * The response handlers live here and take the activity as an explicit argument, so they reach
     * its state only through that reference.
     */
    companion object {
        const val MSG_PAY_RESULT = 1

        /**
         * Codes 1 and 4 show both methods, 2 shows WeChat only and 3 shows Alipay only. Any other
         * code hides the whole payment section and the button.
         */
        private fun updatePaymentMethodVisibility(activity: WXPayEntryActivity, paymentMethod: Int) {
            when (paymentMethod) {
                1 -> {
                    showPaymentMethods(activity, wechat = true, alipay = true)
                }

                2 -> {
                    showPaymentMethods(activity, wechat = true, alipay = false)
                }

                3 -> {
                    showPaymentMethods(activity, wechat = false, alipay = true)
                }

                4 -> {
                    showPaymentMethods(activity, wechat = true, alipay = true)
                }

                else -> {
                    hidePaymentMethods(activity)
                }
            }
        }

        fun onPayMethodLoaded(activity: WXPayEntryActivity, data: PayMethodResponseBean?) {
            data ?: return
            // A missing payMethod defaults to 5, which falls to the hide branch.
            updatePaymentMethodVisibility(activity, data.data?.data?.payMethod ?: 5)
        }

        /**
         * Makes the pay button and the section visible, then shows or hides each method's row and
         * divider line.
         */
        private fun showPaymentMethods(activity: WXPayEntryActivity, wechat: Boolean, alipay: Boolean) {
            val wechatVisibility = if (wechat) View.VISIBLE else View.GONE
            val alipayVisibility = if (alipay) View.VISIBLE else View.GONE

            activity.findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
            activity.findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
            activity.findViewById<View>(R.id.viewLineWechat).visibility = wechatVisibility
            activity.findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = wechatVisibility
            activity.findViewById<View>(R.id.viewLineAliPay).visibility = alipayVisibility
            activity.findViewById<RelativeLayout>(R.id.rlAliPay).visibility = alipayVisibility
        }

        private fun hidePaymentMethods(activity: WXPayEntryActivity) {
            activity.findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        }

        /**
         * A null error is ignored. Any other error hides the payment section and the button.
         */
        fun onPayMethodError(activity: WXPayEntryActivity, error: String?) {
            error ?: return
            activity.findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
            activity.findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
        }

        /**
         * Called after each pay attempt and on every onResume until the result screen has opened.
         * Status 3 shows a toast. Statuses 1 and 2 open OrderResultActivity.
         */
        fun onOrderCheckLoaded(activity: WXPayEntryActivity, data: OrderCheckResponseBean?) {
            data ?: return
            // Both onResp and onResume can start a check, so this guard stops a second response
            // from opening the result screen again.
            if (activity.resultShown) return
            val status = data.data.status
            var commodityType = -1
            var skuId = ""
            // skuId and commodityType come from the first product only. With no order detail or an
            // empty list they stay "" and -1.
            val orderList = activity.orderDetail?.orderList
            val isOrderListEmpty = orderList.isNullOrEmpty()
            if (!orderList.isNullOrEmpty()) {
               commodityType =
                    orderList[0].productType?:-1
                skuId = orderList[0].dataId?:""
            }
            when (status) {
                3 -> StringUtils.showToast(activity, activity.getString(R.string.order_invalid))
                2 -> {
                    // With several products (mode 3) the result screen gets orderSn and type 2.
                    // Otherwise it gets the SKU, type 1 and the product type.
                    if (activity.payLayoutMode !=3) {
                        activity.resultShown = true
                        OrderResultActivity.start(
                            activity,
                            skuId,
                            1,
                            commodityType

                        )
                    } else {
                        activity.resultShown = true
                        OrderResultActivity.start(
                            activity,
                            activity.orderSn,
                            2,
                            -1
                        )
                    }
                }
                1-> {
                    if (activity.payLayoutMode !=3) {
                        // In single-product mode with no loaded list, status 1 opens nothing and
                        // resultShown stays false, so the next resume checks again.
                        if (!isOrderListEmpty) {
                            activity.resultShown = true
                            OrderResultActivity.start(
                                activity,
                                skuId,
                                1,
                                commodityType
                            )
                        }
                    } else {
                        activity.resultShown = true
                        OrderResultActivity.start(
                            activity,
                            activity.orderSn,
                            2,
                            -1
                        )
                    }
            }
               null -> {}
            }
        }

        fun onOrderCheckError(error: String?) {
        }

        /**
         * Code 0 carries the payment payload in p. The current payType is read when the response
         * arrives, not when the button was tapped. For example, with code 0, payType 0 and a
         * non-null p, WeChat is opened; with payType 1, Alipay starts even if p is null. Every
         * other code shows a toast, and unknown codes show the generic data error.
         */
        fun onPayInfoLoaded(activity: WXPayEntryActivity, data: PayInfoResponseBean?) {
            data ?: return
            data.data.msg.apply {
                when(this){
                    0 -> {
                        val payInfo = data.data.p
                        if (activity.getPayType() == activity.getWechatPayType()) {
                            payInfo?.let(activity::startWechatPay)
                        } else if (activity.getPayType() == activity.getAlipayType()) {
                            activity.startAliPay(payInfo)
                        }
                    }

                    1 -> StringUtils.showToast(activity, activity.getString(R.string.goods_undercarriage_delete))
                    2 -> StringUtils.showToast(activity, activity.getString(R.string.enroll_time_end))
                    3 ->  StringUtils.showToast(activity, activity.getString(R.string.enroll_people_num_max))
                    4 -> StringUtils.showToast(activity, activity.getString(R.string.project_joined_in))
                    5 -> StringUtils.showToast(activity, activity.getString(R.string.course_joined_in))
                    7 -> {
                        StringUtils.showToast(activity, "订单已过期自动关闭")
                    }
                    8 -> {
                        StringUtils.showToast(activity, activity.getString(R.string.order_invalid))
                    }
                    9 -> {
                        StringUtils.showToast(activity, activity.getString(R.string.enroll_time_not_start))
                    }
                    10 -> {
                        StringUtils.showToast(activity, activity.getString(R.string.enroll_not_open))
                    }
                    11 -> {
                        StringUtils.showToast(activity, activity.getString(R.string.order_payed_success))
                    }
                    12 -> {
                        StringUtils.showToast(activity, "订单已失效或不存在")
                    }
                    13 -> {
                        StringUtils.showToast(activity, activity.getString(R.string.no_org_student))
                    }
                    14 -> {
                        StringUtils.showToast(activity, activity.getString(R.string.thing_end))
                    }
                    15 -> {
                        StringUtils.showToast(activity, "部分商品已失效")
                    }
                    16 -> {
                        StringUtils.showToast(activity, "全部商品已失效")
                    }
                    17 -> {
                        StringUtils.showToast(activity, "非同一机构商品")
                    }
                    18 -> {
                        StringUtils.showToast(activity, "订单已取消")
                    }
                    98 -> {
                        StringUtils.showToast(activity, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
                    }
                    99 -> {
                        StringUtils.showToast(activity, "不支持该支付方式")
                    }
                    else -> {
                        StringUtils.showToast(activity, activity.getString(R.string.data_error))
                    }
                }
            }
        }

        fun onPayInfoError(error: String?) {
        }

        /**
         * The order is stored first because updateOrderInfo, the countdown and the later order
         * check all read it. The countdown length is endTime minus newTime; for example, 900000
         * and 600000 give 300000 ms. If either value is missing, no countdown starts. The payment
         * config request follows only when the order has a tenantId.
         */
        fun onOrderDetailLoaded(activity: WXPayEntryActivity, data: OrderDetailResponseBean?) {
            data ?: return
            activity.orderDetail = data.data?.order
            activity.orderNo=activity.orderDetail?.orderNo
            activity.tenantId=activity.orderDetail?.tenantId
            activity.updateOrderInfo(activity.orderDetail)
            val endTime = activity.orderDetail?.endTime
            val newTime = activity.orderDetail?.newTime
            val cutDownTime = if (endTime != null && newTime != null) {
                endTime - newTime
            } else {
                null
            }
            if (cutDownTime != null) {
                activity.startCountDown(cutDownTime)
            }

            activity.getTenantId()?.let {
                activity.paymentConfigViewModel.requestPaymentConfig(
                    ApiUrls.getInstance().getPaymentConfigUrl(activity),
                    it
                )
            }
        }

        fun onOrderDetailError(error: String?) {
        }

        /**
         * A null or empty list hides the payment section and the button. Otherwise the section is
         * shown, but the fixed WeChat and Alipay rows are hidden because the adapter renders the
         * options.
         */
        fun onPaymentConfigLoaded(activity: WXPayEntryActivity, data: PaymentConfigResponseBean?) {
            data ?: return
            val list: List<PaymentConfigDataX> = data.data?.data ?: emptyList()
            if (list.isEmpty()) {
                activity.findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.GONE
                activity.findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.GONE
            } else {
                activity.findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.VISIBLE
                activity.findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.VISIBLE
                activity.findViewById<View>(R.id.viewLineWechat).visibility =
                    View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlWechatPay).visibility =
                    View.GONE
                activity.findViewById<View>(R.id.viewLineAliPay).visibility =
                    View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlAliPay).visibility =
                    View.GONE

                // The adapter gets a mutable copy of the list.
                activity.payConfigAdapter.setData(list.toMutableList())
            }
        }

        fun onPaymentConfigError(error: String?) {
        }

        /**
         * Opens OtherPayActivity with the returned URL data, titled "支付". A null URL does nothing.
         */
        fun onPayJumpUrlLoaded(activity: WXPayEntryActivity, data: PayJumpUrlResponseBean?) {
            data ?: return
            data.data.data?.let {
                OtherPayActivity.start(activity, it, "支付")
            }
        }

        fun onPayJumpUrlError(error: String?) {
        }
    }

    /**
     * payV2 blocks, so it runs on a new thread rather than the main thread.
     */
    private fun startAliPay(payInfo: String?) {
        Thread {
            runAliPay(payInfo)
        }.start()
    }

    /**
     * The fields of the parsed response are copied into a PayReq. sendReq opens WeChat, and its
     * result returns through onNewIntent and handleIntent to onResp.
     */
    private fun startWechatPay(payInfo: String) {
        // payInfo must be the WxPayDataBean JSON from the pay-info response.
        val wxPayData: WxPayDataBean =
            JsonUtil.fromJson(
                payInfo, WxPayDataBean::class.java
            )
        val wxReq = PayReq()
        wxReq.appId = "YOUR_WECHAT_APP_ID"
        wxReq.partnerId = wxPayData.partnerid
        wxReq.prepayId = wxPayData.prepayid
        wxReq.timeStamp = wxPayData.timestamp
        wxReq.packageValue = wxPayData.packageX
        wxReq.sign = wxPayData.sign
        wxReq.extData = "app data"
        wxReq.nonceStr = wxPayData.noncestr
        wxApi.sendReq(wxReq) // 唤醒微信支付
    }

    private lateinit var wxApi: IWXAPI

    /**
     * 微信支付完成回调
     */
    override fun onResp(resp: BaseResp) {

        // Every pay response, whatever its error code, leads to a server-side status check instead
        // of trusting the client result.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 检查支付结果
           checkOrderStatus(getOrderId())
        }
    }

    /**
     * True only when bindService succeeded in startCountDownService.
     */
    private var serviceBound = false

    override fun onDestroy() {
        // unbindService throws for a connection that was never bound, so only this page's own
        // binding is undone.
        if (serviceBound) {
            unbindService(countDownConnection)
        }
        super.onDestroy()
        // Removes any queued Alipay result so that it cannot start an order check after this
        // activity has been destroyed.
        payHandler?.removeCallbacksAndMessages(null)
    }

    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    override fun onResume() {
        super.onResume()
        // Runs every time the user comes back, including from the WeChat app or OtherPayActivity,
        // until the result screen has opened. The server status decides whether it opens.
        if (!resultShown) checkOrderStatus(getOrderId())
    }
    /**
     * These internal accessors let the companion handlers and ThrottledClickListener reach private
     * state.
     */
    internal fun setPayType(payType: Int) {
        this.payType = payType
    }

    internal fun getPayConfigAdapter() = payConfigAdapter

    internal fun setPayName(payName: String) {
        this.payName = payName
    }

    internal fun getPayInfoViewModelOf() = payInfoViewModel

    internal fun getOrderDetail() = orderDetail

    internal fun getOrderId() = orderId

    internal fun checkOrderStatusOf(orderId: String?) {
        checkOrderStatus(orderId)
    }

    internal fun getPayType() = payType

    internal fun getPayName() = payName

    internal fun getTenantId() = tenantId

    /**
     * The button is enabled and the title is reset. A positive time starts the service with 1000
     * ms ticks and shows the time at once; zero or a negative time only sets the faded background
     * and starts no countdown.
     */
    private fun startCountDown(time: Long) {
        baseTitleTv.text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        if (time > 0L) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            )
            startCountDownService(time, 1000L)
            updateCountDownText(time)

        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            )
        }

    }

    private fun updateCountDownText(time: Long) {
        // 500 ms is added before formatting, so 59600 ms remaining is formatted as 60100.
        val timeString = TimeFormatUtils.formatTime(time + 500)
        baseTitleTv.text = timeString
        baseTitleTv.text =
            SpanUtils.highlight("结算 $timeString", resources.getColor(R.color.color_ff3200),timeString)

    }

    /**
     * With a null orderId, no request is made and nothing happens.
     */
    private fun checkOrderStatus(orderId: String?) {
        orderId?.let {
            orderCheckViewModel.requestOrderCheck(
                ApiUrls.getInstance().orderCheckUrl(
                    this
                ), it
            )
        }


    }

    private fun isCountDownFinished(): Boolean {
        return countDownFinished
    }

    /**
     * A null or empty list shows the empty state. One product uses the single layout (mode 1), and
     * two or more use the horizontal logo list (mode 3). The count, price and order number are
     * filled in afterwards; for example, 3 products give "商品：3件" with the 3 highlighted. A missing
     * price shows "0.00" and a missing order number shows "--".
     */
    private fun updateOrderInfo(orderDetailResponseOrder: OrderDetailResponseOrder?) {
        orderDetailResponseOrder?.orderList.apply {
            when {
                this.isNullOrEmpty() -> {
                    showEmptyState()
                }
                else -> {
                    when (size) {
                        1 -> {
                            payLayoutMode = 1
                            findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo)?.visibility =
                                View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.clMultiProductsInfo)?.visibility =
                                View.GONE
                            bindCommodity(this[0])
                        }
                        else -> {
                            payLayoutMode = 3
                            findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo)?.visibility =
                                View.GONE
                            findViewById<ConstraintLayout>(R.id.clMultiProductsInfo)?.visibility =
                                View.VISIBLE
                            setupCommodityList(this)
                        }
                    }
                    findViewById<TextView>(R.id.tvCommodityNum).text =
                        SpanUtils.highlight(
                            "商品：${size}件",
                            resources.getColor(R.color.color_3e7efe),
                            size.toString()
                        )
                    findViewById<TextView>(R.id.tvPayableAmount).text =
                        SpanUtils.highlight(
                            "支付金额：￥${orderDetailResponseOrder?.salePrice ?: "0.00"}",
                            resources.getColor(R.color.color_ff3200),
                            "￥${orderDetailResponseOrder?.salePrice ?: "0.00"}"
                        )
                    findViewById<TextView>(R.id.tvPayableAmountValue).text =
                        "￥${orderDetailResponseOrder?.salePrice ?: "0.00"}"

                    findViewById<TextView>(R.id.tvOrderId).text =
                        "订单号：${orderDetailResponseOrder?.orderNo ?: "--"}"
                }
            }
        }
    }

    /**
     * Products are listed horizontally, and the adapter gets a copy of the order list.
     */
    private fun setupCommodityList(orderList: List<OrderDetailResponseOrderX>) {
        findViewById<RecyclerView>(R.id.rvCommodity).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = CommodityLogoHAdapter(this, orderList.toMutableList())
        findViewById<RecyclerView>(R.id.rvCommodity).adapter = adapter
    }

    @SuppressLint("SetTextI18n")
    private fun bindCommodity(commodity: OrderDetailResponseOrderX) {
        val name = commodity.productName ?: ""
        val productType = commodity.productType
        val salePrice = commodity.salePrice
        val logo = commodity.logo
        val daysExpire = commodity.daysExpire
        val studyTimeConfig = commodity.studyTimeConfig
        val setVisibility = { visibility: Int ->
            findViewById<TextView>(R.id.tvValidPeriod).visibility = visibility
        }

        // a non-zero resId loads a local drawable, otherwise the logo url is loaded
        val setImage = { resId: Int, view: ImageView?, mode: Int ->
            when {
                resId != 0 -> ImageLoader.getInstance()
                    .loadResImage(this, resId, view)

                else -> ImageLoader.getInstance()
                    .loadImage(this, logo ?: "--", view, mode)
            }
        }

        val setTextViewText = { textView: TextView, text: String ->
            textView.text = text
        }
        val imageView = findViewById<ImageView>(R.id.ivCommodity)
        val textViewName = findViewById<TextView>(R.id.tvCommodityName)
        val textViewValidPeriod = findViewById<TextView>(R.id.tvValidPeriod)
        when (productType) {
            2 -> {
                setImage(0, imageView, 6)
                setTextViewText(textViewName, name)
                setVisibility(View.GONE)
            }

            1 -> {
                setImage(0, imageView, 1)
                setTextViewText(textViewName, name)
                setVisibility(View.VISIBLE)
                // Every "~" is replaced with "至", so "a~b" becomes "a至b". A null daysExpire leaves
                // only the label.
                textViewValidPeriod.text =
                    "项目时间：${daysExpire?.replace("~", "至") ?: ""}"
            }

            0 -> {
                setImage(0, imageView, 0)
                setTextViewText(textViewName, name)
                setVisibility(View.VISIBLE)
                when (studyTimeConfig) {
                    0 -> {
                        textViewValidPeriod.setText(R.string.study_time_long_time)
                    }

                    1 -> {
                        // With studyTimeConfig 1, daysExpire is formatted into the study_time_days
                        // string.
                        textViewValidPeriod.setText(
                            String.format(
                                resources.getString(R.string.study_time_days),
                                daysExpire
                            )
                        )
                    }

                    2 -> {
                        textViewValidPeriod.text =
                            "${resources.getString(R.string.study_time_colon)}${
                                daysExpire?.replace(
                                    "~",
                                    "至"
                                ) ?: ""
                            }"
                    }

                    else -> {
                        textViewValidPeriod.setText(R.string.study_time_known)
                    }
                }
            }

            3 -> {
                setImage(R.drawable.party_fee_default, imageView, 0)
                setVisibility(View.GONE)
                setTextViewText(textViewName, name)
            }

            else -> {
                setImage(0, imageView, 0)
                setVisibility(View.GONE)
                setTextViewText(textViewName, name)
            }
        }
    }

    /**
     * The service is bound only when it is not already running. If it is running, this page
     * receives no ticks. The total time and the step travel as intent extras.
     */
    private fun startCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        if (!StringUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val serviceIntent = Intent(this, CountDownTimerService::class.java)
            serviceIntent.putExtra("totalMillSec", totalMillSec)
            serviceIntent.putExtra("countDownMillStep", countDownMillStep)
            serviceBound = bindService(serviceIntent, countDownConnection, Context.BIND_AUTO_CREATE)
        }
    }


    /**
     * Called by the service listener on each unfinished tick.
     */
    internal fun startCountDownStatic(time: Long) {
        updateCountDownText(time)
    }

    internal fun setCountDownFinished(countDownFinished: Boolean) {
        this.countDownFinished = countDownFinished
    }

    internal fun getCountDownService() = countDownService

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    internal fun getWechatPayType(): Int {
        return wechatPayType
    }

    internal fun getAlipayType(): Int {
        return alipayType
    }

    /**
     * ThrottledClickListener calls this to reach the private showCommodityDialog.
     */
    internal fun showCommodityDialogStatic(list: List<OrderDetailResponseOrderX>) {
        showCommodityDialog(list)
    }
}
