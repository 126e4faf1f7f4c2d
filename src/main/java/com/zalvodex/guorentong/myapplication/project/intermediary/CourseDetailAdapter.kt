package com.zalvodex.guorentong.myapplication.project.intermediary

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zalvodex.guorentong.myapplication.R

/**
 * Pages of a course study screen under a SlidingTabLayout. Tag 68 (project course) starts with the
 * menu and description tabs; any other tag starts with the one course tab, and its screen sets the
 * titles and fragments again once it knows which tabs it has.
 */
class CourseDetailAdapter(
    fm: FragmentManager,
    private var fragments: List<Fragment>,
    context: Context,
    tag: Int
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var titles: Array<String> = if (tag == 68) {
        arrayOf(context.getString(R.string.course_detail_tab_menu), context.getString(R.string.course_detail_tab_desc))
    } else {
        arrayOf(context.getString(R.string.course_detail_tab_course))
    }

    fun setTitles(titles: Array<String>) {
        this.titles = titles
    }

    fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments
        notifyDataSetChanged()
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles.getOrElse(position) { "" }
}
