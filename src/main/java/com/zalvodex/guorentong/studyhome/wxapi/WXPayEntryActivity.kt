/*
 * Runs the checkout page for the order named by the "orderID" extra. It shows the order's
 * commodities, amount and a countdown from a bound timer service, loads the tenant's payment
 * options into a list, and starts a WeChat, Alipay or jump-URL payment from the pay button. Each
 * network call goes through its own ViewModel, and initData wires each success and error LiveData
 * to a handler, so results arrive as callbacks. The order detail result supplies the tenantId for
 * the payment-config request and starts the countdown. After a payment returns through onResp,
 * PayResultHandler or onResume, an order check runs, and status 1 or 2 opens OrderResultActivity
 * once, guarded by resultShown.
 */
package com.zalvodex.guorentong.studyhome.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.StringUtils
import app.util.TimeFormatUtils
import app.util.SpanUtils
import pay.PayResult

class WXPayEntryActivity : CommonBaseActivity(),  IWXAPIEventHandler {
    //订单状态校验viewModel
    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        // Each ViewModel is created on first access through NewInstanceFactory, which needs a
        // no-argument constructor, and is scoped to this activity.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderCheckViewModel::class.java
        )
    }
    /**
     * Supplies the order whose endTime, newTime, tenantId and orderList drive the countdown, the
     * product display and the payment-config request.
     */
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderDetailViewModel::class.java
        )
    }
    /**
     * Its request needs the tenantId from the order detail, so it is issued only from
     * handleOrderDetailResult.
     */
    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PaymentConfigViewModel::class.java
        )
    }
    /**
     * Serves any option whose payforType is 2 or above; its result opens OtherPayActivity.
     */
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayJumpUrlViewModel::class.java
        )
    }
    /**
     * Returns the payload p, which goes to the WeChat SDK or to Alipay's PayTask depending on
     * selectedPayType.
     */
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }
    /**
     * A success result decides which of the fixed WeChat and Alipay rows show; an error hides the
     * method panel and the pay button.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayMethodViewModel::class.java
        )
    }
    /**
     * Created empty in initView and filled by handlePaymentConfigResult. initListeners registers
     * its click listener, so initView must run before initListeners or the lateinit access throws.
     */
    private lateinit var payConfigAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Taken from the order detail. While it is null, both pay-info requests are skipped and no
     * payment-config request is sent.
     */
    private var tenantId:String? = null
    //倒计时是否结束(默认false)，结束后支付按钮置灰且不再发起支付
    private var countDownFinished = false
    /**
     * Set when the binding connects; it stays null if startCountDownService found the service
     * already running and skipped binding.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Internal so DebouncedClickListener can read its orderList; it is null until the order detail
     * arrives, so taps on the spread view before then do nothing.
     */
    internal var order: OrderDetailResponseOrder? = null

    /**
     * Sent with orderId in the jump-URL request, and replaced by an empty string when null.
     */
    private var orderNo:String? = null

    /**
     * Holds the payforType of the last tapped option. While it is -1, the pay button only asks the
     * user to choose a method.
     */
    private var selectedPayType = -1 //未选择支付方式
    /**
     * Compared with selectedPayType, so an option whose payforType is 0 routes to WeChat.
     */
    private var payTypeWeChat = 0 //微信支付方式type
    private val payTypeAliPay = 1 //支付宝支付方式type

    /**
     * Set to 1 for a single commodity and to 3 for several in bindOrderInfo.
     */
    private var commodityLayoutType = 1

    /**
     * Comes from the "orderID" intent extra; the detail, pay-info and check requests all use it,
     * and requestOrderCheck does nothing while it is null.
     */
    private var orderId:String? = null

    //微信支付相关
    private lateinit var wxApi: IWXAPI

    //服务连接
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        // The cast expects CountDownTimerService's local CountDownBinder; any other binder would
        // throw ClassCastException.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as CountDownTimerService.CountDownBinder
            countDownService = binder.getService()
            // The listener gets the remaining milliseconds and a finished flag; the activity check
            // keeps a late tick from touching views after finish or destroy.
            countDownService?.setOnCountDownListener { millFinish, finished ->
                if (isFinishing || isDestroyed) { // 检查 Activity 状态
                    return@setOnCountDownListener
                }
                // The pay button's click listener reads this and refuses to pay once it is true.
                countDownFinished = finished
                if(finished){
                    // Fixes the title at zero with the digits highlighted, in place of a formatted
                    // remaining time.
                    baseTitleTv.text =  SpanUtils.highlight("结算 00:00:00",
                        resources.getColor(R.color.color_ff3200),"00:00:00")
                    //结算按钮背景变灰
                    val loadingButtonPay=findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                    // Only the look changes here: the dimmed background comes from another
                    // library's resources, the button stays enabled, and the click listener does
                    // the blocking.
                    val btnBg = resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                    loadingButtonPay.setmBtnBackground(btnBg)
                    LogUtils.e("倒计时结束","-----------")
                }else{
                    // Each tick puts back the active background and rewrites the title with the
                    // remaining time.
                    val loadingButtonPay=findViewById<LoadingButton>(ViewIds.loadingButtonPay)
                    val btnBg = resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                    loadingButtonPay.setmBtnBackground(btnBg)
                    updateCountDownText(millFinish)
                }
            }
        }

        // Nothing is reset on disconnect, so countDownService and countDownFinished keep their
        // last values.
        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * SOURCE retention keeps this marker out of the compiled class files.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    //倒计时
    private fun applyCountDown(timeDiff: Long) {
        //设置倒计时开始状态
        baseTitleTv.text = "结算"
        // Re-enables the button on every call, so each new order detail result clears any earlier
        // disabled state.
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setmBtnEnabled(true)
        // Example: an endTime of 1 800 000 and a newTime of 1 200 000 give 600 000 ms, ten
        // minutes, and start the service. Zero or a negative value sets only the dimmed background
        // and starts nothing.
        if (timeDiff > 0) {
            val loadingButtonPay=findViewById<LoadingButton>(ViewIds.loadingButtonPay)
            val btnBg = resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            loadingButtonPay.setmBtnBackground(btnBg)
            // 启动倒计时服务
            startCountDownService(timeDiff, 1000L) // 传递时间差和间隔
            updateCountDownText(timeDiff) // 立即更新一次
        } else {
            val loadingButtonPay=findViewById<LoadingButton>(ViewIds.loadingButtonPay)
            val btnBg = resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            loadingButtonPay.setmBtnBackground(btnBg)
        }
    }

    /**
     * 更新倒计时状态文本
     */
    private fun updateCountDownText(remainingTime: Long) {
        //格式化时间差显示
        val sdf = TimeFormatUtils.formatTime(remainingTime+500)
        // The 500 ms added above shifts the value by half a second; for example 59 600 becomes 60
        // 100, so a formatter that truncates shows the nearest whole second.
        baseTitleTv.text = sdf
        // Replaces the plain text set just before with one where only the time part is
        // highlighted.
        baseTitleTv.text = SpanUtils.highlight("结算 ${sdf}",resources.getColor(R.color.color_ff3200),sdf)
    }

    /**
     * 各种异常情况
     */
    private fun onOrderDetailError(e: String?) {
    }
    private fun onPaymentConfigError(e: String?) {

    }
    private fun onPayJumpUrlError(e: String?) {

    }
    private fun onOrderCheckError(e: String?) {

    }
    private fun onPayInfoError(e: String?) {
    }

    private fun doNothing() {
    }
    //支付宝支付结果回调，重新查询订单状态
    class PayResultHandler(val activity: WXPayEntryActivity) : Handler() {
        /**
         * Runs on the Looper of the thread that created the handler, which is the main thread
         * since onCreate creates it, so the order check starts there and not on the payment
         * thread.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PAY_RESULT) {
                // payV2 returns a map of result fields. Whatever the Alipay status, the outcome is
                // taken from the server's order check.
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                // Uses the activity's orderId, so a null id makes this a no-op.
                activity.requestOrderCheck(activity.orderId)
            }
        }
    }
    /**
     * Created in onCreate; the payment thread posts through it, and onDestroy clears its queue.
     */
    private var payHandler: PayResultHandler? = null

    /**
     * 支付宝支付
     */
    private fun payByAliPay(orderInfo:String?) {
        val payRunnable = Runnable {
            // PayTask needs this activity to show the Alipay screens, and payV2 blocks until the
            // user leaves them.
            val aliPay = PayTask(this)
            //调用支付之后得到支付的回调信息，回调信息主要是支付的支付状态
            val result = aliPay.payV2(orderInfo, true)
            val resultMsg = Message()
            resultMsg.what = MSG_PAY_RESULT //通过消息传递的方式异步执行
            resultMsg.obj = result
            // If payHandler is null the result is dropped and no order check follows here, though
            // onResume still re-queries.
            payHandler?.sendMessage(resultMsg)
        }

        // 支付调用会阻塞，在子线程中执行
        val payThread = Thread(payRunnable)
        payThread.start()
    }
    /**
     * 微信支付
     */
    private fun sendWeChatPayRequest(orderInfo:String){
        // Maps the server's JSON field names (partnerid, prepayid, noncestr, packageX) onto the
        // fields of PayReq.
        val wxPayDataBean = JsonUtil.fromJson(orderInfo, WxPayDataBean::class.java)
        val request = PayReq()
        // The same app id string is used by createWXAPI, registerApp and the WeChat pay-info
        // request.
        request.appId = "WECHAT_APP_ID"
        request.partnerId = wxPayDataBean.partnerid
        request.prepayId = wxPayDataBean.prepayid
        request.timeStamp = wxPayDataBean.timestamp  //时间戳
        request.packageValue = wxPayDataBean.packageX
        request.sign = wxPayDataBean.sign //签名
        request.extData = "app data"
        request.nonceStr=wxPayDataBean.noncestr  //随机字符串
        // sendReq only hands the request to WeChat; the result comes back later through onResp,
        // once onNewIntent or initData passes the returning intent to handleIntent.
        wxApi.sendReq(request)
    }
    private fun handlePayMethodResult(response: PayMethodResponseBean?) {
        if (response == null) {
            return
        }
        // A missing payMethod becomes 5, which falls into the else branch of
        // updatePayMethodVisibility and hides the pay button and the method panel.
        val payMethod = response.data?.data?.payMethod
        updatePayMethodVisibility(payMethod ?:5)
    }
    /**
     * Receives the error message. A null message changes nothing; any other message hides the
     * method panel and the pay button.
     */
    private fun hidePayViews(error: String?) {
        if (error == null) {
            return
        }
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
    }
    private fun handleOrderCheckResult(it: OrderCheckResponseBean?) {
        if (it == null) {
            return
        }
        // Stops a second OrderResultActivity when several checks, started from onResume, onResp or
        // the Alipay handler, answer after one has already succeeded.
        if (resultShown) return
        // Example: status 2 opens the result page once; status 3 shows a toast and leaves this
        // page open; any other status, such as 0, does nothing.
        when (it.data.status) {
            1,2 -> {
                //状态转变，跳转到订单结果界面
                resultShown = true
                // This activity is not finished here; only resultShown stops later resumes from
                // checking again.
                startActivity(Intent(this, OrderResultActivity::class.java))
            }
            //3失效
            3 -> {
                StringUtils.showToast(this, getString(R.string.order_invalid))
            }
            else ->{
            }
        }
    }
    private fun handlePayInfoResult(it: PayInfoResponseBean?) {
        //支付状态显示
        if (it == null) {
            return
        }
        val data = it.data
        // A msg of 0 means pay info is ready, and p goes to whichever SDK matches selectedPayType;
        // every other value only shows a toast.
        when (data.msg) {
            0 -> {
                val p = data.p
                // Reads selectedPayType when the response arrives, so changing the option between
                // the tap and the reply changes which SDK receives p.
                if (selectedPayType == payTypeWeChat) {   //微信支付方式
                    //微信支付//后台掉起微信支付
                    if (p != null) {
                        sendWeChatPayRequest(p)
                    }
                } else if (selectedPayType == payTypeAliPay) {
                    //支付宝支付
                    payByAliPay(p)
                }
            }
            //商品下架自动删除
            1 -> {
                StringUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
            }
            //报名截止时间已到
            2 -> {
                StringUtils.showToast(this, getString(R.string.enroll_time_end))
            }
            //报名人数已满
            3 -> {
                StringUtils.showToast(this, getString(R.string.enroll_people_num_max))
            }
            //已参加该项目
            4 -> {
                StringUtils.showToast(this, getString(R.string.project_joined_in))
            }
            //已参加该课程
            5 -> {
                StringUtils.showToast(this, getString(R.string.course_joined_in))
            }//无效 -已过期自动关闭
            7 -> {
                StringUtils.showToast(this, "订单已过期自动关闭")
            }
            //无效
            8 -> {
                StringUtils.showToast(this, getString(R.string.order_invalid))
            }
            //活动尚未开始
            9 -> {
                StringUtils.showToast(this, getString(R.string.enroll_time_not_start))
            }
            //活动尚未开放
            10 -> {
                StringUtils.showToast(this, getString(R.string.enroll_not_open))
            }
            //订单已支付成功
            11 -> {
                StringUtils.showToast(this, getString(R.string.order_payed_success))
            }
            //订单已失效或不存在
            12 -> {
                StringUtils.showToast(this, "订单已失效或不存在")
            }
            //未参加此次活动
            13 -> {
                StringUtils.showToast(this, getString(R.string.no_org_student))
            }
            //该项活动已结束
            14 -> {
                StringUtils.showToast(this, getString(R.string.thing_end))
            }
            //部分商品已失效
            15 -> {
                StringUtils.showToast(this, "部分商品已失效")
            }
            //所有商品已失效
            16 -> {
                StringUtils.showToast(this, "全部商品已失效")
            }
            //非同一机构商品
            17 -> {
                StringUtils.showToast(this, "非同一机构商品")
            }
            //订单已取消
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
                // Any code not listed above, including 6, ends here with a generic data-error
                // toast.
                StringUtils.showToast(this, getString(R.string.data_error))
            }
        }
    }
    private fun handleOrderDetailResult(it: OrderDetailResponseBean?) {
        if (it == null) {
            return
        }
        // Stored in the field so DebouncedClickListener and later handlers see the latest order; a
        // missing order becomes null, and bindOrderInfo then shows the empty state.
        order = it.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        bindOrderInfo(order)
        //倒计时剩余
        val endTime = order?.endTime
        val newTime = order?.newTime
        // The countdown starts only when both times are present; otherwise the title keeps its
        // current text.
        if (endTime != null && newTime != null) {
            applyCountDown(endTime - newTime)
        }
        //查询支付方式
        val tenantId = tenantId
        if (tenantId != null) {
            paymentConfigViewModel.requestPaymentConfig(
                ApiUrls.getInstance().getPaymentConfigUrl(this),
                tenantId
            )
        }
    }

    private fun bindOrderInfo(order: OrderDetailResponseOrder?) {
        val orderList = order?.orderList
        // A missing or empty list shows the empty state and leaves the amount and order number
        // text as they were.
        if (!orderList.isNullOrEmpty()) {
            val size = orderList.size
            // Exactly one item uses the single-product card; two or more use the horizontal logo
            // list.
            if (size == 1) {
                commodityLayoutType = 1
                findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility =
                    View.GONE
                bindSingleCommodity(orderList[0])
            } else {
                commodityLayoutType = 3
                findViewById<ConstraintLayout>(ViewIds.clSingleHProductsInfo).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(ViewIds.clMultiProductsInfo).visibility =
                    View.VISIBLE
                setupMultiCommodityList(orderList)
            }
            //更新数字显示
            findViewById<TextView>(ViewIds.tvCommodityNum).text =
                SpanUtils.highlight("商品：${size}件", resources.getColor(R.color.color_3e7efe), size.toString())
            // The price is shown as the server sends it, with 0.00 when absent; for example 99.00
            // gives 支付金额：￥99.00 with ￥99.00 as the highlighted part.
            val setOnlinePay = "支付金额：￥" + (order?.salePrice ?: "0.00")
            findViewById<TextView>(ViewIds.tvPayableAmount).text =
                SpanUtils.highlight(
                    setOnlinePay, resources.getColor(R.color.color_ff3200),
                    "￥" + (order?.salePrice ?: "0.00")
                )
            //更新支付金额显示
            findViewById<TextView>(ViewIds.tvPayableAmountValue).text = "￥" + (order?.salePrice ?: "0.00")
            findViewById<TextView>(ViewIds.tvOrderId).text = "订单号：" + (order?.orderNo ?: "--")
        } else {
            showEmptyState()
        }
    }

    /**
    设置多个商品显示
    @param orderList List<OrderDetailResponseOrderX>
     */
    private fun setupMultiCommodityList(orderList: List<OrderDetailResponseOrderX>) {
        // Each order detail result replaces any earlier layout manager and adapter; the list is
        // copied into a mutable list for the adapter.
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.rvCommodity).layoutManager = layoutManager
        val mAdapter = CommodityLogoHAdapter(this, orderList.toMutableList())
        findViewById<RecyclerView>(ViewIds.rvCommodity).adapter = mAdapter
    }
    /**
    点击查看多个商品信息
    @param List<OrderDetailResponseOrderX>
     */
    internal fun showCommodityDialog(orderList:List<OrderDetailResponseOrderX>){
        // 创建商品列表底部弹窗
        val superBottomSheetFragment = OrderCommodityBottomSheetDialogFragment.newInstance(orderList)
        // Every call shows a new bottom sheet; from taps, DebouncedClickListener limits how often
        // that happens.
        superBottomSheetFragment.show(supportFragmentManager, "Dialog")
    }
    /**
     * Example: 2 shows only the WeChat row and its divider, 3 only Alipay, 1 or 4 both. Any other
     * value hides the pay button and the panel but leaves the rows alone.
     * handlePaymentConfigResult hides these rows again, so whichever result arrives last decides.
     */
    private fun updatePayMethodVisibility(payMethod: Int) {
        when (payMethod) {
            1, 4 -> {
                // 显示所有视图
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
            else -> {
                //其他情况隐藏支付方式和结算按钮
                findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility = View.GONE
            }
        }
    }
    /**
    单个商品信息显示
    @param OrderDetailResponseOrderX 单个商品数据
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleCommodity(commodity: OrderDetailResponseOrderX) {
        // A missing name becomes an empty title.
        val title = commodity.productName ?: ""
        val originalPrice =commodity.salePrice
        val logo = commodity.logo
        val productType = commodity.productType
        val daysExpire = commodity.daysExpire
        val studyTimeConfig = commodity.studyTimeConfig //0长期有效 1 天数 2时间段
        // productType picks the image source and whether the validity line shows; types 2 and 3
        // and unknown types hide it.
        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--",
                    findViewById(ViewIds.ivCommodity),0)
                findViewById<TextView>(ViewIds.tvCommodityName).text = title
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
                when (studyTimeConfig) {
                    0 -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).setText(R.string.study_time_long_time)
                    }
                    1 -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            String.format(
                                resources.getString(R.string.study_time_days),
                                daysExpire
                            )
                    }
                    // The period text has its tilde replaced, so "A~B" is shown as "A至B" after the
                    // prefix.
                    2 -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).text =
                            resources.getString(R.string.study_time_colon) +
                                    (daysExpire?.replace("~","至") ?: "")
                    }
                    else -> {
                        findViewById<TextView>(ViewIds.tvValidPeriod).setText(R.string.study_time_known)
                    }
                }
            }
            1 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--",
                    findViewById(ViewIds.ivCommodity),1)
                findViewById<TextView>(ViewIds.tvCommodityName).text = title
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tvValidPeriod).text ="项目时间："+(daysExpire?.replace("~","至") ?: "")
            }
            2 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--",
                    findViewById(ViewIds.ivCommodity),6)
                findViewById<TextView>(ViewIds.tvCommodityName).text = title
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
            3 -> {
                // Type 3 ignores the logo and uses a bundled drawable.
                ImageLoader.getInstance().loadResImage(this, R.drawable.party_fee_default,
                    findViewById(ViewIds.ivCommodity))
                findViewById<TextView>(ViewIds.tvCommodityName).text = title
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--",
                    findViewById(ViewIds.ivCommodity),0)
                findViewById<TextView>(ViewIds.tvCommodityName).text = title
                findViewById<TextView>(ViewIds.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    /**
     * 启动倒计时服务
     *
     * @param timeDiff      总的倒计时时间
     * @param millStep      倒计时间隔
     */
    private fun startCountDownService(timeDiff: Long, millStep: Long) {
        // Binding is skipped when the service is already running, so a second detail result does
        // not restart the countdown; in that case serviceBound keeps its value and no listener is
        // attached here.
        val contextClass = CountDownTimerService::class.java.name
        if (!StringUtils.isServiceRunning(this, contextClass)) {
            val countDownServiceIntent = Intent(this, CountDownTimerService::class.java)
            countDownServiceIntent.putExtra("totalMillSec", timeDiff)
            countDownServiceIntent.putExtra("countDownMillStep", millStep)
            // BIND_AUTO_CREATE creates the service if needed, and the time and step go as extras
            // named totalMillSec and countDownMillStep. The return value records whether onDestroy
            // must unbind.
            serviceBound = bindService(countDownServiceIntent, serviceConnection, BIND_AUTO_CREATE)
        }
    }
    companion object {
        /**
         * The what value for Alipay result messages; PayResultHandler ignores any other.
         */
        const val MSG_PAY_RESULT = 1
    }
    override fun initListeners() {
        //支付方式点击
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            // Stores the option's payforType, or -1 if it is missing, and marks the option
            // selected in the adapter by id and position.
            override fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int) {
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                //选择了微信还是支付宝支付————payforType
                selectedPayType = item?.payforType?:-1
                payConfigAdapter.select(item?.id?:"",position)
            }
        })
        // The expiry check comes first, then the method: 0 needs WeChat installed and a tenantId,
        // 1 needs a tenantId, 2 or above uses the jump URL, and anything else, such as -1, asks
        // for a choice.
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).setOnLoadingClickListener {
                //根据倒计时是否结束判断能否支付
                if (!countDownFinished) {
                    LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")
                if(selectedPayType == payTypeWeChat){//微信支付方式
                    if (StringUtils.isWeChatInstalled(this)) {
                        //后台掉起微信支付
                        tenantId?.let {
                            // Requests pay info with type 0 and the WeChat app id; the p in the
                            // response then goes through sendWeChatPayRequest.
                            payInfoViewModel.requestWechatPayInfo(ApiUrls.getInstance().getPayInfoUrl(this, orderId), 0, it, "WECHAT_APP_ID")
                        }
                    } else {
                        StringUtils.showToast(this, getString(R.string.no_install_wechat))
                    }
                } else if(selectedPayType == payTypeAliPay){//支付宝支付方式
                    // With a null tenantId the tap does nothing visible.
                    tenantId?.let {
                        payInfoViewModel.requestPayInfo(
                            ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                            1,
                            it
                        )
                    }
                }else if(selectedPayType >=2 && selectedPayType < Int.MAX_VALUE){//其他支付方式
                    LogUtils.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                        // A jump-URL payment needs no tenantId; missing ids are sent as empty
                        // strings.
                        payJumpUrlViewModel.requestPayJumpUrl(
                            ApiUrls.getInstance().getPayJumpUrlUrl(this),
                            orderId ?: "",
                            orderNo?: ""
                        )
                    }else{//未选择支付方式
                    StringUtils.showToast(this,"请选择支付方式")
                }
                }else {
                    StringUtils.showToast(this, "订单已过期自动关闭")
                    return@setOnLoadingClickListener
                }
            }
        // The spread text opens the commodity sheet, debounced at 800 ms.
        val tvSpread = findViewById<TextView>(ViewIds.tvSpread)
        tvSpread.setOnClickListener(DebouncedClickListener(tvSpread, 800L, this))
    }

    override fun loadOrderDetail() {
        super.loadOrderDetail()
        // Goes through the same ViewModel as the first load, so the result flows into
        // handleOrderDetailResult again.
        orderDetailViewModel.requestOrderDetail(
            ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
        )
    }

    override fun initData() {
        // wxApi is lateinit and onNewIntent uses it, so this must run before any new intent
        // arrives. handleIntent gives the launch intent to the SDK, so a WeChat pay response that
        // starts this activity reaches onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("WECHAT_APP_ID")
        orderId = intent.getStringExtra("orderID")
        // Each ViewModel gets the same three bindings: its loading state goes to observeStates,
        // success to a handle method and errors to an error method. The observers follow this
        // activity's lifecycle.
        payMethodViewModel.getLoadingState()
            .observeStates(this, this)
        payMethodViewModel.getSuccessLiveData()
            .observe(this) { handlePayMethodResult(it) }
        payMethodViewModel.getErrorLiveData()
            .observe(this) { hidePayViews(it) }

        orderDetailViewModel.getLoadingState()
            .observeStates(this, this)
        orderDetailViewModel.getSuccessLiveData()
            .observe(this) { handleOrderDetailResult(it) }
        orderDetailViewModel.getErrorLiveData()
            .observe(this) { onOrderDetailError(it) }

        paymentConfigViewModel.getLoadingState()
            .observeStates(this, this)
        paymentConfigViewModel.getSuccessLiveData()
            .observe(this) { handlePaymentConfigResult(it) }
        paymentConfigViewModel.getErrorLiveData()
            .observe(this) { onPaymentConfigError(it) }
        payJumpUrlViewModel.getLoadingState()
            .observeStates(this, this)
        payJumpUrlViewModel.getSuccessLiveData()
            .observe(this) { handlePayJumpUrlResult(it) }
        payJumpUrlViewModel.getErrorLiveData()
            .observe(this) { onPayJumpUrlError(it) }

        orderCheckViewModel.getLoadingState()
            .observeStates(this, this)
        orderCheckViewModel.getSuccessLiveData()
            .observe(this) { handleOrderCheckResult(it) }
        orderCheckViewModel.getErrorLiveData()
            .observe(this) { onOrderCheckError(it) }
        payInfoViewModel.getLoadingState()
            .observeStates(this, this)
        payInfoViewModel.getSuccessLiveData()
            .observe(this) { handlePayInfoResult(it) }
        payInfoViewModel.getErrorLiveData()
            .observe(this) { onPayInfoError(it) }
    }
    private fun handlePayJumpUrlResult(response: PayJumpUrlResponseBean?) {
        if (response == null) {
            return
        }
        // Null inner data skips navigation. Otherwise OtherPayActivity opens with the title 支付,
        // and onResume checks the order again on return.
        val data = response.data.data
        if (data != null) {
            OtherPayActivity.start(this, data,"支付")
        }
    }
    private fun handlePaymentConfigResult(response: PaymentConfigResponseBean?) {
        if (response == null) {
            return
        }
        // Example: an empty list hides the pay button and the panel; two entries show them, hide
        // the fixed WeChat and Alipay rows and hand both entries to the adapter.
        val data = response.data?.data ?: emptyList()
        if(data.isEmpty()){
            //做隐藏
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility =View.GONE
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =View.GONE
        }else{
            //做显示
            findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility =View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =View.VISIBLE
            //隐藏固定的微信、支付宝入口
            findViewById<View>(ViewIds.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.rlWechatPay).visibility = View.GONE
            findViewById<View>(ViewIds.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.rlAliPay).visibility = View.GONE
            //支付方式直接赋值显示
            payConfigAdapter.setData(data.toMutableList())
        }
    }

    override fun onReq(baseReq: BaseReq?) {
    }
    override fun onResp(resp: BaseResp?) {
        // Only type 5, the WeChat SDK's pay response type, starts a check. The error code is not
        // read; the server status decides the outcome.
        if(resp!!.type ==5){
            //支付完重新进行订单状态查询
            requestOrderCheck(orderId)
        }
    }
    //将新的 Intent 交给微信 SDK 处理
    override fun onNewIntent(intent: Intent?) {
        // setIntent keeps getIntent() current; handleIntent then delivers the payment response to
        // onResp.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    internal fun requestOrderCheck(selectedId:String?){
        // Uses the id passed in, not the field; a null id sends nothing.
        selectedId?.let {
            orderCheckViewModel.requestOrderCheck(
                ApiUrls.getInstance().orderCheckUrl(this),
                selectedId
            )
        }
    }
    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    override fun onResume() {
        super.onResume()
        // Returning from WeChat, Alipay or a jump-URL payment page lands here, so the order status
        // is re-queried each time the page comes back until statuses 1 or 2 have opened
        // OrderResultActivity.
        if (!resultShown) requestOrderCheck(orderId)
    }

    override fun initView() {
        //导航栏的设置
        showTitleLayout("结算", showBack = true)
        // The detail is loaded only when an id came in; without one, the payment panel and button
        // stay hidden.
        if(orderId != null){
            val url = ApiUrls.getInstance()
                .getOrderDetailUrl(this, orderId)
            orderDetailViewModel.requestOrderDetail(url)
        }

        // Both stay hidden until a payment-config or pay-method result decides what to show.
        findViewById<ConstraintLayout>(ViewIds.clPaymentMethod).visibility =View.GONE
        findViewById<LoadingButton>(ViewIds.loadingButtonPay).visibility =View.GONE
        // Starts with an empty mutable list; setData replaces it when the config arrives.
        payConfigAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(ViewIds.rvPay).adapter = payConfigAdapter

        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvPay).layoutManager = linearLayoutManager
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every findViewById in this class expects activity_pay to be the content view.
        setContentView(R.layout.activity_pay)
        //支付
        payHandler = PayResultHandler(this)
    }
    /**
     * Becomes true only when bindService succeeds, and onDestroy reads it.
     */
    private var serviceBound = false

    override fun onDestroy() {
        // Unbinding happens only when this page bound the service. Pending Alipay results are
        // removed afterwards, so no queued order check runs after destroy.
        if (serviceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // 清理 Handler
        payHandler?.removeCallbacksAndMessages(null)
    }
}
