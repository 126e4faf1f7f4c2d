/*
 * Shows the details of one invoice. The screen reads the invoiceId extra, builds the request URL
 * through ApiUrls and asks BillDescViewModel to fetch it. Each result the view model emits is
 * passed to bindBillDesc, which fills the text views and the order list. The lifecycle order
 * matters: initView reads invoiceId, and initData sets it. If initView ran first, reading the
 * lateinit field would throw.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseBean
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.BillDescViewModel

import app.util.ApiUrls

import kotlinx.android.synthetic.main.activity_bill_desc.*

/**
 * 账单详情
 */
class BillDescActivity : CommonBaseActivity() {

    private lateinit var billOrderAdapter: BillOrderAdapter
    // Set only in initView and reused by loadOrderDetail, so a reload before initView would throw
    // UninitializedPropertyAccessException.
    private lateinit var url: String
    private lateinit var invoiceId: String

    // Created lazily on first access; NewInstanceFactory needs BillDescViewModel to have a
    // no-argument constructor.
    private val mBillDescViewModel: BillDescViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(BillDescViewModel::class.java)
    }

    // Re-requests the same URL that initView built, so a reload fetches the same invoice.
    override fun loadOrderDetail() {
        super.loadOrderDetail()
        mBillDescViewModel.requestBillDesc(url)
    }

    override fun initData() {
        val emptyStr = getString(R.string.empty_str)
        // A missing or null extra becomes an empty string, so the URL is still built.
        invoiceId = intent.getStringExtra("invoiceId") ?: ""
        mBillDescViewModel.uiState.observeStates(this, this)
        // Every emission rebinds all fields; emptyStr is looked up once and reused as the
        // placeholder for blank values.
        mBillDescViewModel.result.observe(this, Observer { bill ->
            bindBillDesc(this, emptyStr, bill)
        })
        mBillDescViewModel.message.observe(this, Observer {
        })
    }

    override fun initView() {
        showTitleLayout(
            title = resources.getString(R.string.bill_info),
            showBack = true,
            showLine = false
        )

        // Starts empty so bindBillDesc can fill it later; it must exist before the first result
        // arrives.
        billOrderAdapter = BillOrderAdapter(this, mutableListOf())
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = billOrderAdapter
        url = ApiUrls.getInstance().getBillDescUrl(this, invoiceId)
        mBillDescViewModel.requestBillDesc(url)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_desc)
    }

    override fun initListeners() {}

    companion object {
        /**
         * 启动入口
         */
        fun start(context: Activity, invoiceId: String? = null) {
            val intent = Intent(context, BillDescActivity::class.java)
            intent.putExtra("invoiceId", invoiceId)
            context.startActivity(intent)
        }

        /**
         * Takes the activity explicitly because it lives in the companion object. A null bill or a
         * null data or invoiceDetailsVo returns early and leaves every view as it was.
         */
        private fun bindBillDesc(activity: BillDescActivity, emptyStr: String, bill: BillDescResponseBean?) {
            if (bill == null) {
                return
            }

            val billDescResultBean = bill.data
            val billDescBean = billDescResultBean?.invoiceDetailsVo ?: return

            val amount = activity.tvBillPriceValue
            // A blank amount shows the placeholder; otherwise the yuan sign is prefixed, so
            // "12.50" becomes "￥12.50".
            amount.text = if (billDescBean.amount.isNullOrBlank())
                emptyStr else "￥" + billDescBean.amount

            val invoiceType = billDescBean.invoiceType

            // Only type 1 counts as an organisation and shows the unit fields; null or any other
            // value, such as 2, is shown as personal with the group hidden.
            if (invoiceType == null || invoiceType != 1) {
                activity.tvCategoryValue.text = "个人或事业单位"
                activity.groupUnit.visibility = View.GONE
            } else {
                activity.tvCategoryValue.text = "单位"
                activity.groupUnit.visibility = View.VISIBLE

                val tvTaxNumValue = activity.tvTaxNumValue
                tvTaxNumValue.text = if (billDescBean.orgCode.isNullOrBlank())
                    emptyStr else billDescBean.orgCode

                val tvAddressValue = activity.tvAddressValue
                tvAddressValue.text = if (billDescBean.orgAddress.isNullOrBlank())
                    emptyStr else billDescBean.orgAddress

                val tvBankValue = activity.tvBankValue
                tvBankValue.text = if (billDescBean.bankName.isNullOrBlank())
                    emptyStr else billDescBean.bankName

                val tvAccountValue = activity.tvAccountValue
                tvAccountValue.text = if (billDescBean.bankCard.isNullOrBlank())
                    emptyStr else billDescBean.bankCard

                val tvPhoneValue = activity.tvPhoneValue
                tvPhoneValue.text = if (billDescBean.orgPhone.isNullOrBlank())
                    emptyStr else billDescBean.orgPhone
            }

            val tvEmailValue = activity.tvEmailValue
            tvEmailValue.text = if (billDescBean.email.isNullOrBlank())
                emptyStr else billDescBean.email

            val invoiceStatus = billDescBean.invoiceStatus

            // Status 1 shows orange "applying"; 2 and 3 both show green "issued", but 3 hides
            // clBaseInfo. Any other value, null included, shows red "failed" and leaves
            // clBaseInfo's visibility unchanged.
            if (invoiceStatus == 1) {
                activity.tvBillStateValue.text = "申请中"
                activity.tvBillStateValue.setTextColor(activity.resources.getColor(R.color.color_ff8c00))
                activity.clBaseInfo.visibility = View.VISIBLE
            } else if (invoiceStatus == 2) {
                activity.tvBillStateValue.text = "已开票"
                activity.tvBillStateValue.setTextColor(activity.resources.getColor(R.color.color_08cc15))
                activity.clBaseInfo.visibility = View.VISIBLE
            } else if (invoiceStatus == 3) {
                activity.tvBillStateValue.text = "已开票"
                activity.tvBillStateValue.setTextColor(activity.resources.getColor(R.color.color_08cc15))
                activity.clBaseInfo.visibility = View.GONE
            } else {
                activity.tvBillStateValue.text = "开票失败"
                activity.tvBillStateValue.setTextColor(activity.resources.getColor(R.color.color_ff3200))
            }

            // Unlike the other fields, the title has no placeholder fallback.
            activity.tvBillTitleValue.text = billDescBean.invoiceTitle
            val adapter = activity.billOrderAdapter
            // The list is copied into a mutable list; when it is missing, null is passed to
            // setData.
            adapter.setData(bill.data?.billDescOrdersDetailList?.toMutableList())
        }
    }
}
