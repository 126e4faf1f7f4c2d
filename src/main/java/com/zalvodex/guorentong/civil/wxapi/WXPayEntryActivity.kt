/*
 * Drives an order checkout screen, and also receives WeChat SDK callbacks. It loads the order
 * whose id comes from the launching intent and fills in the product and price views. It starts a
 * countdown from the order's end time and loads the tenant's payment configurations as a
 * selectable list. The pay button sends the chosen type to WeChat, to Alipay or to a jump URL.
 * Every path back, whether the Alipay handler message, WeChat's onResp or onResume, ends in an
 * order-status check. That check opens OrderResultActivity once, for a paid status.
 */
package com.zalvodex.guorentong.civil.wxapi

import app.util.StringUtils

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
import android.widget.Checkable
import android.widget.TextView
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
import kotlinx.android.synthetic.main.activity_pay.*
import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.TimeFormatUtils
import pay.PayResult
import app.util.SpanUtils

/**
 * Implements IWXAPIEventHandler so that WeChat pay responses delivered through api.handleIntent
 * land in onResp on this same screen.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler{
    /**
     * Order number taken from the loaded order detail; it is sent, or an empty string if it is
     * still null, with the jump-URL request for other payment types.
     */
    private var orderNo:String?=null
    private lateinit var linearLayoutManager:LinearLayoutManager
    private lateinit var mAdapter: PayConfigAdapter
    /**
     * Set from the order detail. The payment-config request and both pay-info requests run only
     * when it is non-null, so they silently do nothing until the detail has loaded.
     */
    private var tenantId:String?=null
    /**
     * Mirrors the countdown service's isFinished flag; the pay button starts a payment only while
     * it is false.
     */
    private var countDownFinished = false

    /**
     * Obtained from the binder in onServiceConnected; stays null when the service was already
     * running and no binding was made.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Last loaded order; ThrottledClickListener reads its orderList to show the commodity sheet.
     */
    private var order:OrderDetailResponseOrder?=null

    private var selectedPayType:Int=-1         // 用户选择的支付方式
    /**
     * Pay type codes compared against PaymentConfigDataX.payforType: 0 is WeChat and 1 is Alipay.
     * Any value from 2 to Int.MAX_VALUE - 1 goes through the jump-URL flow.
     */
    private val aliPayPayType = 1
    private var wechatPayType = 0

    /**
     * Written as 1 for a single-product layout and 3 for a multi-product layout in
     * updateOrderInfo.
     */
    private var productLayoutType = 1

    /**
     * Read from the "orderID" intent extra. It keys the detail, pay-info and order-check requests,
     * and each of those is skipped or sent differently while it is null.
     */
    private var orderId: String? = null

    companion object {
        /**
         * Message.what used to carry the Alipay result map from the worker thread back to
         * ActivityHandler.
         */
        const val MSG_PAY_RESULT = 1
    }

    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class PayProductInfoStyleFlag

    /**
     * Created in onCreate; its pending messages are cleared in onDestroy.
     */
    private var handler: ActivityHandler? = null

    /**
     * Created and registered in initData; startWechatPay and onNewIntent use it, so neither may
     * run before initData.
     */
    private lateinit var api:IWXAPI

    /**
     * Built with the no-argument Handler constructor in onCreate, so it binds to the main looper.
     * Alipay results posted from the background thread are therefore handled on the UI thread,
     * where the order check and its LiveData observers run.
     */
    class ActivityHandler (private val activity: WXPayEntryActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    // 支付宝支付结果
                    val resultMap = msg.obj as Map<String?, String?>
                    val parser = PayResult(resultMap)
                    // The parsed result and status are not used to decide anything; the
                    // server-side order check below decides what the user sees.
                    parser.getResult()
                    parser.getResultStatus()
                    // 最后调订单查询
                    activity.requestOrderCheck(activity.orderId)
                }
            }
        }
    }

    /**
     * Each view model is created on first access through NewInstanceFactory and scoped to this
     * activity. initData attaches loading, success and error observers to each one.
     */
    private val mPayMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayMethodViewModel::class.java)
    }

    private val mOrderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrderCheckViewModel::class.java)
    }

    private val mOrderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrderDetailViewModel::class.java)
    }

    private val mPaymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PaymentConfigViewModel::class.java)
    }

    private val mPayJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayJumpUrlViewModel::class.java)
    }

    private val mPayInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayInfoViewModel::class.java)
    }

    /**
     * Repeats the order-detail request that initView makes, for the base class to call; the result
     * arrives in onOrderDetailResult.
     */
    override fun loadOrderDetail() {
        val url =
            ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
        mOrderDetailViewModel.requestOrderDetail(url)
    }
    /**
     * The handler is created here, after the layout, so startAlipayPay finds it when the pay
     * button is tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        handler = ActivityHandler(this)
    }

    override fun initListeners() {
        // Tapping a payment row stores its type and marks it selected in the adapter. A null
        // config resets the type to -1 and passes an empty id, so the button falls through to the
        // "select a method" toast.
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                config: PaymentConfigDataX?,
                position: Int
            ) {
                LogUtils.e("WXPayEntryActivity","mAdapter:onItemClick:${position}被点击")
                // For example, a row with payforType 3 makes the next button press request a jump
                // URL instead of pay info.
                selectedPayType = config?.payforType ?: -1
                val configId = config?.id ?: ""
                mAdapter.setSelectedId(configId, position)
            }
        })

        // Dispatches on selectedPayType only while the countdown has not reported finished; once
        // it has, the button shows the expired toast and starts nothing.
        loadingButtonPay.setOnLoadingClickListener {
            if (!countDownFinished){
                LogUtils.e("WXPayEntryActivity","订单已过期自动关闭")
                when {
                    // WeChat first requires the app to be installed, then requests pay info with
                    // type 0. onPayInfoResult turns the returned params into a PayReq.
                    selectedPayType == wechatPayType -> {
                        if (StringUtils.isWeChatInstalled(this)) {
                            tenantId?.let{
                                // The response comes back through mPayInfoViewModel to
                                // onPayInfoResult, which again checks selectedPayType before
                                // starting the SDK.
                                mPayInfoViewModel.requestWechatPayInfo(ApiUrls.getInstance().getPayInfoUrl(this,orderId), 0, it,"YOUR_WECHAT_APP_ID")
                            }
                        }else{
                            StringUtils.showToast(this, getString(R.string.no_install_wechat))
                        }
                    }
                    selectedPayType == aliPayPayType -> {
                        tenantId?.let{
                            mPayInfoViewModel.requestPayInfo(ApiUrls.getInstance().getPayInfoUrl(this,orderId), 1, it)
                        }
                    }
                    // until excludes Int.MAX_VALUE, so the range covers 2 through Int.MAX_VALUE -
                    // 1. A type equal to Int.MAX_VALUE, or -1 for no selection, reaches the else
                    // branch.
                    selectedPayType in 2 until Int.MAX_VALUE ->{
                        LogUtils.e("WXPayEntryActivity","其他支付：$selectedPayType")
                        mPayJumpUrlViewModel.requestPayJumpUrl(ApiUrls.getInstance().getPayJumpUrlUrl(this),
                            orderId ?: "", orderNo ?: "")
                    }
                    else ->{
                        StringUtils.showToast(this, "请选择支付方式")
                    }
                }
            }
            else{
                StringUtils.showToast(this, "订单已过期自动关闭")
            }
        }

        // Opens the commodity bottom sheet, ignoring repeat taps within 800 ms.
        tvSpread.setOnClickListener(ThrottledClickListener(
            targetView = tvSpread,
            interval = 800,
            activity = this
        ))
    }

    override fun initData() {
        // WeChat API setup happens before the observers are attached. handleIntent on the
        // launching intent means a WeChat response carried by that intent is dispatched to onResp
        // right away.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent,this)
        api.registerApp("YOUR_WECHAT_APP_ID")

        //接收传值
        orderId = intent.getStringExtra("orderID")

        // The same pattern repeats for every view model: loading states go to the base class,
        // success goes to an onXxxResult method, and errors go to an onXxxError method. Most of
        // the error handlers do nothing.
        mPayMethodViewModel.getLoadingState()
            .observeStates(this, this)
        mPayMethodViewModel.getSuccessLiveData()
            .observe(this) {
                onPayMethodResult(it)
            }
        mPayMethodViewModel.getErrorLiveData()
            .observe(this) {
                hidePaymentViews(it)
            }

        mOrderDetailViewModel.getLoadingState()
            .observeStates(this, this)
        mOrderDetailViewModel.getSuccessLiveData()
            .observe(this) {
                onOrderDetailResult(it)
            }
        mOrderDetailViewModel.getErrorLiveData()
            .observe(this) {
                onOrderDetailError(it)
            }

        mPaymentConfigViewModel.getLoadingState()
            .observeStates(this, this)
        mPaymentConfigViewModel.getSuccessLiveData()
            .observe(this) {
                onPaymentConfigResult(it)
            }
        mPaymentConfigViewModel.getErrorLiveData()
            .observe(this) {
                onPaymentConfigError(it)
            }

        mPayJumpUrlViewModel.getLoadingState()
            .observeStates(this, this)
        mPayJumpUrlViewModel.getSuccessLiveData()
            .observe(this) {
                onPayJumpUrlResult(it)
            }
        mPayJumpUrlViewModel.getErrorLiveData()
            .observe(this) {
                onPayJumpUrlError(it)
            }

        mOrderCheckViewModel.getLoadingState()
            .observeStates(this, this)
        mOrderCheckViewModel.getSuccessLiveData()
            .observe(this) {
                onOrderCheckResult(it)
            }
        mOrderCheckViewModel.getErrorLiveData()
            .observe(this) {
                onOrderCheckError(it)
            }

        mPayInfoViewModel.getLoadingState()
            .observeStates(this, this)
        mPayInfoViewModel.getSuccessLiveData()
            .observe(this) {
                onPayInfoResult(it)
            }
        mPayInfoViewModel.getErrorLiveData()
            .observe(this) {
                onPayInfoError(it)
            }
    }

    /**
     * Both the payment-method block and the pay button start hidden; onPaymentConfigResult or
     * updatePayMethodVisibility reveals them.
     */
    override fun initView() {
        showTitleLayout("结算", showBack = true)
        //初始化订单详情数据
        if (orderId != null) {
            // Skipped entirely when orderId is still null, so the order detail and everything that
            // follows it are not requested from here.
            val url =
                ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
            mOrderDetailViewModel.requestOrderDetail(url)
        }

        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE

        // The adapter starts empty and is filled by onPaymentConfigResult. initListeners uses
        // mAdapter, which is lateinit, so initView must run first.
        mAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        rvPay.adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    /**
     * Receives the countdown binder and subscribes to its ticks; every tick updates the title text
     * and the button background.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder: CountDownTimerService.CountDownBinder =
                service as CountDownTimerService.CountDownBinder
            countDownService = binder.getService()
            countDownService?.setOnCountDownListener { millsUntilFinished, isFinished ->
                if(isFinishing||isDestroyed) {
                    return@setOnCountDownListener
                }
                countDownFinished = isFinished
                // On finish the title is pinned to a highlighted 00:00:00 and the button gets the
                // dimmed background. The click handler already reads countDownFinished to block
                // payment.
                if (isFinished) {
                    baseTitleTv.setText(
                        SpanUtils.highlight(
                            "结算 00:00:00",
                            resources.getColor(R.color.color_ff3200), "00:00:00"
                        ))
                    loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663b70ff))
                    LogUtils.e("倒计时结束","-----------")
                    return@setOnCountDownListener
                }
                loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                updateCountDownText(millsUntilFinished)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    /**
     * Resets the title, enables the button and, for a positive remaining time, binds a
     * one-second-step countdown. For example, endTime - newTime = 60,000 starts a 60 s countdown
     * and shows it immediately.
     */
    private fun setupCountDown(millSecsDiff:Long){
        baseTitleTv.setText("结算")
        loadingButtonPay.setmBtnEnabled(true)
        if (millSecsDiff>0) {
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            bindCountDownService(millSecsDiff, 1000);
            updateCountDownText(millSecsDiff);
        } else {
            // A zero or negative difference, meaning the order has already expired, binds no
            // service, so countDownFinished stays false.
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }

    private fun updateCountDownText(millSecsDiff:Long){
        // Adds 500 ms before formatting; a remaining 59,600 ms is formatted from 60,100.
        val hms = TimeFormatUtils.formatTime(millSecsDiff + 500)
        baseTitleTv.setText(hms)
        // Overwrites the plain text set just above with "结算 " plus the time, where only the time
        // is coloured.
        baseTitleTv.setText(
            SpanUtils.highlight(
                "结算 ${hms}",
                resources.getColor(R.color.color_ff3200), hms
            ))
    }


    // 支付宝支付实现
    private fun startAlipayPay(payParams: String?) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result
        // map to the main-thread handler.
        Thread {
            // The second argument true asks the SDK to show its own loading indicator.
            val payTask = PayTask(this)
            val result = payTask.payV2(payParams, true)
            handler?.sendMessage(
                Message().apply {
                    what = MSG_PAY_RESULT
                    obj = result
                }
            )
        }.start()
    }

    /**
     * Parses the server's JSON pay params into the fields WeChat's PayReq needs and sends it; the
     * outcome returns through onResp.
     */
    private fun startWechatPay(payParams: String) {
        // Field names follow the JSON keys of the pay params. packageX holds the "package" value,
        // which is a Kotlin keyword.
        val dataBean: WxPayDataBean =
            JsonUtil.fromJson(payParams, WxPayDataBean::class.java)
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = dataBean.partnerid
        req.prepayId = dataBean.prepayid
        req.timeStamp = dataBean.timestamp
        req.packageValue = dataBean.packageX
        req.sign = dataBean.sign
        req.extData = "app data"
        req.nonceStr = dataBean.noncestr
        // Hands control to WeChat; on return, onResume and onResp both request an order check.
        api.sendReq(req)
    }

    /**
     * A missing payMethod defaults to 5, the hide-everything case in updatePayMethodVisibility.
     */
    private fun onPayMethodResult(responseBean: PayMethodResponseBean?){
        responseBean?:return
        val payMethod = responseBean.data?.data?.payMethod ?: 5
        updatePayMethodVisibility(payMethod)
    }

    /**
     * Any non-null error from the pay-method request hides the whole payment area and the pay
     * button.
     */
    private fun hidePaymentViews(errorShow:String?){
        errorShow?:return
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE
    }

    /**
     * Maps the server order status to UI: 1 or 2 opens the result screen once, 3 shows the
     * invalid-order toast, and any other status leaves the screen as it is.
     */
    private fun onOrderCheckResult(responseBean: OrderCheckResponseBean?){
        responseBean?:return
        // Several checks can be in flight, from onResp, the Alipay handler and onResume, so later
        // successes after the first paid status are ignored.
        if (resultShown) return
        val status = responseBean.data.status
        when (status) {
            1, 2 -> {
                resultShown = true
                startActivity(Intent(this, OrderResultActivity::class.java))
                return
            }
            3 -> {
                StringUtils.showToast(this, getString(R.string.order_invalid))
                return
            }
        }
    }

    private fun onOrderCheckError(errorShow:String?){
    }

    /**
     * msg 0 means the server issued pay params; the launch is chosen again from selectedPayType.
     * Every other code maps to a toast, and any code not listed, such as 6, shows data_error.
     */
    private fun onPayInfoResult(responseBean: PayInfoResponseBean?){
        responseBean?:return
        when (responseBean.data.msg ) {
            0 -> { //成功
                val payParams = responseBean.data.p
                when {
                    selectedPayType == wechatPayType -> {
                        // Null params for WeChat start nothing and show no message, while Alipay
                        // receives them unchanged, null included.
                        if (payParams!=null) {
                            startWechatPay(payParams)
                        }
                    }
                    selectedPayType == aliPayPayType -> {
                        startAlipayPay(payParams)
                    }
                }
                return
            }
            1 -> StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
            2 -> StringUtils.showToast(this, getString(R.string.enroll_time_end))
            3 -> StringUtils.showToast(this, getString(R.string.enroll_people_num_max))
            4 -> StringUtils.showToast(this, getString(R.string.project_joined_in))
            5 -> StringUtils.showToast(this, getString(R.string.course_joined_in))
            7 -> StringUtils.showToast(this, "订单已过期自动关闭")
            8 -> StringUtils.showToast(this, getString(R.string.order_invalid))
            11 -> StringUtils.showToast(this, getString(R.string.order_payed_success))
            9 -> StringUtils.showToast(this, getString(R.string.enroll_time_not_start))
            10 -> StringUtils.showToast(this, getString(R.string.enroll_not_open))
            12 -> StringUtils.showToast(this, "订单已失效或不存在")
            13 -> StringUtils.showToast(this, getString(R.string.no_org_student)) // 无所属机构
            14 -> StringUtils.showToast(this, getString(R.string.thing_end))
            15 -> StringUtils.showToast(this, "部分商品已失效")
            16 -> StringUtils.showToast(this, "全部商品已失效")
            17 -> StringUtils.showToast(this, "非同一机构商品")
            18 -> StringUtils.showToast(this, "订单已取消")

            98 -> StringUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            99 -> StringUtils.showToast(this, "不支持该支付方式")

            else -> StringUtils.showToast(this, getString(R.string.data_error))
        }
    }

    private fun onPayInfoError(errorShow:String?){
    }

    /**
     * Stores the order, its number and tenant, renders it, starts the countdown from the server's
     * own end and current times, and then requests the tenant's payment configurations.
     */
    private fun onOrderDetailResult(responseBean: OrderDetailResponseBean?){
        responseBean?:return
        order = responseBean.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        updateOrderInfo(order)

        val endTime = order?.endTime       //到期时间
        val newTime = order?.newTime       //当前时间
        // The countdown is set up only when both times are present, so the button keeps whatever
        // enabled state and background it had before.
        if (endTime!=null && newTime!=null){
            val millSecsDiff  = endTime - newTime
            setupCountDown(millSecsDiff)
        }

        tenantId?.let{
            mPaymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this),it)
        }
    }
    private fun onOrderDetailError(errorShow:String?){
    }
    /**
     * An empty or missing config list hides payment entirely. Otherwise the fixed WeChat and
     * Alipay rows are hidden and the server list is shown, so the adapter rows alone decide which
     * pay types can be chosen.
     */
    private fun onPaymentConfigResult(responseBean: PaymentConfigResponseBean?){
        responseBean?:return
        val dataArr = responseBean.data?.data ?: emptyList()
        if (dataArr.isEmpty()){
            loadingButtonPay.visibility = View.GONE
            clPaymentMethod.visibility = View.GONE
        }
        else{
            loadingButtonPay.visibility = View.VISIBLE
            clPaymentMethod.visibility = View.VISIBLE

            viewLineWechat.visibility = View.GONE
            rlWechatPay.visibility = View.GONE

            viewLineAliPay.visibility = View.GONE
            rlAliPay.visibility = View.GONE

            // 更新适配器数据
            mAdapter.setData(dataArr.toMutableList())
        }
    }
    private fun onPaymentConfigError(errorShow:String?){


    }

    /**
     * A returned URL opens OtherPayActivity; coming back from it triggers onResume's order check.
     */
    private fun onPayJumpUrlResult(responseBean: PayJumpUrlResponseBean?){
        responseBean?:return
        responseBean.data.data?.let { OtherPayActivity.start(this, it,"支付") }
    }
    private fun onPayJumpUrlError(errorShow:String?){


    }

    /**
     * A null order id sends no request.
     */
    private fun requestOrderCheck(orderID:String?){
        orderID?.let{
            mOrderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().orderCheckUrl(this),
                it
            )
        }
    }

    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    /**
     * Runs on first start and on every return from WeChat, Alipay or OtherPayActivity. The status
     * is rechecked each time the screen comes back, until a paid status has opened the result
     * screen.
     */
    override fun onResume() {
        super.onResume()
        if (!resultShown) requestOrderCheck(orderId)
    }

    /**
     * Stores the new intent so later reads see it, and feeds it to the WeChat API. This is how a
     * pay response reaches onResp while the activity already exists.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    private var serviceBound = false

    override fun onDestroy() {
        // unbindService throws for a connection that was never bound, so only this page's own
        // binding is undone.
        if (serviceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Drops any Alipay result still queued, so ActivityHandler does not call back into a
        // destroyed activity.
        handler?.removeCallbacksAndMessages(null)
    }

    /** 绑定订单的计时器  */
    private fun bindCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        // When a countdown service is already running, no new binding is made, serviceBound stays
        // false, and this page receives no ticks.
        if (StringUtils.isServiceRunning(this, CountDownTimerService::class.java.getName())) {
            return
        }
        val countDownIntent = Intent(this, CountDownTimerService::class.java)
        countDownIntent.putExtra("totalMillSec", totalMillSec)
        countDownIntent.putExtra("countDownMillStep", countDownMillStep)
        // bindService reports whether binding started, which decides whether onDestroy unbinds.
        serviceBound = bindService(countDownIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onReq(baseReq: BaseReq?) {}

    /**
     * Only WeChat pay responses trigger a check. The response's own error code is not read; paid
     * or not is decided by the server status in onOrderCheckResult.
     */
    override fun onResp(base: BaseResp?) {
        if (base!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            requestOrderCheck(orderId)
        }
    }

    /**
     * Shows every item of the order in a bottom sheet.
     */
    private fun showCommodityDialog(dataArr: List<OrderDetailResponseOrderX>){
        OrderCommodityBottomSheetDialogFragment
            .newInstance(dataArr)
            .show(supportFragmentManager,"Dialog")
    }

    /**
     * 1 and 4 both show both fixed pay rows, 2 shows only WeChat, and 3 shows only Alipay. Any
     * other value hides the pay area and the button.
     */
    private fun updatePayMethodVisibility(payMethod: Int) {
        when (payMethod) {
            1 -> { // 1全部支持
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            2 -> { // 2仅支持微信支付
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE
            }
            3 -> { // 3仅支持支付宝支付
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            4 -> { // 4支持微信和支付宝
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            else -> { // 5仅支持其他
                loadingButtonPay.visibility = View.GONE
                clPaymentMethod.visibility = View.GONE
            }
        }
    }

    /**
     * One item gets the single-product card, and two or more get a horizontal logo list. The
     * count, the price (falling back to "0.00") and the order number are then filled in; a null or
     * empty list shows the base empty state instead.
     */
    private fun updateOrderInfo(order: OrderDetailResponseOrder?){
        val dataArr = order?.orderList
        if (!dataArr.isNullOrEmpty()){
            val size = dataArr.size
            if (size == 1) { // 显示单个商品
                productLayoutType = 1
                clSingleHProductsInfo.visibility = View.VISIBLE
                clMultiProductsInfo.visibility = View.GONE
                bindSingleProduct(dataArr[0])
            } else { // 多个商品
                productLayoutType = 3
                clSingleHProductsInfo.visibility= View.GONE
                clMultiProductsInfo.visibility = View.VISIBLE
                setupCommodityList(dataArr)
            }

            tvCommodityNum.setText(
                SpanUtils.highlight(
                    "商品：${size}件",
                    resources.getColor(R.color.color_3e7efe), "$size"
                ))

            tvPayableAmount.setText(SpanUtils.highlight(
                "支付金额：￥${order?.salePrice?:"0.00"}",
                resources.getColor(R.color.color_ff3200), "￥${order?.salePrice?:"0.00"}"
            ))
            tvPayableAmountValue.setText("￥${order?.salePrice?:"0.00"}")
            tvOrderId.setText("订单号：${order?.orderNo ?: "--"}")
        }
        else{
            showEmptyState()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(item: OrderDetailResponseOrderX) {
        val name = item.productName ?: ""
        val type = item.productType
        val price = item.salePrice // 付款金额
        val cover = item.logo // 封面图
        val validityStr = item.daysExpire // 有效期
        val validityTag = item.studyTimeConfig

        // The validity text depends on productType. For type 0, studyTimeConfig picks a permanent
        // text, a day count, or a range such as "A~B" shown as "A至B". Type 1 always shows the
        // range, and the other types hide the field.
        when (type) {
            0 -> {
                ImageLoader.getInstance().loadImage(this, cover ?: "--", ivCommodity, 0)
                tvCommodityName.setText(name)
                tvValidPeriod.visibility = View.VISIBLE
                when (validityTag) {
                    0 -> {
                        tvValidPeriod.setText(R.string.study_time_long_time)
                    }
                    1 -> {
                        tvValidPeriod.setText(java.lang.String.format(resources.getString(R.string.study_time_days), validityStr))
                    }
                    2 -> {
                        tvValidPeriod.setText(resources.getString(R.string.study_time_colon)+(validityStr?.replace("~", "至") ?: ""))
                    }
                    else -> {
                        tvValidPeriod.setText(R.string.study_time_known)
                    }
                }
            }
            1 -> {
                ImageLoader.getInstance().loadImage(this, cover ?: "--", ivCommodity, 1)
                tvCommodityName.setText(name)
                tvValidPeriod.visibility = View.VISIBLE
                tvValidPeriod.setText("项目时间："+(validityStr?.replace("~", "至") ?: ""))
            }
            2 -> {
                ImageLoader.getInstance().loadImage(this, cover ?: "--", ivCommodity, 6)
                tvCommodityName.setText(name)
                tvValidPeriod.visibility = View.GONE
            }
            3 -> { // 党费
                // Uses a bundled drawable instead of the item's logo URL.
                ImageLoader.getInstance().loadResImage(this, R.drawable.party_fee_default, ivCommodity)
                tvCommodityName.setText(name)
                tvValidPeriod.visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(this, cover ?: "--", ivCommodity, 0)
                tvCommodityName.setText(name)
                tvValidPeriod.visibility = View.GONE
            }
        }
    }

    /**
     * Builds a new horizontal adapter on every call, so reloading the detail replaces the list.
     */
    private fun setupCommodityList(dataArr: List<OrderDetailResponseOrderX>){
        val clm = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvCommodity.setLayoutManager(clm)
        // 创建并设置适配
        val adapter = CommodityLogoHAdapter(this,dataArr.toMutableList())
        rvCommodity.setAdapter(adapter)
    }

    /**
     * Click listener that ignores a second tap on targetView within interval milliseconds, unless
     * the view is Checkable.
     */
    class ThrottledClickListener(
        private val targetView: View,
        private val interval: Long,
        private val activity: WXPayEntryActivity

    ) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            val lastTime = targetView.getLastClickTime()
            // The last click time is stored on targetView, not on the clicked view argument. For
            // example, with an interval of 800, taps at 1,000 ms and 1,500 ms make the second one
            // return early.
            if (currentTime - lastTime <= interval && targetView !is Checkable) {
                //全局双击事件。禁止快速点击。
                return
            }
            // Recorded before the dialog opens, so a tap that finds no order still starts a new
            // throttle window.
            targetView.setLastClickTime(currentTime)
            (targetView as TextView).let{
                // Nothing opens until the order detail has loaded and has an orderList.
                activity.order?.let { order ->
                    order.orderList?.let { orderList ->
                        activity.showCommodityDialog(orderList)
                    }
                }

            }
        }
    }
}
