/*
 * Lets the user pick one year from a four-column grid and returns it to the opener. initData
 * builds the year list, initView needs that list for the adapter, and initListeners needs the
 * adapter. They must run in that order, or a lateinit access throws. FilterClickListener sends the
 * year back under result code 15.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseFilterYearAdapter
import java.util.Calendar

class PartyFeeFilterActivity:CommonBaseActivity() {
    
    companion object{
        /**
         * Starts for result with request code 14 and a slide-in animation that the overridden
         * finish reverses.
         */
        fun start(context:Activity,searchYear:Int?=null){
            val starter = Intent(context, PartyFeeFilterActivity::class.java)
            starter.putExtra("searchYear",searchYear)
            context.startActivityForResult(starter,14)
            context.overridePendingTransition(R.anim.slide_in_from_right,R.anim.no_anim)
        }
    }

    lateinit var mAdapter: ChooseFilterYearAdapter //选择年份
    lateinit var yearList: MutableList<Int> //年份

    var selectedYear = -1 //选中的年份

    /**
     * Both are overwritten in initData from the calendar before any use.
     */
    var maxYear = 2021
    var currentYear = 2021

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_fee_filter)
    }

    override fun initListeners() {
        findViewById<Button>(R.id.btnFilter).setOnClickListener(FilterClickListener(findViewById<Button>(R.id.btnFilter),800L,this))
        mAdapter.setOnItemClickListener { view, position ->
            mAdapter.setSelectedPosition(position)
            // A tap moves the highlight and changes the year the filter button will return.
            selectedYear = yearList[position]
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim,R.anim.slide_out_to_right)
    }

    override fun initData() {
        // Gives -1 when the intent carries no year.
        selectedYear = intent.getIntExtra("searchYear",-1)
        currentYear = Calendar.getInstance().get(Calendar.YEAR)
        maxYear = currentYear + 5
        yearList = ArrayList()
        // 0..10 is inclusive, so there are 11 years in descending order. For current year Y, the
        // list runs from Y+5 down to Y-5.
        for (i in 0..10) {
            val year = maxYear - i
            yearList.add(year)
        }
    }

    override fun initView() {
        showTitleLayout(resources.getString(R.string.filter), showLine = false)
        val textListener = {}
        val layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rvYear).layoutManager = layoutManager
        mAdapter = ChooseFilterYearAdapter(this, yearList,selectedYear)
        findViewById<RecyclerView>(R.id.rvYear).adapter = mAdapter

        findViewById<Button>(R.id.btnFilter).isEnabled = true
    }
}
