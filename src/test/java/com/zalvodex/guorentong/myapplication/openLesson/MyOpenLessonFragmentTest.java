/*
 * Runs MyOpenLessonFragment inside a bare FragmentActivity, with the student token stored and
 * BackendStandIn started before the fragment is added. Each test first waits in listShowing until
 * the top row carries the title it expects. It then taps a row, the state filter or a row's enrol
 * button, and checks either the Intent the host started or the list that follows. The state filter
 * is driven through the ListView in the latest popup window, picking positions 1 and 2.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static android.os.Looper.getMainLooper;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The study tab's open-course page: my courses in study show; a tap checks the course is on sale and opens its study
 * page; the state filter lists the courses of another state.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOpenLessonFragmentTest {
    private FragmentActivity host;
    private MyOpenLessonFragment page;

    @Before
    public void start() {
        backend.BackendStandIn.start();
        // The click timestamp is shared across tests, so resetting it lets the first tap in a test
        // get past the fast-click check.
        app.util.ClickUtils.lastClickTime = 0;
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment's lifecycle at once, so the token is stored before the
        // fragment is added.
        User.getInstance().storeUserToken(host, "token-student01");
        page = new MyOpenLessonFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    /** The list once it shows a course (and the footer) titled [title]. */
    private RecyclerView listShowing(String title) throws Exception {
        RecyclerView list = page.getView().findViewById(R.id.rv_lesson);
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // the list is shown 500 ms after it arrives
            // Without a real layout pass the RecyclerView creates no child rows, so it is measured
            // and laid out by hand at 1080 by 4000 pixels each time the looper is idled.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            // Two children means a course row plus the footer. The title check on child 0 keeps a
            // list that still shows the previous state's courses from counting.
            return list.getChildCount() >= 2
                    && ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().equals(title);
        });
        return list;
    }

    @Test
    public void listsMyCoursesAndStudiesOne() throws Exception {
        RecyclerView list = listShowing("教师信息技术应用能力提升");
        list.getChildAt(0).performClick();
        // The Intent is polled with peek, so the wait does not use it up; getNextStartedActivity
        // then takes it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OpenCourseStudyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("openClassId"));

        // The study page is built from that very Intent, which shows that its openClassId extra is
        // enough to load the course title.
        OpenCourseStudyActivity study = Robolectric.buildActivity(OpenCourseStudyActivity.class, next).setup().get();
        TextView title = study.findViewById(R.id.tvTitle);
        waitFor(() -> title.getText().toString().equals("教师信息技术应用能力提升"));
    }

    @Test
    public void filtersByStudyState() throws Exception {
        listShowing("教师信息技术应用能力提升");
        TextView state = page.getView().findViewById(R.id.tv_live_category);
        state.performClick();
        ListView states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Picking a state reloads the list with that state's courses; the first course of this
        // state is 班主任工作艺术.
        states.performItemClick(states, 1, 1); // 已过期
        listShowing("班主任工作艺术");
        assertEquals("已过期", state.getText().toString());
    }

    /** A finished course's 重新报名: its detail is checked, then its intro page opens. */
    @Test
    public void enrolsAgainInAFinishedCourse() throws Exception {
        listShowing("教师信息技术应用能力提升");
        page.getView().findViewById(R.id.tv_live_category).performClick();
        ListView states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        states.performItemClick(states, 2, 2); // 已完成
        // In the finished list the enrol button sits inside the row, so it is found on child 0 and
        // tapped rather than the row itself.
        listShowing("教育科研方法").getChildAt(0).findViewById(R.id.tv_enroll).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OpenCourseDescActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("303", next.getStringExtra("courseId"));
    }
}
