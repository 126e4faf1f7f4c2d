/*
 * Hosts the party dues list as three PartyFeeListFragment pages in a tabbed ViewPager, all tied to
 * one selected year. The title bar's right view opens PartyFeeFilterActivity for a result. When
 * that screen returns result code 15, the new year is stored and posted as an EventMessage with
 * code 11. The same event is also posted when the activity starts or receives a new intent. The
 * pages get the year once at creation, and any later change reaches them only through those
 * events.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import app.util.EventBusUtils
import java.util.Calendar

class PartyFeeActivity:CommonBaseActivity() {

    companion object{
        /**
         * The flag is read in initView when the activity is first created, and in onNewIntent when
         * a running instance is reused.
         */
        fun start(context: Activity,jumpRefreshFlag:Boolean){
            val starter = Intent(context, PartyFeeActivity::class.java)
            starter.putExtra("jumpRefreshFlag",jumpRefreshFlag)
            context.startActivity(starter)
        }

        fun startDefault(context: Context) {
            val starter = Intent(context, PartyFeeActivity::class.java)
            context.startActivity(starter)
        }

    }

    lateinit var mPartyFeeListVpAdapter:PartyFeeListVpAdapter
    /**
     * Starts at the current calendar year and is passed to the filter screen as its preselected
     * year.
     */
    private var selectedYear = Calendar.getInstance().get(Calendar.YEAR) //选中的年份
    var jumpRefreshFlag = false //跳转刷新

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_fee)
    }

    override fun initListeners() {

    }

    override fun initData() {
    }

    override fun initView() {
        val title = this.resources.getString(R.string.party_fee_manager)
        val rightOne = LayoutInflater.from(this).inflate(R.layout.filter_click_view,null)
        showTitleLayout(title, showLine = false, rightView = rightOne) {
            PartyFeeFilterActivity.start(this,selectedYear) //跳转到筛选界面
        }
        jumpRefreshFlag = intent.getBooleanExtra("jumpRefreshFlag",false)
        //加入列表
        val bnbs = ArrayList<Fragment>()
        //将页面分别加入ViewPager中
        val toDoFragment = PartyFeeListFragment.newInstance(1, selectedYear)
        // Each page gets its own first argument (1, 2 or 3) and the year as it stands at creation.
        val finishFragment = PartyFeeListFragment.newInstance(2, selectedYear)
        val stopFragment = PartyFeeListFragment.newInstance(3, selectedYear)

        bnbs.add(toDoFragment)
        bnbs.add(finishFragment)
        bnbs.add(stopFragment)
        mPartyFeeListVpAdapter = PartyFeeListVpAdapter(supportFragmentManager,
            bnbs,this)
        // Further down, offscreenPageLimit is set to 3, which keeps all three pages alive rather
        // than destroying them when the user swipes away.
        findViewById<ViewPager>(R.id.vpPartyFeeList).adapter = mPartyFeeListVpAdapter
        //预加载缓存
        findViewById<ViewPager>(R.id.vpPartyFeeList).offscreenPageLimit = 3
        //绑定到TabLayout上
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.vpPartyFeeList))
        //默认显示的
        findViewById<ViewPager>(R.id.vpPartyFeeList).currentItem = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 15 with data counts. If the extra is missing, the year becomes -1.
        if(resultCode == 15 && data != null){
            selectedYear = data.getIntExtra("searchYear",-1)
            EventBusUtils.postSticky(EventMessage(11,selectedYear))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        jumpRefreshFlag = intent?.getBooleanExtra("jumpRefreshFlag",false) ?: false
        EventBusUtils.postSticky(EventMessage(11,selectedYear))
    }

    override fun onStart() {
        super.onStart()
        // Repeats the code 11 event with the current year on every start, whether or not a filter
        // result came back.
        EventBusUtils.post(EventMessage(11,selectedYear))
    }
}
