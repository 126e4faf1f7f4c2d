/*
 * Filter of the enrolment list: a project name and a year. "确定" returns result 9 with
 * "searchName" and "searchYear" (-1 for no year); "重置" clears both.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import java.util.Calendar

class ChooseFilterActivity : CommonBaseActivity() {

    companion object {
        /**
         * Sends the current filter in, a null year travels as -1, and request code 9 is what the
         * caller's onActivityResult receives.
         */
        fun start(activity: Activity, name: String?, year: Int?) {
            val intent = Intent(activity, ChooseFilterActivity::class.java)
            intent.putExtra("searchName", name)
            intent.putExtra("searchYear", year ?: -1)
            activity.startActivityForResult(intent, 9)
        }
    }

    private val yearList = mutableListOf<Int>()
    /**
     * -1 means no year chosen, and it is also what the result carries when none is picked.
     */
    private var selectedYear = -1
    private lateinit var mAdapter: ChooseFilterYearAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_filter)
    }

    /**
     * Must run before initView, which builds mAdapter from yearList and selectedYear.
     */
    override fun initData() {
        selectedYear = intent.getIntExtra("searchYear", -1)
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // i from 0 to 10 gives 11 years counting down from next year: for current year Y the list
        // is Y+1, Y, …, Y−9.
        for (i in 0..10) yearList.add(currentYear + 1 - i)
    }

    override fun initView() {
        showTitleLayout(getString(R.string.filter), showLine = false)
        findViewById<EditText>(R.id.etSearchName).setText(intent.getStringExtra("searchName"))
        // If the passed year is not in the list, such as -1, nothing is highlighted.
        mAdapter = ChooseFilterYearAdapter(this, yearList, selectedYear)
        findViewById<RecyclerView>(R.id.rvYear).apply {
            layoutManager = GridLayoutManager(this@ChooseFilterActivity, 4)
            adapter = mAdapter
        }
    }

    /**
     * Uses mAdapter, so initView must have run first.
     */
    override fun initListeners() {
        mAdapter.setOnItemClickListener { _, position ->
            mAdapter.setSelectedPosition(position)
            selectedYear = yearList[position]
        }
        findViewById<Button>(R.id.btnReset).setOnClickListener {
            findViewById<EditText>(R.id.etSearchName).setText("")
            selectedYear = -1
            // -1 clears the highlight, and the reset neither returns a result nor closes the
            // screen.
            mAdapter.setSelectedPosition(-1)
        }
        findViewById<Button>(R.id.btnFilter).setOnClickListener {
            val name = findViewById<EditText>(R.id.etSearchName).text.toString().trim()
            val data = Intent()
            // A blank name is trimmed to empty and sent as null, so the caller sees no name
            // filter.
            data.putExtra("searchName", name.ifEmpty { null })
            data.putExtra("searchYear", selectedYear)
            // Result code 9 is not RESULT_OK, so the caller must compare against 9.
            setResult(9, data)
            finish()
        }
    }
}
