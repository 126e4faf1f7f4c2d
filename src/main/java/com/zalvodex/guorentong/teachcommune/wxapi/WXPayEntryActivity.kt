/*
 * Runs the checkout screen for an order that is passed in by id. The order detail response fills
 * the product views, starts the expiry countdown through a bound CountDownTimerService and
 * triggers the payment-config request, whose list fills the pay-method adapter. The pay button
 * turns the selected type into a WeChat request, an Alipay request or a jump-URL request. The
 * pay-info and jump-URL responses then hand off to the WeChat SDK, to Alipay on a worker thread,
 * or to OtherPayActivity. Each return path (onResp, PayResultHandler, onResume) asks for the order
 * status, and a paid status opens OrderResultActivity once.
 */
package com.zalvodex.guorentong.teachcommune.wxapi

import app.util.StringUtils

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.bbmg.R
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
import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.TimeFormatUtils
import app.util.SpanUtils
import kotlinx.android.synthetic.main.activity_pay.*
import pay.PayResult

/**
 * 支付页面
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    /**
     * Created in initView. initListeners registers the item click on it, so initView must run
     * before initListeners.
     */
    private lateinit var payConfigAdapter: PayConfigAdapter // 配置适配器
    /**
     * bindOrderInfo sets this to 1 when the order has one product and to 3 when it has several.
     */
    @PayProductInfoStyleFlag
    private var productLayoutType: Int = 1


    /**
     * Each view model is created lazily on first access and scoped to this activity through
     * NewInstanceFactory. Like the five below it, it posts to uiState, a success LiveData and an
     * error LiveData, and initData observes all three.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(
            this@WXPayEntryActivity,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            PayMethodViewModel::class.java
        )
    }

    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(
            this@WXPayEntryActivity,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            OrderCheckViewModel::class.java
        )
    }

    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(
            this@WXPayEntryActivity,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            OrderDetailViewModel::class.java
        )
    }

    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(
            this@WXPayEntryActivity,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            PaymentConfigViewModel::class.java
        )
    }

    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(
            this@WXPayEntryActivity,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            PayJumpUrlViewModel::class.java
        )
    }

    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(
            this@WXPayEntryActivity,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            PayInfoViewModel::class.java
        )
    }

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Copied from the order detail. WeChat and Alipay pay requests and the payment-config request
     * are sent only when it is non-null.
     */
    private var tenantId: String? = null

    // 倒计时
    private var countdownFinished: Boolean = false
    /**
     * Set only once the service connects. It stays null if startCountdownService did not bind.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Public so that ThrottledOrderListClickListener can read the order list. It is replaced on
     * every order detail response.
     */
    var orderDetail: OrderDetailResponseOrder? = null // 订单详情

    /**
     * The binder is cast to CountDownBinder, so only CountDownTimerService may be bound through
     * this connection.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.CountDownBinder).getService()
            // The isFinishing and isDestroyed check keeps late ticks from touching the views after
            // the page is torn down.
            countDownService?.setOnCountDownListener { millisUntilFinished, isFinished ->
                if (!isFinishing && !isDestroyed) {

                    // Once this is true, the pay button's click handler refuses to pay and shows
                    // the expired toast.
                    countdownFinished = isFinished
                    if (countdownFinished) {
                        // 结算 00:00:00

                        baseTitleTv.text =
                            SpanUtils.highlight(
                                "结算 00:00:00", resources.getColor(R.color.color_ff3200),
                                "00:00:00"
                            )
                        // 灰色
                        loadingButtonPay.setmBtnBackground(
                            resources.getDrawable(R.drawable.bg_rect_round_solid_6_663b70ff)
                        )
                        LogUtils.e("倒计时结束", "-----------")
                    } else {
                        // 蓝色
                        loadingButtonPay.setmBtnBackground(
                            resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                        )
                        showCountdownText(millisUntilFinished)
                    }
                }
            }
        }
    }

    /**
     * -1 means nothing is chosen. 0 is WeChat, 1 is Alipay, and any value from 2 up to
     * Int.MAX_VALUE - 1 goes to the jump-URL flow.
     */
    private var selectedPayType = -1
    private var wechatPayType = 0
    private val aliPayType = 1

    /**
     * orderId comes from the launching intent. orderNo is filled from the order detail and is sent
     * with the jump-URL request.
     */
    private var orderId: String? = null
    private var orderNo: String? = null

    /**
     * 处理支付宝支付结果
     */
    private class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {
        /**
         * The Map cast matches the object that doAlipayPay puts in the message, which is the
         * result of payV2. The order status is queried whatever Alipay reports, so the server's
         * status decides the outcome.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PAY_RESULT) {
                val resultMap = msg.obj as Map<String?, String?>
                val parser = PayResult(resultMap).apply {
                    getResultStatus()
                    getResult()
                }
                // 查询订单结果
                activity.checkOrderStatus(activity.orderId)
            }
        }
    }

    /**
     * Created in onCreate on the main thread, so its messages are handled on the main looper.
     */
    private var payHandler: PayResultHandler? = null


    override fun initListeners() {
        // A tap only records the chosen type and moves the adapter's selection. Nothing is
        // requested until the pay button is pressed.
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnPayItemClickListener {
            override fun onItemClick(
                view: View?,
                bean: PaymentConfigDataX?,
                position: Int
            ) {
                LogUtils.e(
                    "WXPayEntryActivity", "mAdapter:onItemClick:$position" + "被点击"
                )
                // A null bean or a missing payforType sets -1, and the pay button then asks the
                // user to choose a method.
                selectedPayType = bean?.payforType ?: -1


                payConfigAdapter.setSelected(
                    bean?.id ?: "",
                    position
                )


            }
        })

        // Payment is allowed only while the countdown has not finished. For example,
        // selectedPayType 3 falls in 2 until Int.MAX_VALUE and takes the jump-URL branch, while -1
        // reaches the "choose a method" toast.
        loadingButtonPay.setOnLoadingClickListener {
            // 判断订单是否过期
            if (!countdownFinished) {
                LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")
                // 支付请求
                if (selectedPayType == wechatPayType) {
                    // WeChat is checked before any request, so no pay-info request is made when it
                    // is missing.
                    if (!StringUtils.isWeChatInstalled(this)) {
                        StringUtils.showToast(this, getString(R.string.no_install_wechat))
                        return@setOnLoadingClickListener
                    }

                    // Without a tenantId the tap does nothing for WeChat, and the same holds for
                    // Alipay below.
                    if (tenantId != null) {
                        payInfoViewModel.requestWechatPayInfo(
                            ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                            0,
                            tenantId!!,
                            "YOUR_WECHAT_APP_ID"
                        )
                    }

                } else if (selectedPayType == aliPayType) {
                    tenantId?.let { tenantId ->
                        payInfoViewModel.requestPayInfo(
                            ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                            1,
                            tenantId
                        )
                    }
                } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                    // 其他支付是一个区间
                    LogUtils.e(
                        "WXPayEntryActivity",
                        "其他支付：$selectedPayType"
                    )
                    // Null ids are sent as empty strings. The returned URL is opened by
                    // onPayJumpUrlResult.
                    payJumpUrlViewModel.requestPayJumpUrl(
                        ApiUrls.getInstance().getPayJumpUrlUrl(this),
                        orderId ?: "",
                        orderNo ?: ""
                    )
                } else {
                    // This is reached for -1 and for any other value outside 0, 1 and the 2..
                    // range.
                    StringUtils.showToast(this, "请选择支付方式")
                }
            } else {
                StringUtils.showToast(this, "订单已过期自动关闭")
            }
        }
        // Taps on tvSpread are accepted at most once every 800 ms, and each accepted tap opens the
        // full commodity list sheet.
        tvSpread.setOnClickListener(ThrottledOrderListClickListener(tvSpread, 800, this))
    }

    /**
     * Re-requests the detail with the current orderId. The response goes through
     * onOrderDetailResult just like the first load, which restarts the countdown and the config
     * request.
     */
    override fun loadOrderDetail() {
        super.loadOrderDetail()

        orderDetailViewModel.requestOrderDetail(
            ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
        )
    }

    override fun initData() {
        // handleIntent here delivers a WeChat response when the activity is started with one.
        // Later responses arrive through onNewIntent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID") // 向微信注册

        // orderId is assigned only here, so initView's detail request and every status check
        // depend on this having run.
        orderId = intent.getStringExtra("orderID")
        // 订单支付方式
        payMethodViewModel.uiState.observeStates(this@WXPayEntryActivity, this@WXPayEntryActivity)
        // The payment-method result switches the fixed WeChat and Alipay rows through
        // updatePaymentMethodVisibility.
        payMethodViewModel.getSuccessLiveData().observe(this@WXPayEntryActivity) { it ->
            onPayMethodResult(it)
        }
        // A non-null error hides the payment section and the pay button.
        payMethodViewModel.getErrorLiveData().observe(this@WXPayEntryActivity) { it ->
            hidePaymentViews(it)
        }

        // 订单详情
        orderDetailViewModel.uiState.observeStates(this@WXPayEntryActivity, this@WXPayEntryActivity)
        orderDetailViewModel.getSuccessLiveData().observe(this@WXPayEntryActivity) { it ->
            onOrderDetailResult(it)
        }
        // Errors from this and the view models below are left to observeStates. The screen itself
        // does nothing on them.
        orderDetailViewModel.getErrorLiveData().observe(this@WXPayEntryActivity) { _ ->
        }

        // 支付方式配置
        paymentConfigViewModel.uiState.observeStates(this@WXPayEntryActivity, this@WXPayEntryActivity)
        paymentConfigViewModel.getSuccessLiveData().observe(this@WXPayEntryActivity) { it ->
            onPaymentConfigResult(it)
        }
        paymentConfigViewModel.getErrorLiveData().observe(this@WXPayEntryActivity) { _ ->
        }

        // 其他支付渠道
        payJumpUrlViewModel.uiState.observeStates(this@WXPayEntryActivity, this@WXPayEntryActivity)
        payJumpUrlViewModel.getSuccessLiveData().observe(this@WXPayEntryActivity) { it ->
            onPayJumpUrlResult(it)
        }
        payJumpUrlViewModel.getErrorLiveData().observe(this@WXPayEntryActivity) { _ ->
        }

        // 查询支付结果
        orderCheckViewModel.uiState.observeStates(this@WXPayEntryActivity, this@WXPayEntryActivity)
        orderCheckViewModel.getSuccessLiveData().observe(this@WXPayEntryActivity) { it ->
            onOrderCheckResult(it)
        }
        orderCheckViewModel.getErrorLiveData().observe(this@WXPayEntryActivity) { _ ->
        }

        // 订单支付 也包括查询活动/商品/订单是否被下架接口
        payInfoViewModel.uiState.observeStates(this@WXPayEntryActivity, this@WXPayEntryActivity)
        payInfoViewModel.getSuccessLiveData().observe(this@WXPayEntryActivity) { it ->
            onPayInfoResult(it)
        }
        payInfoViewModel.getErrorLiveData().observe(this@WXPayEntryActivity) { _ ->
        }
    }

    override fun initView() {
        showTitleLayout("结算", false, null, null, null, true, false)

        // With no orderId the page stays on its hidden defaults, because nothing is requested.
        if (orderId != null) {
            orderDetailViewModel.requestOrderDetail(
                ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
            )
        }
        // 默认都隐藏
        clPaymentMethod.visibility = View.GONE
        // The payment section stays hidden until a non-empty config list or a supported payMethod
        // shows it.
        loadingButtonPay.visibility = View.GONE

        // Starts empty. onPaymentConfigResult replaces the data once the list arrives.
        payConfigAdapter = PayConfigAdapter(this@WXPayEntryActivity, listOf<PaymentConfigDataX>().toList())
        rvPay.adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        payHandler = PayResultHandler(this)
    }

    private var serviceBound = false

    override fun onDestroy() {
        // unbindService throws for a connection that was never bound, so only this page's own
        // binding is undone.
        if (serviceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // 清理 Handler 消息
        payHandler?.removeCallbacksAndMessages(null)
    }

    private fun startCountdown(
        totalMillSec: Long

    ) {
        // Resets the title and re-enables the button on each detail load, before the remaining
        // time decides the colour.
        baseTitleTv.text = "结算"
        loadingButtonPay.setmBtnEnabled(true)
        // 大于0表示还没到时间，可以点击，否则就是过期
        if (totalMillSec > 0) {
            // 蓝色
            loadingButtonPay.setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            )
            // 时分秒  12:00:00
            val countDownInterval = 1000L // 1秒
            // Ticks every 1000 ms. The first text is drawn right away so the title does not wait
            // for the first tick.
            startCountdownService(totalMillSec, countDownInterval)
            showCountdownText(totalMillSec)
        } else {
            // 灰色
            loadingButtonPay.setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            )
        }
    }

    private fun startCountdownService(totalMillSec: Long, countDownMillStep: Long) {
        // Binds only when no CountDownTimerService is running. In that case the connection and its
        // tick listener are attached; otherwise this page gets no ticks.
        if (!StringUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", countDownMillStep)
            // Records whether the bind succeeded, so that onDestroy unbinds only a connection that
            // exists.
            serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE)
        }
    }

    /**
     * 在子线程中调起支付宝支付
     */
    private fun payByAlipay(info: String?) {
        val orderInfo = info

        // payV2 blocks until Alipay returns, so it runs on a new thread and its result comes back
        // through payHandler.
        val runnable = Runnable {
            doAlipayPay(orderInfo)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    private fun doAlipayPay(orderInfo: String?) {
        // 构造PayTask 对象
        val alipay = PayTask(this@WXPayEntryActivity)
        // 调用支付接口，获取支付结果
        val result = alipay.payV2(orderInfo, true)
        // Runs on the worker thread. Only the message crosses back to the main looper, where
        // PayResultHandler queries the order status.
        val msg = Message()
        msg.what = MSG_PAY_RESULT
        msg.obj = result
        // If payHandler is null the result is dropped and no status check follows from here.
        // onResume still checks the status.
        payHandler?.sendMessage(msg)
    }

    // --------------------    微信支付     ---------------------------

    private lateinit var wxApi: IWXAPI // 微信支付API

    private fun payByWechat(info: String?) {
        // info is the p string from the pay-info response, parsed as JSON into the fields WeChat
        // needs.
        val wechatParams =
            JsonUtil.fromJson(info, WxPayDataBean::class.java)

        // Every field except extData is copied from the server's JSON. The SDK only reports back
        // through onResp.
        val payReq = PayReq().apply {
            appId = "YOUR_WECHAT_APP_ID"

            partnerId = wechatParams.partnerid
            prepayId = wechatParams.prepayid
            timeStamp = wechatParams.timestamp
            packageValue = wechatParams.packageX
            sign = wechatParams.sign
            extData = "app data" // optional
            nonceStr = wechatParams.noncestr
        }

        // The outcome arrives later through onNewIntent, then handleIntent, then onResp.
        wxApi.sendReq(payReq)
    }

    override fun onResp(resp: BaseResp?) {
        // Only pay responses trigger a status query, whatever their error code. Other response
        // types are ignored.
        when (resp!!.type) {
            ConstantsAPI.COMMAND_PAY_BY_WX -> {
                // 查询订单结果
                checkOrderStatus(orderId)
            }
        }
    }

    override fun onNewIntent(intentArg: Intent?) {
        // Replacing the intent first keeps getIntent in step with the callback that was just
        // delivered.
        this.intent = intentArg
        wxApi.handleIntent(intentArg, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from WeChat, Alipay or the jump-URL page, until
        // a paid status has opened OrderResultActivity.
        if (!resultShown) checkOrderStatus(orderId)
    }

    // --------------------    回调     ---------------------------

    // 订单支付方式
    private fun onPayMethodResult(resultValue: PayMethodResponseBean?) {
        // Null results, such as an empty emission, are ignored.
        if (resultValue == null) {
            return
        }
        //- 失败时无弹框提示
        val data = resultValue.data
        // A missing payMethod becomes 5, which reaches the else branch and hides the payment
        // section.
        val resultPayMethod = data?.data?.payMethod ?: 5
        updatePaymentMethodVisibility(resultPayMethod)
    }

    private fun hidePaymentViews(errorMsg: String?) {
        // A null error leaves the views as they are.
        if(errorMsg==null){
            return
        }else{
            clPaymentMethod.visibility = View.GONE
            loadingButtonPay.visibility = View.GONE
        }
    }

    // 查询支付结果
    private fun onOrderCheckResult(resultValue: OrderCheckResponseBean?) {
        if (resultValue == null) {
            return
        }
        // Checks from onResume, onResp and PayResultHandler can overlap, and this guard lets only
        // the first paid status navigate.
        if (resultShown) return
        // Statuses 1 and 2 both open the result screen, status 3 shows the invalid-order toast,
        // and any other status changes nothing.
        when (resultValue.data.status) {
            1 -> {
                val orderResultIntent = Intent(this@WXPayEntryActivity,
                    OrderResultActivity::class.java)
                resultShown = true
                startActivity(orderResultIntent)
            }

            2 -> {
                val orderResultIntent = Intent(this@WXPayEntryActivity,
                    OrderResultActivity::class.java)
                resultShown = true
                startActivity(orderResultIntent)
            }

            3 -> {
                StringUtils.showToast(this, getString(R.string.order_invalid))
            }
        }
    }

    // 订单支付
    private fun onPayInfoResult(resultValue: PayInfoResponseBean?) {
        if (resultValue == null) {
            return
        }
        val resultData = resultValue
        // Only code 0 starts a payment. Every other code is shown as a toast, and unknown codes
        // get the generic data error.
        when (resultData.data.msg) {
            0 -> {
                // 支付请求
                val p = resultData.data.p
                // The type chosen at response time decides the channel, so a selection changed
                // while waiting changes which SDK is used.
                if (selectedPayType == wechatPayType) {
                    // A null p stops WeChat here, because payByWechat parses it as JSON.
                    if (p == null) {
                        return
                    }
                    payByWechat(p)
                } else if (selectedPayType == aliPayType) {
                    // p is passed to Alipay even if it is null.
                    payByAlipay(p)
                }
            }

            1 -> {
                StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
            }

            2 -> {
                StringUtils.showToast(this, getString(R.string.enroll_time_end))
            }

            3 -> {
                StringUtils.showToast(this, getString(R.string.enroll_people_num_max))
            }

            4 -> {
                StringUtils.showToast(this, getString(R.string.project_joined_in))
            }

            5 -> {
                StringUtils.showToast(this, getString(R.string.course_joined_in))
            }

            7 -> {
                // 订单已过期
                StringUtils.showToast(this, "订单已过期自动关闭")
            }

            8 -> {
                StringUtils.showToast(this, getString(R.string.order_invalid))
            }

            9 -> {
                StringUtils.showToast(this, getString(R.string.enroll_time_not_start))
            }

            10 -> {
                StringUtils.showToast(this, getString(R.string.enroll_not_open))
            }

            11 -> {
                // 订单已支付成功
                StringUtils.showToast(this, getString(R.string.order_payed_success))
            }

            12 -> {
                // 订单已失效或不存在
                StringUtils.showToast(this, "订单已失效或不存在")
            }

            13 -> {
                StringUtils.showToast(this, getString(R.string.no_org_student))
            }

            14 -> {
                StringUtils.showToast(this, getString(R.string.thing_end))
            }

            15 -> {
                // 部分商品已失效
                StringUtils.showToast(this, "部分商品已失效")
            }

            16 -> {
                // 全部商品已失效
                StringUtils.showToast(this, "全部商品已失效")
            }

            17 -> {
                StringUtils.showToast(this, "非同一机构商品")
            }
            18 -> {
                StringUtils.showToast(this, "订单已取消")
            }
            98 -> {
                /*- 98. 该内容不支持微信支付，请选择其他支付方式或前往PC端支付*/
                StringUtils.showToast(
                    this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付"
                )

            }
            99 -> {
                StringUtils.showToast(this, "不支持该支付方式")
            }
            else -> {
                // This catches any code without a case here, including 6 and 19 to 97.
                StringUtils.showToast(this, getString(R.string.data_error))
            }
        }
    }

    // 订单详情
    private fun onOrderDetailResult(resultValue: OrderDetailResponseBean?) {
        if (resultValue == null) {
            return
        }
        val resultData = resultValue
        // The fields are taken from the same response before binding, so the pay requests and the
        // throttled listener see this order.
        orderDetail = resultData.data?.order
        orderNo = orderDetail?.orderNo
        tenantId = orderDetail?.tenantId

        bindOrderInfo(orderDetail)

        val endTime = orderDetail?.endTime
        val newTime = orderDetail?.newTime
        // Remaining time is endTime minus newTime in milliseconds. For example, 1,000,000 minus
        // 940,000 gives 60,000, which starts a one-minute countdown. If either value is missing,
        // no countdown is started.
        if (endTime != null && newTime != null) {
            // 剩余毫秒数
            val leftSecond = endTime - newTime
            startCountdown(
                leftSecond
            )
        }

        //--------------    支付方式列表     --------------------
        if (tenantId == null) return
        // The config request waits for the order detail, because it needs the order's tenantId.
        paymentConfigViewModel.requestPaymentConfig(
            ApiUrls.getInstance().getPaymentConfigUrl(this@WXPayEntryActivity), tenantId!!
        )
    }

    // 支付方式列表
    private fun onPaymentConfigResult(resultValue: PaymentConfigResponseBean?) {
        if (resultValue == null) {
            return
        }
        // A null data field is treated as an empty list, which hides the section.
        val list = resultValue.data?.data ?: emptyList()

        if (list.isEmpty()) {
            loadingButtonPay.visibility = View.GONE
            clPaymentMethod.visibility = View.GONE
        } else {
            loadingButtonPay.visibility = View.VISIBLE
            clPaymentMethod.visibility = View.VISIBLE
            // The fixed WeChat and Alipay rows are hidden because the config list inside rvPay
            // takes over method selection.
            viewLineWechat.visibility = View.GONE
            rlWechatPay.visibility = View.GONE
            viewLineAliPay.visibility = View.GONE
            rlAliPay.visibility = View.GONE

            payConfigAdapter.setData(list.toList())
        }
    }

    // 其他支付渠道
    private fun onPayJumpUrlResult(resultValue: PayJumpUrlResponseBean?) {
        if (resultValue == null) {
            return
        }
        val url = resultValue.data.data
        if (url != null) {
            // A null URL opens nothing and shows no message.
            OtherPayActivity.start(this@WXPayEntryActivity, url, "支付")
        }
    }

    /**
     * 查询订单状态， 含查询支付结果
     */
    private fun checkOrderStatus(orderId: String?) {
        // A null id sends no request, so nothing moves on to the result screen.
        if (orderId == null) return
        orderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().orderCheckUrl(this), orderId)
    }

    // --------------------    页面显示     ---------------------------

    private fun showMultiCommodities(commodities: List<OrderDetailResponseOrderX>) {
        // The horizontal layout manager and adapter are rebuilt on each call. They are shown only
        // for orders with more than one product.
        rvCommodity.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        val adapter = CommodityLogoHAdapter(
            this@WXPayEntryActivity,
            commodities.toList()
        )
        rvCommodity.adapter = adapter
    }

    fun showCommodityDialog(commodities: List<OrderDetailResponseOrderX>) {
        // Each call adds a new sheet under the tag "Dialog".
        OrderCommodityBottomSheetDialogFragment.newInstance(commodities)
            .show(supportFragmentManager, "Dialog")
    }

    private fun updatePaymentMethodVisibility(payMethod: Int) {
        // 1 and 4 both show both methods, 2 shows only WeChat and 3 shows only Alipay. Any other
        // value hides the section and the button.
        when (payMethod) {
            1 -> {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            2 -> {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE
            }
            3 -> {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            4 -> {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            else -> {
                loadingButtonPay.visibility = View.GONE
                clPaymentMethod.visibility = View.GONE
            }
        }

    }

    private fun bindOrderInfo(orderDetail: OrderDetailResponseOrder?) {
        val orderXList = orderDetail?.orderList

        if (orderDetail != null && !orderXList.isNullOrEmpty()) { // 必须判断orderXList是否为空，否则有些类型的订单没有数据
            // 单商品的使用标准样式。多个商品使用水平展示样式
            val commodityNumber = orderXList.size
            // An order with exactly one product uses the detailed single layout. Two or more
            // products use the horizontal logo strip.
            if (commodityNumber == 1) {
                productLayoutType = 1
                clSingleHProductsInfo.visibility = View.VISIBLE
                clMultiProductsInfo.visibility = View.GONE
                // 第一个元素
                val commodity = orderXList[0]
                bindSingleCommodity(commodity)
            } else {
                productLayoutType = 3
                clSingleHProductsInfo.visibility = View.GONE
                clMultiProductsInfo.visibility = View.VISIBLE
                showMultiCommodities(orderXList)
            }
            // The count appears in the highlighted text. For example, 3 products read as the label
            // followed by 3, with 3 highlighted.
            tvCommodityNum.text =
                SpanUtils.highlight(
                    "商品：" + "$commodityNumber" + "件",
                    resources.getColor(R.color.color_3e7efe),
                    "$commodityNumber"
                )
            // 应付金额
            tvPayableAmount.text = SpanUtils.highlight(
                "支付金额：￥${orderDetail?.salePrice ?: "0.00"}",
                resources.getColor(R.color.color_ff3200), "￥${orderDetail?.salePrice ?: "0.00"}",
            )
            // A missing salePrice is shown as "0.00" here and in the highlighted line above.
            tvPayableAmountValue.text = "￥${orderDetail?.salePrice ?: "0.00"}"

            // 订单编号
            tvOrderId.text = "订单号：${orderDetail?.orderNo ?: "--"}"
        } else {
            // This is reached for a null order and for an order with a null or empty product list.
            showEmptyState()
        }
    }

    /**
     * Half a second is added before formatting. For example, 59,600 ms left is formatted as 60,100
     * ms.
     */
    private fun showCountdownText(millisUntilFinished: Long) {
        // 多加0.5秒后再格式化
        val countdownText =
            TimeFormatUtils.formatTime(millisUntilFinished + 500L)

        // 准备富文本
        baseTitleTv.text = countdownText
        // Overwrites the plain text set just above with the highlighted version, in which only the
        // time part is coloured.
        baseTitleTv.text = SpanUtils.highlight(
            "结算 $countdownText", resources.getColor(R.color.color_ff3200),
            countdownText
        )
    }

    // --------------------    bind数据     ---------------------------

    /**
     * 显示单个商品的信息
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleCommodity(commodity: OrderDetailResponseOrderX) {
        // The name falls back to an empty string. Every other field may stay null and is handled
        // per product type below.
        val commodityName = commodity.productName ?: ""
        val commodityType = commodity.productType
        val commodityOriginalPrice = commodity.salePrice
        val logo = commodity.logo
        val validEndTime = commodity.daysExpire
        // The start and end values are the same daysExpire string. For a range, it holds both ends
        // separated by "~".
        val validStartTime = validEndTime
        val validPeriod = commodity.studyTimeConfig

        // 0 is a course, 1 an activity, 2 a goods item and 3 an organisation party fee. Any other
        // type is shown like a course but without a validity line.
        when (commodityType) {
            0 -> { // 课程
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity, logo ?: "--",
                    ivCommodity, 0
                )
                tvCommodityName.text = commodityName
                tvValidPeriod.visibility = View.VISIBLE
                // studyTimeConfig 1 puts daysExpire into the days string. 2 shows it as a range,
                // so "A~B" becomes "A至B". 0 shows the long-term text, and any other value shows
                // the known-period text.
                when (validPeriod) {
                    0 -> {
                        tvValidPeriod.setText(R.string.study_time_long_time)
                    }
                    1 -> {
                        tvValidPeriod.text =
                            resources.getString(R.string.study_time_days).format(validEndTime)
                    }
                    2 -> {
                        tvValidPeriod.text =
                            (resources.getString(R.string.study_time_colon)
                                    + (if (validStartTime != null) validStartTime.replace(
                                "~",
                                "至"
                            ) else ""))

                    }
                    else -> {
                        tvValidPeriod.setText(R.string.study_time_known)
                    }
                }
            }
            1 -> { // 活动
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity, logo ?: "--",
                    ivCommodity, 1
                )
                tvCommodityName.text = commodityName
                tvValidPeriod.visibility = View.VISIBLE
                tvValidPeriod.text =
                    ("项目时间：" + (if (validStartTime != null) validStartTime.replace(
                        "~",
                        "至"
                    ) else ""))
            }
            2 -> { // 商品
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity, logo ?: "--",
                    ivCommodity, 6
                )
                tvCommodityName.text = commodityName
                tvValidPeriod.visibility = View.GONE
            }
            // Party-fee items always show the bundled drawable, whatever logo the server sends.
            3 -> { // 组织党费
                ImageLoader.getInstance().loadResImage(
                    this@WXPayEntryActivity,
                    R.drawable.party_fee_default, ivCommodity
                )

                tvCommodityName.text = commodityName
                tvValidPeriod.visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity, logo ?: "--",
                    ivCommodity, 0
                )
                tvCommodityName.text = commodityName
                tvValidPeriod.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * The only message type that PayResultHandler acts on. doAlipayPay sets it on the Alipay
         * result message.
         */
        const val MSG_PAY_RESULT = 1
    }

    /**
     * Kept only in source and used to mark productLayoutType.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag
}
