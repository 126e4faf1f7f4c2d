/*
 * Runs a checkout page for one order. It loads the order's details, shows the goods, price and a
 * payment countdown, lists the payment options, and starts payment through WeChat, Alipay or a
 * jump page. Each server call goes through its own ViewModel, whose success and error LiveData are
 * wired to handler methods in initData, so data flows from request to ViewModel to a handle method
 * to the views. The order detail answer drives the rest: it supplies tenantId, which the payment
 * config and pay info requests need, and the end time that starts a bound countdown service. After
 * a payment attempt, and on every resume, an order check decides whether to open the result page,
 * and resultShown makes that happen only once.
 */
package com.zalvodex.guorentong.buildingedu.wxapi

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
import com.zalvodex.guorentong.bbmg.R as BbmgR
import com.live.genseelib.R as GenseeR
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
 * Also implements the WeChat SDK event handler. The SDK delivers pay results to an activity with
 * this name in a wxapi package, and they arrive through the handleIntent calls in initData and
 * onNewIntent.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    /**
     * 微信支付方式
     */
    private var wechatPayType: Int = 0


    /**
     * Set from the order detail and sent with the order id when asking for a jump page URL.
     */
    private var orderNo: String? = null
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Created empty in initView and filled by handlePaymentConfig. initListeners reads it, so it
     * must run after initView or the lateinit read throws.
     */
    lateinit var adapter: PayConfigAdapter
    /**
     * Read from the "orderID" launch extra in initData and used by every order request;
     * checkOrderStatus sends nothing while it is null.
     */
    private var orderId: String? = null
    /**
     * Taken from the order detail. The payment config request and the WeChat and Alipay pay info
     * requests are sent only once it is set.
     */
    private var tenantId: String? = null

    /**
     * Once true, the pay button shows a toast instead of paying. It is set when the remaining time
     * is zero or less, or when the service reports the end.
     */
    private var expired: Boolean = false

    /**
     * Set when a check returns status 1 or 2. The result page then opens at most once from this
     * page, and later resumes skip the check.
     */
    private var resultShown: Boolean = false

    /**
     * Holds what bindService returned, so onDestroy only unbinds a connection this page made.
     */
    private var serviceBound: Boolean = false

    private var countDownService: CountDownTimerService? = null
    /**
     * Once bound, it takes the service from its binder and routes each tick to onCountdownTick on
     * this page.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService =
                (service as CountDownTimerService.CountDownBinder).getService()
            countDownService?.setOnCountDownListener { millisUntilFinished: Long, isFinished: Boolean ->
                onCountdownTick(
                    this@WXPayEntryActivity,
                    millisUntilFinished,
                    isFinished
                )
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // 当服务连接意外断开时可以在此实现一些操作
        }
    }

    /**
     * Ticks that arrive while the page is finishing or destroyed are dropped, so no view is
     * touched after the page closes.
     */
    private fun onCountdownTick(activity: WXPayEntryActivity, millisLeft: Long, isFinished: Boolean) {
        if (activity.isFinishing || activity.isDestroyed) return
        // The pay button reads this flag; here it becomes true when the service reports the end.
        expired = isFinished
        if (isFinished) {
            // At the end the title is fixed at zero time with the zeros colored, instead of going
            // through showCountdownTime.
            baseTitleTv.text = SpanUtils.highlight(
                "结算 00:00:00",
                activity.resources.getColor(BbmgR.color.color_ff3200),
                "00:00:00"
            )
            // The button gets the dimmer background here but stays clickable; the expired flag
            // turns its click into a toast.
            activity.findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                activity.resources.getDrawable(GenseeR.drawable.bg_rect_round_solid_6_663b70ff)
            )
            LogUtils.e("倒计时结束", "-----------")
        } else {
            // Each tick before the end re-applies the active background and refreshes the title
            // with the time left.
            activity.findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                activity.resources.getDrawable(BbmgR.drawable.bg_rect_round_solid_6_3e7efe)
            )
            activity.showCountdownTime(millisLeft)
        }
    }

    /**
     * Kept for the commodity dialog, which reads its order list on each accepted tap.
     */
    private var order: OrderDetailResponseOrder? = null

    /**
     * Created in onCreate, so the Alipay worker thread can post its result back to the thread that
     * created it.
     */
    private var payHandler: PayResultHandler? = null

    /**
     * Set in initData. onNewIntent uses it, so a new intent that arrives before initData would hit
     * an unset lateinit.
     */
    lateinit var wxApi: IWXAPI
    /**
     * Set from the payforType of the clicked config item. -1 means nothing is chosen, and the pay
     * button then asks the user to pick a method.
     */
    private var payType: Int = -1
    companion object {
        /**
         * Used to create and register the SDK client, as appId in each PayReq, and as an argument
         * of the WeChat pay info request.
         */
        private const val wxAppId: String = "YOUR_WECHAT_APP_ID"
        /**
         * The what code of the message that carries an Alipay result to PayResultHandler.
         */
        const val MSG_PAY_RESULT = 1
    }
    /**
     * Compared against payType; payforType 1 selects the Alipay branch of the pay button.
     */
    private val aliPayType: Int = 1
    /**
     * Set to 1 for a single item and to 3 for several in showOrderInfo.
     */
    private var productLayoutType: Int = 1

    /**
     * Each ViewModel is created on first access and kept by this activity's ViewModelProvider. The
     * LiveData observed in initData and the requests sent later therefore reach the same instance.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayMethodViewModel::class.java
        )
    }
    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderCheckViewModel::class.java
        )
    }
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderDetailViewModel::class.java
        )
    }
    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PaymentConfigViewModel::class.java
        )
    }
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayJumpUrlViewModel::class.java
        )
    }
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayInfoViewModel::class.java
        )
    }
    /**
     * Called from handleOrderDetail with the end time minus the server time. The title is reset
     * and the button enabled before the branch.
     */
    private fun startCountdown(remainingTimeMills: Long) {
        baseTitleTv.text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        // 剩余时间大于0时开始倒计时
        if (remainingTimeMills > 0) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(BbmgR.drawable.bg_rect_round_solid_6_3e7efe)
            )
            // 开始倒计时
            startCountDownService(remainingTimeMills, 1000L)
            // 显示倒计时
            showCountdownTime(remainingTimeMills)
        } else {
            // Zero or negative time marks the order expired at once and starts no service. For
            // example, an end time of 5,000 and a current time of 5,000 give 0.
            expired = true
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(BbmgR.drawable.bg_rect_round_solid_6_663e7efe)
            )
        }
    }
    /**
     * PayTask.payV2 blocks while the Alipay flow runs, so it is called on a new thread rather than
     * on the main thread.
     */
    private fun payWithAlipay(payInfo: String?){
        val alipayRunnable = Runnable {
            doAlipayPay(this, payInfo)
        }
        Thread(alipayRunnable).start()
    }
    private fun doAlipayPay(activity: WXPayEntryActivity, payInfo: String?){
        // The second argument of payV2 asks the SDK to show its loading view, and the returned map
        // becomes the message object.
        val alipay = PayTask(activity)
        // 获取支付结果
        val result = alipay.payV2(payInfo, true)
        // Built with what = MSG_PAY_RESULT so handleMessage can pick it out. If payHandler is
        // null, the result is dropped.
        val msg = Message().apply {
            what = MSG_PAY_RESULT
            obj = result
        }
        // 发送消息到主线程处理结果
        payHandler?.sendMessage(msg)
    }
    /**
     * Parses the server's JSON into WxPayDataBean and copies its fields into a PayReq. The payment
     * outcome comes back later through onResp, not as a return value.
     */
    private fun payWithWechat(payInfo: String){
        val wxPayDataBean = JsonUtil.fromJson(payInfo, WxPayDataBean::class.java)
        val payReq = PayReq()
        // The app id comes from the constant rather than from the parsed data.
        payReq.appId = wxAppId
        payReq.partnerId = wxPayDataBean.partnerid
        payReq.prepayId = wxPayDataBean.prepayid
        payReq.timeStamp = wxPayDataBean.timestamp
        payReq.packageValue = wxPayDataBean.packageX
        payReq.sign = wxPayDataBean.sign
        payReq.extData = "app data" // 可以使用自定义参数
        payReq.nonceStr = wxPayDataBean.noncestr

        // sendReq hands the request to the WeChat app, and nothing here waits for the payment.
        wxApi.sendReq(payReq)
    }
    /**
     * A response without data falls back to 5, which updatePayMethodVisibility treats as no
     * method, so the pay views are hidden.
     */
    private fun handlePayMethodResponse(response: PayMethodResponseBean?) {
        if (response == null) return
        val payMethod = response.data?.data?.payMethod ?: 5
        updatePayMethodVisibility(payMethod)
    }

    /**
     * Only a non-null error hides the method area and the pay button; null leaves them as they
     * are.
     */
    private fun hidePaymentViews(error: String?) {
        if (error == null) return
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
            View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
    }

    /**
     * Status 1 and 2 open the result page and set resultShown. Status 0 does nothing and 3 only
     * shows a toast, so for those the check runs again on the next resume or pay result.
     */
    private fun handleOrderCheckResult(it3: OrderCheckResponseBean?) {
        if (it3 == null) return
        if (resultShown) return
        when (it3.data.status) {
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
            //已失效
            3 -> {
                StringUtils.showToast(this, getString(BbmgR.string.order_invalid))
            }

        }
    }

    private fun handlePayInfoResult(it4: PayInfoResponseBean?) {
        if (it4 == null) return
        // Code 0 starts payment with the payload p. Every other code only shows a message, and
        // unknown codes fall to the generic data error.
        when (it4.data.msg) {
            //正常跳转支付
            0 -> {
                val payInfo = it4.data.p
                // payType chooses the SDK. WeChat needs a non-null payload, while Alipay is
                // started even with a null one.
                if (payType == wechatPayType) {
                    payInfo?.let { payWithWechat(it) }
                } else if (payType == aliPayType) {
                    payWithAlipay(payInfo)
                }
            }
            1 -> StringUtils.showToast(this, getString(BbmgR.string.goods_undercarriage_delete))

            2 -> StringUtils.showToast(this, getString(BbmgR.string.enroll_time_end))

            3 -> StringUtils.showToast(this, getString(BbmgR.string.enroll_people_num_max))

            4 -> StringUtils.showToast(this, getString(BbmgR.string.project_joined_in))

            5 -> StringUtils.showToast(this, getString(BbmgR.string.course_joined_in))

            7 -> StringUtils.showToast(this, "订单已过期自动关闭")

            8 -> StringUtils.showToast(this, getString(BbmgR.string.order_invalid))

            9 -> StringUtils.showToast(this, getString(BbmgR.string.enroll_time_not_start))

            10 -> StringUtils.showToast(this, getString(BbmgR.string.enroll_not_open))

            11 -> StringUtils.showToast(this, getString(BbmgR.string.order_payed_success))

            12 -> StringUtils.showToast(this, "订单已失效或不存在")

            13 -> StringUtils.showToast(this, getString(BbmgR.string.no_org_student))

            14 -> StringUtils.showToast(this, getString(BbmgR.string.thing_end))

            15 -> StringUtils.showToast(this, "部分商品已失效")

            16 -> StringUtils.showToast(this, "全部商品已失效")

            17 -> StringUtils.showToast(this, "非同一机构商品")

            18 -> StringUtils.showToast(this, "订单已取消")
            //该内容不支持微信支付
            98 -> StringUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            //不支持该支付方式
            99 -> StringUtils.showToast(this, "不支持该支付方式")

            else -> StringUtils.showToast(this, getString(BbmgR.string.data_error))
        }
    }

    /**
     * 订单详情
     *
     * @param it5 订单详情数据
     */
    private fun handleOrderDetail(it5: OrderDetailResponseBean?) {
        if (it5 == null) return
        // order, orderNo and tenantId are all refreshed from this answer before the views and the
        // countdown use them.
        order = it5.data?.order
        orderNo = it5.data?.order?.orderNo
        tenantId = order?.tenantId
        showOrderInfo(order)
        val endTime = order?.endTime
        val newTime = order?.newTime
        // The countdown starts only when both times are present. For example, an end time of
        // 1,800,000 and a current time of 1,740,000 leave 60,000 ms.
        if (endTime != null && newTime != null) {
            startCountdown(endTime - newTime)
        }
        // Payment config is requested only after tenantId is known, so the pay views stay hidden
        // until its answer arrives.
        tenantId?.let {
            paymentConfigViewModel.requestPaymentConfig(
                ApiUrls.getInstance().getPaymentConfigUrl(this@WXPayEntryActivity),
                it
            )
        }
    }

    /**
     * 支付配置图标
     *
     * @param response 配置数据
     */
    private fun handlePaymentConfig(response: PaymentConfigResponseBean?) {
        if (response == null) return
        // A missing list is treated the same as an empty one.
        val data: List<PaymentConfigDataX> = response.data?.data ?: emptyList()
        if (data.isEmpty()) {
            //数据为空，隐藏与支付配置有关的视图
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
            // 处理显示逻辑
            findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE

            findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE

           // Replaces the adapter's data with a mutable copy of the list.
           adapter.setData(data.toMutableList())
        }
    }

    /**
     * 支付跳转
     *
     * @param response 跳转数据
     */
    private fun handlePayJumpUrl(response: PayJumpUrlResponseBean?) {
        if (response == null) return
        // Only a non-null jump target opens OtherPayActivity with the title 支付. On returning, the
        // check in onResume picks up the result.
        val data = response.data.data
        if (data != null) {
            OtherPayActivity.start(
                this,
                data,
                "支付"
            )
        }
    }

    /**
     * 检测订单状态
     */
    private fun checkOrderStatus(orderId: String?) {
        // Called from onResp, PayResultHandler and onResume; a null id sends nothing.
        if (orderId != null) {
            orderCheckViewModel.requestOrderCheck(
                ApiUrls.getInstance().orderCheckUrl(this),
                orderId
            )
        }
    }

    private fun onOrderCheckError(it8: String) {
    }

    private fun onPayInfoError(it9: String) {
    }

    private fun onOrderDetailError(it10: String) {
    }

    private fun onPaymentConfigError(error: String) {
    }

    private fun onPayJumpUrlError(error: String?) {
    }

    /**
     * 显示多商品
     */
    private fun showMultiCommodities(commodities: List<OrderDetailResponseOrderX>) {
        // Shows a horizontal list of logos for orders with two or more items, and builds a new
        // adapter on each call.
        findViewById<RecyclerView>(R.id.rvCommodity).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val mMultiCommodityAdapter = CommodityLogoHAdapter(this, commodities.toMutableList())
        findViewById<RecyclerView>(R.id.rvCommodity).adapter = mMultiCommodityAdapter
    }

    /**
     * Opened by a tap on tvSpread, with the order's full item list.
     */
    private fun showCommodityDialog(commodities: List<OrderDetailResponseOrderX>) {
        OrderCommodityBottomSheetDialogFragment.newInstance(commodities)
            .show(supportFragmentManager, "Dialog")
    }

    /**
     * @param payMethod 支付方式 1：微信，支付宝 2：微信 3：支付宝 4：微信，支付宝 其他：都不展示
     */
    private fun updatePayMethodVisibility(payMethod: Int) {
        // Both this method and handlePaymentConfig set the pay button and the method area, so
        // whichever answer arrives last decides what is shown.
        when (payMethod) {
            1 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                // 处理显示逻辑
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE

                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                // 处理显示逻辑
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE

                findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
            }
            3 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                // 处理显示逻辑
                findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE

                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                // 处理显示逻辑
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE

                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }
            else -> {

                // Any other value, including the fallback 5, hides both the pay button and the
                // method area.
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
            }
        }
    }

    private fun showOrderInfo(order: OrderDetailResponseOrder?) {
        val orderList = order?.orderList
        // A null order or an empty item list shows the empty state and leaves the count, price and
        // order number untouched.
        if (order == null || orderList.isNullOrEmpty()) {
            showEmptyState()
        } else {
            val listSize = orderList.size
            // Exactly one item uses the single layout; any larger count uses the horizontal multi
            // layout.
            when (listSize) {
                1 -> {
                    productLayoutType = 1
                    findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility =
                        View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility =
                        View.GONE
                    showSingleCommodity(orderList[0])
                }
                else -> {
                    //多个商品
                    productLayoutType = 3
                    findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility =
                        View.GONE
                    findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility =
                        View.VISIBLE
                    showMultiCommodities(orderList)
                }
            }
            // For example, three items give 商品：3件, with 3 passed as the part to color.
            findViewById<TextView>(R.id.tvCommodityNum).setText(
                SpanUtils.highlight(
                    "商品：" + listSize + "件",
                    resources.getColor(BbmgR.color.color_3e7efe),
                    listSize.toString()
                )
            )
            // A missing sale price is shown as 0.00 in both price views.
            findViewById<TextView>(R.id.tvPayableAmount).text = SpanUtils.highlight(
                "支付金额：￥" + (order.salePrice ?: "0.00"),
                resources.getColor(BbmgR.color.color_ff3200),
                "￥" + (order.salePrice ?: "0.00")
            )
            findViewById<TextView>(R.id.tvPayableAmountValue).text =
                "￥" + (order.salePrice ?: "0.00")
            findViewById<TextView>(R.id.tvOrderId).text =
                "订单号：" + (order.orderNo ?: "--")
        }
    }

    private fun showCountdownTime(remain: Long) {
        // Adds 500 ms before formatting. For example, 59,600 ms left is passed to the formatter as
        // 60,100.
        val remainStr = TimeFormatUtils.formatTime(remain + 500)
        baseTitleTv.text = remainStr
        baseTitleTv.text = SpanUtils.highlight(
            "结算 $remainStr",
            resources.getColor(BbmgR.color.color_ff3200),
            remainStr
        )
    }

    /**
     * 显示单个商品
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleCommodity(commodity: OrderDetailResponseOrderX) {
        // A missing name becomes empty. productType then picks the image source, the validity text
        // and whether that line is shown.
        val productName = commodity.productName ?: ""
        val productType = commodity.productType
        val salePrice = commodity.salePrice
        val logo = commodity.logo // 商品logo
        val daysExpire = commodity.daysExpire
        val studyTimeConfig = commodity.studyTimeConfig
        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    logo ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    0
                )

                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                // For product type 0, studyTimeConfig picks the text: 0 and unmatched values use
                // fixed strings, 1 formats daysExpire into a string resource, and 2 shows a range.
                when (studyTimeConfig) {
                    0 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).setText(BbmgR.string.study_time_long_time)
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text = String.format(
                            resources.getString(BbmgR.string.study_time_days),
                            daysExpire
                        )
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text =
                            resources.getString(BbmgR.string.study_time_colon) + (if (daysExpire != null) daysExpire.replace(
                                "~",
                                "至"
                            ) else "")
                    }
                    else -> {
                        findViewById<TextView>(R.id.tvValidPeriod).setText(BbmgR.string.study_time_known)
                    }
                }

            }
            1 -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    logo ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    1
                )

                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                // Project time uses the same replacement of ~ with 至, behind a fixed label.
                findViewById<TextView>(R.id.tvValidPeriod).text =
                    StringBuilder().append("项目时间：")
                        .append(
                            if (daysExpire != null) daysExpire.replace(
                                "~",
                                "至"
                            ) else ""
                        )
                        .toString()
            }
            2 -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    logo ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    6
                )
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
            3 -> {
                // Type 3 ignores the logo and always shows a bundled drawable.
                ImageLoader.getInstance().loadResImage(
                    this@WXPayEntryActivity,
                    BbmgR.drawable.party_fee_default,
                    findViewById<ImageView>(R.id.ivCommodity)
                )
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    logo ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    0
                )
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    /**
     * 显示 倒计时
     *
     * @param mills 剩余毫秒数
     */
    private fun startCountDownService(mills: Long, step: Long) {
        // Binds only when no CountDownTimerService is running, so ticks reach this page only if
        // this page made the binding.
        if (!StringUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val countDown = Intent(this, CountDownTimerService::class.java)
            // The total time and the tick step travel as extras; startCountdown passes a step of
            // 1,000 ms.
            countDown.putExtra("totalMillSec", mills)
            countDown.putExtra("countDownMillStep", step)
            // BIND_AUTO_CREATE creates the service for this binding if it does not exist yet.
            serviceBound = bindService(countDown, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }


    override fun initListeners() {
            // Selecting an item stores its payforType as payType, or -1 for a null item, and marks
            // the item selected by its id.
            adapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int) {
                    LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:" + position + "被点击")
                    payType = item?.payforType ?: -1

                        adapter.setSelected(item?.id?:"", position)

                }
            })

        // An expired order stops the click with a toast. Otherwise payType picks the WeChat or
        // Alipay pay info request, a jump URL request for values of 2 and above, or a prompt when
        // nothing valid is selected.
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener { loadingButton ->
            if (expired) {
                StringUtils.showToast(this, "订单已过期自动关闭")
                return@setOnLoadingClickListener
            }
            LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")
            when (payType) {
                // This branch is listed first, so a payType equal to wechatPayType (0) always
                // lands here.
                wechatPayType -> {
                    if (StringUtils.isWeChatInstalled(this)) {
                        // 调用前置接口
                        tenantId?.let {
                            // The second argument is 0 here and 1 in the Alipay branch, matching
                            // wechatPayType and aliPayType.
                            payInfoViewModel.requestWechatPayInfo(
                                ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                                0,
                                it,
                                wxAppId
                            )
                        }
                    } else {
                        StringUtils.showToast(this, getString(BbmgR.string.no_install_wechat))
                    }
                }
                aliPayType -> {
                    tenantId?.let {
                        payInfoViewModel.requestPayInfo(
                            ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId),
                            1,
                            it
                        )
                    }
                }
                in 2 until Int.MAX_VALUE -> {
                    // Any payType from 2 up to Int.MAX_VALUE minus 1 goes to a jump page. Missing
                    // ids are sent as empty strings.
                    LogUtils.e("WXPayEntryActivity", "其他支付：" + payType)
                    payJumpUrlViewModel.requestPayJumpUrl(
                        ApiUrls.getInstance().getPayJumpUrlUrl(this),
                        orderId ?: "",
                        orderNo ?: ""
                    )
                }
                else -> {
                    // Reached for -1, any other negative value and Int.MAX_VALUE.
                    StringUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                }
            }
        }
        // tvSpread opens the commodity dialog, and repeat taps within 800 ms are ignored.
        val tvSpread = findViewById<TextView>(R.id.tvSpread)
        tvSpread.setOnClickListener(
            DebouncedClickListener(
            tvSpread,
            800L,
            this
        ))
    }

    /**
     * 加载数据
     */
    override fun loadOrderDetail() {
        // Requests the detail again, which re-runs handleOrderDetail and so also requests the
        // payment config again.
        orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }

    override fun initData() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId)
        // Lets a launch intent that already carries a WeChat response reach onResp.
        wxApi.handleIntent(this.intent, this)
        // 将该应用注册到微信
        wxApi.registerApp(wxAppId)
        // initView only sends the detail request when this id is set, so initData must run before
        // it.
        orderId = intent.getStringExtra("orderID")
        // Each ViewModel's uiState goes to observeStates, and its success and error LiveData go to
        // the matching handler. All of them are tied to this activity's lifecycle.
        payMethodViewModel.uiState.observeStates(this, this)
        payMethodViewModel.getSuccessLiveData()
            .observe(this) { response -> handlePayMethodResponse(response) }
        payMethodViewModel.getErrorLiveData().observe(this) { error -> hidePaymentViews(error) }


        // 订单详情
        orderDetailViewModel.uiState.observeStates(this, this)
        orderDetailViewModel.getSuccessLiveData()
            .observe(this) { it5 -> handleOrderDetail(it5) }
        orderDetailViewModel.getErrorLiveData().observe(this@WXPayEntryActivity, ::onOrderDetailError)

        // 支付配置
        paymentConfigViewModel.uiState.observeStates(this, this)
        paymentConfigViewModel.getSuccessLiveData()
            .observe(this) { response -> handlePaymentConfig(response) }
        paymentConfigViewModel.getErrorLiveData().observe(this@WXPayEntryActivity, ::onPaymentConfigError)

        //支付跳转
        payJumpUrlViewModel.uiState.observeStates(this, this)
        payJumpUrlViewModel.getSuccessLiveData()
            .observe(this) { response -> handlePayJumpUrl(response) }
        payJumpUrlViewModel.getErrorLiveData().observe(this@WXPayEntryActivity, ::onPayJumpUrlError)


        // 订单查询结果
        orderCheckViewModel.uiState.observeStates(this, this)
        orderCheckViewModel.getSuccessLiveData()
            .observe(this) { it3 -> handleOrderCheckResult(it3) }
        orderCheckViewModel.getErrorLiveData().observe(this@WXPayEntryActivity, ::onOrderCheckError)

        payInfoViewModel.uiState.observeStates(this, this)
        payInfoViewModel.getSuccessLiveData()
            .observe(this) { it4 -> handlePayInfoResult(it4) }
        payInfoViewModel.getErrorLiveData().observe(this@WXPayEntryActivity, ::onPayInfoError)
    }

    override fun initView() {
        // Sets the title 结算; the countdown later overwrites this title text.
        showTitleLayout("结算", false, null, null, null, true, false)

        // Sends the first detail request only when orderId has already been read.
        if (orderId != null) {
            orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
        }
        // The pay views stay hidden until a payment config or pay method answer shows them.
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
        adapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(R.id.rvPay).adapter = adapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).layoutManager = linearLayoutManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set here, and the view lookups in the other methods depend on it.
        setContentView(BbmgR.layout.activity_pay)
        payHandler = PayResultHandler(this)
    }

    override fun onDestroy() {
        // unbindService throws if this connection is not bound, so it is only called when this
        // page bound it.
        if (serviceBound) unbindService(serviceConnection)
        super.onDestroy()
        // Pending Alipay result messages are removed, so none reach this page after it is
        // destroyed.
        payHandler?.removeCallbacksAndMessages(null)
    }

    override fun onNewIntent(intent: Intent?) {
        // setIntent keeps getIntent current, and the new intent is then passed to the SDK, which
        // may call onResp.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Only pay responses trigger a check. The error code in resp is not read, because the
        // server's order status decides the result.
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from WeChat, Alipay or the jump page. Once a
        // status of 1 or 2 has opened OrderResultActivity, later resumes skip the check.
        if (!resultShown) checkOrderStatus(orderId)
    }

    /**
     * Runs on the looper of the thread that created it, which is onCreate's thread, so the order
     * check starts there.
     */
    class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            when(msg.what){
                MSG_PAY_RESULT ->{
                    // Wraps the map from payV2 in PayResult. What the user sees next comes from
                    // the order check, not from this status.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    payResult.getResultStatus()
                    payResult.getResult()
                    activity.checkOrderStatus(activity.orderId)
                }
            }
        }
    }
    @Retention(
        AnnotationRetention.SOURCE
    )
    /**
     * Kept only in source code, as set by AnnotationRetention.SOURCE.
     */
    annotation class PayProductInfoStyleFlag
    /**
     * Debounces taps per view by storing the last accepted click time on the target view itself.
     */
    private class DebouncedClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val activity: WXPayEntryActivity  // 外部类引用
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = target.getLastClickTime()

            // With 800 ms, a tap 500 ms after the last accepted one is ignored and a tap 900 ms
            // after it is accepted. A Checkable target is never debounced.
            if (currentTime - lastClickTime > intervalMillis || target is Checkable) {
                // The time is saved before the dialog opens. If the order or its list is null,
                // onClick returns without showing anything.
                target.setLastClickTime(currentTime)
                // 调用外部类方法
                activity.showCommodityDialog(activity.order?.orderList ?: return)
            }        }
    }

}
