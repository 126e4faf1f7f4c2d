/*
 * Drives a checkout screen for one order: it loads the order, shows its goods, price and a payment
 * countdown, lists the payment methods the tenant offers, and starts a WeChat, Alipay or jump-URL
 * payment. Control runs through callbacks. initData subscribes each view model's success LiveData
 * to a handler. The handlers chain from order detail to payment config, and from pay info to an
 * SDK call. Every route by which a payment can end (onResp, the Alipay handler, onResume) leads to
 * checkOrderStatus. handleOrderCheckResult then opens the result screen once, guarded by
 * resultShown. The countdown comes from a bound CountDownTimerService that updates
 * countDownFinished, which gates the pay button.
 */
package com.zalvodex.guorentong.partybuilding.wxapi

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
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.activity_pay.*
import pay.PayResult
import app.util.SpanUtils
import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.StringUtils
import app.util.TimeFormatUtils

/**
 * Is both the activity and the WeChat SDK event handler, so the SDK can pass responses to onResp
 * after handleIntent is called in initData and onNewIntent.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * The payforType codes that selectedPayType is compared with: 0 starts WeChat, 1 starts
     * Alipay, and any value from 2 up goes through the jump-URL request.
     */
    private var wechatPayType = 0
    private val aliPayType = 1
    /**
     * Records which layout showOrderInfo picked: 1 for a single product, 3 for several.
     */
    private var commodityLayoutType = 1
    /**
     * Each view model is made lazily through a ViewModelProvider scoped to this activity, so the
     * same instance is returned for the activity's whole lifetime.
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
     * orderId comes from the "orderID" extra. orderNo and tenantId are filled only by
     * handleOrderDetailResult, so requests that need the tenant do nothing until the order detail
     * has arrived.
     */
    private var orderId: String? = null
    private var orderNo: String? = null
    private var tenantId: String? = null
    /**
     * Assigned only in initView, so initListeners and handlePaymentConfigResult need initView to
     * have run first or they throw UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Created in onCreate on the main thread; it carries the Alipay result from the worker thread
     * back to the UI thread.
     */
    private var handler: PayResultHandler? = null
    //是否倒计时结束
    private var countDownFinished = false

    /**
     * -1 means nothing has been chosen yet, and the pay button answers it with a toast.
     */
    private var selectedPayType = -1 // 选择的支付类型 0-微信 1-支付宝

    private lateinit var api: IWXAPI
    /**
     * Kept so ThrottleClickListener can open the goods dialog from the loaded order list.
     */
    private var order: OrderDetailResponseOrder? = null
    /**
     * Set only once the service connection reports the binder.
     */
    private var countDownService: CountDownTimerService? = null

    /**
     * Hands the launch intent to the WeChat API, so a payment response that started this activity
     * reaches onResp, and then reads orderId. Most error observers are empty, so a failed request
     * leaves the screen unchanged. Only a pay-method error hides the payment views.
     */
    override fun initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
        api.registerApp("YOUR_WECHAT_APP_ID")
        orderId = intent.getStringExtra("orderID")
        payMethodViewModel.uiState.observeStates(this, this)
        payMethodViewModel.getSuccessLiveData().observe(this) { handlePayMethodResponse(it) }
        payMethodViewModel.getErrorLiveData().observe(this) { hidePaymentViews(it) }
        orderDetailViewModel.uiState.observeStates(this, this)
        orderDetailViewModel.getSuccessLiveData().observe(this) { handleOrderDetailResult(it) }
        orderDetailViewModel.getErrorLiveData().observe(this) { }
        paymentConfigViewModel.uiState.observeStates(this, this)
        paymentConfigViewModel.getSuccessLiveData().observe(this) { handlePaymentConfigResult(it) }
        paymentConfigViewModel.getErrorLiveData().observe(this) { }
        payJumpUrlViewModel.uiState.observeStates(this, this)
        payJumpUrlViewModel.getSuccessLiveData().observe(this) { handlePayJumpUrlResult(it) }
        payJumpUrlViewModel.getErrorLiveData().observe(this) { }
        orderCheckViewModel.uiState.observeStates(this, this)
        orderCheckViewModel.getSuccessLiveData().observe(this) { handleOrderCheckResult(it) }
        orderCheckViewModel.getErrorLiveData().observe(this) { }
        payInfoViewModel.uiState.observeStates(this, this)
        payInfoViewModel.getSuccessLiveData().observe(this) { handlePayInfoResult(it) }
        payInfoViewModel.getErrorLiveData().observe(this) { }
    }

    /**
     * Requests the order detail only when an orderId was passed. The payment section and button
     * stay hidden until handlePaymentConfigResult gets a non-empty list, and the adapter starts
     * empty so it can be filled later with setData.
     */
    override fun initView() {
        showTitleLayout("结算", false, null, null, null, true, false, null, null)

        if (orderId != null) {
            orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
        }

        // 隐藏支付方式
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE

        mAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        rvPay.adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    /**
     * Resets the title and enables the button. A positive remaining time gives the active
     * background, binds the timer service and shows the time at once, without waiting for the
     * first tick. Zero or negative time only gives the faded background and binds no service.
     */
    private fun startCountDown(countDownMillSec: Long) {
        baseTitleTv.text = "结算"
        loadingButtonPay.setmBtnEnabled(true)


        if (countDownMillSec > 0) {
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            //开始计时
            startCountDownService(countDownMillSec, 1_000)
            updateCountDownText(countDownMillSec)
        } else {
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }

    }

    private fun updateCountDownText(countDownMillSec: Long) {
        // For 59,600 ms left, formatTime receives 60,100 ms.
        val timeStr = TimeFormatUtils.formatTime(countDownMillSec + 500) // 因为颗粒度大,为1秒,同时为了Text显示准确,时间加了500ms,大约在接近1秒的时候的文本显示
        baseTitleTv.text = timeStr
        // Replaces the plain text just set with "结算 <time>" in which only the time part is
        // coloured.
        baseTitleTv.text = SpanUtils.highlight(
            "结算 $timeStr",
            resources.getColor(R.color.color_ff3200), // 高亮文字的颜色
            timeStr
        )// 需要高亮的文字
    }

    /**
     * Binds only when StringUtils reports that the service is not already running. The total and
     * the step travel as intent extras. serviceBound keeps bindService's return value, so
     * onDestroy unbinds only a binding this page made.
     */
    private fun startCountDownService(msCountDow: Long, msCountDowStep: Long) {
        //判断服务是不是在运行
        val isServiceRunning = StringUtils.isServiceRunning(
            this@WXPayEntryActivity,
            CountDownTimerService::class.java.name
        )
        if (!isServiceRunning) {// 服务未在运行
            val countDownTimerIntent = Intent(this@WXPayEntryActivity, CountDownTimerService::class.java)
            countDownTimerIntent.putExtra("totalMillSec", msCountDow)
            countDownTimerIntent.putExtra("countDownMillStep", msCountDowStep)
            //绑定服务
            serviceBound = bindService(countDownTimerIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Sets the layout and creates the result handler; the lint HandlerLeak warning is suppressed
     * for the Handler subclass.
     */
    @SuppressLint("HandlerLeak")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        handler = PayResultHandler(this)
    }

    companion object {
        /**
         * The message code shared by doAlipayPay, which sends it, and PayResultHandler, which
         * dispatches on it.
         */
        const val MSG_ALIPAY_RESULT = 1
    }

    // 倒计时服务的连接
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {}

        // Casts the binder to CountDownBinder; a different binder type would throw
        // ClassCastException. It then registers the tick listener. Ticks that arrive while the
        // activity is finishing or destroyed are dropped so no views are touched. On every other
        // tick the finished flag is copied into countDownFinished, which the pay button checks.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val countDownBinder = service as CountDownTimerService.CountDownBinder

            countDownService = countDownBinder.getService()
            countDownService?.setOnCountDownListener { millisUntilFinished, isCountDownFinished ->
                if (isFinishing || isDestroyed) {
                    return@setOnCountDownListener
                }
                countDownFinished = isCountDownFinished

                // At the end the title shows a fixed highlighted 00:00:00 and the button gets the
                // faded background. The button stays enabled, but a click then only shows the
                // expiry toast.
                if (isCountDownFinished) {// 倒计时结束
                    baseTitleTv.text = SpanUtils.highlight(
                        "结算 00:00:00",
                        resources.getColor(R.color.color_ff3200), // 高亮文字的颜色
                        "00:00:00"
                    )
                    loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663b70ff))
                    LogUtils.e(
                        "倒计时结束",
                        "-----------"
                    )

                } else {// 倒计时未结束
                    // 更新结算文本的显示

                    loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                    // Each tick redraws the title from the remaining milliseconds that the service
                    // reports.
                    updateCountDownText(millisUntilFinished)
                }
            }
        }
    }

    /**
     * True only when bindService in startCountDownService succeeded.
     */
    private var serviceBound = false

    override fun onDestroy() {
        // unbindService throws for a connection that was never bound, so only this page's own
        // binding is undone.
        if (serviceBound) {
            unbindService(serviceConnection)
        }

        super.onDestroy()
        // Drops any queued Alipay result message, so PayResultHandler does not run against a
        // destroyed activity.
        handler?.removeCallbacksAndMessages(null)
    }
    /**
     * An intent delivered to the existing instance replaces getIntent() and goes to the WeChat
     * API, which sends responses on to onResp or onReq.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        api.handleIntent(intent, this)
    }
    /**
     * Only responses of type 5 cause a status check. errCode is not read, so success, cancel and
     * failure all lead to a server query. A null baseResp throws NullPointerException through the
     * !! operator.
     */
    override fun onResp(baseResp: BaseResp?) {//参数描述：支付成功与失败参数
        if (baseResp!!.type == 5) {
            checkOrderStatus(orderId)
        }
    }

    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    override fun onResume() {
        super.onResume()
        // Runs on every resume until the result screen has opened, including the first one and
        // returning from WeChat, Alipay or OtherPayActivity, so the order status is refreshed
        // whichever way payment ended. orderId is null until initData, so no request goes out then.
        if (!resultShown) checkOrderStatus(orderId)
    }
    /**
     * Incoming WeChat requests are ignored; only responses matter here.
     */
    override fun onReq(baseReq: BaseReq?) { }

    /**
     * Wires the payment list selection, the pay button and the goods-list expander. They read
     * state that the order-detail and config handlers set earlier.
     */
    override fun initListeners() {
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int) {
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                // A null item gives -1, the same as nothing chosen, and an empty id for the
                // adapter's selection.
                val payforType = item?.payforType ?: -1
                selectedPayType = payforType


                val id = item?.id ?: ""

                mAdapter.setSelected(id, position)
            }
        })
        loadingButtonPay.setOnLoadingClickListener {
            // Payment starts only while the countdown has not finished. After expiry every click
            // only shows the expiry toast.
            if (!countDownFinished) {
                LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")

                if (selectedPayType == wechatPayType) {// 微信支付
                    // 判断手机上是否安装微信
                    if (StringUtils.isWeChatInstalled(this)) {
                        // Without a tenantId the request is skipped with no message to the user.
                        tenantId?.let {
                            // Pay type 0 is sent with the WeChat app id; the response is handled
                            // in handlePayInfoResult.
                            payInfoViewModel.requestWechatPayInfo(ApiUrls.getInstance().getPayInfoUrl(this, orderId), 0, it, "YOUR_WECHAT_APP_ID")
                        }
                    } else {
                        StringUtils.showToast(
                            this@WXPayEntryActivity,
                            this@WXPayEntryActivity.getString(R.string.no_install_wechat)
                        )
                    }
                } else if (selectedPayType == aliPayType) {// 支付宝支付
                    tenantId?.let {
                        // Pay type 1 is sent without an app id.
                        payInfoViewModel.requestPayInfo(ApiUrls.getInstance().getPayInfoUrl(this, orderId), 1, it)
                    }
                } else if (selectedPayType in 2 until Int.MAX_VALUE) {// 其他支付方式
                    LogUtils.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                    payJumpUrlViewModel.requestPayJumpUrl(ApiUrls.getInstance().getPayJumpUrlUrl(this), orderId ?: "", orderNo ?: "")
                } else {
                    StringUtils.showToast(
                        this@WXPayEntryActivity,
                        "请选择支付方式"
                    )
                }
            } else {
                StringUtils.showToast(
                    this@WXPayEntryActivity,
                    "订单已过期自动关闭"
                )
            }
        }
        // 展开商品列表
        tvSpread.setOnClickListener(ThrottleClickListener(tvSpread, 800, this@WXPayEntryActivity))

    }

    /**
     * Opens OtherPayActivity with the returned URL under the title "支付". A null data field opens
     * nothing. The order status is checked again in onResume when the user comes back.
     */
    private fun handlePayJumpUrlResult(response: PayJumpUrlResponseBean?) {
        if (response == null) {
            return
        }
        response.data.data?.let {
            OtherPayActivity.start(this@WXPayEntryActivity, it, "支付")
        }
    }

    /**
     * payV2 blocks until Alipay returns, so it runs on a new thread, and the result comes back to
     * the main thread through handler.
     */
    private fun startAlipayPayment(orderInfo: String?) {//支付宝支付
        val payRunnable = Runnable {
            doAlipayPay(orderInfo)

        }
        val alipayThread = Thread(payRunnable)
        alipayThread.start()
    }

    /**
     * Wraps the map that payV2 returns in a MSG_ALIPAY_RESULT message. If handler is null, the
     * message is lost.
     */
    private fun doAlipayPay(orderInfo: String?) {
        val alipay = PayTask(this)
        val result = alipay.payV2(orderInfo, true)
        val msg = Message()
        msg.what = MSG_ALIPAY_RESULT
        msg.obj = result
        handler?.sendMessage(msg)
    }

    /**
     * data.msg decides the outcome. Only 0 (unpaid) continues to a payment, using data.p as the
     * payload. Every other code maps to a toast, and codes not listed fall to the data-error
     * toast. For example, msg 6 reaches the else branch.
     */
    private fun handlePayInfoResult(t: PayInfoResponseBean?) {
        if (t == null) {
            return
        }
        val data = t.data
        when (data.msg) {
            0 -> {// 未支付
                val payInfoResponseBeanP = data.p
                // selectedPayType is read again when the response arrives, so a selection changed
                // between the tap and the response decides which SDK is used. WeChat needs a
                // non-null p, while a null p is still passed on to Alipay.
                if (selectedPayType == wechatPayType) {
                    payInfoResponseBeanP?.let{
                        startWechatPay(it)
                    }
                } else if (selectedPayType == aliPayType) {
                    startAlipayPayment(payInfoResponseBeanP)
                }
            }
            1 -> {// 商品已下架/删除
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.goods_undercarriage_delete))
            }
            2 -> {// 报名已结束
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_time_end))
            }
            3 -> {// 超过最大可报名人数
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_people_num_max))
            }
            4 -> {// 项目已加入
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.project_joined_in))
            }
            5 -> {// 课程已加入
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.course_joined_in))
            }
            7 -> {/*:订单已过期，自动关闭*/
                StringUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            }
            8 -> {// 订单已失效/不存在
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_invalid))
            }
            9 -> {// 未到报名时间
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_time_not_start))
            }
            10 -> {// 报名未开放
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_not_open))
            }
            11 -> {// 订单已支付
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_payed_success))
            }
            12 -> {// 订单不存在
                StringUtils.showToast(this@WXPayEntryActivity, "订单已失效或不存在")
            }
            13 -> {// 不是此机构下的学员
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_org_student))
            }
            14 -> {// 商品已下架，请退出后重新进入页面查看
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.thing_end))
            }
            15 -> {// 部分商品已失效
                StringUtils.showToast(this@WXPayEntryActivity, "部分商品已失效")
            }
            16 -> {// 全部商品已失效
                StringUtils.showToast(this@WXPayEntryActivity, "全部商品已失效")
            }
            17 -> {// 非同一机构商品
                StringUtils.showToast(this@WXPayEntryActivity, "非同一机构商品")
            }
            18 -> {// 订单已取消
                StringUtils.showToast(this@WXPayEntryActivity, "订单已取消")
            }
            98 -> {// 该内容不支持微信支付，请选择其他支付方式或前往PC端支付
                StringUtils.showToast(this@WXPayEntryActivity, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            }
            99 -> {// 不支持该支付方式
                StringUtils.showToast(this@WXPayEntryActivity, "不支持该支付方式")
            }
            else -> {// 数据错误
                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.data_error))
            }
        }
    }
    /**
     * Parses p as JSON into WxPayDataBean and copies its fields into a PayReq. sendReq opens
     * WeChat, and the outcome comes back later through onNewIntent and onResp.
     */
    private fun startWechatPay(payInfoResponseBeanP: String) {//微信支付

        val wechatPayInfo = JsonUtil.fromJson(payInfoResponseBeanP, WxPayDataBean::class.java)

        // appId为微信开放平台申请的APPID
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"//自己的appid
        req.partnerId = wechatPayInfo.partnerid//商户ID
        req.prepayId = wechatPayInfo.prepayid   //预支付ID
        req.timeStamp = wechatPayInfo.timestamp//当前时间的秒速
        req.packageValue = wechatPayInfo.packageX//商家根据财付通文档填写的数据和签名
        req.sign = wechatPayInfo.sign//签名为商户后台做好的签名
        req.extData = "app data" // optional
        req.nonceStr = wechatPayInfo.noncestr;//随机字符串，不长于32位。推荐随机数生成算法
        api.sendReq(req)

    }
    /**
     * A missing payMethod becomes 5, which falls to the branch of updatePayMethodVisibility that
     * hides every payment view.
     */
    private fun handlePayMethodResponse(response: PayMethodResponseBean?) {
        if (response == null) {
            return
        }
        val status = response.data?.data?.payMethod ?: 5
        updatePayMethodVisibility(status)
    }
    /**
     * A null error leaves the views as they are; any non-null message hides the method section and
     * the pay button.
     */
    private fun hidePaymentViews(error: String?) {
        if (error == null) {
            return
        }
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE
    }

    /**
     * Reload path: requests the order detail again with the same orderId, so
     * handleOrderDetailResult runs again and the countdown and config request are redone.
     */
    override fun loadOrderDetail() {
        super.loadOrderDetail()
        orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }

    /**
     * Status 0 does nothing. Status 1 or 2 opens OrderResultActivity. Status 3 shows the
     * invalid-order toast, and other values are ignored. resultShown is set before startActivity,
     * so checks that finish later, or are started by onResume, open nothing more.
     */
    private fun handleOrderCheckResult(t: OrderCheckResponseBean?) {
        if (t == null) {
            return
        }
        if (resultShown) return
        // 处理订单状态
        val status = t.data.status
        when (status) {
            0 -> {

            }
            1, 2 -> {
                // 转到订单付款结果界面
                val intent: Intent
                intent = Intent(
                    this@WXPayEntryActivity,
                    OrderResultActivity::class.java
                )

                resultShown = true
                startActivity(intent)
            }
            3 -> {
                // 订单无效
                StringUtils.showToast(
                    this@WXPayEntryActivity,
                    getString(R.string.order_invalid)
                )
            }
        }
    }
    /**
     * Stores the order for later handlers and the goods dialog, then fills the page. The countdown
     * needs both times. For example, endTime 1,000,000 and newTime 940,000 give 60,000, which
     * startCountDown takes as milliseconds. The config request needs a tenantId.
     */
    private fun handleOrderDetailResult(t: OrderDetailResponseBean?) {
        if (t == null) {
            return
        }
        order = t.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        showOrderInfo(order)
        val endTime = order?.endTime
        val newTime = order?.newTime
        if (endTime != null && newTime != null) {
            val countDownMillSec = endTime - newTime
            startCountDown(countDownMillSec)
        }

        tenantId?.let {
            paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this), it)
        }

    }
    /**
     * A missing or empty list hides the method section and the pay button. Otherwise the fixed
     * WeChat and Alipay rows are hidden, so only the adapter's rows from the server config can be
     * chosen.
     */
    private fun handlePaymentConfigResult(response: PaymentConfigResponseBean?) {
        if (response == null) {
            return
        }
        val configList = response.data?.data ?: listOf()

        if (configList.isEmpty()) {
            loadingButtonPay.visibility = View.GONE
            clPaymentMethod.visibility = View.GONE
        } else {
            loadingButtonPay.visibility = View.VISIBLE
            clPaymentMethod.visibility = View.VISIBLE
            viewLineWechat.visibility = View.GONE
            rlWechatPay.visibility = View.GONE
            viewLineAliPay.visibility = View.GONE
            rlAliPay.visibility = View.GONE
            mAdapter.setData(configList.toMutableList())
        }
    }
    /**
     * Shows the fixed rows for a payMethod code: 1 or 4 shows both, 2 shows WeChat only, and 3
     * shows Alipay only. Any other value, including the default 5, hides the section and the pay
     * button.
     */
    private fun updatePayMethodVisibility(status: Int) {
        when (status) {
            1, 4 -> {
                // 微信和支付宝都有
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            2 -> {
                // 只有微信
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE
            }
            3 -> {
                // 只有支付宝
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            else -> {
                // 无支付方式
                loadingButtonPay.visibility = View.GONE
                clPaymentMethod.visibility = View.GONE
            }
        }
    }
    /**
     * Callers pass orderId here despite the parameter name. A null value sends no request.
     */
    private fun checkOrderStatus(orderNo: String?) {
        orderNo?.let {
            orderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().orderCheckUrl(this), it)
        }
    }
    /**
     * A null or empty order list shows the base empty state. One product uses the single layout,
     * and two or more use the logo strip. For example, 3 products give "商品：3件" with "3"
     * highlighted. A missing price shows "0.00" and a missing order number shows "--".
     */
    @SuppressLint("SetTextI18n")
    private fun showOrderInfo(order: OrderDetailResponseOrder?) {
        val productsList = order?.orderList
        if (productsList.isNullOrEmpty()) {
            showEmptyState()
        } else {
            // 显示商品
            val size = productsList.size
            when (size) {
                1 -> {
                    commodityLayoutType = 1
                    clSingleHProductsInfo.visibility = View.VISIBLE
                    clMultiProductsInfo.visibility = View.GONE
                    showSingleCommodity(productsList[0])
                }
                else -> {
                    commodityLayoutType = 3
                    clSingleHProductsInfo.visibility = View.GONE
                    clMultiProductsInfo.visibility = View.VISIBLE
                    showMultiCommodities(productsList)
                }
            }
            // 显示文本
            tvCommodityNum.text = SpanUtils.highlight(
                "商品：$size" + "件",
                resources.getColor(R.color.color_3e7efe), // 高亮文字的颜色
                size.toString()
            )// 需要高亮的文字
           tvPayableAmount.text =
                SpanUtils.highlight(
                    "支付金额：￥${order?.salePrice ?: "0.00"}",
                    resources.getColor(R.color.color_ff3200), // 高亮文字的颜色
                    "￥${order?.salePrice ?: "0.00"}"
                ) // 需要高亮的文字
            tvPayableAmountValue.text = "￥${order?.salePrice ?: "0.00"}"
            tvOrderId.text = StringBuilder().append("订单号：").append(order?.orderNo ?: "--").toString()

        }

    }

    /**
     * productType selects the image source and whether a validity line appears. Type 0 words the
     * line by studyTimeConfig: 0 means long-term, 1 means a number of days, 2 means a range, and
     * anything else uses the known-time text. Type 1 always shows a range. Types 2, 3 and others
     * hide it. Type 3 uses a local drawable in place of the logo URL.
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleCommodity(
        item: OrderDetailResponseOrderX
    ) {
        val productName = item.productName ?: ""
        val productType = item.productType
        val salePrice = item.salePrice
        val logo = item.logo
        val daysExpire = item.daysExpire
        val studyTimeConfig = item.studyTimeConfig
        when (productType) {
            0 -> {
                // A null logo is passed as "--".
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 0)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                when (studyTimeConfig) {
                    0 -> {

                        tvValidPeriod.setText(R.string.study_time_long_time)
                    }

                    1 -> {
                        tvValidPeriod.text =
                            String.format(resources.getString(R.string.study_time_days), daysExpire)
                    }
                    2 -> {
                        // A range such as "A~B" is shown as "A至B".
                        tvValidPeriod.text = StringBuilder().append(resources.getString(R.string.study_time_colon)).append(daysExpire?.replace("~", "至") ?: "").toString()
                    }
                    else -> {
                        tvValidPeriod.setText(R.string.study_time_known)

                    }
                }
            }
            1 ->{
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 1)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                tvValidPeriod.text = "项目时间：${daysExpire?.replace("~", "至") ?: ""}"
            }
            2 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 6)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
            3 -> {
                ImageLoader.getInstance().loadResImage(this, R.drawable.party_fee_default, ivCommodity)
                tvCommodityName.text = productName
               tvValidPeriod.visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 0)
                tvCommodityName.text = productName
               tvValidPeriod.visibility = View.GONE
            }
        }

    }
    /**
     * Replaces the layout manager and adapter on each call with a horizontal strip of logos for
     * the products.
     */
    private fun showMultiCommodities(productsList: List<OrderDetailResponseOrderX>) {

        rvCommodity.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val commodityLogoAdapter = CommodityLogoHAdapter(this, productsList.toMutableList())
        rvCommodity.adapter = commodityLogoAdapter
    }

    /**
     * Opens the bottom sheet with the full product list under the fragment tag "Dialog".
     */
    private fun showCommodityDialog(productsList: List<OrderDetailResponseOrderX>) {
        OrderCommodityBottomSheetDialogFragment.newInstance(productsList).show(supportFragmentManager, "Dialog")
    }
    /**
     * Keeps the last accepted click time on the view through the getLastClickTime and
     * setLastClickTime extensions. For example, with 800 ms, a click at 1,000 is accepted, one at
     * 1,500 is dropped (500 ≤ 800), and one at 1,900 is accepted, because the dropped click did
     * not move the stored time. A Checkable view is never throttled.
     */
    class ThrottleClickListener(private val view: View, private val delayMillis: Long, private val activity: WXPayEntryActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val currentClickTime = System.currentTimeMillis()
            //两次点击的时间差大于设置的时间差或者当前控件是Checkable时
            if (currentClickTime - view.getLastClickTime() > delayMillis || view is Checkable) {
                //更新上次点击按钮的时间
                view.setLastClickTime(currentClickTime)
                // The view is cast to TextView; the listener is attached to tvSpread.
                onSingleClick(view as TextView)
            }
            //否则不执行点击事件
        }

        /**
         * Opens the dialog only after the order and its list have loaded; before that the click
         * does nothing.
         */
        fun onSingleClick(view: TextView) {
            activity.order?.let {
                val productsList = it.orderList
                productsList?.let {
                    activity.showCommodityDialog(it)
                }
            }
        }
    }
    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, which is the
     * main thread because onCreate creates it. The only message it handles is MSG_ALIPAY_RESULT,
     * and the result is settled by checking the order with the server.
     */
    class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            val what = msg.what
            when (what) {
                MSG_ALIPAY_RESULT -> {
                    // msg.obj is the map returned by payV2, so this unchecked cast matches what
                    // doAlipayPay sends.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus = payResult.resultStatus
                    val resultInfo = payResult.result
                    // 真实的支付结果依赖服务端通知，重新查询订单状态
                    activity.checkOrderStatus(activity.orderId)
                }
                else -> {
                }
            }
        }

    }

    /**
     * Has SOURCE retention, so the annotation is not kept in the compiled class.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag
}
