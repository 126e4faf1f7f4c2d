/*
 * Runs the checkout screen for one order and hands payment off to WeChat, Alipay or an H5 page.
 * initData reads the "orderID" extra, sets up the WeChat API and routes each ViewModel's success
 * LiveData to an on* handler. The order detail response fills in the product and price views,
 * starts a countdown from endTime - newTime through a bound CountDownTimerService, and asks for
 * the tenant's payment config list. The pay button requests pay info or a jump URL, depending on
 * selectedPayType. WeChat's onResp, the Alipay handler message and every onResume all call
 * checkOrderStatus, and resultShown makes sure only one of them opens OrderResultActivity.
 */
package com.zalvodex.guorentong.artteach.wxapi

import pay.PayResult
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
import app.util.SpanUtils
import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.StringUtils
import app.util.TimeFormatUtils

/**
 * The class implements IWXAPIEventHandler so that api.handleIntent, in initData and onNewIntent,
 * can deliver WeChat pay responses to onResp on this activity.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    /**
     * Each ViewModel is created lazily through this activity's ViewModelProvider, so it is tied to
     * this activity's ViewModelStore. Its LiveData observers are registered in initData. Success
     * for this one goes to onPayMethodLoaded and errors go to onPayMethodError.
     */
    private val payMethodViewModel: PayMethodViewModel
            by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayMethodViewModel::class.java] }

    /**
     * 订单状态检查
     */
    private val orderCheckViewModel: OrderCheckViewModel
            by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderCheckViewModel::class.java] }

    /**
     * 订单详情
     */
    private val orderDetailViewModel: OrderDetailViewModel
            by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderDetailViewModel::class.java] }

    /**
     * 支付方式
     */
    private val paymentConfigViewModel: PaymentConfigViewModel
            by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PaymentConfigViewModel::class.java] }

    /**
     * 获取第三方H5跳转地址接口
     */
    private val payJumpUrlViewModel: PayJumpUrlViewModel
            by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayJumpUrlViewModel::class.java] }

    /**
     * 唤醒支付
     */
    private val payInfoViewModel: PayInfoViewModel
            by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayInfoViewModel::class.java] }
    /**
     * The adapter is created in initView. initListeners and onPaymentConfig dereference it, so
     * initView must have run before either of them.
     */
    private lateinit var mAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * The handler is created in onCreate on the main thread. The Alipay worker thread posts its
     * result here, and onDestroy clears any pending messages.
     */
    private var payResultHandler: PayResultHandler? = null
    /**
     * The API object is assigned in initData. onNewIntent calls handleIntent on it, so initData
     * must have run first.
     */
    private lateinit var api: IWXAPI

    /**
     * 选中的支付方式payforType
     */
    private var selectedPayType = -1
    /**
     * The order id comes from the "orderID" intent extra. It is used for the detail, pay info and
     * status check requests, and a null value makes checkOrderStatus do nothing.
     */
    private var orderId: String? = null

    /**
     * 支付宝支付类型
     */
    private val alipayPayType = 1

    /**
     * 微信支付类型
     */
    private var wechatPayType = 0
    /**
     * The order number is filled in from the order detail and sent with the jump URL request, as
     * an empty string while it is still null.
     */
    private var orderNo: String? = null

    /**
     * 订单详情
     */
    private var orderDetail: OrderDetailResponseOrder? = null

    /**
     * MSG_PAY_RESULT is the Message.what that PayResultHandler accepts. Messages with any other
     * value are ignored.
     */
    companion object {
        const val MSG_PAY_RESULT = 1
    }

    /**
     * 倒计时服务
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * This is true only when bindService succeeded in startCountDownService. onDestroy unbinds
     * only under that condition.
     */
    private var isServiceBound = false
    /**
     * This is a one-way latch. It is set when OrderResultActivity is opened and never cleared, so
     * later checks from onResume and the SDK callbacks are dropped.
     */
    private var resultShown = false
    /**
     * On connect, the service is taken from the binder and a listener is registered. The listener
     * is called on each tick with the remaining milliseconds and an over-time flag.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.CountDownBinder).getService()
            countDownService?.setOnCountDownListener { currentTimeMillisec, isOverTime ->
                if (isFinishing || isDestroyed) {
                    //页面已关闭则不再更新
                    return@setOnCountDownListener
                }
                // The pay button's click handler reads this flag, so once time runs out, taps show
                // the expired toast instead of paying.
                isExpired = isOverTime
                if (isOverTime) {
                    // Once over time, the title is frozen at zero and the button gets a different
                    // background taken from another module's R. The button stays enabled, and
                    // isExpired is what blocks payment.
                    baseTitleTv
                        .text =
                        SpanUtils.highlight(
                            "结算 00:00:00", resources.getColor(R.color.color_ff3200),
                            "00:00:00"
                        )

                    //倒计时结束
                    val loadingButtonPay = loadingButtonPay
                    val drawable =
                        resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                    loadingButtonPay.setmBtnBackground(drawable)
                    LogUtils.e("倒计时结束", "-----------")
                } else {
                    // During the countdown, each tick restores the highlighted background and
                    // rewrites the title with the remaining time.
                    val loadingButtonPay = loadingButtonPay
                    val drawable =
                        resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                    loadingButtonPay.setmBtnBackground(drawable)
                    updateCountdownText(currentTimeMillisec)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    /**
     * Handler() with no argument uses the Looper of the thread that creates it. Because it is
     * created in onCreate, the Alipay result crosses from the worker thread to the main thread
     * here. The final outcome is then taken from the server through checkOrderStatus.
     */
    private class PayResultHandler(private val activity: WXPayEntryActivity) :
        Handler() {
        override fun handleMessage(msg: Message) {
            if (MSG_PAY_RESULT == msg.what) {
                // PayTask.payV2 returns a map of result fields, and this cast restores that type
                // from Message.obj.
                @Suppress("UNCHECKED_CAST") val appPayRequest = msg.obj as Map<String?, String?>
                val alipayResp = PayResult(appPayRequest)
                alipayResp.getResult()
                alipayResp.getResultStatus()
                activity.checkOrderStatus(activity.orderId)
            }
        }
    }

    /**
     * The input is endTime - newTime from the order detail. The title is reset and the button
     * enabled first. For example, 60,000 ms highlights the button, starts the service with a 1,000
     * ms step and shows 60,000 ms at once.
     */
    private fun startCountdown(totalMillSec: Long) {
        // With this step, the service is asked for one tick per second.
        val countDownMillStep = 1000L
        baseTitleTv.text = "结算"
        // The button is enabled even on the expired path below. Payment is blocked by isExpired,
        // not by the enabled state.
        loadingButtonPay.setmBtnEnabled(true)
        // A non-positive remaining time greys the button, marks the order expired and returns. No
        // service is bound on this path.
        if (totalMillSec <= 0) {
            isExpired = true
            //按钮置灰
            val loadingButtonPay = loadingButtonPay
            val drawable =
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            loadingButtonPay.setmBtnBackground(drawable)
            return
        }
        /**
         * 按钮高亮
         */
        val loadingButtonPay = loadingButtonPay
        // Only a positive remaining time reaches this point, so the button gets the highlighted
        // background.
        val drawable =
            resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
        loadingButtonPay.setmBtnBackground(drawable)

        // The service binds asynchronously, so the text is set right away. Without this call, the
        // title would show only "结算" until the first tick arrives.
        startCountDownService(totalMillSec, countDownMillStep);
        updateCountdownText(totalMillSec)
    }

    /**
     * 支付宝支付
     */
    private fun payAlipay(orderInfo: String?) {
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        val payRunnable = Runnable {
            // payV2 blocks until Alipay finishes, which is why it runs on the thread created below
            // rather than on the main thread.
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            val message = Message()
            message.what = MSG_PAY_RESULT
            message.obj = result
            // The result map goes to the main thread through the handler. If the handler is null,
            // the result is dropped.
            payResultHandler?.sendMessage(message)
        }

        /**
         * 在子线程调用
         */
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 微信支付
     */
    private fun payWechat(orderInfo: String?) {
        // orderInfo is the JSON string from the pay info response field p. Its fields are copied
        // one by one into a PayReq, and sendReq switches to WeChat. The outcome comes back later
        // in onResp.
        val wxData = JsonUtil.fromJson(orderInfo, WxPayDataBean::class.java)
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = wxData.partnerid
        request.prepayId = wxData.prepayid
        request.timeStamp = wxData.timestamp
        request.packageValue = wxData.packageX
        request.sign = wxData.sign
        request.extData = "app data"
        request.nonceStr = wxData.noncestr

        // sendReq only hands the request to WeChat. Nothing here waits for the payment to finish.
        api.sendReq(request)
    }

    /**
     * 设置支付方式可用性
     */
    private fun onPayMethodLoaded(payMethodResponseBean: PayMethodResponseBean?) {
        // A null response is ignored. A response without nested data falls back to 5, which lands
        // in the else branch of updatePayMethodVisibility and hides the pay button and the method
        // section.
        if (payMethodResponseBean == null) return
        val finalPayMethod: Int = payMethodResponseBean.data?.data?.payMethod ?: 5
        updatePayMethodVisibility(finalPayMethod)
    }

    /**
     * 订单支付方式错误回调
     */
    private fun onPayMethodError(error: String?) {
        // A null error changes nothing. Any non-null error hides the payment area, whatever its
        // text says.
        if (error == null) return

        /**
         * 隐藏支付方式
         */
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE
    }

    /**
     * 支付中订单检查结果
     */
    private fun onOrderCheck(orderCheckResponseBean: OrderCheckResponseBean?) {
        if (orderCheckResponseBean == null) return
        if (resultShown) return
        // Statuses 1 and 2 both open the result page with no extras. Status 3 only shows a toast
        // and leaves resultShown false, so the next resume checks again. Any other status does
        // nothing. Returning from WeChat can trigger both onResp and onResume; the first answer of
        // 1 opens the page and the second is dropped.
        when (orderCheckResponseBean.data.status) {
            1 -> {
                /**
                 * 跳转支付结果页
                 */
                resultShown = true
                val intent = Intent(this, OrderResultActivity::class.java)
                startActivity(intent)
            }

            2 -> {
                /**
                 * 跳转支付结果页
                 */
                resultShown = true
                val intent = Intent(this, OrderResultActivity::class.java)
                startActivity(intent)
            }

            3 -> {
                /**
                 * 订单失效
                 */
                StringUtils.showToast(this, getString(R.string.order_invalid))
            }

            else -> {}
        }
    }

    /**
     * 唤醒支付回调
     */
    private fun onPayInfo(payInfoResponseBean: PayInfoResponseBean?) {
        if (payInfoResponseBean == null) return
        // Only msg 0 launches a payment. Every other code shows a toast and leaves the page as it
        // is.
        val data = payInfoResponseBean.data
        when (data.msg) {
            0 -> {
                val p = data.p
                // The SDK is chosen from selectedPayType as it stands when this response arrives,
                // not as it stood when the request was sent.
                if (selectedPayType == wechatPayType) {
                    //调起微信支付
                    if (p != null) {
                        payWechat(p)
                    }
                } else if (selectedPayType == alipayPayType) {
                    //调起支付宝支付
                    payAlipay(p)
                }
            }

            1 -> {
                //商品被下架或删除
                StringUtils.showToast(
                    this,
                    getString(R.string.goods_undercarriage_delete)
                )
            }

            2 -> {
                //报名时间已结束
                StringUtils.showToast(this, getString(R.string.enroll_time_end))
            }

            3 -> {
                //报名人数已达上限
                StringUtils.showToast(
                    this,
                    getString(R.string.enroll_people_num_max)
                )
            }

            4 -> {
                //您已参加过该项目
                StringUtils.showToast(this, getString(R.string.project_joined_in))
            }

            5 -> {
                //您已参加过该课程
                StringUtils.showToast(this, getString(R.string.course_joined_in))
            }

            // Cases are matched by value, so 18 sitting before 7 makes no difference. Code 6 and
            // any code not listed fall to the generic data_error toast.
            18 -> {
                //订单已取消
                StringUtils.showToast(this, "订单已取消")
            }

            7 -> {
                //订单已过期自动关闭
                StringUtils.showToast(this, "订单已过期自动关闭")
            }

            8 -> {
                //订单失效或不存在
                StringUtils.showToast(this, getString(R.string.order_invalid))
            }

            9 -> {
                //未到报名时间
                StringUtils.showToast(this, getString(R.string.enroll_time_not_start))
            }

            10 -> {
                //未开放报名
                StringUtils.showToast(this, getString(R.string.enroll_not_open))
            }

            11 -> {
                //订单已付款成功
                StringUtils.showToast(this, getString(R.string.order_payed_success))
            }

            12 -> {
                //订单已失效或不存在
                StringUtils.showToast(this, "订单已失效或不存在")
            }

            13 -> {
                //报名者非机构学员
                StringUtils.showToast(this, getString(R.string.no_org_student))
            }

            14 -> {
                //商品已结束
                StringUtils.showToast(this, getString(R.string.thing_end))
            }

            15 -> {
                //部分商品已失效
                StringUtils.showToast(this, "部分商品已失效")
            }

            16 -> {
                //全部商品已失效
                StringUtils.showToast(this, "全部商品已失效")
            }

            17 -> {
                //非同一机构商品
                StringUtils.showToast(this, "非同一机构商品")
            }

            // Codes 98 and 99 mean the server refused the chosen method. The user can pick another
            // item and tap pay again.
            98 -> {
                //该内容不支持微信支付，请选择其他支付方式或前往PC端支付
                StringUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            }

            99 -> {
                //不支持该支付方式
                StringUtils.showToast(this, "不支持该支付方式")
            }

            else -> StringUtils.showToast(
                this,
                getString(R.string.data_error)
            )
        }
    }

    /**
     * 订单详情回调
     */
    private fun onOrderDetail(orderDetailResponseBean: OrderDetailResponseBean?) {
        // A null response is ignored. Otherwise the order, orderNo and tenantId are stored before
        // any view is updated. The countdown starts only when both endTime and newTime are
        // present.
        if (orderDetailResponseBean == null) return
        val orderDetail = orderDetailResponseBean.data?.order
        this.orderDetail = orderDetail
        orderNo = orderDetail?.orderNo
        // The click handler reads tenantId later. While it is null, the WeChat and Alipay buttons
        // send nothing.
        tenantId = this.orderDetail?.tenantId
        updateOrderInfo(this.orderDetail)
        val endTime = this.orderDetail?.endTime
        val newTime = this.orderDetail?.newTime
        if (endTime != null && newTime != null) {
            // The remaining time comes only from the two values in the response, not from the
            // device clock. For example, an endTime 90,000 greater than newTime gives a countdown
            // of 90,000 ms.
            startCountdown(endTime - newTime)
        }

        /**
         * 获取支付方式
         */
        tenantId?.let { paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this), it) }
    }

    /**
     * 支付方式回调
     */
    private fun onPaymentConfig(paymentConfigResponseBean: PaymentConfigResponseBean?) {
        if (paymentConfigResponseBean == null) return
        val data: List<PaymentConfigDataX> =
            paymentConfigResponseBean.data?.data ?: emptyList()
        // A missing or empty list hides all payment UI. A non-empty list replaces the fixed WeChat
        // and Alipay rows with adapter items, overriding whatever updatePayMethodVisibility
        // showed.
        if (data.isEmpty()) {
            /**
             * 隐藏支付及支付方式
             */
            loadingButtonPay.visibility = View.GONE
            clPaymentMethod.visibility = View.GONE
        } else {
            /**
             * 显示支付及支付方式
             */
            loadingButtonPay.visibility = View.VISIBLE
            clPaymentMethod.visibility = View.VISIBLE

            /**
             * 隐藏固定的微信、支付宝入口，改用列表展示
             */
            viewLineWechat.visibility = View.GONE
            rlWechatPay.visibility = View.GONE
            viewLineAliPay.visibility = View.GONE
            rlAliPay.visibility = View.GONE
            // The adapter takes a MutableList, so the read-only list is converted first.
            mAdapter.setData(data.toMutableList())
        }
    }

    /**
     * 第三方H5跳转地址回调
     */
    private fun onPayJumpUrl(payJumpUrlResponseBean: PayJumpUrlResponseBean?) {
        if (payJumpUrlResponseBean == null) return
        // A response without a URL returns without any message to the user.
        val url: String = payJumpUrlResponseBean.data.data ?: return

        /**
         * 第三方支付打开H5
         */
        OtherPayActivity.start(this, url, "支付")
    }

    /**
     * 获取订单状态，确认订单是否支付成功
     */
    private fun checkOrderStatus(orderID: String?) {
        // A null id sends no request. The response reaches onOrderCheck through the observer set
        // up in initData.
        if (orderID == null) return
        orderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().orderCheckUrl(this), orderID)
    }

    private fun showMultiProducts(orderList: List<OrderDetailResponseOrderX>) {
        // A new horizontal layout manager and a new adapter are set on each call, replacing the
        // previous ones.
        rvCommodity.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val adapter = CommodityLogoHAdapter(this, orderList.toMutableList())
        rvCommodity.adapter = adapter
    }

    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        val fragment = OrderCommodityBottomSheetDialogFragment.newInstance(orderList)
        // "Dialog" is the fragment tag used with supportFragmentManager.
        fragment.show(supportFragmentManager, "Dialog")
    }



    /** 支付商品样式
     */
    @Retention(
        AnnotationRetention.SOURCE
    )
    /**
     * The annotation has source retention only, so it just marks productLayoutType. The shown code
     * assigns 1 for a single product and 3 for several.
     */
    annotation class PayProductInfoStyleFlag

    /**
     * @see PayProductInfoStyleFlag
     */
    private var productLayoutType: Int = 1

    private fun updatePayMethodVisibility(finalPayMethod: Int) {
        // Values 1 and 4 show both fixed rows, 2 shows only WeChat and 3 shows only Alipay.
        // Anything else, including the fallback 5, hides the pay button and the whole method
        // section.
        when (finalPayMethod) {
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

    private fun updateOrderInfo(orderDetail: OrderDetailResponseOrder?) {
        val orderList: List<OrderDetailResponseOrderX>? = orderDetail?.orderList
        // A missing order or an empty product list shows the empty state and skips all price and
        // number text.
        if (orderDetail == null || orderList.isNullOrEmpty()) {
            showEmptyState()
            return
        }
        val size = orderList.size
        // One product uses the single layout with details. Two or more use the horizontal logo
        // strip.
        if (size == 1) {
            productLayoutType = 1
            clSingleHProductsInfo.visibility = View.VISIBLE
            clMultiProductsInfo.visibility = View.GONE
            bindSingleProduct(orderList[0])
        } else {
            productLayoutType = 3
            clSingleHProductsInfo.visibility = View.GONE
            clMultiProductsInfo.visibility = View.VISIBLE
            showMultiProducts(orderList)
        }

        // For example, 3 products give "商品：3件" with the "3" highlighted.
        tvCommodityNum
            .text =
            SpanUtils.highlight(
                ("商品：" + size + "件"),
                resources.getColor(R.color.color_3e7efe),
                size.toString()
            )

        // A null salePrice is shown as "￥0.00". The same string is rebuilt for the highlight and
        // for the value field so that they match.
        val payableAmount = (("￥") + (orderDetail.salePrice ?: "0.00"))
        val color = resources
            .getColor(R.color.color_ff3200)
        val payableAmountSpan = SpanUtils.highlight(
            "支付金额：$payableAmount",
            color,
            ("￥" + (orderDetail.salePrice ?: "0.00"))

        )
        tvPayableAmount.text = payableAmountSpan
        tvPayableAmountValue
            .text = (("￥") + (orderDetail.salePrice ?: "0.00"))
        // A null order number is shown as "--".
        tvOrderId
            .text = "订单号：" + (orderDetail.orderNo ?: "--")
    }

    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(product: OrderDetailResponseOrderX) {
        val productName = product.productName ?: ""
        val productType = product.productType
        product.salePrice
        val logo = product.logo
        val daysExpire = product.daysExpire
        val studyTimeConfig = product.studyTimeConfig
        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 0)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                when (studyTimeConfig) {
                    0 -> tvValidPeriod.setText(R.string.study_time_long_time)
                    // The resource string is used as a format pattern, with daysExpire filled in
                    // as its argument.
                    1 -> tvValidPeriod.text =
                        resources.getString(R.string.study_time_days).format(daysExpire)

                    // "~" in daysExpire is shown as "至"; for example, "a~b" becomes "a至b". A null
                    // daysExpire adds nothing.
                    2 -> tvValidPeriod.text =
                        resources.getString(R.string.study_time_colon) + (daysExpire?.replace("~", "至") ?: "")

                    else -> tvValidPeriod.setText(R.string.study_time_known)
                }
            }

            1 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 1)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                // Type 1 shows a time range, with "~" turned into "至" the same way as
                // studyTimeConfig 2.
                tvValidPeriod.text = "项目时间：" + (daysExpire?.replace("~", "至") ?: "")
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

    override fun initView() {
        // The payment UI is hidden here until onPaymentConfig reveals it. The adapter starts with
        // an empty list and is filled later by setData.
        showTitleLayout("结算", showLine = true)
        // Order detail is requested here only if orderId has already been set. loadOrderDetail
        // requests it again without this check.
        if (orderId != null) {
            orderDetailViewModel
                .requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
        }

        loadingButtonPay.visibility = View.GONE
        clPaymentMethod.visibility = View.GONE
        mAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        rvPay.adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    override fun initListeners() {
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            // The item id and position are passed to the adapter so it can mark the selection. A
            // null item gives -1 and an empty id.
            override fun onItemClick(view: View?, payConfig: PaymentConfigDataX?, position: Int) {
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:" + position + "被点击")
                selectedPayType = payConfig?.payforType ?: -1
                mAdapter.setSelected(payConfig?.id ?: "", position)
            }
        })

        loadingButtonPay.setOnLoadingClickListener {
            // The expiry check runs before any pay-type branch, so an expired order never reaches
            // the network.
            if (isExpired) {
                StringUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
                return@setOnLoadingClickListener
            }
            LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")

            // The WeChat branch checks that WeChat is installed before asking the server for pay
            // info.
            if (selectedPayType == wechatPayType) {
                //wechat
                val canWechatPay = StringUtils.isWeChatInstalled(this@WXPayEntryActivity)
                /**
                 * 唤醒支付
                 */
                if (canWechatPay) {
                    // A null tenantId sends no pay info request and shows no message.
                    tenantId?.let {
                        payInfoViewModel.requestWechatPayInfo(
                            ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId),
                            0, it, "YOUR_WECHAT_APP_ID"
                        )
                    }
                } else {
                    StringUtils.showToast(
                        this@WXPayEntryActivity,
                        getString(R.string.no_install_wechat)
                    )
                }
            } else if (selectedPayType == alipayPayType) {
                //alipay
                tenantId?.let {
                    payInfoViewModel.requestPayInfo(
                        ApiUrls.getInstance()
                            .getPayInfoUrl(this@WXPayEntryActivity, orderId), 1, it
                    )
                }
            } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                //其他支付
                LogUtils.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                payJumpUrlViewModel.requestPayJumpUrl(
                    ApiUrls.getInstance().getPayJumpUrlUrl(this@WXPayEntryActivity),
                    orderId ?: "", orderNo ?: ""
                )
            } else {
                StringUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
            }
        }

        //800毫秒内的重复点击不响应
        val spreadView = tvSpread
        // A tap counts only if more than 800 ms have passed since the last accepted one, or if the
        // view is Checkable. For example, taps at t, t+500 and t+900 open the dialog at t and at
        // t+900. Nothing opens until the order detail has loaded.
        spreadView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - spreadView.getLastClickTime() > 800L || spreadView is Checkable) {
                spreadView.setLastClickTime(currentTimeMillis)
                orderDetail?.orderList?.let { orderList -> showCommodityDialog(orderList) }
            }
        }
    }

    /**
     * This re-requests the detail for the current orderId. The response runs onOrderDetail again,
     * which restarts startCountdown; startCountDownService skips binding if the service is already
     * running.
     */
    override fun loadOrderDetail() {
        orderDetailViewModel
            .requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }

    /**
     * 倒计时支付限制
     */
    private var isExpired = false
    override fun initData() {
        // handleIntent is given the launching intent so that a WeChat callback that starts this
        // activity reaches onResp.
        api =
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
        api.registerApp("YOUR_WECHAT_APP_ID")
        // The order id is read only after handleIntent has run.
        orderId = intent.getStringExtra("orderID")
        // Each ViewModel's uiState, success and error streams are observed with this activity as
        // the lifecycle owner. Only the pay method error has a handler; the other error observers
        // do nothing.
        payMethodViewModel.uiState.observeStates(this, this)
        payMethodViewModel.getSuccessLiveData()
            .observe(this) { payMethodResponseBean: PayMethodResponseBean? ->
                onPayMethodLoaded(
                    payMethodResponseBean
                )
            }
        payMethodViewModel.getErrorLiveData()
            .observe(this) { error: String? -> onPayMethodError(error) }
        orderDetailViewModel.uiState.observeStates(this, this)
        orderDetailViewModel.getSuccessLiveData()
            .observe(this) { orderDetailResponseBean: OrderDetailResponseBean? ->
                onOrderDetail(orderDetailResponseBean)
            }
        orderDetailViewModel.getErrorLiveData()
            .observe(this) { }
        paymentConfigViewModel.uiState.observeStates(this, this)
        paymentConfigViewModel.getSuccessLiveData()
            .observe(this) { paymentConfigResponseBean: PaymentConfigResponseBean? ->
                onPaymentConfig(
                    paymentConfigResponseBean
                )
            }
        paymentConfigViewModel.getErrorLiveData()
            .observe(this) { }
        payJumpUrlViewModel.uiState.observeStates(this, this)
        payJumpUrlViewModel.getSuccessLiveData()
            .observe(this) { payJumpUrlResponseBean: PayJumpUrlResponseBean? ->
                onPayJumpUrl(
                    payJumpUrlResponseBean
                )
            }
        payJumpUrlViewModel.getErrorLiveData()
            .observe(this) { }
        orderCheckViewModel.uiState.observeStates(this, this)
        orderCheckViewModel.getSuccessLiveData()
            .observe(this) { orderCheckResponseBean: OrderCheckResponseBean? ->
                onOrderCheck(
                    orderCheckResponseBean
                )
            }
        orderCheckViewModel.getErrorLiveData()
            .observe(this) { }
        payInfoViewModel.uiState.observeStates(this, this)
        payInfoViewModel.getSuccessLiveData()
            .observe(this) { payInfoResponseBean: PayInfoResponseBean? ->
                onPayInfo(
                    payInfoResponseBean
                )
            }
        payInfoViewModel.getErrorLiveData()
            .observe(this) { }
    }

    /**
     * 租户id
     */
    private var tenantId: String? = null
    /**
     * The layout is set before anything touches its views. The handler is created here, on the
     * main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        payResultHandler =
            PayResultHandler(this)
    }

    /**
     * 更新倒计时文案
     */
    private fun updateCountdownText(totalMillSec: Long) {
        //补500毫秒后格式化为剩余时间
        val timeStr =
            TimeFormatUtils.formatTime(totalMillSec + 500)

        // The 500 ms offset is plain addition; for example, a tick reporting 59,999 ms is
        // formatted from 60,499 ms.
        baseTitleTv.text = timeStr
        baseTitleTv.text =
            SpanUtils.highlight(
                "结算 $timeStr", resources.getColor(R.color.color_ff3200),
                timeStr
            )
    }

    /**
     * When WeChat returns to an existing instance, the new intent is stored and passed to
     * handleIntent, which triggers onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp?) {
        // Only WeChat pay responses trigger a check, and the outcome is taken from the server
        // rather than from the response fields.
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    override fun onReq(req: BaseReq?) {
    }

    /**
     * The service is unbound before super.onDestroy. Pending Alipay messages are removed
     * afterwards, so a late result cannot call checkOrderStatus on a destroyed page.
     */
    override fun onDestroy() {
        /**
         * 倒计时服务
         */
        if (serviceConnection != null) {
            // Unbinding only happens when this page bound the service.
            if (isServiceBound) {
                unbindService(serviceConnection);
                isServiceBound = false
            }
        }
        super.onDestroy()
        if (payResultHandler != null) {
            payResultHandler!!.removeCallbacksAndMessages(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // The order status is re-checked on every resume. This covers returning from WeChat,
        // Alipay or the H5 payment page, where no callback may arrive. Once a status of 1 or 2 has
        // opened OrderResultActivity, later resumes skip the check.
        if (!resultShown) checkOrderStatus(orderId)
    }

    /**
     * 启动倒计时
     */
    private fun startCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        // The service is bound only when it is not already running, so a second call leaves the
        // running countdown and isServiceBound unchanged.
        if (!StringUtils.isServiceRunning(this@WXPayEntryActivity, CountDownTimerService::class.java.name)) {
            val intent = Intent(this@WXPayEntryActivity, CountDownTimerService::class.java)
            // The remaining time and the step are passed as the extras "totalMillSec" and
            // "countDownMillStep".
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", countDownMillStep)
            // BIND_AUTO_CREATE creates the service on bind. The result records whether the bind
            // request succeeded, and onDestroy relies on it.
            isServiceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE)
        }
    }
}
