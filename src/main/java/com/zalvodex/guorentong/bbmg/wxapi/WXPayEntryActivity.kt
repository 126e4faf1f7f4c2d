/*
 * Runs the checkout page for one order and also receives WeChat Pay results, because
 * api.handleIntent hands WeChat callbacks to onReq and onResp. initData reads the order id from
 * the intent and attaches observers to six view models. A order-detail response stores the order,
 * draws it, starts a countdown and requests the tenant's payment configuration, which fills
 * mAdapter. Picking an item sets selectedPayType, and the pay button then asks for WeChat or
 * Alipay pay info, or for a jump URL for other types. After WeChat, Alipay or any resume,
 * checkOrderStatus asks the server for the status, and handleOrderCheck opens OrderResultActivity
 * at most once, guarded by resultShown.
 */
package com.zalvodex.guorentong.bbmg.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.format.DateUtils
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
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pay.PayResult
import app.util.SpanUtils
import app.util.ApiUrls
import app.util.JsonUtil
import app.util.LogUtils
import app.util.StringUtils
import app.util.TimeFormatUtils

class WXPayEntryActivity: CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Created and registered in initData. onNewIntent calls handleIntent on it, so that path needs
     * initData to have run first, or the lateinit access throws.
     */
    private lateinit var api: IWXAPI

    /**
     * Read from the "orderID" extra in initData and put into the detail, pay-info and order-check
     * URLs. While it is null, checkOrderStatus returns at once and initView requests no detail.
     */
    private var orderId:String? = null
    /**
     * orderNo and tenantId are copied from each order-detail response. A null tenantId skips the
     * payment-config request, and the pay button then sends nothing for WeChat or Alipay.
     */
    private var orderNo :String? = null
    private var tenantId:String? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: PayConfigAdapter
    /**
     * Also read by OrderListClickListener, so the goods sheet shows the list from the latest
     * detail response.
     */
    private var orderDetail: OrderDetailResponseOrder? = null
    /**
     * The values 0 and 1 are compared with the payforType of the chosen config item and also
     * passed as the pay-type argument of the pay-info requests. selectedPayType stays -1 until an
     * item is picked, and the pay button routes any value from 2 upward to the jump-URL request.
     */
    private var payTypeWechat = 0//微信
    private var selectedPayType = -1//选中的支付方式
    private val payTypeAlipay = 1//支付宝
    /**
     * Set by showOrderInfo: 1 when the order has exactly one product and 3 when it has more.
     */
    private var commodityLayoutType = 1
    /**
     * Created in onCreate and cleared in onDestroy. It carries the Alipay result from the worker
     * thread back to this activity.
     */
    private var payHandler: PayResultHandler? = null

    // 定义消息类型常量
    companion object {
        /**
         * PayResultHandler reacts only to messages with this what value.
         */
        private const val MSG_PAY_RESULT = 1
    }

    /**
     * Each view model is built lazily on first use with NewInstanceFactory and scoped to this
     * activity, so every later access returns the same instance and the same LiveData.
     */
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


    /**
     * A null response does nothing. A missing data, nested data or payMethod becomes 5, which
     * matches no case, so the payment area is hidden.
     */
    private fun handlePayMethodResponse(response: PayMethodResponseBean?) {
        response ?: return
        //payMethod支付方式 支付方式 1. 微信和支付宝 2. 微信 3. 支付宝 4. 微信和支付宝 其他:无
        val payMethod = response.data?.data?.payMethod ?: 5
        updatePaymentMethodVisibility(payMethod)
    }

    /**
     * Codes 1 and 4 both show the WeChat and Alipay rows, 2 shows only WeChat and 3 shows only
     * Alipay. Any other code hides the pay button and the whole method container, which also hides
     * the rows inside it.
     */
    private fun updatePaymentMethodVisibility(payMethod: Int) {
        when (payMethod) {
            1, 4 -> {
                // 显示微信和支付宝
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                // 显示仅微信
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
            }
            3 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                // 显示仅支付宝
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }
            else -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
                // 隐藏所有支付方式
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
            }
        }
    }

    /**
     * Each response replaces orderDetail, orderNo and tenantId, then redraws the order. The
     * remaining time is the server's endTime minus its newTime, so the device clock is not used.
     * For example, 1,000,000 minus 940,000 gives 60,000, which startCountDown runs in one-second
     * steps as one minute. If either time is null, no countdown starts.
     */
    private fun handleOrderDetail(response: OrderDetailResponseBean?) {
        response ?: return
        val order = response.data?.order
        orderDetail = order
        orderNo = order?.orderNo
        tenantId = orderDetail?.tenantId
        showOrderInfo(orderDetail)
        //endTime结束时间  newTime当前时间
        val endTime = orderDetail?.endTime
        val newTime = orderDetail?.newTime
        if (endTime != null && newTime != null) {
            startCountDown(endTime - newTime)
        }
        // Runs on every detail response, so a reload via loadOrderDetail also requests the payment
        // config again.
        tenantId?.let { paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this),it) }
    }

    /**
     * Hides the fixed WeChat and Alipay rows and lists the config items in mAdapter instead. This
     * needs initView to have created mAdapter. Its visibility changes and those of
     * updatePaymentMethodVisibility overwrite each other, so whichever response arrives last
     * decides what is shown. An empty or missing list hides the pay button and the method area.
     */
    private fun handlePaymentConfig(response: PaymentConfigResponseBean?) {
        response ?: return
        val list = response.data?.data.orEmpty()
        if (list.isEmpty()){
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
            findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
            findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
            mAdapter.setData(list.toList())
        }
    }

    /**
     * A null URL opens nothing. Otherwise the URL opens in OtherPayActivity with the title "支付".
     */
    private fun handlePayJumpUrl(response: PayJumpUrlResponseBean?) {
        response ?: return
        val jumpUrl = response.data.data
        if (jumpUrl != null) {
            OtherPayActivity.start(this,jumpUrl,"支付")
        }
    }

    /**
     * msg 0 means the payload p can be used. The route is chosen from selectedPayType as it is
     * when the response arrives, not when the request was sent. WeChat needs a non-null p, while
     * Alipay is handed p even when it is null. Every other code shows a toast. Codes that are not
     * listed, such as 6, get the generic data-error toast.
     */
    private fun handlePayInfo(response: PayInfoResponseBean?) {
        response ?: return
        val data = response.data
        when(data.msg){
            0 ->{
                val p = data.p
                when(selectedPayType){
                    payTypeWechat->{
                        if (p!=null){
                            payWechat(p)
                        }

                    }
                    payTypeAlipay->{
                        payAlipayAsync(p)
                    }
                    else->{
                        //其他支付方式占位
                    }
                }
            }
            1 ->{
                StringUtils.showToast(this,getString(R.string.goods_undercarriage_delete))
            }
            2 ->{
                StringUtils.showToast(this,getString(R.string.enroll_time_end))
            }
            3 ->{
                StringUtils.showToast(this,getString(R.string.enroll_people_num_max))
            }
            4 ->{
                StringUtils.showToast(this,getString(R.string.project_joined_in))
            }
            5 ->{
                StringUtils.showToast(this,getString(R.string.course_joined_in))
            }
            7 ->{
                StringUtils.showToast(this,"订单已过期自动关闭")
            }
            8 ->{
                StringUtils.showToast(this,getString(R.string.order_invalid))
            }
            9 ->{
                StringUtils.showToast(this,getString(R.string.enroll_time_not_start))
            }
            10 ->{
                StringUtils.showToast(this,getString(R.string.enroll_not_open))
            }
            11 ->{
                StringUtils.showToast(this,getString(R.string.order_payed_success))
            }
            12 ->{
                StringUtils.showToast(this,"订单已失效或不存在")
            }
            13 ->{
                StringUtils.showToast(this,getString(R.string.no_org_student))
            }
            14 ->{
                StringUtils.showToast(this,getString(R.string.thing_end))
            }
            15 ->{
                StringUtils.showToast(this,"部分商品已失效")
            }
            16 ->{
                StringUtils.showToast(this,"全部商品已失效")
            }
            17 ->{
                StringUtils.showToast(this,"非同一机构商品")
            }
            18 ->{
                StringUtils.showToast(this,"订单已取消")
            }
            98 ->{
                StringUtils.showToast(this,"该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            }
            99 ->{
                StringUtils.showToast(this,"不支持该支付方式")
            }
            else ->{
                StringUtils.showToast(this,getString(R.string.data_error))
            }
        }
    }

    /**
     * Called from onResume, onResp and PayResultHandler. The server's answer, not the result
     * reported by the SDK, decides what the page does next.
     */
    private fun checkOrderStatus(orderId: String?) {
        orderId ?: return
        orderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().orderCheckUrl(this), orderId)
    }

    private fun handleOrderCheck(response: OrderCheckResponseBean?) {
        //status 为 0 时停留原界面 1、2 跳转支付结果界面 3 提示订单已失效
        response ?: return
        // Once the result page has been opened, later check responses are dropped, so a check that
        // was already under way cannot open a second result page.
        if (resultShown) return
        // Status 0, and any status with no case here, leaves the page as it is. Status 3 only
        // shows a toast, so it does not set resultShown.
        val status = response.data.status
        when(status){
            0 ->{

            }

            1 ->{
                resultShown = true
                startActivity(Intent(this,OrderResultActivity::class.java))
            }
            2 ->{
                resultShown = true
                startActivity(Intent(this,OrderResultActivity::class.java))
            }
            3 ->{
                StringUtils.showToast(this,getString(R.string.order_invalid))
            }
        }
    }


    /**
     * Requests the order detail again with the current orderId. Its response goes through
     * handleOrderDetail again, which restarts the countdown display and the config request.
     */
    override fun loadOrderDetail() {
        val orderDetailUrl = ApiUrls.getInstance().getOrderDetailUrl(this,orderId)
        orderDetailViewModel.requestOrderDetail(orderDetailUrl)
    }

    /**
     * Uses mAdapter, so initView must have run before this.
     */
    override fun initListeners() {
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int) {// 处理点击事件
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:" + position + "被点击")
                // A null item clears the choice to -1, which the pay button treats as nothing
                // selected, and marks the selection with an empty id.
                selectedPayType = data?.payforType ?: -1
                mAdapter.setSelected(data?.id ?: "", position)
            }
        })
        // Payment is allowed only while timerFinished is false. WeChat is checked for installation
        // before any request is sent, and Alipay is requested with type 1.
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener {
            if (!timerFinished) {
                LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")
                if (selectedPayType == payTypeWechat) {
                    if (StringUtils.isWeChatInstalled(this)) {
                        tenantId?.let { payInfoViewModel.requestWechatPayInfo(ApiUrls.getInstance().getPayInfoUrl(this,orderId),0,it,"WECHAT_APP_ID_PLACEHOLDER") }
                    } else {
                        StringUtils.showToast(this, getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == payTypeAlipay) {
                    tenantId?.let { payInfoViewModel.requestPayInfo(ApiUrls.getInstance().getPayInfoUrl(this,orderId),1,it) }
                } else if (selectedPayType in 2 until Int.MAX_VALUE){
                    //其他支付方式
                    LogUtils.e("WXPayEntryActivity", "其他支付："+selectedPayType)
                    // This branch covers types from 2 up to Int.MAX_VALUE minus one, because until
                    // excludes the upper bound. A null orderId or orderNo is sent as an empty
                    // string.
                    payJumpUrlViewModel.requestPayJumpUrl(ApiUrls.getInstance().getPayJumpUrlUrl(this),orderId?:"",orderNo?:"")
                } else {
                    StringUtils.showToast(this,"请选择支付方式")
                }
            } else {
                StringUtils.showToast(this,"订单已过期自动关闭")
            }
        }
        // Clicks on the goods summary are throttled to one per 800 ms.
        val tvSpread = findViewById<TextView>(R.id.tvSpread)
        tvSpread.setOnClickListener(OrderListClickListener(tvSpread,800,this))
    }

    /**
     * The last accepted click time is stored on the view passed to the constructor, not on the
     * clicked view v. With debounceMillis 800, clicks at 10,000 and 10,500 ms let only the first
     * through, because 500 is not above 800, while a click at 10,900 passes. Views that implement
     * Checkable are never throttled.
     */
    class OrderListClickListener(private val view:View,private val debounceMillis:Long,private val activity: WXPayEntryActivity):View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = view.getLastClickTime()

            //如果时间差小于节流时间 则忽略本次请求 否则将当前时间设置为最后一次请求时间
            if (currentTime - lastClickTime > debounceMillis || view is Checkable){//当前控件是否实现了Checkable接口

                view.setLastClickTime(currentTime)
                val tvSpread = view as TextView
                //获取订单商品列表
                val list = activity.orderDetail?.orderList
                // A null list opens no sheet. An empty list is still shown.
                if (list != null) {
                    activity.showCommodityBottomSheet(list)
                }
            }
        }
    }

    /**
     * Holds the result of bindService, so onDestroy unbinds only a binding that actually
     * succeeded.
     */
    private var serviceBound = false

    override fun onDestroy() {
        // unbindService throws for a connection that was never bound, so only this page's own
        // binding is undone.
        if (serviceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Drops any queued Alipay result, so PayResultHandler cannot start an order check after
        // the activity is destroyed.
        payHandler?.removeCallbacksAndMessages(null)
    }


    /**
     * The sheet is shown with the tag "Dialog" on supportFragmentManager.
     */
    private fun showCommodityBottomSheet(list: List<OrderDetailResponseOrderX>) {
        val bottomSheet = OrderCommodityBottomSheetDialogFragment.newInstance(list)
        bottomSheet.show(supportFragmentManager,"Dialog")
    }

    /**
     * One product uses the single-product layout, and two or more use the horizontal logo list. A
     * null order or an empty list calls showEmptyState and leaves the summary texts unchanged. For
     * three products, the count reads "商品：3件" with "3" highlighted. A null salePrice is shown as
     * "0.00", and a null orderNo as "--".
     */
    private fun showOrderInfo(order: OrderDetailResponseOrder?) {
        val productList = order?.orderList
        if (!productList.isNullOrEmpty()){
            val productNum = productList.size
            when{
                productNum == 1 ->{
                    commodityLayoutType = 1
                    findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.GONE
                    showSingleCommodity(productList[0])
                }
                else ->{
                    commodityLayoutType = 3
                    findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.VISIBLE
                    showMultiCommodities(productList)
                }
            }
            findViewById<TextView>(R.id.tvCommodityNum).text = SpanUtils.highlight( "商品：${productNum}件",resources.getColor(R.color.color_3e7efe),productNum.toString())
            findViewById<TextView>(R.id.tvPayableAmount).text = SpanUtils.highlight("支付金额：￥${order?.salePrice?:"0.00"}",resources.getColor(R.color.color_ff3200),"￥${order?.salePrice?:"0.00"}")
            findViewById<TextView>(R.id.tvPayableAmountValue).text = "￥${order?.salePrice?:"0.00"}"
            findViewById<TextView>(R.id.tvOrderId).text = "订单号：${order?.orderNo?:"--"}"
        } else {
            showEmptyState()
        }

    }



    /**
     * handleIntent on the launch intent passes a WeChat result that started this activity to
     * onResp. A payMethod error hides the payment views, while errors from the other five view
     * models are observed but ignored. orderId is read here, so URLs built before this get a null
     * id.
     */
    override fun initData() {
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER")
        api.handleIntent(intent,this)
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER")
        orderId = intent.getStringExtra("orderID")
        payMethodViewModel.uiState.observeStates(this, this)
        payMethodViewModel.getSuccessLiveData().observe(this) {
            handlePayMethodResponse(it)
        }
        payMethodViewModel.getErrorLiveData().observe(this) {
            hidePaymentViews(it)
        }
        orderDetailViewModel.uiState.observeStates(this, this)
        orderDetailViewModel.getSuccessLiveData().observe(this) {
            handleOrderDetail(it)
        }
        orderDetailViewModel.getErrorLiveData().observe(this) {
        }
        paymentConfigViewModel.uiState.observeStates(this, this)
        paymentConfigViewModel.getSuccessLiveData().observe(this) {
            handlePaymentConfig(it)
        }
        paymentConfigViewModel.getErrorLiveData().observe(this) {
        }
        payJumpUrlViewModel.uiState.observeStates(this, this)
        payJumpUrlViewModel.getSuccessLiveData().observe(this) {
            handlePayJumpUrl(it)
        }
        payJumpUrlViewModel.getErrorLiveData().observe(this) {
        }
        orderCheckViewModel.uiState.observeStates(this, this)
        orderCheckViewModel.getSuccessLiveData().observe(this) {
            handleOrderCheck(it)
        }
        orderCheckViewModel.getErrorLiveData().observe(this) {
        }
        payInfoViewModel.uiState.observeStates(this, this)
        payInfoViewModel.getSuccessLiveData().observe(this) {
            handlePayInfo(it)
        }
        payInfoViewModel.getErrorLiveData().observe(this) {
        }
    }

    /**
     * The product type chooses the image source, and whether and how the validity line is shown. A
     * null productName is shown as empty text.
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleCommodity(commodity: OrderDetailResponseOrderX) {
        val name = commodity.productName ?: ""
        //商品类型 0 课程，1 项目 2 系列课 3 党费
        val productType = commodity.productType
        val salePrice = commodity.salePrice
        //studyTimeConfig 学习时长配置 0 永久有效   1 有效时长 2 有限时间
        val studyTimeConfig = commodity.studyTimeConfig
        val logo = commodity.logo
        val daysExpire = commodity.daysExpire
        when(productType){
            //课程样式
            0 ->{
                // A null logo is passed to the image loader as "--".
                ImageLoader.getInstance().loadImage(this,logo?:"--",findViewById<ImageView>(R.id.ivCommodity),0)
                findViewById<TextView>(R.id.tvCommodityName).text = name
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                when(studyTimeConfig){
                    0 ->{
                        findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_long_time)
                    }

                    1 ->{
                        // The study_time_days resource is used as a format pattern, with
                        // daysExpire as its argument.
                        findViewById<TextView>(R.id.tvValidPeriod).setText("${resources.getString(R.string.study_time_days)}".format(daysExpire))
                    }

                    2 ->{
                        // A range written "A~B" is shown as "A至B". A null daysExpire adds nothing.
                        findViewById<TextView>(R.id.tvValidPeriod).setText("${resources.getString(R.string.study_time_colon)}"+(daysExpire?.replace("~","至") ?: ""))
                    }
                    else ->{
                        findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_known)
                    }
                }
            }
            //项目样式
            1 ->{
                ImageLoader.getInstance().loadImage(this,logo?:"--",findViewById<ImageView>(R.id.ivCommodity),1)
                findViewById<TextView>(R.id.tvCommodityName).text = name
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                // Uses the same "~" to "至" replacement as the time-limited course case, and shows
                // only the label when daysExpire is null.
                findViewById<TextView>(R.id.tvValidPeriod).text = "项目时间：" + (daysExpire?.replace("~", "至") ?: "")
            }
            //党费样式
            3 -> {
                // Party-fee items use a bundled drawable and ignore logo.
                ImageLoader.getInstance().loadResImage(this, R.drawable.party_fee_default,findViewById<ImageView>(R.id.ivCommodity))
                findViewById<TextView>(R.id.tvCommodityName).text = name
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
            //系列课样式
            2->{
                ImageLoader.getInstance().loadImage(this,logo?:"--",findViewById<ImageView>(R.id.ivCommodity),6)
                findViewById<TextView>(R.id.tvCommodityName).text = name
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
            //未匹配到产品 赋一个默认值
            else->{
                ImageLoader.getInstance().loadImage(this,logo?:"--",findViewById<ImageView>(R.id.ivCommodity),0)
                findViewById<TextView>(R.id.tvCommodityName).text = name
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    /**
     * Each call installs a new horizontal layout manager and a new adapter over a copy of the
     * list.
     */
    private fun showMultiCommodities(list: List<OrderDetailResponseOrderX>) {
        findViewById<RecyclerView>(R.id.rvCommodity).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        val adapter = CommodityLogoHAdapter(this, list.toList())
        findViewById<RecyclerView>(R.id.rvCommodity).adapter = adapter
    }

    /**
     * Keeps the payment area and pay button hidden until a config or pay-method response shows
     * them. It creates mAdapter with an empty list, which initListeners and handlePaymentConfig
     * need.
     */
    override fun initView() {
        showTitleLayout("结算")
        if (orderId != null) {
            orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this,orderId))
        }
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
        mAdapter = PayConfigAdapter(this, listOf<PaymentConfigDataX>().toList())
        findViewById<RecyclerView>(R.id.rvPay).adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).layoutManager = linearLayoutManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // Handler() with no Looper binds to the looper of the creating thread. Built here on the
        // main thread, it runs handleMessage where views may be touched.
        payHandler = PayResultHandler(this)
    }

    /**
     * setIntent makes later getIntent calls return the new intent, and handleIntent passes a
     * WeChat result carried by it to onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        api.handleIntent(intent,this)
    }

    override fun onReq(baseReq: BaseReq?) {

    }

    /**
     * Only pay-type responses trigger a check. The response code is not read, and the order status
     * comes from the server.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    // Set when a paid status opens OrderResultActivity; later resumes then skip the check, and a
    // check already under way opens nothing more.
    private var resultShown = false

    /**
     * Returning from WeChat, Alipay or OtherPayActivity also lands here, so each return checks the
     * order unless the result page was already opened.
     */
    override fun onResume() {
        super.onResume()
        //与 handleOrderCheck 一块判断是跳转支付结果 还是继续显示
        if (!resultShown) checkOrderStatus(orderId)
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result returns
     * through payHandler.
     */
    private fun payAlipayAsync(orderInfo: String?) {
        Thread(Runnable { this@WXPayEntryActivity.payAlipay(orderInfo) }).start()
    }

    /**
     * Runs on the worker thread. The result map becomes message.obj, and a null payHandler drops
     * the result.
     */
    private fun payAlipay(orderInfo: String?) {
        val alipay = PayTask(this)
        val result = alipay.payV2(orderInfo, true)

        val message = Message()
        message.what = MSG_PAY_RESULT
        message.obj = result
        payHandler?.sendMessage(message)
    }

    // 支付宝支付结果回到主线程后重新查询订单状态
    class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {

        /**
         * The map is parsed with PayResult, but the next step is always the server order check,
         * whatever status the SDK reported.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PAY_RESULT) {
                val result = msg.obj as Map<String?, String?>
                // 使用支付结果解析器处理返回数据
                val payResult = PayResult(result)
                payResult.getResult()
                payResult.getResultStatus()
                activity.checkOrderStatus(activity.orderId)
            }
        }
    }

    /**
     * SOURCE retention discards the annotation at compile time, so it has no effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * p is JSON that JsonUtil turns into WxPayDataBean. Its fields are copied into PayReq, with
     * packageX becoming packageValue. sendReq opens WeChat, and the outcome comes back through
     * handleIntent to onResp.
     */
    private fun payWechat(p: String?) {
        val wxPayData = JsonUtil.fromJson(p, WxPayDataBean::class.java)
        val request = PayReq()
        request.appId = "WECHAT_APP_ID_PLACEHOLDER"
        request.partnerId = wxPayData.partnerid
        request.prepayId = wxPayData.prepayid
        request.timeStamp = wxPayData.timestamp
        request.packageValue = wxPayData.packageX
        request.sign = wxPayData.sign
        request.extData = "app data"
        request.nonceStr = wxPayData.noncestr
        api.sendReq(request)
    }

    /**
     * A null error leaves the views as they are. Any non-null message hides the method area and
     * the pay button.
     */
    private fun hidePaymentViews(error: String?) {
        error ?: return
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
    }

    /**
     * Written only by the countdown listener. While it is false, the pay button proceeds. It stays
     * false when no countdown was bound, for example when endTime is not after newTime.
     */
    private var timerFinished:Boolean = false // 倒计时完成标志
    private var countDownService:CountDownTimerService? = null //倒计时服务
    /**
     * The listener ignores ticks once the activity is finishing or destroyed. When the countdown
     * finishes, the title shows 00:00:00 and the button gets a different background. Before that,
     * each tick keeps the active background and refreshes the title.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.CountDownBinder).getService()
            countDownService?.setOnCountDownListener { time, finished ->
                if (this@WXPayEntryActivity.isFinishing || this@WXPayEntryActivity.isDestroyed) {
                    return@setOnCountDownListener
                }
                timerFinished = finished
                if (finished) {
                    baseTitleTv.text = SpanUtils.highlight("结算 00:00:00", resources.getColor(R.color.color_ff3200),"00:00:00")
                    val btnPay = findViewById<LoadingButton>(R.id.loadingButtonPay)
                    btnPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663b70ff))
                    LogUtils.e("倒计时结束", "-----------")
                } else {
                    val btnPay = findViewById<LoadingButton>(R.id.loadingButtonPay)
                    btnPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                    refreshCountDownText(time)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    /**
     * Resets the title and enables the button first. A positive time binds the timer service with
     * a one-second step and shows the first value at once, without waiting for a tick. A time of
     * zero or less only changes the button background and starts no timer.
     */
    private fun startCountDown(time:Long){
        baseTitleTv.text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        if(time>0){
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            bindCountDownService(time,DateUtils.SECOND_IN_MILLIS)
            refreshCountDownText(time)
        }else{
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }

    /**
     * Adds 500 ms before formatting, so 59,600 ms is formatted as 60,100 ms. With a formatter that
     * drops fractions of a second, this rounds to the nearest second. The highlighted text set
     * last replaces the plain text set just before it.
     */
    private fun refreshCountDownText(time:Long){
        val countDownText = TimeFormatUtils.formatTime(time+500)
        baseTitleTv.text = countDownText
        baseTitleTv.apply {
            text = SpanUtils.highlight("结算 $countDownText", resources.getColor(R.color.color_ff3200),countDownText)
        }
    }

    /**
     * Total and step are passed as intent extras, and BIND_AUTO_CREATE creates the service if
     * needed. When the service is already running, no binding is made here, so serviceBound keeps
     * its value and this page gets no ticks from that service.
     */
    private fun bindCountDownService(totalMillSec:Long,countDownMillStep:Long){
        // The service is bound only when it is not already running. A second order-detail
        // response, for example from loadOrderDetail, therefore does not bind it twice.
        if(!StringUtils.isServiceRunning(this, CountDownTimerService::class.java.name)){
            val intent = Intent(this,CountDownTimerService::class.java).apply {
                putExtra("totalMillSec",totalMillSec)
                putExtra("countDownMillStep",countDownMillStep)
            }
            serviceBound = bindService(intent,serviceConnection, BIND_AUTO_CREATE)
        }
    }


}
