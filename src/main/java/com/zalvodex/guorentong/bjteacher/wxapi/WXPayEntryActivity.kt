/*
 * Runs the checkout screen for one order and takes it through WeChat Pay, Alipay or an external
 * payment page. The orderId from the launch intent drives an order-detail request, and its
 * tenantId then drives a payment-config request that fills the method list. A bound countdown
 * service ticks the remaining payable time into the title and gates the pay button. Each payment
 * route ends with the order-status request, which is also sent on every resume until the result
 * screen opens. Network calls go through one ViewModel per endpoint, and each ViewModel reports
 * back on its own success and error LiveData.
 */
package com.zalvodex.guorentong.bjteacher.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.live.genseelib.R as LiveR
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
import com.zalvodex.guorentong.myapplication.R as AppR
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
import pay.PayResult
import app.util.SpanUtils
import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.StringUtils
import app.util.TimeFormatUtils

class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    /**
     * Created in initData; onNewIntent and payWithWechat both use it, so they rely on initData
     * having run first.
     */
    private lateinit var wxApi: IWXAPI
    /**
     * Receives the binder from startCountDownService and wires the countdown ticks into the title
     * and the pay button.
     */
    private val serviceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(
                name: ComponentName,
                service: IBinder,
            ) {
                // The cast holds only because this connection is bound to CountDownTimerService
                // alone; any other binder type would throw ClassCastException here.
                countDownService = (service as CountDownTimerService.CountDownBinder).getService()
                // The listener may still fire while the page is closing, so ticks are ignored once
                // the activity is finishing or destroyed, which keeps them from touching released
                // views.
                countDownService?.setOnCountDownListener { remaining, isCountDownFinish ->
                    if (!this@WXPayEntryActivity.isFinishing && !this@WXPayEntryActivity.isDestroyed) {
                        // Set to true only by the final tick; the pay button's click handler then
                        // shows the expiry toast instead of paying.
                        countDownRunning = isCountDownFinish
                        if (isCountDownFinish) {
                            // On the final tick the title freezes at zero and the button gets the
                            // faded background, but it stays enabled so the click can show the
                            // expiry toast.
                            baseTitleTv.text =
                                SpanUtils.highlight(
                                    "结算 00:00:00",
                                    resources.getColor(R.color.color_ff3200),
                                    "00:00:00",
                                )
                            findViewById<LoadingButton>(AppR.id.loadingButtonPay)
                                .setmBtnBackground(resources.getDrawable(LiveR.drawable.bg_rect_round_solid_6_663b70ff))
                            LogUtils.e("倒计时结束", "-----------")
                        } else {
                            findViewById<LoadingButton>(AppR.id.loadingButtonPay).setmBtnBackground(
                                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe),
                            )
                            updateCountDownText(remaining)
                        }
                    }
                }
            }

            // Nothing is cleared on disconnect, so countDownService keeps its last reference and
            // serviceBound stays true.
            override fun onServiceDisconnected(name: ComponentName) {

            }
        }
    /**
     * Read from the "orderID" extra in initData; while it is null, checkOrderStatus, initView and
     * the pay requests have no order to act on.
     */
    private var orderId: String? = null
    private var order: OrderDetailResponseOrder? = null
    /**
     * Holds the payforType of the row tapped last, or -1 before any tap or when the tapped item is
     * null. The pay button treats -1 as "nothing chosen".
     */
    private var selectedPayType = -1
    /**
     * 0 routes to WeChat, aliPayType 1 to Alipay, and every value from 2 upward to the external
     * jump-URL page.
     */
    private var wechatPayType = 0
    private val aliPayType = 1
    private lateinit var payConfigAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }
    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java)
    }
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java)
    }
    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java)
    }
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java)
    }
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }
    private var countDownRunning = false
    private var countDownService: CountDownTimerService? = null
    /**
     * Created in onCreate on the main thread, so Alipay results posted from the worker thread are
     * handled on the UI thread.
     */
    private var resultHandler: PayResultHandler? = null
    /**
     * Comes from the order detail. The payment-config request and both pay-info requests are
     * skipped while it is null.
     */
    private var tenantId: String? = null
    private var orderNo: String? = null
    /**
     * Written by bindOrderDetail to one of the PayProductInfoStyleFlag values, depending on
     * whether the order has one product or several.
     */
    private var productLayoutStyle = PayProductInfoStyleFlag.SINGLE_PRODUCT_INFO


    /**
     * Hides the method block and pay button until a config or pay-method response shows them. It
     * also creates the list adapter that initListeners later hooks into.
     */
    override fun initView() {
        showTitleLayout("结算")
        // Does nothing while orderId is still null. loadOrderDetail and handleOrderDetail cover
        // loading the order afterwards.
        if (orderId != null) {
            orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
        }
        findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.GONE
        // Starts empty; handlePaymentConfig replaces the rows once the tenant's configs arrive.
        payConfigAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(AppR.id.rvPay).adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(AppR.id.rvPay).layoutManager = linearLayoutManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // Handler() with no looper binds to the thread that calls it, here the main thread in
        // onCreate.
        resultHandler = PayResultHandler(this)
    }

    /**
     * True only if this page's own bindService call succeeded. It stays false when the service was
     * already running, because no bind is attempted then.
     */
    private var serviceBound = false

    override fun onDestroy() {
        // unbindService throws for a connection that was never bound, so only this page's own
        // binding is undone.
        if (serviceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        resultHandler?.removeCallbacksAndMessages(null)

    }

    /**
     * Re-requests the same order, so handleOrderDetail runs again and restarts the whole detail,
     * countdown and config chain.
     */
    override fun loadOrderDetail() {
        orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }

    override fun initData() {
        // The same app id is used for registration, for the pay-info request and in each PayReq,
        // so all three must agree.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // If WeChat launched this activity with a pay response, handleIntent delivers it to
        // onResp.
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        orderId = intent.getStringExtra("orderID")
        // Each endpoint is observed three ways: uiState through the base class, success through a
        // handle method, and error through a handler.
        payMethodViewModel.uiState.observeStates(this, this)
        payMethodViewModel.getSuccessLiveData().observe(this) { data ->
            handlePayMethod(data)
        }
        // Only the pay-method error hides the payment views; every other endpoint's error goes to
        // a no-op.
        payMethodViewModel.getErrorLiveData().observe(this) { error ->
            // 失败
            hidePaymentViews(error)

        }
        orderDetailViewModel.uiState.observeStates(this, this)
        orderDetailViewModel.getSuccessLiveData().observe(this) { data ->
            handleOrderDetail(data)
        }
        orderDetailViewModel.getErrorLiveData().observe(this, ::ignoreOrderDetailError)
        paymentConfigViewModel.uiState.observeStates(this, this)
        paymentConfigViewModel.getSuccessLiveData().observe(this) { data ->
            handlePaymentConfig(data)
        }
        paymentConfigViewModel.getErrorLiveData().observe(this, ::ignorePaymentConfigError)
        payJumpUrlViewModel.uiState.observeStates(this, this)
        payJumpUrlViewModel.getSuccessLiveData().observe(this) { data ->
            handlePayJumpUrl(data)
        }
        payJumpUrlViewModel.getErrorLiveData().observe(this, ::ignorePayJumpUrlError)
        orderCheckViewModel.uiState.observeStates(this, this)
        orderCheckViewModel.getSuccessLiveData().observe(this) { data ->
            handleOrderCheckResult(data)
        }
        orderCheckViewModel.getErrorLiveData().observe(this, ::ignoreOrderCheckError)
        payInfoViewModel.uiState.observeStates(this, this)
        payInfoViewModel.getSuccessLiveData().observe(this) { data ->
            handlePayInfoResult(data)

        }
        payInfoViewModel.getErrorLiveData().observe(this, ::ignorePayInfoError)
    }

    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    override fun onResume() {
        super.onResume()
        // Every resume re-checks the order until a paid status has opened the result screen, so
        // returning from WeChat, Alipay or OtherPayActivity picks up a paid order. Each such resume
        // costs one network call, and nothing happens while orderId is null.
        if (!resultShown) checkOrderStatus(orderId)
    }

    override fun initListeners() {
        // A tap stores the row's payforType for the pay button and moves the adapter's selection
        // to that row id and position.
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                paymentConfigDataX: PaymentConfigDataX?,
                position: Int,
            ) {
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                selectedPayType = paymentConfigDataX?.payforType ?: -1
                payConfigAdapter.setSelected(paymentConfigDataX?.id ?: "", position)
            }
        })
        // The pay button chooses its route from selectedPayType: WeChat pay info, Alipay pay info,
        // the jump URL, or a prompt to pick a method.
        findViewById<LoadingButton>(AppR.id.loadingButtonPay).setOnLoadingClickListener {
            // True here means the countdown has reached zero, so the order is treated as expired
            // and no request is sent.
            if (countDownRunning) {
                StringUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            } else {
                LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")
                // WeChat is checked for installation first. Without a tenantId the tap sends
                // nothing and shows no message.
                if (selectedPayType == wechatPayType) {
                    if (StringUtils.isWeChatInstalled(this@WXPayEntryActivity)) {
                        tenantId?.let {
                            payInfoViewModel.requestWechatPayInfo(
                                ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId),
                                0,
                                it,
                                "YOUR_WECHAT_APP_ID",
                            )
                        }
                    } else {
                        StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == aliPayType) {
                    // 支付宝支付
                    tenantId?.let {
                        payInfoViewModel.requestPayInfo(
                            ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId),
                            1,
                            it,
                        )
                    }
                } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                    LogUtils.e("WXPayEntryActivity", "其他支付：${selectedPayType}")
                    // 调用其他支付
                    payJumpUrlViewModel.requestPayJumpUrl(ApiUrls.getInstance().getPayJumpUrlUrl(this@WXPayEntryActivity), orderId ?: "", orderNo ?: "")
                } else {
                    StringUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                }
            }
        }
        // 查看详情(多商品)
        findViewById<TextView>(AppR.id.tvSpread).setOnClickListener(ThrottledClickListener(findViewById<TextView>(AppR.id.tvSpread), 800, this))
    }


    /**
     * 微信支付回调
     */
    override fun onResp(resp: BaseResp?) {
        // Any pay-type response, whether success, cancel or error, only triggers a server status
        // check. The server result decides whether the result screen opens.
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }


    /**
     * The ignore functions give the error observers a target that drops the message; the failures
     * then reach the user only through uiState.
     */
    private fun doNothing() {}
    private fun ignoreOrderDetailError(unused: String?) = doNothing()
    private fun ignorePaymentConfigError(unused: String?) = doNothing()
    private fun ignorePayJumpUrlError(unused: String?) = doNothing()
    private fun ignorePayInfoError(unused: String?) = doNothing()
    private fun ignoreOrderCheckError(unused: String?) = doNothing()
    /**
     * Switches the fixed WeChat and Alipay rows on or off. Whichever of this and
     * handlePaymentConfig runs last sets the block's visibility.
     */
    private fun handlePayMethod(data: PayMethodResponseBean?) {
        if (data == null) return
        // A missing payMethod defaults to 5, which matches no branch in updatePaymentVisibility
        // and so hides the payment block.
        val payMethod = data.data?.data?.payMethod ?: 5
        updatePaymentVisibility(payMethod)
    }

    /**
     * An error message of null leaves the views as they are; any other message hides both the
     * method block and the pay button.
     */
    private fun hidePaymentViews(unused: String?) {
        if (unused == null) return
        findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.GONE
    }

    /**
     * Called with endTime - newTime from the order detail; it re-enables the button and resets the
     * title before deciding on the countdown.
     */
    private fun startCountDown(cd: Long) {
        baseTitleTv.text = "结算"
        findViewById<LoadingButton>(AppR.id.loadingButtonPay).setmBtnEnabled(true)
        // With 60,000 ms left the button turns solid blue, the service ticks every 1000 ms and the
        // title shows the time. With 0 or less the button fades and no service starts, so
        // countDownRunning stays false and paying is still allowed.
        if (cd > 0) {
            findViewById<LoadingButton>(AppR.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe),
            )
            startCountDownService(cd, 1000)
            updateCountDownText(cd)
        } else {
            findViewById<LoadingButton>(AppR.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe),
            )
        }
    }

    /**
     * Writes "结算 <time>" into the title with the time part highlighted in the alert color.
     */
    private fun updateCountDownText(remainingTimeMills: Long) {
        // 500 ms is added before formatting, so a remaining 59,600 ms is passed on as 60,100 ms.
        val remainingTime = TimeFormatUtils.formatTime(remainingTimeMills + 500)
        baseTitleTv.text = remainingTime
        baseTitleTv.text =
            SpanUtils.highlight(
                "结算 $remainingTime",
                resources.getColor(R.color.color_ff3200),
                remainingTime,
            )
    }

    /**
     * 1 and 4 show both fixed rows, 2 shows WeChat only and 3 shows Alipay only. Any other value
     * hides the whole block and the pay button.
     */
    private fun updatePaymentVisibility(
        payMethod: Int,
    ) {
        when (payMethod) {
            1 -> {
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlAliPay).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(AppR.id.rlAliPay).visibility = View.GONE
            }
            3 -> {
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(AppR.id.rlWechatPay).visibility = View.GONE
                findViewById<View>(AppR.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlAliPay).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(AppR.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(AppR.id.rlAliPay).visibility = View.VISIBLE
            }
            else -> {
                findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.GONE
            }
        }
    }

    /**
     * A non-empty config list replaces the fixed WeChat and Alipay rows with adapter rows. An
     * empty or missing list hides the block and the button.
     */
    private fun handlePaymentConfig(data: PaymentConfigResponseBean?) {
        data ?: return
        val paymentConfigList = data.data?.data ?: emptyList()
        if (paymentConfigList.isEmpty()) {
            findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.GONE
        } else {
            findViewById<LoadingButton>(AppR.id.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(AppR.id.clPaymentMethod).visibility = View.VISIBLE
            findViewById<View>(AppR.id.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(AppR.id.rlWechatPay).visibility = View.GONE
            findViewById<View>(AppR.id.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(AppR.id.rlAliPay).visibility = View.GONE

            payConfigAdapter.setData(paymentConfigList.toMutableList())
        }
    }

    /**
     * Only statuses 1 and 2 open the result screen, and only once per activity because resultShown
     * is set first. Status 0 does nothing and status 3 shows the invalid-order toast.
     */
    private fun handleOrderCheckResult(data: OrderCheckResponseBean?) {
        data ?: return
        // Several checks can be pending at once (resume, WeChat callback, Alipay result), so a
        // later response must not open a second result screen.
        if (resultShown) return
        when (data.data.status) {
            0 -> {
            }
            1 -> {
                resultShown = true
                startActivity(Intent(this, OrderResultActivity::class.java))

            }
            2 -> {
                resultShown = true
                startActivity(Intent(this, OrderResultActivity::class.java))
            }
            3 -> {
                StringUtils.showToast(this, getString(R.string.order_invalid))
            }
        }
    }

    /**
     * Shared by onResume, onResp and the Alipay handler. It sends nothing while orderId is null.
     */
    private fun checkOrderStatus(orderId: String?) {
        orderId ?: return
        orderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().orderCheckUrl(this), orderId)
    }

    /**
     * Builds a fresh horizontal logo strip each time, replacing any earlier adapter and layout
     * manager.
     */
    private fun showMultiProducts(orderList: List<OrderDetailResponseOrderX>) {
        findViewById<RecyclerView>(AppR.id.rvCommodity).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val commodityLogoHAdapter = CommodityLogoHAdapter(this, orderList.toMutableList())
        findViewById<RecyclerView>(AppR.id.rvCommodity).adapter = commodityLogoHAdapter
    }

    /**
     * Saves order, orderNo and tenantId for later pay requests, then binds the views, starts the
     * countdown and requests the tenant's payment configs.
     */
    private fun handleOrderDetail(data: OrderDetailResponseBean?) {
        data ?: return
        order = data.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        bindOrderDetail(order)
        val endTime = order?.endTime
        val newTime = order?.newTime
        // The countdown starts only when both times are present. For example, an endTime of
        // 10,000,000 and a newTime of 9,940,000 start it with 60,000 ms.
        if (endTime != null && newTime != null) {
            startCountDown(endTime.minus(newTime))
        }
        // The payment configs come only through this call, so no method rows appear for an order
        // without a tenantId.
        tenantId?.let { tenantId ->
            paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this@WXPayEntryActivity), tenantId)
        }
    }

    /**
     * A response without a URL does nothing; otherwise the URL opens in OtherPayActivity, and
     * onResume re-checks the order when the user comes back.
     */
    private fun handlePayJumpUrl(data: PayJumpUrlResponseBean?) {
        data ?: return
        data.data.data?.let { url ->
            OtherPayActivity.start(
                this,
                url,
                "支付",
            )
        }
    }

    /**
     * msg 0 means the payment can go ahead with payload p; every other code maps to a toast and no
     * payment starts.
     */
    private fun handlePayInfoResult(data: PayInfoResponseBean?) {
        if (data == null) return

        val status = data.data.msg
        when (status) {
            0 -> {
                // The route is chosen from selectedPayType as it is when the response arrives, not
                // when the request was sent.
                if (selectedPayType == wechatPayType) {
                    // 微信支付
                    data.data.p?.let { pt ->
                        payWithWechat(
                            pt,
                        )
                    }
                } else if (selectedPayType == aliPayType) {
                    // 支付宝支付
                    payWithAlipay(data.data.p)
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
                StringUtils.showToast(this, getString(R.string.order_payed_success))
            }
            12 -> {
                StringUtils.showToast(this, "订单已失效或不存在")
            }
            13 -> {
                StringUtils.showToast(this, getString(R.string.no_org_student))
            }
            14 -> {
                StringUtils.showToast(this, getString(R.string.thing_end))
            }
            15 -> {
                StringUtils.showToast(this, "部分商品已失效")
            }
            16 -> {
                StringUtils.showToast(this, "全部商品已失效")
            }
            17 -> {
                StringUtils.showToast(this, "非同一机构下商品")
            }
            18 -> {
                StringUtils.showToast(this, "订单已取消")
            }
            98 -> {
                StringUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            }
            99 -> {
                StringUtils.showToast(this, "不支持该支付方式")
            }
            else -> {
                StringUtils.showToast(this, getString(R.string.data_error))
            }
        }
    }

    /**
     * Parses the server's JSON payload into the PayReq fields. A payload missing fields leaves
     * those fields of the request unset.
     */
    private fun payWithWechat(text: String) {
        val data = JsonUtil.fromJson(text, WxPayDataBean::class.java)
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.timeStamp = data.timestamp
        req.packageValue = data.packageX
        req.sign = data.sign
        req.extData = "app data"
        req.nonceStr = data.noncestr // 随机字符串
        // WeChat's answer comes back through onNewIntent or initData, then handleIntent, then
        // onResp.
        wxApi.sendReq(req)

    }

    /**
     * PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread instead
     * of the main thread.
     */
    private fun payWithAlipay(orderInfo: String?) {
        Thread { doAlipayPay(orderInfo) }.start()
    }


    private fun doAlipayPay(
        orderInfo: String?,
    ) {
        val alipay = PayTask(this)
        // The second argument asks the SDK to show its loading indicator. The call returns a
        // result map once the Alipay flow ends.
        val result = alipay.payV2(orderInfo, true)
        val msg = Message().also {
            it.what = WXPayEntryActivity.MSG_PAY_RESULT
            it.obj = result
        }
        // The map is posted to the main-thread handler, and the handler runs the order check
        // there.
        resultHandler?.sendMessage(msg)
    }

    /**
     * Fills the single-product card; the image call, the validity line and its visibility depend
     * on productType.
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(product: OrderDetailResponseOrderX) {
        val productName = product.productName ?: ""
        val productType = product.productType
        val salePrice = product.salePrice
        val logo = product.logo
        val daysExpire = product.daysExpire
        val studyTimeConfig = product.studyTimeConfig
        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", findViewById(AppR.id.ivCommodity), 0)
                findViewById<TextView>(AppR.id.tvCommodityName).text = productName
                findViewById<TextView>(AppR.id.tvValidPeriod).visibility = View.VISIBLE
                // 0 shows the long-term text, 1 formats daysExpire into the days string, and 2
                // shows a date range. Any other value shows the fallback text.
                when (studyTimeConfig) {
                    0 -> {
                        findViewById<TextView>(AppR.id.tvValidPeriod).text = getString(R.string.study_time_long_time)
                    }
                    1 -> {
                        val format = getString(R.string.study_time_days)
                        findViewById<TextView>(AppR.id.tvValidPeriod).text = String.format(format, daysExpire)
                    }
                    2 -> {
                        // The range is written with "~" as its separator, so
                        // "2024-01-01~2024-06-30" is shown as "2024-01-01至2024-06-30". A null
                        // daysExpire appends nothing.
                        findViewById<TextView>(AppR.id.tvValidPeriod).text =
                            getString(R.string.study_time_colon) +
                            (daysExpire?.replace("~", "至") ?: "")
                    }
                    else -> {
                        findViewById<TextView>(AppR.id.tvValidPeriod).text = getString(R.string.study_time_known)
                    }
                }
            }
            1 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", findViewById(AppR.id.ivCommodity), 1)
                findViewById<TextView>(AppR.id.tvCommodityName).text = productName
                findViewById<TextView>(AppR.id.tvValidPeriod).visibility = View.VISIBLE
                // As above, a null daysExpire appends nothing.
                findViewById<TextView>(AppR.id.tvValidPeriod).text =
                    "项目时间：" +
                    (daysExpire?.replace("~", "至") ?: "")
            }
            2 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", findViewById(AppR.id.ivCommodity), 6)
                findViewById<TextView>(AppR.id.tvCommodityName).text = productName
                findViewById<TextView>(AppR.id.tvValidPeriod).visibility = View.GONE

            }
            3 -> {
                ImageLoader.getInstance().loadResImage(this, R.drawable.party_fee_default, findViewById(AppR.id.ivCommodity))
                findViewById<TextView>(AppR.id.tvCommodityName).text = productName
                findViewById<TextView>(AppR.id.tvValidPeriod).visibility = View.GONE

            }
            else -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", findViewById<ImageView>(AppR.id.ivCommodity), 0)
                findViewById<TextView>(AppR.id.tvCommodityName).text = productName
                findViewById<TextView>(AppR.id.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    /**
     * One order line gives the single-product card, and two or more give the logo strip. The
     * counts, amount and order number are filled in either case.
     */
    private fun bindOrderDetail(order: OrderDetailResponseOrder?) {
        val orderList = order?.orderList
        // A null order or an empty line list shows the base class's empty state and leaves the
        // other views untouched.
        if (order != null && !orderList.isNullOrEmpty()) {
            val size = orderList.size
            if (size == 1) {
                productLayoutStyle = PayProductInfoStyleFlag.SINGLE_PRODUCT_INFO
                findViewById<ConstraintLayout>(AppR.id.clSingleHProductsInfo).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(AppR.id.clMultiProductsInfo).visibility = View.GONE
                bindSingleProduct(orderList[0])
            } else {
                productLayoutStyle = PayProductInfoStyleFlag.MULTI_PRODUCT_INFO
                findViewById<ConstraintLayout>(AppR.id.clSingleHProductsInfo).visibility = View.GONE
                findViewById<ConstraintLayout>(AppR.id.clMultiProductsInfo).visibility = View.VISIBLE
                showMultiProducts(orderList)
            }

            // The count is the number of order lines, e.g. "商品：3件" with the "3" highlighted.
            findViewById<TextView>(AppR.id.tvCommodityNum).text =
                SpanUtils.highlight(
                    "商品：${size}件",
                    resources.getColor(R.color.color_3e7efe),
                    size.toString(),
                )
            // A null salePrice is shown as "0.00" in both amount views.
            findViewById<TextView>(AppR.id.tvPayableAmount).text =
                SpanUtils.highlight(
                    "支付金额：￥${order.salePrice ?: "0.00"}",
                    resources.getColor(R.color.color_ff3200),
                    "￥${order.salePrice ?: "0.00"}",
                )
            findViewById<TextView>(AppR.id.tvPayableAmountValue).text =
                "￥${order.salePrice ?: "0.00"}"
            findViewById<TextView>(AppR.id.tvOrderId).text =
                "订单号：${order.orderNo ?: "--"}"
        } else {
            showEmptyState()
        }
    }
    /**
     * SOURCE retention keeps the annotation out of the compiled class; only its constants are
     * used, as values of productLayoutStyle.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag {
        companion object{
            const val SINGLE_PRODUCT_INFO = 1
            const val MULTI_PRODUCT_INFO = 3
        }
    }
    /**
     * Handles the Alipay result message on the main thread. Whatever Alipay reports, the order is
     * re-checked against the server.
     */
    class PayResultHandler(val activity: WXPayEntryActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PAY_RESULT) {
                // 支付宝返回此次支付结果
                @Suppress("UNCHECKED_CAST")
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                payResult.getResult()
                payResult.getResultStatus()
                // Reaches into the outer activity's private orderId and checkOrderStatus, which
                // works because the class is nested in it.
                activity.checkOrderStatus(activity.orderId)
            }
        }

    }

    /**
     * If the service is already running, nothing is bound, the listener is not attached and
     * serviceBound stays false.
     */
    private fun startCountDownService(cd: Long, step: Long) {
        if (!StringUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            // BIND_AUTO_CREATE starts the service if needed, and it receives the total time and
            // step as extras.
            serviceBound = bindService(Intent(this, CountDownTimerService::class.java).also {
                it.putExtra("totalMillSec", cd)
                it.putExtra("countDownMillStep", step)
            }, serviceConnection, BIND_AUTO_CREATE)
        }
    }

    /**
     * No WeChat requests are handled; only responses go through onResp.
     */
    override fun onReq(baseReq: BaseReq?) {

    }

    /**
     * setIntent makes later getIntent calls see this delivery, and handleIntent passes any WeChat
     * pay response on to onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }


    companion object {
        /**
         * Used both to tag the Alipay message in doAlipayPay and to match it in PayResultHandler.
         */
        const val MSG_PAY_RESULT: Int = 1
    }

    /**
     * Lists every order line in a bottom sheet; it is opened from the "查看详情" link through
     * ThrottledClickListener.
     */
    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        OrderCommodityBottomSheetDialogFragment.newInstance(orderList).show(supportFragmentManager, "Dialog")
    }


    /**
     * Opens the commodity dialog for the current order, ignoring repeat clicks that come too soon
     * after the last one.
     */
    class ThrottledClickListener(
        private var target: View,
        private val intervalMillis: Long,
        private val activity: WXPayEntryActivity,
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // A click more than intervalMillis after the previous one recorded on the view goes
            // through. With 800 ms, clicks at 0 and 500 ms open the dialog once, while a Checkable
            // target lets every click through.
            if (currentTimeMillis - target.getLastClickTime() > intervalMillis || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                // Nothing opens until order detail has loaded, or when the order has no lines.
                activity.order?.let { order ->
                    order.orderList?.let { list -> activity.showCommodityDialog(list) }
                }
            }
            // The analytics call runs on every click, including throttled ones.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
