package com.zalvodex.guorentong.myapplication.openLesson;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An open course's study page: its lesson menu, minutes and requirement tab. */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseStudyActivityTest {
    private Activity host;

    @Before
    public void start() {
        backend.BackendStandIn.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        User.getInstance().storeUserToken(host, "token-student01");
    }

    private OpenCourseStudyActivity open(String id) {
        OpenCourseStudyActivity.launch(host, id);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(OpenCourseStudyActivity.class, intent).setup().get();
    }

    private static boolean shows(RecyclerView list, int children) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount() >= children;
    }

    @Test
    public void showsTheLessonsMinutesAndRequirement() throws Exception {
        OpenCourseStudyActivity page = open("301");
        View menu = page.getFragmentCourseMenu().getView();
        RecyclerView list = menu.findViewById(R.id.rv_lesson_menu);
        TextView minutes = menu.findViewById(R.id.tvMinutes);
        waitFor(() -> shows(list, 3) && minutes.getText().toString().equals("课程时长20分钟,已完成0分钟"));

        // the requirement tab (the teacher set one)
        waitFor(() -> page.getCourseDetailAdapter().getCount() == 2);
        assertEquals("要求与学情", page.getCourseDetailAdapter().getPageTitle(1));
        ((ViewPager) page.findViewById(R.id.vp)).setCurrentItem(1);
        waitFor(() -> page.getRequireFragment().getView() != null);
        TextView hours = page.getRequireFragment().getView().findViewById(R.id.tvRequireHour);
        waitFor(() -> hours.getText().toString().equals("课程总学时:2学时"));
    }
}
