/*
 * Runs checkout for one order. It reads the order id from the launch intent and fetches the order
 * detail. From that detail it fills the commodity views, binds a countdown service and requests
 * the tenant's payment configuration. The pay button sends a request chosen by the selected pay
 * type, and the answer starts the WeChat SDK, the Alipay SDK on a worker thread, or a jump-URL
 * page. Three return paths re-query the order status on the server: the WeChat callback in onResp,
 * the Alipay result posted to PayResultHandler, and each onResume. The first paid status opens
 * OrderResultActivity once, and resultShown records that.
 */
package com.zalvodex.guorentong.greencollege.wxapi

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
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean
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
import app.util.SpanUtils
import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.StringUtils
import app.util.TimeFormatUtils

/**
 * Implementing IWXAPIEventHandler lets wxApi.handleIntent deliver WeChat SDK responses to onResp
 * in this same activity.
 */
class WXPayEntryActivity : CommonBaseActivity() ,IWXAPIEventHandler{

    /**
     * This is the tenant of the loaded order; pay-info and payment-config requests are skipped
     * while it is null.
     */
    private var tenantId: String? = null

    /**
     * The countdown listener sets this; once it is true, the pay button only shows the expired
     * toast instead of requesting payment.
     */
    private var countdownFinished = false
    private lateinit var payConfigAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * This stays null until onServiceConnected receives the binder.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * It is internal so ThrottledClickListener can read its orderList for the commodity dialog;
     * each order-detail response replaces it.
     */
    internal var order: OrderDetailResponseOrder? = null


    /**
     * This starts at -1 and is set when an adapter item is clicked. The pay button compares it
     * with wechatPayType (0), aliPayType (1) and the range from 2 upward.
     */
    private var selectedPayType: Int = -1
    private var orderNo: String? = null
    private var wechatPayType: Int = 0
    private val aliPayType: Int = 1
    /**
     * updateOrderInfo sets this to 1 for a single commodity and to 3 for several.
     */
    private var commodityLayoutType: Int = 1
    private var orderId: String? = null


    /**
     * Each ViewModel is created on first access through a provider scoped to this activity, so the
     * same instance survives configuration changes; NewInstanceFactory needs a no-argument
     * constructor.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayMethodViewModel::class.java
        )
    }



    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderCheckViewModel::class.java
        )
    }
    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderDetailViewModel::class.java
        )
    }
    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PaymentConfigViewModel::class.java
        )
    }
    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayJumpUrlViewModel::class.java
        )
    }
    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayInfoViewModel::class.java
        )
    }

    /**
     * initData creates this, so onNewIntent and startWechatPay depend on initData having run
     * first.
     */
    private lateinit var wxApi: IWXAPI

    /**
     * This resets the title and enables the button. Only a positive remaining time starts the
     * service with a one-second step and shows the first value at once. Zero or a negative time
     * just gets the other button background and no countdown.
     */
    private fun startCountdown(endTimeMills: Long) {


        baseTitleTv.text=("结算")
        loadingButtonPay.setmBtnEnabled(true);
        if (endTimeMills > 0) {

            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe));
            startCountdownService(endTimeMills, 1000)
            updateCountdownText(endTimeMills)
        }else{
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe));

        }
    }


    /**
     * startCountdownService binds this connection. The listener runs once per step and checks
     * isFinishing and isDestroyed, so no view is touched after the activity goes away.
     */
    private  val countDownConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as CountDownTimerService.CountDownBinder
            countDownService = binder.getService()


            countDownService?.setOnCountDownListener { millsUntilFinished, isFinished ->
                if (!isFinishing &&!isDestroyed) {
                    countdownFinished = isFinished;
                    if (isFinished) {
                        //显示00:00:00；
                        baseTitleTv.text=(
                                SpanUtils.highlight(
                                    "结算 00:00:00",
                                    resources.getColor(
                                        R.color.color_ff3200
                                    ), "00:00:00"
                                ))
                        loadingButtonPay.setmBtnBackground(resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff));
                        LogUtils.e("倒计时结束","-----------");
                    } else {
                        loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe));

                        updateCountdownText(millsUntilFinished);
                    }
                }

            }
        }
        override fun onServiceDisconnected(name: ComponentName) {
        }

    }


    /**
     * The Alipay call blocks until the user leaves the Alipay flow, so it runs on a new thread and
     * its result comes back through payHandler.
     */
    private fun startAlipayPay(pay: String?) {
        val runnable = Runnable {
            runAlipayPayTask(pay)
        }
        Thread(runnable).start()
    }

    private fun runAlipayPayTask(pay: String?) {
        val alipay = PayTask(this@WXPayEntryActivity)
        // The second argument asks the SDK to show its loading UI; the returned result map travels
        // to the main thread as msg.obj.
        val result = alipay.payV2(pay, true)

        val msg = Message()
        msg.what = PAY_RESULT_MSG
        msg.obj = result
        // Posting hands the result to PayResultHandler on the main looper, where the order check
        // can touch ViewModels.
        payHandler?.sendMessage(msg)
    }

    /**
     * This parses the server's JSON payload into WxPayDataBean, copies its fields into a PayReq
     * and hands it to the WeChat app; the outcome comes back later through onResp.
     */
    private fun startWechatPay(pay: String) {

        val wechatdata=  JsonUtil.fromJson(pay,WxPayDataBean::class.java);
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = wechatdata.partnerid
        request.prepayId = wechatdata.prepayid
        request.timeStamp =wechatdata.timestamp
        request.packageValue = wechatdata.packageX
        request.sign = wechatdata.sign
        request.extData = "app data"
        request.nonceStr = wechatdata.noncestr
        wxApi.sendReq(request)
    }

    /**
     * The pay-method error observer calls this; a null error leaves the views as they are, and any
     * other value hides the method area and the pay button.
     */
    private fun hidePaymentViews(error: String?) {
        if (error == null) return
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE
    }



    /**
     * Statuses 1 and 2 both open OrderResultActivity and set resultShown, and 3 shows the
     * invalid-order toast. Status 0 or any other value does nothing, so the check simply runs
     * again on the next resume.
     */
    fun handleOrderCheckResponse(data: OrderCheckResponseBean?) {

        if (data == null) {
            return
        }
        // Once the result screen has been opened, later check answers are ignored so it is not
        // opened a second time.
        if (resultShown) return
        val status = data.data.status
        when (status) {
            0->{}
            1 -> {
                resultShown = true
                startActivity(Intent(this@WXPayEntryActivity, OrderResultActivity::class.java))
            }
            2 -> {
                resultShown = true
                startActivity(Intent(this@WXPayEntryActivity, OrderResultActivity::class.java))
            }
            3 -> {
                StringUtils.showToast(
                    this@WXPayEntryActivity,
                    getString(R.string.order_invalid)
                )
            }

        }
    }

    /**
     * Code 0 carries the payment payload in p and starts the SDK that matches selectedPayType.
     * Every other code shows a toast; for example, 6 has no case and falls to the data-error
     * branch.
     */
    fun handlePayInfoResponse (data: PayInfoResponseBean?) {
        if (data == null) {
            return
        }
        val payData: PayInfoResponseData = data.data
        val responseType = payData.msg
        when (responseType) {
            0 -> {
                val pay: String? = payData.p
                when (selectedPayType) {
                    // A null payload starts nothing for WeChat, which must parse it as JSON.
                    wechatPayType -> if (pay != null) startWechatPay(pay)
                    aliPayType -> startAlipayPay(pay)
                }
            }
            1 -> StringUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.goods_undercarriage_delete)
            )
            2 -> StringUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.enroll_time_end)
            )
            3 -> StringUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.enroll_people_num_max)
            )
            4 -> StringUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.project_joined_in)
            )
            5 -> StringUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.course_joined_in)
            )
            7 -> StringUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            8 -> StringUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.order_invalid)
            )
            9 -> StringUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.enroll_time_not_start)
            )
            10 -> StringUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.enroll_not_open)
            )
            11 -> StringUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.order_payed_success)
            )
            12 -> StringUtils.showToast(this@WXPayEntryActivity, "订单已失效或不存在")
            13 -> StringUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.no_org_student)
            )
            14 -> StringUtils.showToast(
                this@WXPayEntryActivity,
                getString(R.string.thing_end)
            )
            15 -> StringUtils.showToast(this@WXPayEntryActivity, "部分商品已失效")
            16 -> StringUtils.showToast(this@WXPayEntryActivity, "全部商品已失效")
            17 -> StringUtils.showToast(this@WXPayEntryActivity, "非同一机构商品")
            18 -> StringUtils.showToast(this@WXPayEntryActivity, "订单已取消")
            98 -> StringUtils.showToast(this@WXPayEntryActivity, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            99 -> StringUtils.showToast(this@WXPayEntryActivity, "不支持该支付方式")
            else ->StringUtils.showToast(this@WXPayEntryActivity,
                getString(R.string.data_error))
        }

    }

    /**
     * This stores the order, its number and its tenant and fills the commodity views. It then
     * starts the countdown from the server's two timestamps and requests the tenant's payment
     * configuration.
     */
    fun handleOrderDetailResponse(data: OrderDetailResponseBean?) {
       if(data==null) return;
        order = data?.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        updateOrderInfo(order)
        var endTime: Long? = order?.endTime
        var newTime: Long? = order?.newTime
        if (endTime == null || newTime == null) {
        } else {
            // The remaining time comes from two server values, so the device clock plays no part:
            // endTime 1,060,000 and newTime 1,000,000 give a 60,000 ms countdown.
            val endTimeMillis = endTime - newTime

            startCountdown(endTimeMillis)
        }
        // Without a tenant the payment configuration is never requested, so the payment views stay
        // hidden as initView left them.
        tenantId?.let {
            paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this), it)
        }
    }

    /**
     * A null or empty list hides the pay button and method area. Otherwise the fixed WeChat and
     * Alipay rows are hidden, and the server's list is shown through payConfigAdapter.
     */
    fun handlePaymentConfigResponse (data: PaymentConfigResponseBean?) {
        if (data == null) {
            return
        }

        var configData: List<PaymentConfigDataX> =
            data.data?.data ?: emptyList<PaymentConfigDataX>()
        if(configData.isEmpty()){
            loadingButtonPay.visibility=View.GONE
            clPaymentMethod.visibility=View.GONE
        }else{
            loadingButtonPay.visibility=View.VISIBLE
            clPaymentMethod.visibility=View.VISIBLE
            viewLineWechat.visibility=View.GONE
            rlWechatPay.visibility=View.GONE
            viewLineAliPay.visibility=View.GONE
            rlAliPay.visibility=View.GONE
            payConfigAdapter.setData(configData.toMutableList())

        }


    }

    /**
     * This opens OtherPayActivity with the returned URL; the order is checked again when this
     * activity resumes.
     */
    fun handlePayJumpUrlResponse(data: PayJumpUrlResponseBean?) {

        if (data == null) {
            return
        }
        val jumpUrl: String? = data.data.data
        if (jumpUrl != null) {
            OtherPayActivity.start(this@WXPayEntryActivity, jumpUrl, "支付")
        }

    }

    private fun doNothing( ) {

    }


    /**
     * The status check is skipped when no order id came with the intent.
     */
    private fun queryOrderStatus(orderId: String?) {
        if (orderId != null) {
            orderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().orderCheckUrl(this), orderId)
        }
    }




    /**
     * This shows a horizontal list of commodity logos for orders with more than one item.
     */
    private fun setupCommodityList(orderList: List<OrderDetailResponseOrderX>) {
        rvCommodity.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        rvCommodity.setAdapter(CommodityLogoHAdapter(this, orderList.toMutableList()))
    }

    /**
     * ThrottledClickListener calls this from tvSpread.
     */
    internal fun showCommodityDialog(order: List<OrderDetailResponseOrderX>) {
        OrderCommodityBottomSheetDialogFragment.newInstance(order).show(supportFragmentManager, "Dialog")
    }

    /**
     * This applies the payMethod from the pay-method response. 2 shows only WeChat, 3 only Alipay,
     * and 1 and 4 show both. Anything else, including the fallback 5, hides the pay area.
     */
    private fun updatePaymentMethodVisibility(method: Int) {
        when (method) {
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

    /**
     * An empty or null order list shows the empty state and leaves the other order views
     * untouched. Otherwise one item gets the detailed single layout, and two or more get the logo
     * list.
     */
    private fun updateOrderInfo( orderInfo: OrderDetailResponseOrder?
    ) {

        val commodityList = orderInfo?.orderList ?: emptyList()
        if (commodityList.isEmpty()) {
            showEmptyState()
            return
        }
        if (commodityList.size == 1) {
            commodityLayoutType = 1
            clSingleHProductsInfo.visibility = View.VISIBLE
            clMultiProductsInfo.visibility = View.GONE
            bindSingleCommodity(commodityList[0])
        } else {
            commodityLayoutType = 3
            clSingleHProductsInfo.visibility = View.GONE
            clMultiProductsInfo.visibility = View.VISIBLE
            setupCommodityList(commodityList)
        }

        // Each number is highlighted inside its label; for example, 3 items highlights "3", and a
        // missing salePrice is shown as 0.00.
        tvCommodityNum.text = SpanUtils.highlight(
            "商品：${commodityList.size}件",
            resources.getColor(R.color.color_3e7efe),
            "${commodityList.size}"
        )
        tvPayableAmount.text = SpanUtils.highlight(
            "支付金额：￥${orderInfo?.salePrice ?: "0.00"}",
            resources.getColor(R.color.color_ff3200),
            "￥${orderInfo?.salePrice ?: "0.00"}"
        )
        tvPayableAmountValue.text = "￥${orderInfo?.salePrice ?: "0.00"}"
        tvOrderId.text = "订单号：${orderInfo?.orderNo ?: "--"}"

    }

    /**
     * 更新倒计时显示文本
     */
    private fun updateCountdownText(millisUntilFinished: Long) {
        // Half a second is added before formatting, so each tick is shifted; for example, 59,600
        // ms is formatted as 60,100 ms.
        val countdownText = TimeFormatUtils.formatTime(
            millisUntilFinished + 500L
        )


        baseTitleTv.text=( countdownText)
       baseTitleTv.text=(
                SpanUtils.highlight(
                    ("结算 " + countdownText),
                    resources.getColor(
                        R.color.color_ff3200
                    ),
                    countdownText
                ))
    }

    @SuppressLint("SetTextI18n")
    private fun bindSingleCommodity(commodity: OrderDetailResponseOrderX) {
        val productName = commodity.productName ?: ""
        val productType = commodity.productType

        val price = commodity.salePrice
        val logo = commodity.logo
        val daysExpire = commodity.daysExpire
        val studyTimeConfig = commodity.studyTimeConfig
        when (productType) {
            2 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 6)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
            3 -> {
                ImageLoader.getInstance().loadResImage(
                    this,
                    R.drawable.party_fee_default,
                    ivCommodity
                )

                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
            1 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 1)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                tvValidPeriod.text =
                    "项目时间：${daysExpire?.replace("~", "至") ?: ""}"
            }
            0 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 0)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                when (studyTimeConfig) {
                    // Config 1 formats daysExpire into the days string, 2 appends the range, and 0
                    // and every other value use fixed strings.
                    1 -> tvValidPeriod.text =java.lang.String.format(resources.getString(R.string.study_time_days),daysExpire)
                    2 -> tvValidPeriod.text =resources.getString(R.string.study_time_colon)+ (daysExpire?.replace("~", "至") ?: "")
                    0 -> tvValidPeriod.setText(R.string.study_time_long_time)
                    else -> tvValidPeriod.setText(R.string.study_time_known)
                }
            }
            else -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 0)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
        }
    }


    /**
     * orderId is only read in initData, so this request runs only if that has already happened;
     * initListeners needs the payConfigAdapter created here.
     */
    override fun initView() {
        showTitleLayout("结算", showBack = true, showLine = false)
        orderId?.let {
            orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, it))
        }
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility=View.GONE

        // The adapter starts empty; handlePaymentConfigResponse fills it.
        payConfigAdapter =   PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())

        rvPay.adapter=payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager=linearLayoutManager

    }

    override fun initListeners() {
        // Selecting an item stores its payforType, or -1 when it has none, and a -1 makes the pay
        // button ask for a choice.
        payConfigAdapter.setOnItemClickListener (object : PayConfigAdapter.OnItemClickListener{
            override fun onItemClick(itemView: View?, data: PaymentConfigDataX?, position: Int) {

                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:$position" + "被点击");

                selectedPayType = data?.payforType?: -1
                payConfigAdapter.setSelected(data?.id ?:"",position)

            }

        });
        // Payment is refused once the countdown has finished; before that, the selected type
        // decides which request is sent.
        loadingButtonPay.setOnLoadingClickListener {
                var countdownFinished = countdownFinished;
                if(!countdownFinished){
                    LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭");
                    when {
                        selectedPayType == wechatPayType -> {
                            if (StringUtils.isWeChatInstalled(this@WXPayEntryActivity)) {
                                // Both the WeChat and the Alipay request need the tenant and are
                                // silently skipped without it; the WeChat path first checks that
                                // the app is installed.
                                tenantId?.let { payInfoViewModel.requestWechatPayInfo(ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity,orderId), 0,it,"YOUR_WECHAT_APP_ID") };
                            } else {
                                StringUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_install_wechat))
                            }
                        }
                        selectedPayType == aliPayType -> {
                            tenantId?.let { payInfoViewModel.requestPayInfo(ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity,orderId),1,it,) }

                        }
                        // Every type from 2 upward except Int.MAX_VALUE goes through the jump-URL
                        // request, which sends empty strings for a missing id or order number.
                        2 <= selectedPayType && selectedPayType < Int.MAX_VALUE -> {
                            LogUtils.e("WXPayEntryActivity","其他支付：" + selectedPayType);
                            payJumpUrlViewModel.requestPayJumpUrl(ApiUrls.getInstance().getPayJumpUrlUrl(this@WXPayEntryActivity),orderId?:"",orderNo?:"")
                        }
                        else -> {
                            StringUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                        }

                    }
                }else{
                    StringUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
                }
        }


        // Openings of the commodity dialog are throttled to one per 800 ms.
        tvSpread.setOnClickListener(com.zalvodex.guorentong.greencollege.wxapi.ThrottledClickListener(
            tvSpread, 800, this
        ))
    }

    /**
     * The order detail is reloaded whenever the base class asks for it.
     */
    override fun loadOrderDetail() {
        super.loadOrderDetail()
        orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this,orderId))
    }

    /**
     * This registers the WeChat API and lets it inspect the launch intent, then reads orderID. It
     * then connects each ViewModel's success data to its handler; only the pay-method error
     * observer acts, and the others do nothing.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        orderId=intent.getStringExtra("orderID")
        payMethodViewModel.uiState.observeStates(this, this)
        payMethodViewModel.getSuccessLiveData().observe(this) { data ->
            if(data==null) return@observe

            // A response without payMethod falls back to 5, which hides the payment area.
            val method: Int = data.getData()?.data?.payMethod ?: 5
            updatePaymentMethodVisibility(method)

        }
        payMethodViewModel.getErrorLiveData().observe(this) { error ->
            hidePaymentViews(error)

        }

        orderDetailViewModel.uiState.observeStates(this, this)
        orderDetailViewModel.getSuccessLiveData().observe(this) { data ->

            handleOrderDetailResponse(data)

        }
        orderDetailViewModel.getErrorLiveData().observe(this) {
        }

        paymentConfigViewModel.uiState.observeStates(this, this)
        paymentConfigViewModel.getSuccessLiveData().observe(this) { data ->
            handlePaymentConfigResponse(data)


        }
        paymentConfigViewModel.getErrorLiveData().observe(this) {
        }

        payJumpUrlViewModel.uiState.observeStates(this, this)
        payJumpUrlViewModel.getSuccessLiveData().observe(this) { data ->
            handlePayJumpUrlResponse(data)


        }
        payJumpUrlViewModel.getErrorLiveData().observe(this) {
        }
        orderCheckViewModel.uiState.observeStates(this, this)
        orderCheckViewModel.getSuccessLiveData().observe(this) { data ->
            handleOrderCheckResponse(data)
        }
        orderCheckViewModel.getErrorLiveData().observe(this) {
        }
        payInfoViewModel.uiState.observeStates(this, this)
        payInfoViewModel.getSuccessLiveData().observe(this) { data ->
            handlePayInfoResponse(data)
        }
        payInfoViewModel.getErrorLiveData().observe(this) {
        }

    }

    /**
     * A new binding is made only when StringUtils reports the service isn't running; serviceBound
     * records whether bindService succeeded.
     */
    private fun startCountdownService(millisInFuture: Long, countDownInterval: Long) {
        if(!StringUtils.isServiceRunning(this, CountDownTimerService::class.java.name)){
            val intent =Intent(this,CountDownTimerService::class.java )
            intent.putExtra("totalMillSec",millisInFuture)
            intent.putExtra("countDownMillStep",countDownInterval)
            serviceBound = bindService(intent,countDownConnection, BIND_AUTO_CREATE)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // The handler is created on the main thread, so it uses the main looper and runs
        // handleMessage there.
        payHandler = PayResultHandler(this);
    }

    private var payHandler: PayResultHandler? = null



    private var serviceBound = false

    override fun onDestroy() {
        // unbindService throws for a connection that was never bound, so only this page's own
        // binding is undone.
        if (serviceBound) {
            unbindService(countDownConnection)

        }
        super.onDestroy()
        // This drops any Alipay results still queued, so handleMessage doesn't run for them after
        // destruction.
        payHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * WeChat returns to the running activity with a new intent; setIntent keeps getIntent current,
     * and handleIntent dispatches the response to onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {
    }

    /**
     * Any pay response, success or not, leads to a status check on the server rather than trusting
     * the SDK result.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            queryOrderStatus(orderId)
        }
    }

    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    override fun onResume() {
        super.onResume()
        // Re-checks the order on every return to this screen, such as coming back from WeChat,
        // Alipay or the jump-URL page, until a paid status has opened the result screen.
        if (!resultShown) queryOrderStatus(orderId)
    }


    /**
     * This receives the Alipay result map on the main thread. The SDK status is read, but the
     * order outcome comes only from the server check that follows.
     */
    class PayResultHandler(activity: WXPayEntryActivity) : Handler() {
        private val activity: WXPayEntryActivity

        init {
            this.activity = activity
        }

        override fun handleMessage(msg: Message) {
            if (msg.what == PAY_RESULT_MSG) {
                val resultObj = msg.obj as Map<String?, String?>
                val payResult = PayResult(resultObj)
                val resultInfo = payResult.result
                val resultStatus = payResult.resultStatus
                //该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                activity.queryOrderStatus(activity.orderId)

            }
        }
    }

    companion object{
        /**
         * The what value that marks Alipay result messages for PayResultHandler.
         */
        const val PAY_RESULT_MSG = 1
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag
}
