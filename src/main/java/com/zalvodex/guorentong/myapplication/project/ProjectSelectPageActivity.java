/*
 * Lets the user pick a project from four tabs of the same list fragment, each filtered by a state
 * value (-1 for all, then 1, 0 and 2), shown in a ViewPager under a sliding tab strip. A non-empty
 * "hotPorject" intent extra changes the title and puts every fragment into detail mode. When a
 * fragment item is picked outside detail mode, the fragment sends a "PROJECT_CLICKED" broadcast.
 * The receiver registered in init takes the serialized Project from it, returns it with result
 * code 2 and finishes the activity. onCreate must read hotProject before setupViews builds the
 * adapter, and onDestroy unregisters the receiver.
 */
package com.zalvodex.guorentong.myapplication.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;

import app.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectSelectPageActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.sl_tab)
    public SlidingTabLayout mSlTab;
    @BindView(R.id.main_vp)
    public ViewPager mMainVp;

    @BindView(R.id.title_back)
    public View back_View;

    @BindView(R.id.title_name)
    public TextView titleName;

    @BindView(R.id.split)
    public View mSplit;
    @BindView(R.id.project_select)
    public View project_Selected_View;
    /**
     * Loaded from R.array.live_title and indexed by getPageTitle, so the array needs at least four
     * entries to match getCount.
     */
    public String[] pageTitles;
    public ProjectPagerAdapter pagerAdapter;
    public int tabIndex;
    /**
     * Overwritten in onCreate and may become null when the extra is absent; TextUtils.isEmpty
     * treats null as empty, so the checks below still pick the non-detail path.
     */
    public String hotProject = "";
    /**
     * The activity itself, used both to register and to unregister the receiver so the two calls
     * go through the same context.
     */
    public Context context11;
    /**
     * These four fields are filled by the adapter constructor; each name matches the state later
     * passed to setState.
     */
    public ProjectSelectPageFragment fragmentAll = null;
    public ProjectSelectPageFragment fragmentState1 = null;
    public ProjectSelectPageFragment fragmentState0 = null;
    public ProjectSelectPageFragment fragmentState2 = null;


    /**
     * Holds the four fragments in a fixed order (all, state 1, state 0, state 2), and that order
     * is the tab order.
     */
    public class ProjectPagerAdapter extends FragmentStatePagerAdapter {
        public List<BaseFragment> fragments = new ArrayList();

        public ProjectPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentAll = new ProjectSelectPageFragment();
            fragmentState1 = new ProjectSelectPageFragment();
            fragmentState0 = new ProjectSelectPageFragment();
            fragmentState2 = new ProjectSelectPageFragment();
            if (fragmentAll != null) {
                fragmentAll.setState(-1);
                // detailMode is copied once, when the adapter is built, so hotProject must already
                // hold its final value at that point.
                fragmentAll.detailMode = !TextUtils.isEmpty(hotProject);
            }
            if (fragmentState1 != null) {
                fragmentState1.setState(1);
                fragmentState1.detailMode = !TextUtils.isEmpty(hotProject);
            }
            if (fragmentState0 != null) {
                fragmentState0.setState(0);
                fragmentState0.detailMode = !TextUtils.isEmpty(hotProject);
            }
            if (fragmentState2 != null) {
                fragmentState2.setState(2);
                fragmentState2.detailMode = !TextUtils.isEmpty(hotProject);
            }

            fragments.add(fragmentAll);
            fragments.add(fragmentState1);
            fragments.add(fragmentState0);
            fragments.add(fragmentState2);

        }


        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and recreate it, which onRestoreInstanceState relies on.
            return POSITION_NONE;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            // Fixed at 4 to match the four fragments added in the constructor; getItem would go
            // out of bounds if these ever differed.
            return 4;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.project_select_activity_layout;
    }



    /**
     * Registers with the same permission string the fragment passes to sendBroadcast, so the
     * selection broadcast is matched on both sides.
     */
    private void init() {

        //创建广播接收器
        projectReceiver = new ProjectClickReceiver();
        //创建意图过滤器
        IntentFilter intentFilter = new IntentFilter();
        //添加动作，动作为字符串
        intentFilter.addAction("PROJECT_CLICKED");
        //注册广播接收器
        context11.registerReceiver(projectReceiver, intentFilter, "broadcast.permission", null);
    }

    public void setupViews() {
        if (!TextUtils.isEmpty(hotProject)) {
            titleName.setText(R.string.project_name);
        } else {
            titleName.setText(R.string.my_project);
        }
        back_View.setOnClickListener(this);
        pagerAdapter = new ProjectPagerAdapter(getSupportFragmentManager());
        mMainVp.setAdapter(pagerAdapter);
        // With a limit of 3, the current page plus three neighbours stay alive, so all four
        // fragments keep their loaded lists when tabs switch.
        mMainVp.setOffscreenPageLimit(3);
        // The tab strip takes its labels from the adapter's getPageTitle, so the adapter must be
        // set on the pager first.
        this.mSlTab.setViewPager(this.mMainVp);
        this.mMainVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public class ProjectClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // The project is passed back unchanged; if the extra is missing, a null project is
            // returned under the same key.
            Project project = (Project) intent.getSerializableExtra("project");
            Intent returnIntent = new Intent();
            returnIntent.putExtra("project", project);
            // The caller receives result code 2 with the chosen project under the "project" extra.
            ProjectSelectPageActivity.this.setResult(2,returnIntent);
            finish();
        }
    }

    public ProjectClickReceiver projectReceiver;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A click that comes too soon after the previous one is tracked for analytics but
        // otherwise ignored.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.title_back) {//返回
            finish();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context11 = this;
        // The key is spelled "hotPorject" and must match the key the launching code uses.
        hotProject = getIntent().getStringExtra("hotPorject");
        pageTitles = getResources().getStringArray(R.array.live_title);
        setupViews();
        // The receiver is registered only after the views and fragments exist.
        init();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the value stored under "type" by onSaveInstanceState, then rebuilds the title
            // and pager through setupViews.
            hotProject = savedInstanceState.getString("type");
            pageTitles = getResources().getStringArray(R.array.live_title);
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            if (mSlTab != null) {
                mSlTab.setCurrentTab(0);
            }
            setupViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type", hotProject);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (projectReceiver != null) {
            // Setting projectReceiver to null afterwards means a second pass through here does not
            // unregister again.
            context11.unregisterReceiver(projectReceiver);
            projectReceiver = null;
        }
        super.onDestroy();
    }

}
