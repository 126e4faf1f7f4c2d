/*
 * Builds the home tab: initView sets the title and places MainLiveFragment in its slot,
 * initListener routes the three entry views to onClick, and onClick starts the matching screen.
 * Screens are named by string rather than by class reference, so a moved or renamed activity shows
 * up only when its entry is tapped and startActivity cannot resolve it.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment;
import com.zalvodex.guorentong.myapplication.live.MainLiveFragment;

/**
 * The home tab (no login needed): entries to the live courses, the class study groups and the
 * open studios, above the home live-course module (MainLiveFragment).
 */
public class FirstPageFragment extends CommonBaseFragment implements View.OnClickListener {
    /**
     * Ends with a dot, so each name in onClick is relative to this package; for example
     * "live.LiveActivity" becomes the full class name.
     */
    private static final String PKG = "com.zalvodex.guorentong.myapplication.";

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_first_page;
    }

    @Override
    protected void initView() {
        ((TextView) findCachedView(R.id.tv_first_page_title)).setText(R.string.app_name);
        // On a recreate the child fragment manager restores the earlier MainLiveFragment itself,
        // so adding only when the slot is empty keeps a single copy.
        if (getChildFragmentManager().findFragmentById(R.id.fl_home_live) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_home_live, new MainLiveFragment()).commit();
        }
    }

    @Override
    protected void initListener() {
        findCachedView(R.id.tv_entry_live).setOnClickListener(this);
        findCachedView(R.id.tv_entry_talk_group).setOnClickListener(this);
        findCachedView(R.id.tv_entry_studio).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        String screen;
        if (v.getId() == R.id.tv_entry_live) {
            screen = "live.LiveActivity";
        } else if (v.getId() == R.id.tv_entry_talk_group) {
            screen = "firstPage.StudyTalkGroupActivity";
        } else {
            // Only three views use this listener, so this branch is the studio entry.
            screen = "studio.OpenStudioListActivity";
        }
        startActivity(new Intent().setClassName(requireContext(), PKG + screen));
    }
}
