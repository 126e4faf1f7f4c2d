package com.zalvodex.guorentong.myapplication.openLesson;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static android.os.Looper.getMainLooper;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study tab's open-course page: my courses in study show; a tap checks the course is on sale and opens its study page. */
@RunWith(RobolectricTestRunner.class)
public class MyOpenLessonFragmentTest {
    @Test
    public void listsMyCoursesAndStudiesOne() throws Exception {
        backend.BackendStandIn.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        User.getInstance().storeUserToken(host, "token-student01");
        MyOpenLessonFragment page = new MyOpenLessonFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.rv_lesson);
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // the list is shown 500 ms after it arrives
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() >= 2; // the course in study and the footer
        });
        assertEquals("教师信息技术应用能力提升", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OpenCourseStudyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("oc1", next.getStringExtra("openClassId"));

        OpenCourseStudyActivity study = Robolectric.buildActivity(OpenCourseStudyActivity.class, next).setup().get();
        TextView title = study.findViewById(R.id.tvTitle);
        waitFor(() -> title.getText().toString().equals("教师信息技术应用能力提升"));
    }
}
