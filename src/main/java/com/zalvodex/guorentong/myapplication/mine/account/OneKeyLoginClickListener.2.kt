/*
 * Listener for the one-key login icon; its onClick takes no action and records no analytics.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View

class OneKeyLoginClickListener(private val target: View, private val actionIntervalMillis: Long, private val activity: MobileLoginActivity) : View.OnClickListener {

    override fun onClick(v: View) {
    }
}
