/*
 * My orders: tabs over the order lists (all, unpaid, paid) and the invoice lists (invoiced, to
 * invoice). Each tab is a fragment created with its order tag (19 to 23); the tabs are lazy
 * fragments, which load when the pager marks them visible.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

class OrderActivity : CommonBaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            activity?.startActivity(Intent(activity, OrderActivity::class.java))
        }
    }

    private val titles = arrayOf("全部", "待支付", "已支付", "已开票", "待开票")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
    }

    override fun initData() {}

    override fun initView() {
        showTitleLayout(getString(R.string.my_orders))
        val fragments: List<Fragment> = listOf(
            OrderFragment.newInstance(19), OrderFragment.newInstance(20), OrderFragment.newInstance(21),
            BillFinishFragment.newInstance(22), BillNoStartFragment.newInstance(23)
        )
        val pager = findViewById<ViewPager>(R.id.vpOrder)
        pager.offscreenPageLimit = fragments.size
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<TabLayout>(R.id.tlOrder).setupWithViewPager(pager)
    }
}
