/*
 * Drives an order checkout screen: the order id from the launching intent fetches the order
 * detail, whose result fills the product views, starts a bound countdown service from endTime
 * minus newTime and requests the tenant's payment configuration list. Tapping a config item sets
 * selectedPayType, and the pay button then routes 0 to a WeChat pay-info request sent as a PayReq
 * through IWXAPI, 1 to a pay-info request run by Alipay's PayTask on a worker thread, and 2 or
 * more to a jump URL opened in OtherPayActivity. Every return path (onResp, the Alipay result
 * handler and onResume) funnels into checkOrder, whose server status opens OrderResultActivity at
 * most once, guarded by resultShown. The countdown listener sets countdownFinished, which blocks
 * payment once true. Each request has a lazily built view model whose success and error LiveData
 * are wired in initData.
 */
package com.zalvodex.guorentong.nce.wxapi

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

import kotlinx.android.synthetic.main.activity_pay.*

import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.TimeFormatUtils

import app.util.SpanUtils

import pay.PayResult

class WXPayEntryActivity : CommonBaseActivity(),IWXAPIEventHandler {
    /**
     * Taken from the order detail; sent, with orderId, in the jump URL request for other payment
     * types.
     */
    private var orderNo: String? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: PayConfigAdapter

    /**
     * Taken from the order detail; without it neither the payment config request nor the WeChat or
     * Alipay pay-info request is sent.
     */
    private var tenantId: String? = null

    /**
     * Written only by the countdown listener; once true, the pay button shows the expired toast
     * instead of paying.
     */
    private var countdownFinished : Boolean = false
    private var countDownService: CountDownTimerService? = null
    /**
     * Kept so the throttled tvSpread click can open the commodity dialog with its orderList.
     */
    private var orderDetail: OrderDetailResponseOrder? = null


    /**
     * -1 means nothing is chosen; otherwise it holds the clicked config item's payforType, where 0
     * is WeChat, 1 is Alipay and 2 or more is paid through a jump URL.
     */
    private var selectedPayType = -1
    private var wechatPayType = 0
    private val aliPayType = 1
    private var orderId: String? = null
    /**
     * 1 for the single-product layout and 3 for the multi-product layout, set in showOrderInfo.
     */
    private var productLayoutType = 1



    /**
     * Created in onCreate on the main thread, so Alipay results posted from the worker thread are
     * handled there.
     */
    private var handler: PayResultHandler? = null

    /**
     * Created in initData; onNewIntent calls it, so initData must run before WeChat returns a new
     * intent.
     */
    private lateinit var api: IWXAPI
    /**
     * Used for registerApp, as PayReq.appId and in the WeChat pay-info request, so all three carry
     * the same id.
     */
    private  val APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * Each view model is built on first use and owns one request plus its success and error
     * LiveData.
     */
    private val mPayMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }
    private val mOrderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java)
    }
    private val mOrderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java)
    }
    private val mPaymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java)
    }
    private val mPayJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java)
    }
    private val mPayInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }

    companion object {
        /**
         * The what code of the message that carries the Alipay result map to PayResultHandler.
         */
        const val MSG_PAY_RESULT = 1
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag


    /**
     * The handler is created here, before any Alipay payment can start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        handler = PayResultHandler(this)
    }

    private var serviceBound = false

    override fun onDestroy() {
        // unbindService throws for a connection that was never bound, so only this page's own
        // binding is undone.
        if (serviceBound) {
            unbindService(countDownConnection)
        }
        super.onDestroy()
        // Drops Alipay result messages still queued, so none of them runs checkOrder after
        // destruction.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * 处理支付宝支付结果的静态Handler
     */
    class PayResultHandler(activity: WXPayEntryActivity) : Handler() {
        private val activity: WXPayEntryActivity = activity

        /**
         * Whatever the Alipay status is, the payment outcome is decided by the server order check.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PAY_RESULT) {
                @Suppress("UNCHECKED_CAST")
                val resultMap = msg.obj as Map<String?, String?>
                // The result and status are read but not acted on; only the check below matters.
                val payResult = PayResult(resultMap)
                payResult.getResult()
                payResult.getResultStatus()

                // checkOrder does nothing while orderId is null.
                activity.checkOrder(activity.orderId)
            }
        }
    }

    /**
     * value is the JSON of a WxPayDataBean whose fields are copied into the PayReq; WeChat's
     * answer comes back through onNewIntent, handleIntent and then onResp.
     */
    private fun payByWechat(value: String?) {
        val data = JsonUtil.fromJson(value, WxPayDataBean::class.java)
        val request = PayReq()
        request.appId = APP_ID
        request.partnerId = data.partnerid
        request.prepayId = data.prepayid
        request.timeStamp = data.timestamp
        request.packageValue = data.packageX
        request.sign = data.sign
        request.extData = "app data"
        request.nonceStr = data.noncestr
        api.sendReq(request)
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread instead of the main
     * thread.
     */
    private fun payByAlipay(value: String?) {
        val payRunnable = Runnable {
            doAlipayPay(value)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Runs on the worker thread and hands the result map to the main-thread handler as a
     * MSG_PAY_RESULT message.
     */
    private fun doAlipayPay(value: String?) {
        val payTask = PayTask(this)
        val resultMap = payTask.payV2(value, true)

        val message = Message().apply {
            what = MSG_PAY_RESULT
            obj = resultMap
        }
        // If handler were null the result would be dropped, but onCreate sets it before any
        // payment.
        handler?.sendMessage(message)
    }

    /**
     * isExpired is the remaining time in milliseconds; for example, an endTime 900000 past newTime
     * gives 900000, which is a 15-minute countdown.
     */
    private fun initCountdown(isExpired: Long) {
        baseTitleTv.text = "结算"
        // The button is enabled in both branches; this method never changes countdownFinished.
        loadingButtonPay.setmBtnEnabled(true)

        // 如果倒计时大于0，开始倒计时服务
        if (isExpired > 0) {
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))

            val totalMillis = isExpired
            // The service ticks once every second.
            val countDownStep = 1000L

            // 开始倒计时服务
            startCountdownService(totalMillis, countDownStep)
            // Shows the starting time at once, without waiting for the service's first tick.
            updateCountdownText(totalMillis)
        } else {
            // 结算按钮使用半透明背景
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }



    /**
     * WeChat returns to this activity with a new intent, and handleIntent passes the payment
     * response on to onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送的请求将回调到onReq()方法
    override fun onReq(req: BaseReq?) {
    }

    // 发送到微信请求的响应结果将回调到onResp()方法
    override fun onResp(resp: BaseResp?) {
        // Only pay responses trigger the check; the error code is not read, because the server
        // status decides.
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 处理微信支付结果
            checkOrder(orderId)
        }
    }

    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    /**
     * Rechecks on every return, including from WeChat, Alipay and OtherPayActivity, until a paid
     * order has opened the result screen.
     */
    override fun onResume() {
        super.onResume()
        if (!resultShown) checkOrder(orderId)
    }
    /**
     * A null orderId sends no request; the answer arrives in onOrderCheckResult or
     * onOrderCheckError.
     */
    private fun checkOrder(orderId: String?){
        orderId?.let {
            mOrderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().orderCheckUrl(this), it)
        }
    }

    /**
     * orderId is read here, so the order detail request in initView fires only if this runs first.
     * Handling the launch intent covers the case where WeChat itself started this activity.
     */
    override fun initData() {
        // 初始化微信API
        api = WXAPIFactory.createWXAPI(this, APP_ID)
        api.handleIntent(intent, this)
        api.registerApp(APP_ID)

        // 获取订单ID
        orderId = intent.getStringExtra("orderID")
        // 设置观察者
        mPayMethodViewModel.uiState.observeStates(this, this)
        mPayMethodViewModel.getSuccessLiveData().observe(this) { onPayMethodResult(it) }
        mPayMethodViewModel.getErrorLiveData().observe(this) { hidePaymentSection(it) }

        mOrderDetailViewModel.uiState.observeStates(this, this)
        mOrderDetailViewModel.getSuccessLiveData().observe(this) { onOrderDetailResult(it) }
        mOrderDetailViewModel.getErrorLiveData().observe(this) { onOrderDetailError(it) }

        mPaymentConfigViewModel.uiState.observeStates(this, this)
        mPaymentConfigViewModel.getSuccessLiveData().observe(this) { onPaymentConfigResult(it) }
        mPaymentConfigViewModel.getErrorLiveData().observe(this) { onPaymentConfigError(it) }

        mPayJumpUrlViewModel.uiState.observeStates(this, this)
        mPayJumpUrlViewModel.getSuccessLiveData().observe(this) { onPayJumpUrlResult(it) }
        mPayJumpUrlViewModel.getErrorLiveData().observe(this) { onPayJumpUrlError(it) }

        mOrderCheckViewModel.uiState.observeStates(this, this)
        mOrderCheckViewModel.getSuccessLiveData().observe(this) { onOrderCheckResult(it) }
        mOrderCheckViewModel.getErrorLiveData().observe(this) { onOrderCheckError(it) }

        mPayInfoViewModel.uiState.observeStates(this, this)
        mPayInfoViewModel.getSuccessLiveData().observe(this) { onPayInfoResult(it) }
        mPayInfoViewModel.getErrorLiveData().observe(this) { onPayInfoError(it) }

    }

    /**
     * msg 0 means the payload p is ready; any other code only shows a toast. The route is chosen
     * from selectedPayType at the time the response arrives, not at the time of the tap.
     */
    private fun onPayInfoResult(it: PayInfoResponseBean?) {
        it?.also { bean ->
            when (bean.data.msg) {
                0 -> {
                    val p = bean.data.p
                    // For WeChat, p is the JSON parsed by payByWechat, and a null p starts
                    // nothing.
                    if(selectedPayType == wechatPayType) { // 微信支付
                        p?.let {
                            payByWechat(p)
                        }
                    } else if(selectedPayType == aliPayType) { // 支付宝支付
                        // For Alipay, p is passed to payV2 unchanged, even when it is null.
                        payByAlipay(p)
                    }
                }

                1 ->  StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
                2 -> StringUtils.showToast(this, getString(R.string.enroll_time_end))
                3 -> StringUtils.showToast(this, getString(R.string.enroll_people_num_max))
                4 -> StringUtils.showToast(this, getString(R.string.project_joined_in))
                5 ->  StringUtils.showToast(this, getString(R.string.course_joined_in))
                7 ->  StringUtils.showToast(this, "订单已过期自动关闭")
                8 ->  StringUtils.showToast(this, getString(R.string.order_invalid))
                9 ->  StringUtils.showToast(this, getString(R.string.enroll_time_not_start))
                10 ->  StringUtils.showToast(this, getString(R.string.enroll_not_open))
                11 ->  StringUtils.showToast(this, getString(R.string.order_payed_success))
                12 ->  StringUtils.showToast(this, "订单已失效或不存在")
                13 ->  StringUtils.showToast(this, getString(R.string.no_org_student))
                14 ->  StringUtils.showToast(this, getString(R.string.thing_end))
                15 ->  StringUtils.showToast(this, "部分商品已失效")
                16 ->  StringUtils.showToast(this, "全部商品已失效")
                17 ->  StringUtils.showToast(this, "非同一机构商品")
                18 ->  StringUtils.showToast(this, "订单已取消")
                98 ->  StringUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
                99 ->  StringUtils.showToast(this, "不支持该支付方式")
                else ->  StringUtils.showToast(this, getString(R.string.data_error))
            }
        }
    }

    private fun onPayInfoError(it: String?) {
    }


    /**
     * The status decides the next step: 0 waits for the next check, 1 or 2 opens the result
     * screen, 3 shows the invalid-order toast, and other values are ignored.
     */
    private fun onOrderCheckResult(it: OrderCheckResponseBean?) {
        // Several checks can be in flight at once, for example from onResp and from onResume, so
        // any answer arriving after the first paid one is dropped.
        if (resultShown) return
        it?.let { bean ->
            bean.data.status?.let {
                when (it) {
                    0 -> {

                    }
                    1,2 -> {
                        // Set before starting the activity so that coming back from it fires no
                        // further check in onResume.
                        resultShown = true
                        startActivity(Intent(this, OrderResultActivity::class.java))
                    }
                    3 -> StringUtils.showToast(this, getString(R.string.order_invalid))
                }
            }
        }
    }

    private fun onOrderCheckError(it: String?) {
    }

    /**
     * Used as the pay-method error handler; a null error leaves the section as it was.
     */
    private fun hidePaymentSection(error: String?) {

        // 隐藏支付方式，同时隐藏结算按钮
        error?.let {
            clPaymentMethod.visibility = View.GONE
            loadingButtonPay.visibility =  View.GONE
        }
    }

    /**
     * OtherPayActivity shows the returned URL; when the user comes back, onResume checks the order
     * again.
     */
    private fun onPayJumpUrlResult(response: PayJumpUrlResponseBean?) {
        response?.let { bean ->
            bean.data.data?.let {
                OtherPayActivity.start(this, it, "支付")

            }
        }
    }

    private fun onPayJumpUrlError(error: String?) {
    }

    /**
     * A non-empty list shows the section, hides the fixed WeChat and Alipay rows and lets the
     * adapter list the choices. An empty or missing list hides both the section and the button, so
     * nothing can be paid. A null response changes nothing.
     */
    private fun onPaymentConfigResult(response: PaymentConfigResponseBean?) {
        response?.let { bean ->
            val dataList : List<PaymentConfigDataX> = bean.data?.data ?: emptyList()
            if (dataList.isNotEmpty()) {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE

                // 填充支付方式列表
                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE
                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE
                mAdapter.setData(dataList.toMutableList())
            } else {
                loadingButtonPay.visibility =  View.GONE
                clPaymentMethod.visibility = View.GONE

            }
        }
    }

    private fun onPaymentConfigError(error: String?) {
    }

    /**
     * The order detail drives three steps: showing the product views, starting the countdown and
     * requesting the tenant's payment config.
     */
    private fun onOrderDetailResult(it: OrderDetailResponseBean?) {
        it?.let { bean ->
            orderDetail = bean.data?.order
            orderNo = orderDetail?.orderNo
            tenantId = orderDetail?.tenantId

            // 显示订单信息
            showOrderInfo(orderDetail)
            // 计算倒计时时间差
            val endTime = orderDetail?.endTime
            val newTime = orderDetail?.newTime

            if (endTime != null && newTime != null) {
                // If either time is null, the countdown is skipped and the button is neither
                // enabled nor restyled.
                val countdownTime = endTime - newTime
                initCountdown(countdownTime)
            }


            // Without a tenantId, no config is requested, and the payment section stays hidden as
            // initView left it.
            tenantId?.let { tenantId ->
                // 加载支付配置
                mPaymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this), tenantId)
            }
        }
    }

    private fun onOrderDetailError(it: String?) {
    }

    /**
     * A missing payMethod becomes 5, which falls into the else branch of showPaymentMethods and
     * hides payment entirely.
     */
    private fun onPayMethodResult(response: PayMethodResponseBean?) {
        if (response == null) {
            return
        }

        // 处理支付方式结果
        val payMethod = response.data?.data?.payMethod ?: 5
        showPaymentMethods(payMethod)
    }

    /**
     * Shows one logo per order item in a horizontal list.
     */
    private fun showMultiProducts(orderList: List<OrderDetailResponseOrderX>) {
        rvCommodity.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = CommodityLogoHAdapter(this, orderList.toMutableList())
        rvCommodity.adapter = adapter
    }

    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        val dialog = OrderCommodityBottomSheetDialogFragment.newInstance(orderList)
        dialog.show(supportFragmentManager, "Dialog")
    }

    /**
     * Method 1 and method 4 show both rows, 2 shows only WeChat, 3 shows only Alipay, and any
     * other value hides the section and the button.
     */
    private fun showPaymentMethods(payMethod: Int) {
        // 根据不同的支付方式显示相应的支付选项
        when (payMethod) {
            1 -> {
                loadingButtonPay.visibility =  View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE

                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            2 -> {
                loadingButtonPay.visibility =  View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE

                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE
            }
            3 -> {
                loadingButtonPay.visibility =  View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE

                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE

            }
            4 -> {
                loadingButtonPay.visibility =  View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            else -> {
                loadingButtonPay.visibility =  View.GONE
                clPaymentMethod.visibility = View.GONE
            }
        }
    }

    /**
     * mAdapter is lateinit and is created in initView, so initView must run before this method.
     */
    override fun initListeners() {
        // 处理点击事件
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int) {
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                // 更新选中的支付方式
                selectedPayType = item?.payforType ?: -1
                // 更新适配器中的选中状态
                mAdapter.setSelected(item?.id?: "", position)
            }
        })

        // The order of checks matters: expiry first, then the chosen type. WeChat needs the app
        // installed and a tenantId, Alipay needs a tenantId, and types from 2 up to Int.MAX_VALUE
        // - 1 use the jump URL. Any other value, such as -1, asks for a choice.
        loadingButtonPay.setOnLoadingClickListener {
            if(!countdownFinished) {
                LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")
                // 订单未过期
                if(selectedPayType == wechatPayType) { // 微信支付
                    if(StringUtils.isWeChatInstalled(this)) {
                        // The 0 marks WeChat and is sent with APP_ID; the reply is handled in
                        // onPayInfoResult.
                        tenantId?.let { mPayInfoViewModel.requestWechatPayInfo(ApiUrls.getInstance().getPayInfoUrl(this, orderId), 0 ,it,APP_ID) }
                    } else {
                        StringUtils.showToast(this, getString(R.string.no_install_wechat))
                    }
                } else if(selectedPayType == aliPayType) { // 支付宝支付
                    tenantId?.let { mPayInfoViewModel.requestPayInfo(ApiUrls.getInstance().getPayInfoUrl(this, orderId), 1 ,it) }
                } else if(selectedPayType in 2 until Int.MAX_VALUE) { // 其他支付
                    LogUtils.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                    // Null ids are sent as empty strings.
                    mPayJumpUrlViewModel.requestPayJumpUrl(ApiUrls.getInstance().getPayJumpUrlUrl(this), orderId?:"", orderNo?:"")
                } else {
                    StringUtils.showToast(this, "请选择支付方式")
                }
            } else {
                StringUtils.showToast(this, "订单已过期自动关闭")
            }

        }

        // 处理商品列表展示
        tvSpread.setOnClickListener(com.zalvodex.guorentong.nce.wxapi.ThrottledClickListener(tvSpread, 800) {
            // Throttled to 800 ms, so a quick double tap cannot open two dialogs.
            orderDetail?.orderList?.let { showCommodityDialog(it) }
        })
    }


    /**
     * Reloads the detail with the current orderId, which may still be null.
     */
    override fun loadOrderDetail() {
        // 重新获取订单详情
        mOrderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }

    /**
     * The payment section and the button start hidden and are shown only by a non-empty config
     * result. The adapter starts empty for the same reason.
     */
    override fun initView() {
        showTitleLayout("结算", showBack = true, showLine = false)

        // 初始化订单详情
        orderId?.let { mOrderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, it)) }

        // 隐藏支付方式，同时隐藏结算按钮
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE

        // 初始化支付配置适配器
        mAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        rvPay.adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    private fun updateCountdownText(millisUntilFinished: Long) {
        // Half a second is added before formatting, so a tick of 59999 ms is formatted from 60499
        // ms.
        val timeStr = TimeFormatUtils.formatTime(millisUntilFinished + 500)
        baseTitleTv.text = timeStr

        // This highlighted text replaces the plain text set just above.
        baseTitleTv.text = SpanUtils.highlight("结算 $timeStr", resources.getColor(R.color.color_ff3200), timeStr)
    }

    /**
     * productType picks the image and the validity line. For type 0 the line depends on
     * studyTimeConfig: 0 long-term, 1 a number of days, 2 a range. Type 1 shows a project period,
     * types 2 and 3 hide the line, and type 3 uses a local drawable.
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleProduct(item: OrderDetailResponseOrderX) {
        // 实现单商品展示
        val productName = item.productName ?: ""
        val productType = item.productType
        item.salePrice
        val logo = item.logo
        val daysExpire = item.daysExpire
        val studyTimeConfig = item.studyTimeConfig

        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 0)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                when(studyTimeConfig) {
                    0 -> {
                        tvValidPeriod.setText(R.string.study_time_long_time)
                    }
                    1 -> {
                        tvValidPeriod.text = String.format(resources.getString(R.string.study_time_days), daysExpire)
                    }
                    2 -> {
                        // A range such as A~B is shown as A至B, and a null range becomes empty.
                        val duration = daysExpire?.replace("~", "至") ?: ""
                        tvValidPeriod.text = resources.getString(R.string.study_time_colon) + duration
                    }
                    else -> {
                        tvValidPeriod.setText(R.string.study_time_known)
                    }
                }

            }

            1 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 1)
                tvCommodityName.text = productName

                tvValidPeriod.visibility = View.VISIBLE

                val duration = daysExpire?.replace("~", "至") ?: ""
                tvValidPeriod.text ="项目时间：$duration"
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
     * A null order or an empty item list shows the empty state. Exactly one item uses the
     * single-product layout, and more items use the horizontal list. A missing price is shown as
     * 0.00.
     */
    private fun showOrderInfo(orderInfo: OrderDetailResponseOrder?) {
        // 实现订单信息展示

        val orders = orderInfo?.orderList
        if (orders.isNullOrEmpty()) {
            // 没有商品时显示空页面
            showEmptyState()
        } else {
            // 商品数量
            val commodityCount = orders.size

            if(commodityCount == 1) {
                productLayoutType = 1
                clSingleHProductsInfo.visibility = View.VISIBLE
                clMultiProductsInfo.visibility = View.GONE

                showSingleProduct(orders[0])

            } else {
                productLayoutType = 3
                clSingleHProductsInfo.visibility = View.GONE
                clMultiProductsInfo.visibility = View.VISIBLE

                showMultiProducts(orders)
            }

            tvCommodityNum.text = SpanUtils.highlight("商品：${commodityCount}件", resources.getColor(R.color.color_3e7efe), commodityCount.toString())
            // 支付金额
            val payableAmount = "支付金额：￥" + (orderInfo?.salePrice ?: "0.00")
            tvPayableAmount.text = SpanUtils.highlight(payableAmount, resources.getColor(R.color.color_ff3200), "￥" + (orderInfo?.salePrice ?: "0.00"))
            tvPayableAmountValue.text = "￥" + (orderInfo?.salePrice ?: "0.00")
            // 订单号
            tvOrderId.text = "订单号：${orderInfo?.orderNo ?: "--"}"
        }
    }

    /**
     * If the service is already running, nothing is bound: serviceBound stays false and this page
     * attaches no tick listener.
     */
    private fun startCountdownService(totalMillis: Long, countDownStep: Long) {
        if (!StringUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillis)
            intent.putExtra("countDownMillStep", countDownStep)
            // bindService returns whether the bind succeeded, and onDestroy unbinds only in that
            // case.
            serviceBound = bindService(intent, countDownConnection, BIND_AUTO_CREATE)
        }
    }

    /**
     * The listener receives the remaining millis and a done flag on each tick; ticks that arrive
     * while the activity is finishing or destroyed are ignored.
     */
    private var countDownConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // 获取服务实例
            val binder = iBinder as CountDownTimerService.CountDownBinder
            countDownService = binder.getService()
            // 监听倒计时进度
            countDownService?.setOnCountDownListener { millisUntilFinished, isDone ->
                if (isFinishing || isDestroyed) {
                    // 如果 Activity 正在结束或已经销毁，不更新 UI
                    return@setOnCountDownListener
                }
                // Once this is true, the pay button refuses to pay.
                countdownFinished = isDone

                if (isDone) {
                    baseTitleTv.text =
                        SpanUtils.highlight("结算 00:00:00", resources.getColor(R.color.color_ff3200), "00:00:00")

                    // When the countdown is done, the title is fixed at 00:00:00 and the button
                    // gets the expired background.
                    loadingButtonPay.setmBtnBackground(resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff))
                    LogUtils.e("倒计时结束", "-----------")
                } else {
                    loadingButtonPay.setmBtnBackground(
                        resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))

                    updateCountdownText(millisUntilFinished)
                }
            }
        }

        // countDownService is not cleared here, so it keeps the last instance it was given.
        override fun onServiceDisconnected(componentName: ComponentName) {
        }
    }

}
