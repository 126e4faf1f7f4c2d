/*
 * Supplies a ViewPager with a fixed list of fragments and a title for each page, both looked up by
 * the same position. The list passed in is kept as given, so its order sets the page order and its
 * size sets getCount.
 */
package com.zalvodex.guorentong.myapplication.study;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvodex.guorentong.myapplication.R;

import java.util.List;

public class StudyVpAdapter extends FragmentStatePagerAdapter {
    public Fragment currentFragment;
    public List<Fragment> fragments;
    public FragmentManager fragmentManager;
    public String[] pageTitles;

    public StudyVpAdapter(FragmentManager fragmentManager, List<Fragment> list, Context context) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = list;
        // Titles come from one of two string arrays. getPageTitle indexes the chosen array by page
        // position, so the array needs at least as many entries as the fragment list.
        if (TextUtils.equals("com.zalvodex.guorentong.bbmg", "com.zalvodex.guorentong.parentsnetschool")) {
            this.pageTitles = context.getResources().getStringArray(R.array.parents_net_school_study_title2);
        } else {
            this.pageTitles = context.getResources().getStringArray(R.array.study_title2);
        }
    }

    public Fragment getFragment(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.pageTitles[position];
    }
}
