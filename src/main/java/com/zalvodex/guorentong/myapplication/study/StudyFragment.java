package com.zalvodex.guorentong.myapplication.study;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The study tab (login required): the user's projects, open lessons, live classes and studios,
 * one page each. A page sets {@link #studyType} when it becomes visible. It hosts the questionnaire
 * float ({@link QuestionnaireUtils}).
 */
public class StudyFragment extends BaseLoadingFragment {
    /** The visible study page: 58 projects, 59 open lessons, 0x4A live classes, 64 studios. */
    public static int studyType = 58;
    /** The pages, in the order of R.array.study_title2. */
    public static final String[] PAGES = {
            "com.zalvodex.guorentong.myapplication.project.ProjectListFragment",
            "com.zalvodex.guorentong.myapplication.openLesson.MyOpenLessonFragment",
            "com.zalvodex.guorentong.myapplication.live.LiveListFragment",
            "com.zalvodex.guorentong.myapplication.studio.MyStudioListFragment",
    };

    public ViewPager viewPager;
    public StudyVpAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleText.setText(R.string.study);
        titleBackLayout.setVisibility(android.view.View.GONE);
        FragmentFactory factory = getChildFragmentManager().getFragmentFactory();
        List<Fragment> pages = new ArrayList<>();
        for (String page : PAGES) {
            pages.add(factory.instantiate(requireContext().getClassLoader(), page));
        }
        viewPager = contentView.findViewById(R.id.vp_study);
        adapter = new StudyVpAdapter(getChildFragmentManager(), pages, requireContext());
        viewPager.setAdapter(adapter);
        ((TabLayout) contentView.findViewById(R.id.tl_study)).setupWithViewPager(viewPager);
        getLifecycle().addObserver(new FullLifecycleObserverAdapter(this, QuestionnaireUtils.Companion.getInstance()));
    }
}
