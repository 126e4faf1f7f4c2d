/*
 * Pages of a project's description screen: the project introduction and its sub-projects.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * With this behavior only the page on screen reaches the resumed state, and the others stop at
 * started.
 */
class ChooseDescVpAdapter(fm: FragmentManager, private val fragments: List<Fragment>, context: Context) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val titles = arrayOf("项目介绍", "项目报名")

    /**
     * The page count follows the fragment list, not the titles.
     */
    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * Positions past the two titles get an empty title, so a third fragment's tab shows no text.
     */
    override fun getPageTitle(position: Int): CharSequence = titles.getOrElse(position) { "" }
}
