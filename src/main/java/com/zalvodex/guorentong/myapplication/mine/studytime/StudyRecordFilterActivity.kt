/*
 * Activity where the user picks a training year from the current year and the two before it, plus
 * optional start and end dates, then returns them to the caller. start() launches it for result
 * with request code 12 and passes the current choices under the same three extra keys it later
 * returns. initView restores those choices into the views. The year radio group and the date
 * pickers update trainYear and the date TextViews. The OK button reads the dates back from the
 * TextViews, rejects an end date before the start date, and returns result code 13.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import app.util.StringUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.formatDate
import app.util.parseToMillis
import java.util.Calendar

class StudyRecordFilterActivity : CommonBaseActivity() {
    /**
     * This is how many years trainYear lies before the current year. For example, a trainYear one
     * less than currentYear gives 1, which preselects rbLastYear.
     */
    private var yearOffset = 0
    /**
     * The default is overwritten by the intent extra in initView, and again by every radio
     * selection.
     */
    private var trainYear = Calendar.getInstance().get(Calendar.YEAR).toString()
    /**
     * Captured once when the activity is created, so the three radio tags stay fixed while it is
     * open.
     */
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * An empty string means no date bound was chosen, both here and in the returned result.
     */
    private var searchStartTime: String = ""
    private var searchEndTime: String = ""

    companion object {
        fun start(
            context: Activity,
            trainingiYear: String? = null,
            searchStartTime: String? = null,
            searchEndTime: String? = null
        ) {
            val intent = Intent(context, StudyRecordFilterActivity::class.java)
            intent.putExtra("searchStartTime", searchStartTime)
            intent.putExtra("searchEndTime", searchEndTime)
            intent.putExtra("trainYear", trainingiYear)
            // The caller should match request code 12 and the result code 13 that the OK button
            // sets.
            context.startActivityForResult(intent, 12)
            // Slides in from the right, mirrored by the slide-out in finish().
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_record_filter)
    }

    override fun initView() {
        // The extra must be a numeric year string, because toInt() is applied to it on the next
        // line.
        trainYear = intent.getStringExtra("trainYear") ?: Calendar.getInstance().get(Calendar.YEAR).toString()
        yearOffset = currentYear - trainYear.toInt()
        searchStartTime = intent.getStringExtra("searchStartTime") ?: ""
        searchEndTime = intent.getStringExtra("searchEndTime") ?: ""
        findViewById<TextView>(R.id.tvStartTimeValue).text = searchStartTime
        findViewById<TextView>(R.id.tvEndTimeValue).text = searchEndTime
        showTitleLayout(resources.getString(R.string.filter), showLine = false, showShadow = true)
        // Offsets outside 0..2, such as a future year or one three or more years back, leave no
        // button checked. trainYear keeps the passed value until the user picks one.
        when (yearOffset) {
            0 -> findViewById<RadioGroup>(R.id.rgYear).check(findViewById<RadioButton>(R.id.rbCurrentYear).id)
            1 -> findViewById<RadioGroup>(R.id.rgYear).check(findViewById<RadioButton>(R.id.rbLastYear).id)
            2 -> findViewById<RadioGroup>(R.id.rgYear).check(findViewById<RadioButton>(R.id.rbYearBeforeLast).id)
            else -> {}
        }
        // The tags carry the year strings that the change listener copies into trainYear. The
        // preselection above runs before the listener is attached, so it does not go through the
        // listener.
        findViewById<RadioButton>(R.id.rbCurrentYear).tag = (currentYear).toString()
        findViewById<RadioButton>(R.id.rbLastYear).tag = (currentYear - 1).toString()
        findViewById<RadioButton>(R.id.rbYearBeforeLast).tag = (currentYear - 2).toString()
        findViewById<RadioGroup>(R.id.rgYear)
            .setOnCheckedChangeListener { group, checkedId ->
                if (checkedId == findViewById<RadioButton>(R.id.rbCurrentYear).id) {
                    trainYear = findViewById<RadioButton>(R.id.rbCurrentYear).tag.toString()
                } else if (checkedId == findViewById<RadioButton>(R.id.rbLastYear).id) {
                    trainYear = findViewById<RadioButton>(R.id.rbLastYear).tag.toString()
                } else if (checkedId == findViewById<RadioButton>(R.id.rbYearBeforeLast).id) {
                    trainYear = findViewById<RadioButton>(R.id.rbYearBeforeLast).tag.toString()
                }
                // Reports the selection to Sensors Data analytics after trainYear is updated.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
            }
    }


    override fun initListeners() {
        // Both date fields open the same picker, and it writes the chosen date straight into the
        // tapped TextView.
        findViewById<TextView>(R.id.tvStartTimeValue).setDebouncedClickListener(800L) {
            showTimePicker(it)
        }
        findViewById<TextView>(R.id.tvEndTimeValue).setDebouncedClickListener(800L) {
            showTimePicker(it)
        }
        findViewById<Button>(R.id.btnOK).setDebouncedClickListener(800L) {
            // The dates are read from the TextViews rather than the fields, because the picker
            // writes only to the views.
            searchStartTime = findViewById<TextView>(R.id.tvStartTimeValue).text.toString()
            searchEndTime = findViewById<TextView>(R.id.tvEndTimeValue).text.toString()
            //判断开始时间大于结束时间
            val startTime =
                if (searchStartTime.isNotEmpty()) {
                    parseToMillis(searchStartTime)
                } else -1L
            val endTime =
                if (searchEndTime.isNotEmpty()) {
                    parseToMillis(searchEndTime)
                } else -1L
            // Equal start and end times pass. An end earlier than the start shows a toast and
            // keeps the screen open.
            if (searchStartTime.isNotEmpty() && searchEndTime.isNotEmpty() && endTime < startTime) {
                StringUtils.showToast(this, "开始时间不得大于结束时间")
                return@setDebouncedClickListener
            }
            val intent = Intent()
            intent.putExtra("searchStartTime", searchStartTime)
            intent.putExtra("searchEndTime", searchEndTime)
            intent.putExtra("trainYear", trainYear)
            // Returns result code 13 with the same keys start() used, with empty strings for dates
            // that were not set.
            setResult(13, intent)
            finish()
        }
    }

    // Runs block only if the view was not clicked within the last interval ms; checkable views always pass
    private fun <T : View> T.setDebouncedClickListener(interval: Long, block: (T) -> Unit) {
        // Captured so that the listener works on the typed receiver, which is also what block
        // receives.
        val target = this
        target.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // The timestamp is stored only when block runs, so ignored taps do not extend the
                // window. With an 800 ms interval, taps 500 ms apart run block only on the first.
                if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
                    target.setLastClickTime(currentTimeMillis)
                    block(target)
                }
                // Tracking runs on every click, even when the debounce drops it.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    /**
     * Builds a year, month and day picker: the first three type flags are on and hour, minute and
     * second are off. It always opens at today, not at the date already in the field.
     */
    private fun showTimePicker(view: View) {
        val pvTime = TimePickerBuilder(this) { date, _ ->//选中事件回调
            (view as TextView).text = date.formatDate()
        }.setType(booleanArrayOf(true, true, true, false, false, false)).build()
        pvTime.setDate(Calendar.getInstance())
        pvTime.show()
    }

    override fun initData() {
    }

    /**
     * Pairs with the slide-in in start(), so the screen leaves to the right.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

}
