package com.zalvodex.guorentong.myapplication.util.live

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The pages of the live room under the video: document, chat and Q&A, with their tab titles. */
class LivePageFragmentAdapter(
    fm: FragmentManager,
    private val fragments: ArrayList<Fragment>,
    private val context: Context
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val titles = arrayOf("文档", "聊天", "问答")

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles.getOrElse(position) { "" }
}
