/*
 * Takes one checkout from loaded data to a server-confirmed result, with each network step
 * answered through a ViewModel observer registered in initData. initData must run before initView,
 * because initView requests the order detail only when orderId is already set. initView must run
 * before initListeners, because initListeners uses the adapter that initView creates. A loaded
 * detail binds the order, starts the expiry countdown and requests payment configs; choosing one
 * sets payType, and the pay button routes on it to a pay-info or jump-URL request. The SDK
 * results, the jump page and every resume all lead to checkOrderStatus, where resultShown stops
 * the result screen from opening twice.
 */
package com.zalvodex.guorentong.eduparty.wxapi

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
import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.StringUtils
import app.util.TimeFormatUtils
import com.alipay.sdk.app.PayTask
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
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import app.util.SpanUtils
import pay.PayResult

/**
 * Checkout screen for one order. It loads the order detail and then the tenant's payment
 * configurations, and counts down to order expiry. It pays through WeChat, Alipay or a
 * server-supplied page. It also receives WeChat SDK callbacks through onResp. After a payment
 * attempt, and on every resume until the result screen has opened, it asks the server for the
 * order status, and that status alone decides what happens next.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Created and registered with the app id in initData; onNewIntent and payByWechat use it
     * afterwards.
     */
    private lateinit var wxApi: IWXAPI
    /**
     * Made in onCreate, so Alipay results sent from payByAlipay's worker thread are handled on the
     * main thread; onDestroy drops any queued message.
     */
    private var payHandler: PayResultHandler? = null
    /**
     * Read from the "orderID" intent extra in initData; while it is null, checkOrderStatus and
     * initView send no request.
     */
    private var orderId: String? = null
    /**
     * Taken from the loaded order and sent with the jump-URL request, as "" when absent.
     */
    private var orderNo: String? = null
    /**
     * From the loaded order; the payment-config request and both pay-info requests are sent only
     * when it is set.
     */
    private var tenantId: String? = null
    private var productLayoutMode = 1  // 1:单商品横向显示, 3:多商品
    /**
     * Fixed codes matched against payType: 0 selects the WeChat path and 1 the Alipay path.
     */
    private var payTypeWechat = 0
    private val payTypeAlipay = 1
    /**
     * Copied from the chosen config's payforType; -1 means nothing is chosen, and any value of 2
     * or more goes to the jump page.
     */
    private var payType = -1
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Created empty in initView; initListeners and onPaymentConfigLoaded use it, so both must run
     * after initView.
     */
    private lateinit var payConfigAdapter: PayConfigAdapter
    /**
     * The last loaded order; the tvSpread sheet reads its orderList and does nothing until a
     * detail has loaded.
     */
    private var orderDetail: OrderDetailResponseOrder? = null
    /**
     * Set on each countdown tick; once it is true, the pay button only shows the expiry toast.
     */
    private var countDownFinished = false

    /**
     * 支付方式VM
     */
    private val payMethodViewModel by lazy {
        // Each of these lazy ViewModels is built by NewInstanceFactory through a no-argument
        // constructor, and ViewModelProvider returns the stored instance for this activity on
        // later calls.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }

    /**
     * 订单状态检测VM
     */
    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java)
    }

    /**
     * 订单详情VM
     */
    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java)
    }

    /**
     * 机构支持的支付配置列表展示
     */
    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java)
    }

    /**
     * 支付页URL获取VM
     */
    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java)
    }

    /**
     * 支付信息获取VM
     */
    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }

    /**
     * 商品信息展示样式标记
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Handler() binds to the Looper of the thread that creates it, here onCreate's main thread, so
     * handleMessage runs there even though the message is sent from payByAlipay's worker thread.
     */
    class PayResultHandler(activity: WXPayEntryActivity) : Handler() {
        private val activity: WXPayEntryActivity = activity
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    // Holds the map that payV2 returned in payByAlipay; only a MSG_PAY_RESULT
                    // message carries it.
                    val result = msg.obj as Map<String?, String?>
                    val payResult = PayResult(result)
                    payResult.getResult()
                    payResult.getResultStatus()
                    // Runs for every Alipay outcome, including cancel or failure; for status 0,
                    // onOrderCheckResult then leaves the page as it is.
                    activity.checkOrderStatus(activity.orderId)
                }
                else -> {}
            }
        }
    }

    // 倒计时服务
    private var countDownService: CountDownTimerService? = null
    /**
     * Attached by bindService in startCountDownService. On connect it takes the service from the
     * binder and registers the tick listener, which receives the remaining time and whether the
     * countdown has ended.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.CountDownBinder).getService()
            // Ticks that arrive after the page is finishing or destroyed return at once, so no
            // view or field of a closing page is touched; otherwise the finished flag is stored
            // first, so the next click on the pay button sees it.
            countDownService?.setOnCountDownListener { timeDelta, countDownFinished ->
                if (isFinishing || isDestroyed) return@setOnCountDownListener
                this@WXPayEntryActivity.countDownFinished = countDownFinished
                if (countDownFinished) {
                    // At the end, the title is pinned to 00:00:00 with the digits highlighted and
                    // the button gets the faded background. Nothing here disables the button; the
                    // countDownFinished check in initListeners blocks payment instead.
                    baseTitleTv.setText(
                        SpanUtils.highlight(
                            "结算 00:00:00",
                            resources.getColor(R.color.color_ff3200),
                            "00:00:00"
                        )
                    )
                    findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                        resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                    )
                    LogUtils.e(
                        "倒计时结束",
                        "-----------"
                    )
                } else {
                    findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                        resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                    )
                    updateCountDownText(timeDelta)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    /**
     * Called from onOrderDetailLoaded with endTime minus newTime. For example, a 60_000 ms delta
     * starts the service for 60_000 ms in 1_000 ms steps and shows the start value at once. A
     * delta of 0 or less only sets the faded background and leaves countDownFinished false, so
     * clicks still reach the pay requests.
     */
    private fun startOrderCountDown(timeDelta: Long) {
        baseTitleTv.setText("结算")
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnEnabled(true)
        if (timeDelta > 0) {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            )
            // 播放倒计时
            // 定时器服务
            startCountDownService(timeDelta, 1000)
            updateCountDownText(timeDelta)
        } else {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            )
        }
    }

    /**
     * For example, 59_600 ms becomes 60_100, so once the part below a second is dropped, the title
     * reads one minute rather than 59 seconds.
     */
    private fun updateCountDownText(timeDelta: Long) {
        // 保证秒之内的精度被舍掉，额外 5_00， 保证四舍五入；
        val execTime = TimeFormatUtils.formatTime(timeDelta + 5_00)
        baseTitleTv.setText(execTime)
        baseTitleTv.setText(
            SpanUtils.highlight(
                "结算 " + execTime,
                resources.getColor(R.color.color_ff3200),
                execTime
            )
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        payHandler = PayResultHandler(this)
    }

    /**
     * Holds bindService's return value; it stays false when the service was already running and
     * nothing was bound.
     */
    private var serviceBound = false

    override fun onDestroy() {
        // unbindService throws for a connection that was never bound, so only this page's own
        // binding is undone.
        if (serviceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Dropping queued messages stops a late Alipay result from starting a status check for a
        // destroyed page.
        payHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Item clicks only record the choice; the pay button acts on it later.
     */
    override fun initListeners() {
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                fpayforModel: PaymentConfigDataX?,
                position: Int
            ) {
                LogUtils.e(
                    "WXPayEntryActivity",
                    "mAdapter:onItemClick:" + position + "被点击"
                )
                // A null config gives -1, which the pay button answers with the choose-a-method
                // toast.
                payType = fpayforModel?.payforType ?: -1
                // The selection is keyed by config id plus position; a null config passes "".
                payConfigAdapter.setSelected(fpayforModel?.id ?: "", position)
            }
        })
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setOnLoadingClickListener {
            // Expiry is checked before anything else, so no request is sent once the countdown has
            // ended.
            if (countDownFinished) {
                StringUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
                return@setOnLoadingClickListener
            }
            LogUtils.e(
                "WXPayEntryActivity",
                "订单已过期自动关闭"
            )
            // Routes on payType: 0 and 1 ask for pay info and continue in onPayInfoResult, and 2
            // or more asks for a jump URL that onPayJumpUrlLoaded opens.
            when (payType) {
                payTypeWechat -> {
                    // WeChat must be installed before any request is made; without tenantId,
                    // nothing is sent and no toast appears.
                    if (StringUtils.isWeChatInstalled(this)) {
                        tenantId?.let {
                            payInfoViewModel.requestWechatPayInfo(
                                ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                                0,
                                it,
                                "YOUR_WECHAT_APP_ID"
                            )
                        }
                    } else {
                        StringUtils.showToast(this, resources.getString(R.string.no_install_wechat))
                    }
                }
                payTypeAlipay -> {
                    // Uses the same pay-info endpoint with 1 as the second argument and no app id;
                    // onPayInfoResult passes the reply to payByAlipay.
                    tenantId?.let {
                        payInfoViewModel.requestPayInfo(
                            ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                            1,
                            it
                        )
                    }
                }
                else -> {
                    // Any value from 2 up to, but not including, Int.MAX_VALUE counts as a
                    // page-based method; for example, 5 asks for a jump URL, while -1 or any other
                    // negative value shows the choose-a-method toast.
                    if (payType in 2 until Int.MAX_VALUE) {
                        LogUtils.e("WXPayEntryActivity", "其他支付：" + payType)
                        payJumpUrlViewModel.requestPayJumpUrl(
                            ApiUrls.getInstance().getPayJumpUrlUrl(this),
                            orderId ?: "",
                            orderNo ?: ""
                        )
                    } else {
                        StringUtils.showToast(
                            this@WXPayEntryActivity,
                            "请选择支付方式"
                        )
                    }
                }
            }
        }

        findViewById<TextView>(ViewIds.tvSpread).apply {
            // Clicks on the expand text within 800 ms of the last accepted one are ignored, so a
            // double tap opens only one sheet.
            setOnClickListener(object : com.zalvodex.guorentong.eduparty.wxapi.ThrottledClickListener(this, 800) {
                override fun onSafeClick(v: View?) {
                    orderDetail?.orderList?.let {
                        showCommodityDialog(it)
                    }
                }
            })
        }
    }

    /**
     * Used only for two or more items; each call builds a new horizontal layout manager and
     * adapter, replacing what the list held.
     */
    private fun updateOrderList(orderList: List<OrderDetailResponseOrderX>) {
        findViewById<RecyclerView>(ViewIds.rvCommodity).apply {
            layoutManager = LinearLayoutManager(
                this@WXPayEntryActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }
        val adapter = CommodityLogoHAdapter(this@WXPayEntryActivity, orderList.toMutableList())
        findViewById<RecyclerView>(ViewIds.rvCommodity).adapter = adapter
    }

    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        OrderCommodityBottomSheetDialogFragment.newInstance(orderList)
            .show(supportFragmentManager, "Dialog")
    }

    /**
     * Registers every observer this page relies on, pairing each ViewModel's success LiveData with
     * a handler below and its error LiveData with a failure handler; all of them are bound to this
     * activity's lifecycle.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // If WeChat opened this activity with a result, the SDK dispatches it to onResp during
        // this call.
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        orderId = intent.getStringExtra("orderID")

        payMethodViewModel.uiState.observeStates(this, this)
        payMethodViewModel.getSuccessLiveData().observe(this) {
            onPayMethodLoaded(it)
        }
        payMethodViewModel.getErrorLiveData().observe(this) { hidePaymentSection(it) }

        orderDetailViewModel.uiState.observeStates(this, this)
        orderDetailViewModel.getSuccessLiveData().observe(this) { response ->
            onOrderDetailLoaded(response)
        }
        orderDetailViewModel.getErrorLiveData().observe(this) {
            onOrderDetailFailed(it)
        }

        paymentConfigViewModel.uiState.observeStates(this, this)
        paymentConfigViewModel.getSuccessLiveData().observe(this) { response ->
            onPaymentConfigLoaded(response)
        }
        paymentConfigViewModel.getErrorLiveData().observe(this) {
            onPaymentConfigFailed(it)
        }

        payJumpUrlViewModel.uiState.observeStates(this, this)
        payJumpUrlViewModel.getSuccessLiveData().observe(this) { response ->
            onPayJumpUrlLoaded(response)
        }
        payJumpUrlViewModel.getErrorLiveData().observe(this) {
            onPayJumpUrlFailed(it)
        }

        val orderCheckViewModel = orderCheckViewModel
        orderCheckViewModel.uiState.observeStates(this, this)
        orderCheckViewModel.getSuccessLiveData().observe(this) { response ->
            onOrderCheckResult(response)
        }
        orderCheckViewModel.getErrorLiveData().observe(this) {
            onOrderCheckFailed(it)
        }

        val payInfoViewModel = payInfoViewModel
        payInfoViewModel.uiState.observeStates(this, this)
        payInfoViewModel.getSuccessLiveData().observe(this) { response ->
            onPayInfoResult(response)
        }
        payInfoViewModel.getErrorLiveData().observe(this) {
            onPayInfoFailed(it)
        }
    }

    /**
     * The first callback in the chain. It stores the order fields that the pay button and later
     * requests read, binds the page, and asks for payment configs only once tenantId is known.
     */
    private fun onOrderDetailLoaded(response: OrderDetailResponseBean?) {
        if (response == null) {
            return
        }
        val order: OrderDetailResponseOrder? = response.data?.order
        orderDetail = order
        orderNo = order?.orderNo
        tenantId = orderDetail?.tenantId
        bindOrderInfo(orderDetail)
        // The countdown starts only when both endTime and newTime are present; the delta uses two
        // times from the same response, so the device clock plays no part in it.
        orderDetail?.endTime?.let { endTime ->
            orderDetail?.newTime?.let { systemTime ->
                val timeDelta = endTime - systemTime
                startOrderCountDown(timeDelta)
            }
        }
        tenantId?.let {
            paymentConfigViewModel.requestPaymentConfig(
                ApiUrls.getInstance().getPaymentConfigUrl(this),
                it
            )
        }
    }

    /**
     * These failure handlers do nothing, so after a failed detail or config load, the section and
     * button stay hidden as initView left them.
     */
    private fun onOrderDetailFailed(message: String?) {
    }

    private fun onOrderCheckFailed(message: String?) {
    }

    private fun onPayInfoFailed(message: String?) {
    }

    private fun onPaymentConfigFailed(message: String?) {

    }

    private fun onPayJumpUrlFailed(message: String?) {
    }

    /**
     * Re-requests the detail with the current orderId. The reply passes through the same observer,
     * so the page rebinds and the countdown path runs again, though startCountDownService does
     * nothing while the service is still running.
     */
    override fun loadOrderDetail() {
        super.loadOrderDetail()
        orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }

    /**
     * The pay section and button start hidden and appear only when onPaymentConfigLoaded or
     * updatePayMethodVisibility shows them.
     */
    override fun initView() {
        showTitleLayout("结算", showBack = true, showLine = false)
        orderId?.let {
            orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, it))
        }
        //初始化界面状态
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE

        // The adapter starts empty. onPaymentConfigLoaded fills it through setData.
        payConfigAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(ViewIds.rvPay).adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvPay).layoutManager = linearLayoutManager
    }

    /**
     * Nothing is hidden unless the error carries a message.
     */
    private fun hidePaymentSection(message: String?) {
        if (message == null) return
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
    }

    /**
     * setIntent makes getIntent return the new intent, and handleIntent lets WeChat deliver a
     * result to an instance that is already open, which for a pay response leads to onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    /**
     * Only pay responses lead to a status check; other WeChat response types are ignored, and the
     * pay response's own code is not read.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    /**
     * This also runs on first open, so an order that is already paid, with status 1 or 2, goes
     * straight to the result screen.
     */
    override fun onResume() {
        super.onResume()

        // Re-checks on every resume until the result screen has opened, so returning from Alipay,
        // WeChat or the jump page refreshes the status.
        if (!resultShown) checkOrderStatus(orderId)
    }

    /**
     * Binds the countdown only if no CountDownTimerService is running, found by class name. The
     * totals travel as extras on the bind intent, and BIND_AUTO_CREATE creates the service. If one
     * is already running, nothing is bound here, serviceBound stays false and this page receives
     * no ticks.
     */
    private fun startCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        if (!StringUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            // 开启倒计时服务
            val serviceIntent = Intent(this, CountDownTimerService::class.java)
            serviceIntent.putExtra(
                "totalMillSec",
                totalMillSec
            )
            serviceIntent.putExtra(
                "countDownMillStep",
                countDownMillStep
            )
            serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * A null orderID sends nothing; the reply arrives in onOrderCheckResult or onOrderCheckFailed.
     */
    private fun checkOrderStatus(orderID: String?) {
        orderID?.let {
            val orderCheckViewModel = orderCheckViewModel
            orderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().orderCheckUrl(this), it)
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * goes back through payHandler to the main thread as a MSG_PAY_RESULT message.
     */
    private fun payByAlipay(orderInfo: String?) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@WXPayEntryActivity)
            val result: Map<String, String> =
                alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = MSG_PAY_RESULT
            msg.obj = result
            payHandler?.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun payByWechat(fpayForModel: String?) {
        // p from the pay-info reply is JSON whose fields map one to one onto PayReq, with packageX
        // feeding packageValue.
        val wxPayDataBean: WxPayDataBean = JsonUtil.fromJson(fpayForModel, WxPayDataBean::class.java)
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = wxPayDataBean.partnerid
        req.prepayId = wxPayDataBean.prepayid
        req.timeStamp = wxPayDataBean.timestamp
        req.packageValue = wxPayDataBean.packageX
        req.sign = wxPayDataBean.sign
        req.extData = "app data"
        req.nonceStr = wxPayDataBean.noncestr
        // sendReq hands the request to WeChat; the outcome returns through onResp.
        wxApi.sendReq(req)
    }

    /**
     * A missing payMethod falls back to 5, which updatePayMethodVisibility treats as no method, so
     * the section is hidden.
     */
    private fun onPayMethodLoaded(response: PayMethodResponseBean?) {
        if (response == null) {
            return
        }
        updatePayMethodVisibility(response.data?.data?.payMethod ?: 5)
    }

    /**
     * Runs once per status reply; replies from onResume, onResp and the Alipay handler may
     * overlap.
     */
    private fun onOrderCheckResult(response: OrderCheckResponseBean?) {
        if (response == null) {
            return
        }
        // Once the result screen has opened, later replies are ignored, so two overlapping checks
        // open it only once.
        if (resultShown) return
        when (response.data.status) {
            // Status 0 keeps the page as it is so the user can still pay; any status not listed
            // here also does nothing.
            0 ->
                return
            // Statuses 1 and 2 are handled the same way: the flag is set before startActivity, and
            // the result screen gets no extras.
            1 -> {
                resultShown = true
                startActivity(Intent(this, OrderResultActivity::class.java))
            }
            2 -> {
                resultShown = true
                startActivity(Intent(this, OrderResultActivity::class.java))
            }
            // Status 3 only shows a toast and leaves resultShown false, so each later resume can
            // show it again.
            3 -> {
                //订单失效
                StringUtils.showToast(this, resources.getString(R.string.order_invalid))
            }
        }
    }

    /**
     * msg 0 means the server allows payment, and p carries the SDK payload for the method in
     * payType.
     */
    private fun onPayInfoResult(response: PayInfoResponseBean?) {
        if (response == null) {
            return
        }
        // Any nonzero msg only shows a toast and starts no payment; codes with no branch, such as
        // 6, show the generic data error.
        when (response.data.msg) {
            0 -> {
                when (payType) {
                    payTypeWechat -> {
                        // WeChat needs a non-null p, Alipay receives p even when it is null, and
                        // any other payType does nothing.
                        response.data.p?.let { payByWechat(it) }
                    }
                    payTypeAlipay -> {
                        payByAlipay(response.data.p)
                    }
                    else -> {
                    }
                }
            }
            1 -> StringUtils.showToast(this, resources.getString(R.string.goods_undercarriage_delete))
            2 -> StringUtils.showToast(this, resources.getString(R.string.enroll_time_end))
            3 -> StringUtils.showToast(this, resources.getString(R.string.enroll_people_num_max))
            4 -> StringUtils.showToast(this, resources.getString(R.string.project_joined_in))
            5 -> StringUtils.showToast(this, resources.getString(R.string.course_joined_in))
            7 -> StringUtils.showToast(this, "订单已过期自动关闭")
            8 -> StringUtils.showToast(this, resources.getString(R.string.order_invalid))
            9 -> StringUtils.showToast(this, resources.getString(R.string.enroll_time_not_start))
            10 -> StringUtils.showToast(this, resources.getString(R.string.enroll_not_open))
            11 -> StringUtils.showToast(this, resources.getString(R.string.order_payed_success))
            12 -> StringUtils.showToast(this, "订单已失效或不存在")
            13 -> StringUtils.showToast(this, resources.getString(R.string.no_org_student))
            14 -> StringUtils.showToast(this, resources.getString(R.string.thing_end))
            15 -> StringUtils.showToast(this, "部分商品已失效")
            16 -> StringUtils.showToast(this, "全部商品已失效")
            17 -> StringUtils.showToast(this, "非同一机构商品")
            18 -> StringUtils.showToast(this, "订单已取消")
            98 -> StringUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            99 -> StringUtils.showToast(this, "不支持该支付方式")
            else -> StringUtils.showToast(this, resources.getString(R.string.data_error))
        }
    }

    /**
     * A null URL opens nothing. Otherwise the page opens with the title "支付", and returning from
     * it triggers the status check in onResume.
     */
    private fun onPayJumpUrlLoaded(response: PayJumpUrlResponseBean?) {
        if (response == null) {
            return
        }
        val jumpUrl = response.data.data
        if (jumpUrl != null) {
            OtherPayActivity.start(this, jumpUrl, "支付")
        }
    }

    /**
     * An empty or missing list hides both the button and the section.
     */
    private fun onPaymentConfigLoaded(response: PaymentConfigResponseBean?) {
        if (response == null) {
            return
        }

        val payConfigList: List<PaymentConfigDataX> = response.data?.data ?: emptyList()
        if (payConfigList.isEmpty()) {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        } else {
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE

            // The fixed WeChat and Alipay rows are hidden here because the adapter's rows list the
            // methods instead.
            findViewById<View>(ViewIds.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.GONE
            findViewById<View>(ViewIds.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.GONE
            // The adapter receives a new mutable copy of the response list.
            payConfigAdapter.setData(payConfigList.toMutableList())
        }
    }

    /**
     * Maps payMethod to the fixed rows: 1 and 4 show both, 2 shows WeChat only, 3 shows Alipay
     * only, and anything else hides the button and section. onPaymentConfigLoaded hides these same
     * rows, so whichever of the two callbacks runs last decides what is visible.
     */
    private fun updatePayMethodVisibility(payMethod: Int) {
        when (payMethod) {
            1 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.GONE
            }
            3 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.GONE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(ViewIds.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.VISIBLE
            }
            else -> {
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
            }
        }
    }

    /**
     * Fills the header from the order. One item uses the single layout and more use the scrolling
     * logo list; then the count, amount and order number are set.
     */
    private fun bindOrderInfo(orderDetailResponseOrder: OrderDetailResponseOrder?) {
        val orderList: List<OrderDetailResponseOrderX>? = orderDetailResponseOrder?.orderList
        // A null order yields a null orderList, so both a missing order and an empty list go to
        // the empty state and stop here.
        if (orderDetailResponseOrder.let { orderList==null || orderList.isEmpty() }) {
            showEmptyState()
            return
        }
        orderList?.let {
            when (it.size) {
                1 -> {
                    productLayoutMode = 1
                    findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility =
                        View.GONE
                    bindSingleProduct(it[0])
                }
                else -> {
                    productLayoutMode = 3
                    findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility =
                        View.GONE
                    findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility =
                        View.VISIBLE
                    updateOrderList(it)
                }
            }
            // For example, three items give "商品：3件" with the 3 highlighted.
            val goodsSum: String = "商品：" + it.size + "件"
            findViewById<TextView>(ViewIds.tvCommodityNum).text = SpanUtils.highlight(
                goodsSum,
                getResources().getColor(R.color.color_3e7efe),
                it.size.toString()
            )

            // A null salePrice shows "0.00" here and in the plain amount field below.
            findViewById<TextView>(ViewIds.tvPayableAmount).text = SpanUtils.highlight(
                "支付金额：￥" + (orderDetailResponseOrder?.salePrice ?: "0.00"),
                getResources().getColor(R.color.color_ff3200),
                "￥" + (orderDetailResponseOrder?.salePrice ?: "0.00")
            )
            findViewById<TextView>(ViewIds.tvPayableAmountValue).text =
                "￥" + (orderDetailResponseOrder?.salePrice ?: "0.00")
            findViewById<TextView>(ViewIds.tvOrderId).text =
                "订单号：" + (orderDetailResponseOrder?.orderNo
                    ?: "--")
        }
    }

    /**
     * Chooses the image and validity line by productType. Type 1 shows a date range and 0 picks
     * its line by studyTimeConfig; 2, 3 and other types hide the line, and 3 uses a bundled
     * drawable instead of the logo.
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(data: OrderDetailResponseOrderX) {
        val productName = data.productName ?: ""
        val productType = data.productType
        val salePrice = data.salePrice
        val logo = data.logo
        val daysExpire = data.daysExpire
        val studyTimeConfig = data.studyTimeConfig
        when (productType) {
            1 -> {// 项目
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    1
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
                // Ranges arrive with "~" as the separator, which is shown as "至", e.g. "A~B"
                // becomes "A至B". A null daysExpire prints nothing.
                findViewById<TextView>(ViewIds.tvValidPeriod).text =
                    "项目时间：" + (daysExpire?.replace(
                        "~",
                        "至",
                        false
                    ) ?: "")
            }
            0 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    0
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
                // studyTimeConfig 1 puts daysExpire into a format string, 2 shows a range with "~"
                // turned into "至", 0 shows the long-term text, and any other value shows a
                // fallback text.
                when (studyTimeConfig) {
                    1 -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            String.format(
                                resources.getString(R.string.study_time_days),
                                daysExpire
                            )
                    }
                    2 -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            resources.getString(R.string.study_time_colon) + (daysExpire?.replace(
                                "~",
                                "至",
                                false
                            ) ?: "")
                    }
                    0 -> {       //长期有效
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            resources.getString(R.string.study_time_long_time)
                    }
                    else -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            resources.getString(R.string.study_time_known)
                    }
                }
            }
            2 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    6
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
            3 -> {// 党费
                ImageLoader.getInstance()
                    .loadResImage(
                        this,
                        R.drawable.party_fee_default,
                        findViewById<ImageView>(ViewIds.ivCommodity)
                    )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
            else -> {// 其他类型
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(ViewIds.ivCommodity),
                    0
                )
                findViewById<TextView>(ViewIds.tvCommodityName).text = productName
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * The only what code that PayResultHandler acts on; it ignores all others.
         */
        const val MSG_PAY_RESULT = 1
    }
}
