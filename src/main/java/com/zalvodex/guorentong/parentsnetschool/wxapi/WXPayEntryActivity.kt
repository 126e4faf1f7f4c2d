/*
 * Runs the checkout screen for one order and pushes its payment through WeChat, Alipay or an
 * external payment page. The order ID arrives in the launch intent. The order-detail response
 * fills the product and amount views, starts a bound countdown service, and triggers the
 * payment-config request whose list drives the pay button. Each request goes through its own
 * ViewModel and comes back to a handler here. Those handlers share orderId, orderNo, tenantId,
 * selectedPayType and orderExpired. Every payment path ends in the same server order-status check,
 * which also runs on every resume until the result screen has opened.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi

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
 * Also acts as the WeChat SDK event handler, so payment responses from WeChat arrive in onResp on
 * this activity.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Created and registered in initData, so initData must run before onNewIntent or payWithWechat
     * touch it.
     */
    private lateinit var wxApi: IWXAPI

    /**
     * The payforType value that selects the WeChat branch; it is compared against selectedPayType
     * both on click and when payment info returns.
     */
    private var wechatPayType = 0

    /**
     * A value of -1 means nothing is chosen. A pay click in that state only shows the
     * choose-a-method toast; an item with a null payforType also maps to -1.
     */
    private var selectedPayType = -1

    /**
     * The payforType value for Alipay. Values from 2 upward take the jump-URL branch instead.
     */
    private val alipayPayType = 1

    /**
     * Each ViewModel is created lazily through NewInstanceFactory, so each class needs a
     * no-argument constructor. All of them are scoped to this activity's ViewModelStore.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }
    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java)
    }
    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java)
    }
    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java)
    }
    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java)
    }
    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }

    /**
     * Starts empty in initView and is refilled by onPaymentConfigResult. initListeners attaches
     * its click listener, so initView has to run first.
     */
    private lateinit var payConfigAdapter: PayConfigAdapter

    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Stays null until the service binds; the service's tick listener is the only thing that
     * updates orderExpired.
     */
    private var countDownService: CountDownTimerService? = null

    /**
     * Set only by the countdown listener. It becomes true on the final tick and then blocks every
     * pay click.
     */
    private var orderExpired = false

    /**
     * Read from the "orderID" extra. When it is null, neither the detail request nor any order
     * check is sent.
     */
    private var orderId: String? = null

    /**
     * Copied from the order detail; the jump-URL request sends it, falling back to an empty string
     * when it is null.
     */
    private var orderNo: String? = null

    /**
     * Copied from the order detail. Payment-info and payment-config requests are sent only when it
     * is non-null.
     */
    private var tenantId: String? = null

    /**
     * Holds 1 when the order has a single product and 3 when it has several; bindOrderInfo sets
     * it.
     */
    private var layoutType = 1

    /**
     * Memo for getCachedView, keyed by view ID, so each findViewById lookup happens at most once
     * while the view exists.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * The last order returned by the detail request; the throttled spread click reads its product
     * list for the bottom sheet.
     */
    private var orderDetail: OrderDetailResponseOrder? = null

    /**
     * Built in onCreate on the main thread, so the Alipay worker thread can post its result back
     * to the UI thread through it.
     */
    private var payHandler: PayResultHandler? = null

    /**
     * On connect, keeps the service reference and registers a per-tick listener. That listener
     * drives the title text, the pay-button background and orderExpired.
     */
    private val countDownConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {

        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.CountDownBinder).getService()
            countDownService?.setOnCountDownListener { millisecondsUntilFinished, finished ->
                if (isFinishing || isDestroyed) return@setOnCountDownListener
                orderExpired = finished
                if (finished) {
                    // Final tick: the title shows a zero time with only the time part coloured
                    // red, and the pay button switches to the faded background.
                    baseTitleTv.text =
                        SpanUtils.highlight(
                            "结算 00:00:00",
                            resources.getColor(R.color.color_ff3200),
                            "00:00:00"
                        )
                    (getCachedView(ViewIds.loadingButtonPay) as LoadingButton)
                        .setmBtnBackground(resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff))
                    LogUtils.e("倒计时结束", "-----------")
                } else {
                    (getCachedView(ViewIds.loadingButtonPay) as LoadingButton)
                        .setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                    // Every earlier tick restores the active background and redraws the remaining
                    // time in the title.
                    updateCountdownText(millisecondsUntilFinished)
                }
            }
        }
    }

    companion object {
        /**
         * The Message.what code the Alipay worker uses and PayResultHandler matches on.
         */
        const val MSG_PAY_RESULT = 1
    }

    /**
     * SOURCE retention means the annotation is discarded at compile time and is never visible
     * through reflection.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * The handler is created here, before any Alipay thread can exist, so payInBackground always
     * finds it set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        payHandler = PayResultHandler(this)
    }

    /**
     * Lets the WeChat SDK read the launch intent, registers the app with it, and reads the order
     * ID. Then, for each ViewModel, it attaches the shared load-state observer plus result and
     * error observers that forward to the handlers below.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // Passing the launch intent lets the SDK route a result to onResp when WeChat itself
        // started this activity.
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        orderId = intent.getStringExtra("orderID")

        payMethodViewModel.uiState.observeStates(this, this)
        payMethodViewModel.getSuccessLiveData().observe(this) { result ->
            onPayMethodResult(this, result)
        }
        payMethodViewModel.getErrorLiveData().observe(this) { message ->
            onPaymentMethodUnavailable(this, message)
        }

        orderDetailViewModel.uiState.observeStates(this, this)
        orderDetailViewModel.getSuccessLiveData().observe(this) { bean ->
            onOrderDetailResult(this, bean)
        }
        // Errors from detail, config, jump-URL, order-check and payment-info requests go to empty
        // handlers, so a failed request leaves the screen as it was.
        orderDetailViewModel.getErrorLiveData().observe(this) { ignoreOrderDetail(it) }

        paymentConfigViewModel.uiState.observeStates(this, this)
        paymentConfigViewModel.getSuccessLiveData().observe(this) { bean ->
            onPaymentConfigResult(this, bean)
        }
        paymentConfigViewModel.getErrorLiveData().observe(this) { ignorePaymentConfig(it) }

        payJumpUrlViewModel.uiState.observeStates(this, this)
        payJumpUrlViewModel.getSuccessLiveData().observe(this) { bean ->
            onPayJumpUrlResult(this, bean)
        }
        payJumpUrlViewModel.getErrorLiveData().observe(this) { ignorePayJumpUrl(it) }

        orderCheckViewModel.uiState.observeStates(this, this)
        orderCheckViewModel.getSuccessLiveData().observe(this) { bean ->
            onOrderCheckResult(this, bean)
        }
        orderCheckViewModel.getErrorLiveData().observe(this) { ignoreCheckResult(it) }

        payInfoViewModel.uiState.observeStates(this, this)
        payInfoViewModel.getSuccessLiveData().observe(this) { bean ->
            onPayInfoResult(this, bean)
        }
        payInfoViewModel.getErrorLiveData().observe(this) { ignorePayInfo(it) }
    }

    /**
     * Sets the title and requests the order detail when an ID is present. The payment section and
     * pay button stay hidden until a config with at least one method arrives.
     */
    override fun initView() {
        showTitleLayout("结算", false, null, null, null, true, false)
        if (null != orderId) {
            // 请求订单详情
            orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
        }
        // 暂时隐藏，请求到数据后再显示
        (getCachedView(ViewIds.clPaymentMethod) as ConstraintLayout).visibility = View.GONE
        (getCachedView(ViewIds.loadingButtonPay) as LoadingButton).visibility = View.GONE


        // The adapter gets a mutable empty list because setData later replaces its contents.
        payConfigAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        (getCachedView(ViewIds.rvPay) as RecyclerView).adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        (getCachedView(ViewIds.rvPay) as RecyclerView).layoutManager = linearLayoutManager
    }

    /**
     * Records the tapped payment method and routes pay clicks by that choice; the spread link gets
     * a throttled listener.
     */
    override fun initListeners() {
        payConfigAdapter.setItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View?, item: PaymentConfigDataX?, position: Int) {
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:" + position + "被点击")
                // A null item or null payforType yields -1, which makes the pay button ask the
                // user to choose a method.
                val payforType = item?.payforType ?: -1
                selectedPayType = payforType
                // An item without an id is passed as an empty string together with its position.
                payConfigAdapter.setSelected(item?.id ?: "", position)
            }
        })

        (getCachedView(ViewIds.loadingButtonPay) as LoadingButton).apply {
            // Routes a click by selectedPayType: 0 → WeChat payment info, 1 → Alipay payment info,
            // 2 and above → jump URL, anything else → the choose-method toast. All of this happens
            // only while the order is not expired.
            setOnLoadingClickListener {
                //当前订单已过期不能支付
                if (!orderExpired) {
                    LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")
                    // WeChat additionally requires the WeChat app to be installed. The request
                    // carries type 0, the tenant and the app ID, and is skipped silently when
                    // tenantId is null.
                    if (selectedPayType == wechatPayType) {
                        if (StringUtils.isWeChatInstalled(this@WXPayEntryActivity)) {
                            tenantId?.let { id ->
                                payInfoViewModel
                                    .requestWechatPayInfo(
                                        ApiUrls.getInstance()
                                            .getPayInfoUrl(this@WXPayEntryActivity, orderId),
                                        0,
                                        id,
                                        "YOUR_WECHAT_APP_ID"
                                    )
                            }
                        } else {
                            StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_install_wechat))
                        }
                    } else if (selectedPayType == alipayPayType) {
                        // The Alipay request carries type 1 and the tenant. Its answer lands in
                        // onPayInfoResult, which chooses the SDK by re-reading selectedPayType.
                        tenantId?.let { id ->
                            payInfoViewModel
                                .requestPayInfo(ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId), 1, id)
                        }
                    } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                        //处理其他支付方式
                        LogUtils.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                        // For example, payforType 5 reaches this branch; the server answer opens
                        // OtherPayActivity with the returned data.
                        payJumpUrlViewModel.requestPayJumpUrl(ApiUrls.getInstance().getPayJumpUrlUrl(this@WXPayEntryActivity),
                            orderId ?: "", orderNo ?: "")
                    } else {
                        StringUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                    }
                } else {
                    StringUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
                }
            }
        }
        (getCachedView(ViewIds.tvSpread) as TextView).apply {
            // Clicks on the spread link within 800 ms of the last accepted one are ignored.
            setOnClickListener(ThrottledClickListener(this, 800L, this@WXPayEntryActivity))
        }
    }

    /**
     * Retrying re-sends only the detail request; config and countdown follow from its result as on
     * first load.
     */
    override fun loadOrderDetail() {
        orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }

    /**
     * Maps the server's payMethod onto the visibility of the fixed WeChat and Alipay rows. A
     * missing value becomes 5, which lands in the else branch of updatePayMethodViews and hides
     * the whole section.
     */
    private fun onPayMethodResult(activity: WXPayEntryActivity, bean: PayMethodResponseBean?) {
        if (null == bean) return
        val payType = if (bean.data?.data?.payMethod == null) {
            5
        } else {
            bean.data?.data?.payMethod!!
        }
        activity.updatePayMethodViews(payType)
    }

    /**
     * Any non-null error message hides the payment section and the pay button.
     */
    private fun onPaymentMethodUnavailable(activity: WXPayEntryActivity, message: String?) {
        if (message == null) return
        (activity.getCachedView(ViewIds.clPaymentMethod) as ConstraintLayout).visibility = View.GONE
        (activity.getCachedView(ViewIds.loadingButtonPay) as LoadingButton).visibility = View.GONE
    }

    /**
     * Status 1 and 2 both open OrderResultActivity, 3 shows the invalid-order toast, and 0 does
     * nothing. onResume also triggers this check until a paid order has opened the result screen.
     */
    private fun onOrderCheckResult(activity: WXPayEntryActivity, bean: OrderCheckResponseBean?) {
        if (null == bean) return
        if (activity.resultShown) return
        when (bean.data.status) {
            0 -> {
            }
            1 -> {
                activity.resultShown = true
                activity.startActivity(Intent(activity, OrderResultActivity::class.java))
            }
            2 -> {
                activity.resultShown = true
                activity.startActivity(Intent(activity, OrderResultActivity::class.java))
            }
            3 -> {
                StringUtils.showToast(
                    activity,
                    activity.getString(R.string.order_invalid)
                )
            }
        }
    }

    /**
     * Only code 0 carries a payload in data.p, and it is handed to the SDK matching the current
     * selection. Every other code maps to a toast; codes not listed, such as 6, fall to the
     * generic data-error toast.
     */
    private fun onPayInfoResult(activity: WXPayEntryActivity, it: PayInfoResponseBean?) {
        if (null == it) return
        when (it.data.msg) {
            0 -> {
                val payloadStr = it.data.p
                if (activity.selectedPayType == activity.wechatPayType) {
                    // The WeChat path is skipped when the payload is null, while the Alipay path
                    // receives whatever was returned.
                    payloadStr?.let { activity.payWithWechat(it) }
                } else if (activity.selectedPayType == activity.alipayPayType) {
                    activity.payWithAlipay(payloadStr)
                }
            }
            1 -> {
                StringUtils.showToast(activity, activity.getString(R.string.goods_undercarriage_delete))
            }
            2 -> {
                StringUtils.showToast(activity, activity.getString(R.string.enroll_time_end))
            }
            3 -> {
                StringUtils.showToast(activity, activity.getString(R.string.enroll_people_num_max))
            }
            4 -> {
                StringUtils.showToast(activity, activity.getString(R.string.project_joined_in))
            }
            5 -> {
                StringUtils.showToast(activity, activity.getString(R.string.course_joined_in))
            }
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

    /**
     * Stores the order, binds its views and starts the countdown from endTime minus newTime. For
     * example, endTime 5,000,000 and newTime 4,100,000 give 900,000 ms, which is 15 minutes. It
     * then requests the payment config, so the payment list appears only after a successful detail
     * response that carries a tenantId.
     */
    private fun onOrderDetailResult(activity: WXPayEntryActivity, bean: OrderDetailResponseBean?) {
        if (null == bean) return
        val order = bean.data?.order
        activity.orderDetail = order
        // Both IDs are kept on the activity because the pay-click branches read them later.
        this@WXPayEntryActivity.orderNo = order?.orderNo
        this@WXPayEntryActivity.tenantId = activity.orderDetail?.tenantId
        //绑定订单信息
        activity.bindOrderInfo(activity.orderDetail)
        //开始倒计时
        val endTime = activity.orderDetail?.endTime
        // The countdown starts only when both timestamps are present; otherwise the title and
        // button keep their current state.
        val newTime = activity.orderDetail?.newTime
        if (null != endTime && null != newTime) {
            updateCountdownButton(endTime - newTime)
        }
        //请求支付方式配置
        tenantId?.let { tenantId ->
            paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this@WXPayEntryActivity), tenantId)
        }
    }

    /**
     * An empty or missing list hides the pay button and payment section. Otherwise it shows them,
     * hides the four fixed WeChat/Alipay views, and lets the adapter list become the only source
     * of selectedPayType.
     */
    private fun onPaymentConfigResult(activity: WXPayEntryActivity, bean: PaymentConfigResponseBean?) {
        if (null == bean) return
        val dataList = (bean.data?.data ?: emptyList<PaymentConfigDataX>())
        if (dataList.isEmpty()) {
            //没有可用的支付方式时隐藏
            (activity.getCachedView(ViewIds.loadingButtonPay) as LoadingButton).visibility = View.GONE
            (activity.getCachedView(ViewIds.clPaymentMethod) as ConstraintLayout).visibility = View.GONE
        } else {
            (activity.getCachedView(ViewIds.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
            (activity.getCachedView(ViewIds.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE
            (activity.getCachedView(ViewIds.viewLineWechat) as View).visibility = View.GONE
            (activity.getCachedView(ViewIds.rlWechatPay) as RelativeLayout).visibility = View.GONE
            (activity.getCachedView(ViewIds.viewLineAliPay) as View).visibility = View.GONE
            (activity.getCachedView(ViewIds.rlAliPay) as RelativeLayout).visibility = View.GONE
            activity.payConfigAdapter.setData(dataList.toMutableList())
        }
    }

    /**
     * Opens OtherPayActivity with the returned data and the title "支付". A response without data
     * does nothing.
     */
    private fun onPayJumpUrlResult(activity: WXPayEntryActivity, bean: PayJumpUrlResponseBean?) {
        if (null == bean) return
        bean.data?.data?.let {
            OtherPayActivity.start(activity, it, "支付")
        }
    }

    /**
     * Adds half a second before formatting. For example, a tick at 899,700 ms is formatted from
     * 900,200 ms. It then writes "结算" followed by the time, with only the time coloured red.
     */
    private fun updateCountdownText(millisecondsUntilFinished: Long) {
        val format = TimeFormatUtils.formatTime(millisecondsUntilFinished + 500L)
        baseTitleTv.text = format
        baseTitleTv.text =
            SpanUtils.highlight(
                "结算 $format",
                resources.getColor(R.color.color_ff3200),
                format
            )
    }

    /**
     * Parses the JSON payload into WxPayDataBean and copies its fields into a PayReq. sendReq
     * hands the request to WeChat; the outcome returns later through handleIntent into onResp, not
     * as a return value here.
     */
    private fun payWithWechat(payloadStr: String?) {
        val wxPayDataBean = JsonUtil.fromJson(payloadStr, WxPayDataBean::class.java)
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = wxPayDataBean.partnerid
        req.prepayId = wxPayDataBean.prepayid
        req.timeStamp = wxPayDataBean.timestamp
        req.packageValue = wxPayDataBean.packageX
        req.sign = wxPayDataBean.sign
        req.extData = "app data"
        req.nonceStr = wxPayDataBean.noncestr
        wxApi.sendReq(req)
    }

    /**
     * Alipay's payV2 blocks until the user finishes, so it runs on a new thread instead of the
     * main thread.
     */
    private fun payWithAlipay(payloadStr: String?) {
        Thread {
            payInBackground(this@WXPayEntryActivity, payloadStr)
        }.start()
    }

    /**
     * Passing true asks the Alipay SDK to show its loading indicator. The raw result map is posted
     * as MSG_PAY_RESULT so it is handled on the main thread.
     */
    private fun payInBackground(activity: WXPayEntryActivity, payloadStr: String?) {
        val alipay = PayTask(activity)
        val result = alipay.payV2(payloadStr, true)
        val msg = Message()
        msg.what = MSG_PAY_RESULT
        msg.obj = result
        activity.payHandler?.sendMessage(msg)
    }

    /**
     * Replacing the stored intent keeps getIntent current. handleIntent routes WeChat's returning
     * callback into onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    /**
     * Any pay-type response, whether success, cancel or failure, leads to the same server-side
     * order check; errCode is not inspected.
     */
    override fun onResp(resp: BaseResp?) {
        when (resp!!.type) {
            ConstantsAPI.COMMAND_PAY_BY_WX -> {// 支付结果返回
                // 查询订单状态
                triggerOrderCheck(this@WXPayEntryActivity, orderId)
            }
            else -> {

            }
        }
    }

    /**
     * payMethod 1 and 4 show both the WeChat and Alipay rows, 2 shows WeChat only, and 3 shows
     * Alipay only. Any other value, such as the default 5, hides the pay button and the whole
     * section.
     */
    private fun updatePayMethodViews(payType: Int) {
        when (payType) {
            1 -> {
                (getCachedView(ViewIds.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (getCachedView(ViewIds.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE
                (getCachedView(ViewIds.viewLineWechat) as View).visibility = View.VISIBLE
                (getCachedView(ViewIds.rlWechatPay) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(ViewIds.viewLineAliPay) as View).visibility = View.VISIBLE
                (getCachedView(ViewIds.rlAliPay) as RelativeLayout).visibility = View.VISIBLE
            }
            2 -> {
                (getCachedView(ViewIds.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (getCachedView(ViewIds.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE
                (getCachedView(ViewIds.viewLineWechat) as View).visibility = View.VISIBLE
                (getCachedView(ViewIds.rlWechatPay) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(ViewIds.viewLineAliPay) as View).visibility = View.GONE
                (getCachedView(ViewIds.rlAliPay) as RelativeLayout).visibility = View.GONE
            }
            3 -> {
                (getCachedView(ViewIds.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (getCachedView(ViewIds.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE
                (getCachedView(ViewIds.viewLineWechat) as View).visibility = View.GONE
                (getCachedView(ViewIds.rlWechatPay) as RelativeLayout).visibility = View.GONE
                (getCachedView(ViewIds.viewLineAliPay) as View).visibility = View.VISIBLE
                (getCachedView(ViewIds.rlAliPay) as RelativeLayout).visibility = View.VISIBLE
            }
            4 -> {
                (getCachedView(ViewIds.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (getCachedView(ViewIds.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE
                (getCachedView(ViewIds.viewLineWechat) as View).visibility = View.VISIBLE
                (getCachedView(ViewIds.rlWechatPay) as RelativeLayout).visibility = View.VISIBLE
                (getCachedView(ViewIds.viewLineAliPay) as View).visibility = View.VISIBLE
                (getCachedView(ViewIds.rlAliPay) as RelativeLayout).visibility = View.VISIBLE
            }
            else -> {
                (getCachedView(ViewIds.loadingButtonPay) as LoadingButton).visibility = View.GONE
                (getCachedView(ViewIds.clPaymentMethod) as ConstraintLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Shows every product of the order in a bottom sheet added under the tag "Dialog".
     */
    private fun showCommodityBottomSheet(list: List<OrderDetailResponseOrderX>) {
        val studyTimeBottomSheetFragment = OrderCommodityBottomSheetDialogFragment.newInstance(list)
        studyTimeBottomSheetFragment.show(supportFragmentManager, "Dialog")
    }

    /**
     * Lays the products out as a horizontal strip of logos, used when the order has more than one
     * product.
     */
    private fun showCommodityRecycler(list: List<OrderDetailResponseOrderX>) {
        (getCachedView(ViewIds.rvCommodity) as RecyclerView).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        val mAdapter = CommodityLogoHAdapter(this, list.toMutableList())
        (getCachedView(ViewIds.rvCommodity) as RecyclerView).adapter = mAdapter
    }

    /**
     * Incoming WeChat requests are ignored; only responses matter on this screen.
     */
    override fun onReq(req: BaseReq?) {
    }

    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    /**
     * Re-checks the order on every resume until the result screen has opened, which covers coming
     * back from WeChat, Alipay or the external payment page, as well as the first display.
     */
    override fun onResume() {
        super.onResume()
        // 查询订单状态
        if (!resultShown) triggerOrderCheck(this@WXPayEntryActivity, orderId)
    }

    /**
     * An order without products shows the empty state and binds nothing else. One product uses the
     * single-product layout, and several use the logo strip. The count text, for example "商品：3件",
     * colours only the number. A missing salePrice is shown as "0.00".
     */
    private fun bindOrderInfo(orderInfo: OrderDetailResponseOrder?) {
        if (orderInfo?.orderList.isNullOrEmpty()) {
            showEmptyState()
            return
        }
        val orderList = orderInfo?.orderList ?: emptyList()

        val size = orderList.size
        if (size == 1) {
            layoutType = 1
            (getCachedView(ViewIds.clSingleHProductsInfo) as ConstraintLayout).visibility = View.VISIBLE
            (getCachedView(ViewIds.clMultiProductsInfo) as ConstraintLayout).visibility = View.GONE
            bindSingleProduct(orderList[0])
        } else {
            layoutType = 3
            (getCachedView(ViewIds.clSingleHProductsInfo) as ConstraintLayout).visibility = View.GONE
            (getCachedView(ViewIds.clMultiProductsInfo) as ConstraintLayout).visibility = View.VISIBLE
            showCommodityRecycler(orderList)
        }

        (getCachedView(ViewIds.tvCommodityNum) as TextView).text = SpanUtils.highlight(
            "商品：${size}件",
            resources.getColor(R.color.color_3e7efe),
            "$size"
        )
        // The same price string appears in both arguments so that colorSpan paints only the "￥"
        // amount inside the longer label.
        val orderAmountText = "支付金额：￥${orderInfo?.salePrice ?: "0.00"}"
        val priceText = "￥${orderInfo?.salePrice ?: "0.00"}"
        val orderAmount = SpanUtils.highlight(orderAmountText, resources.getColor(R.color.color_ff3200), priceText)
        (getCachedView(ViewIds.tvPayableAmount) as TextView).text = orderAmount
        (getCachedView(ViewIds.tvPayableAmountValue) as TextView).text = "￥${orderInfo?.salePrice ?: "0.00"}"
        (getCachedView(ViewIds.tvOrderId) as TextView).text = "订单号：${orderInfo?.orderNo ?: "--"}"
    }

    /**
     * Fills the single-product views by productType. Type 0 shows a validity line chosen by
     * studyTimeConfig, type 1 shows a date range, types 2 and others hide the validity line, and
     * type 3 shows a bundled drawable instead of a remote logo.
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(productInfo: OrderDetailResponseOrderX) {
        val productName = productInfo.productName ?: ""
        val productType = productInfo.productType

        val salePrice = productInfo.salePrice // 售价
        val logo = productInfo.logo//商品封面
        val studyDate = productInfo.daysExpire
        // For a range such as "a~b", "~" becomes "至", giving "a至b". With config 1 the raw
        // daysExpire value fills the days template.
        val studyTimeConfig = productInfo.studyTimeConfig //0无限期; 1具体天数; 2具体时间
        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    (getCachedView(ViewIds.ivCommodity) as ImageView),
                    0
                )
                (getCachedView(ViewIds.tvCommodityName) as TextView).text = productName
                (getCachedView(ViewIds.tvValidPeriod) as TextView).visibility = View.VISIBLE
                // A studyTimeConfig other than 0, 1 or 2 falls to the generic study-time text.
                when (studyTimeConfig) {
                    0 -> {
                        //无限期
                        (getCachedView(ViewIds.tvValidPeriod) as TextView).setText(R.string.study_time_long_time)
                    }
                    2 -> {
                        //具体时间
                        (getCachedView(ViewIds.tvValidPeriod) as TextView).text =
                            StringBuilder()
                                .append(resources.getString(R.string.study_time_colon))
                                .append(studyDate?.replace("~", "至") ?: "")
                                .toString()
                    }
                    1 -> {
                        //具体天数
                        (getCachedView(ViewIds.tvValidPeriod) as TextView).text =
                            String.format(resources.getString(R.string.study_time_days), studyDate)
                    }
                    else -> {
                        (getCachedView(ViewIds.tvValidPeriod) as TextView).setText(R.string.study_time_known)
                    }
                }
            }
            1 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    (getCachedView(ViewIds.ivCommodity) as ImageView),
                    1
                )
                (getCachedView(ViewIds.tvCommodityName) as TextView).text = productName
                (getCachedView(ViewIds.tvValidPeriod) as TextView).visibility = View.VISIBLE
                (getCachedView(ViewIds.tvValidPeriod) as TextView).text =
                    StringBuilder()
                        .append("项目时间：")
                        .append(productInfo.daysExpire?.replace("~", "至") ?: "")
                        .toString()
            }
            2 -> {
                // 商品
                ImageLoader.getInstance()
                    .loadImage(
                        this,
                        logo ?: "--",
                        (getCachedView(ViewIds.ivCommodity) as ImageView),
                        6
                    )
                (getCachedView(ViewIds.tvCommodityName) as TextView).text = productName
                (getCachedView(ViewIds.tvValidPeriod) as TextView).visibility = View.GONE
            }
            3 -> {
                //党费
                ImageLoader.getInstance()
                    .loadResImage(
                        this,
                        R.drawable.party_fee_default,
                        (getCachedView(ViewIds.ivCommodity) as ImageView)
                    )
                (getCachedView(ViewIds.tvCommodityName) as TextView).text = productName
                (getCachedView(ViewIds.tvValidPeriod) as TextView).visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance()
                    .loadImage(
                        this,
                        logo ?: "--",
                        (getCachedView(ViewIds.ivCommodity) as ImageView),
                        0
                    )
                (getCachedView(ViewIds.tvCommodityName) as TextView).text = productName
                (getCachedView(ViewIds.tvValidPeriod) as TextView).visibility = View.GONE
            }
        }
    }

    /**
     * Sends the order-status request only when an order ID exists; the result goes to
     * onOrderCheckResult.
     */
    private fun triggerOrderCheck(activity: WXPayEntryActivity, orderId: String?) {
        orderId?.let { id ->
            orderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().orderCheckUrl(activity), id)
        }
    }

    /**
     * Empty on purpose: detail errors leave the screen in its hidden, pre-data state.
     */
    private fun ignoreOrderDetail(it: String?) {
    }

    private fun ignorePaymentConfig(error: String?) {
    }

    private fun ignorePayJumpUrl(error: String?) {

    }

    private fun ignoreCheckResult(it: String?) {
    }

    private fun ignorePayInfo(it: String?) {
    }

    /**
     * Resets the title and enables the button. With time left, it shows the active background,
     * starts the service with a 1000 ms step, and draws the time right away instead of waiting for
     * the first tick. With no time left, it shows the faded background and starts no service.
     */
    private fun updateCountdownButton(millisecondsUntilFinished: Long) {
        baseTitleTv.text = "结算"
        (getCachedView(ViewIds.loadingButtonPay) as LoadingButton).setmBtnEnabled(true)
        if (millisecondsUntilFinished > 0) {
            (getCachedView(ViewIds.loadingButtonPay) as LoadingButton)
                .setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            startCountDownService(millisecondsUntilFinished, 1000L)
            updateCountdownText(millisecondsUntilFinished)
        } else {
            (getCachedView(ViewIds.loadingButtonPay) as LoadingButton)
                .setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }

    /**
     * Binds only when no CountDownTimerService is already running. If one is running, no bind
     * happens, so no tick listener is registered for this screen. BIND_AUTO_CREATE creates the
     * service on bind, and the two extras pass the total time and the step.
     */
    private fun startCountDownService(millisInFuture: Long, countDownInterval: Long) {
        if (!StringUtils.isServiceRunning(
                this,
                CountDownTimerService::class.java.name
            )
        ) {
            val countDownIntent =
                Intent(this, CountDownTimerService::class.java).apply {
                    putExtra("totalMillSec", millisInFuture)
                    putExtra("countDownMillStep", countDownInterval)
                }
            serviceBound = bindService(countDownIntent, countDownConnection, BIND_AUTO_CREATE)
        }
    }

    private var serviceBound = false

    /**
     * Unbinds only when this page bound the service. After teardown, pending handler messages are
     * cleared so a late Alipay result is not processed.
     */
    override fun onDestroy() {
        if (serviceBound) {
            unbindService(countDownConnection)
        }
        super.onDestroy()
        payHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Drops every cached reference so later lookups go back to findViewById.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A null lookup is not stored, so a missing view is searched for again on the next call.
     */
    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { view ->
            viewCache[id] = view
        }
    }

    /**
     * Throttles by the lastClickTime extension stored on the view, while Checkable views always
     * pass. For example, after an accepted click at 1000, a click at 1500 is ignored (500 ≤ 800)
     * and one at 1900 passes (900 > 800). An ignored click does not move lastClickTime.
     */
    private class ThrottledClickListener(
        private val view: View,
        private val intervalMillis: Long,
        private val activity: WXPayEntryActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - view.getLastClickTime() > this.intervalMillis || view is Checkable) {
                view.setLastClickTime(currentTime)
                //按钮点击事件
                activity.orderDetail?.orderList?.let { orderList ->
                    activity.showCommodityBottomSheet(orderList)
                }
            }
        }
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the looper of the creating thread;
     * creation in onCreate makes that the main thread. The Alipay result map is wrapped, and then
     * the server order check is requested regardless of the map's contents.
     */
    private class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    val payResult =
                        PayResult(msg.obj as Map<String?, String?>)
                    payResult.getResult()
                    payResult.getResultStatus()

                    // 查询订单状态
                    activity.triggerOrderCheck(activity, activity.orderId)
                }
            }
        }
    }
}
