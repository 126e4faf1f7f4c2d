/*
 * Opens the party-fee (membership dues) screen from the party screen, at most once per interval.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class MembershipDuesClickListener(private val view: View, private val intervalMillis: Long, private val activity: PartyActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - view.getLastClickTime() > intervalMillis || view is Checkable) {
            view.setLastClickTime(now)
            PartyFeeActivity.start(activity, false)
        }
    }
}
