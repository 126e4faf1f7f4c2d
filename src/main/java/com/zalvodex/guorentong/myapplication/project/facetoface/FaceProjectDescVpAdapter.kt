/*
 * The pages of the face-to-face class home: one fragment per tab, titled from the list the
 * TabLayout shows. The fragment list is shared with the activity, which may remove a page and call
 * notifyDataSetChanged; POSITION_NONE lets the pager drop the removed page.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FaceProjectDescVpAdapter(
    fm: FragmentManager,
    private val fragments: MutableList<Fragment>,
    private val context: Context,
    private val titles: MutableList<String>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // Titles are paired with their fragments once, so a page removed later takes its title along.
    private val titleOf: Map<Fragment, String> = fragments.zip(titles).toMap()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getItemPosition(obj: Any): Int {
        val index = fragments.indexOf(obj)
        return if (index >= 0) index else POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence = titleOf[fragments[position]] ?: ""
}
