/*
 * Opens the party-life records (a web page of the unit's party organisation) from the party
 * screen, at most once per interval.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.view.View
import android.widget.Checkable
import app.project.ProjectJumper.MODE_DEFAULT
import app.project.ProjectJumper.openWebPage
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class PartyLifeClickListener(private val view: View, private val intervalMillis: Long, private val activity: PartyActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - view.getLastClickTime() > intervalMillis || view is Checkable) {
            view.setLastClickTime(now)
            openWebPage(activity, ApiUrls.getInstance().partyLifeUrl(activity), "党组织生活", MODE_DEFAULT)
        }
    }
}
