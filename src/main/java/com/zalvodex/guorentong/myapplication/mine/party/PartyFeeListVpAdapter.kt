/*
 * Pages of the party-fee screen: to pay, paid, owed.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PartyFeeListVpAdapter(fm: FragmentManager, private val fragments: List<Fragment>, context: Context) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * getPageTitle indexes this array by position, so the fragments list must hold its pages in
     * this order, at most three.
     */
    private val titles = arrayOf("待缴", "已缴", "欠缴")

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
