/*
 * The paid order's result: the payment has gone through, with what was bought (a product of the
 * given commodity type, or an order of several items). "完成" closes it.
 * Extras: "dataID" (product or order id), "resultType" (1 product, 2 order), "dataType" (commodity
 * type: 0 course, 1 project, 2 studio, 3 party fee; -1 unknown), and from the single-product page
 * "openClassJumpTag" and "studioId".
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

class OrderResultActivity : CommonBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, id: String?, type: Int, commodityType: Int) {
            val intent = Intent(context, OrderResultActivity::class.java)
            intent.putExtra("dataID", id)
            intent.putExtra("resultType", type)
            intent.putExtra("dataType", commodityType)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_result)
    }

    override fun initData() {
    }

    override fun initView() {
        showTitleLayout(getString(R.string.pay_result))
        val commodity = when (intent.getIntExtra("dataType", -1)) {
            0 -> "课程"
            1 -> "项目"
            2 -> "工作室"
            3 -> "党费"
            else -> if (intent.getIntExtra("resultType", 1) == 2) "订单" else "商品"
        }
        findViewById<TextView>(R.id.tvOrderResult).text = getString(R.string.order_payed_success)
        findViewById<TextView>(R.id.tvOrderResultDesc).text = "$commodity：${intent.getStringExtra("dataID") ?: "--"}"
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tvOrderResultDone).setOnClickListener { finish() }
    }
}
