package com.zalvodex.guorentong.myapplication.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.huawei.hms.ml.scan.HmsScan
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

/**
 * The QR-code scanner screen (HMS Scan Kit's customised view), started for result 273 from the
 * mine tab; a decoded code goes back to MainActivity as an HmsScan under "scanResult".
 */
class DefinedActivity : CommonBaseActivity() {

    companion object {
        const val REQUEST_CODE_SCAN = 273

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, DefinedActivity::class.java), REQUEST_CODE_SCAN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_defined)
    }

    override fun initView() {
        showTitleLayout(getString(R.string.scan_title), true)
    }

    override fun initData() {
    }

    /** Called with the text of a decoded code: hands it back and closes the scanner. */
    fun onScanned(value: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("scanResult", HmsScan(value)))
        finish()
    }
}
