/*
 * The message centre opened from the personal centre's bell: one row for the system messages
 * (with the unread count the personal centre already loaded) and one for the to-do items.
 */
package com.zalvodex.guorentong.myapplication.mine.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseData

class NoticeActivity : CommonBaseActivity() {

    companion object {
        /**
         * The bean travels in the intent under systemMessageData, the same key initView reads with
         * getSerializableExtra, so the two strings must match; passing null just opens the screen
         * with no count.
         */
        fun start(activity: Activity, data: SystemMessageNoReadResponseData?) {
            val intent = Intent(activity, NoticeActivity::class.java)
            intent.putExtra("systemMessageData", data)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)
    }

    override fun initData() {
    }

    override fun initView() {
        showTitleLayout(getString(R.string.notice_title), showLine = false)
        val data = intent.getSerializableExtra("systemMessageData") as SystemMessageNoReadResponseData?
        val count = data?.count ?: 0
        findViewById<TextView>(R.id.tvSystemMessageCount).apply {
            visibility = if (count > 0) View.VISIBLE else View.GONE
            text = count.toString()
        }
    }

    override fun initListeners() {
        findViewById<View>(R.id.clSystemMessage).setOnClickListener {
            // The badge is hidden as soon as the row is tapped, before the list screen opens and
            // without any request here to mark messages read.
            findViewById<TextView>(R.id.tvSystemMessageCount).visibility = View.GONE
            SystemMessageListActivity.start(this)
        }
        // The to-do row opens its list without touching the badge, which counts only system
        // messages.
        findViewById<View>(R.id.clTodo).setOnClickListener { TodoListActivity.start(this) }
    }
}
