/*
 * Builds OpenClassStudyActivity from an Intent that carries a course bean and a course-state bean
 * made by hand. Tests then check what the page shows and which activity each entry starts, against
 * BackendStandIn. The course id picks the backend case: 301 loads normally, 302's study period has
 * not begun, and 399 does not exist, so its state request fails. Three of the four tests use a
 * phone-sized qualifier, so rows and entries are laid out at phone width.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The open class page: its notices and minutes; the class entry opens the course's study page, the homework, exam
 * and discussion entries their pages; each checks the course's study period first.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenClassStudyActivityTest {
    @Before
    public void start() {
        backend.BackendStandIn.start();
        // Resetting the shared fast-click timestamp keeps the first tap of each test from being
        // dropped as a repeat.
        app.util.ClickUtils.lastClickTime = 0;
    }

    /**
     * Only courseId, publishState and openCourseName are set on the course, passed under
     * "myOpenClass" with the state under "myLessonState". The token is stored after setup and
     * before any tap.
     */
    private Activity open(String courseId) {
        MyOpenLessonListBean.DataBean course = new MyOpenLessonListBean.DataBean();
        course.courseId = courseId;
        course.publishState = 1;
        course.openCourseName = "教师信息技术应用能力提升";
        LessonStateBean.DataBean.CourseBean state = new LessonStateBean.DataBean.CourseBean();
        state.parentPublishState = 1; // as the course list gives it: published
        Intent intent = new Intent().putExtra("myOpenClass", course).putExtra("myLessonState", state);
        Activity page = Robolectric.buildActivity(OpenClassStudyActivity.class, intent).setup().get();
        User.getInstance().storeUserToken(page, "token-student01");
        return page;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void theEntriesOpenTheirPages() throws Exception {
        Activity page = open("301");
        // The class entry starts the study page directly, with openClassId set to the course id.
        page.findViewById(R.id.rl_class).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent study = shadowOf(page).getNextStartedActivity();
        assertEquals(OpenCourseStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("301", study.getStringExtra("openClassId"));

        // Each of the other three entries opens RequireConditionActivity, told apart only by the
        // openCLassEmptyTag extra: 8 for homework, 9 for exam and 10 for discussion, hence 8 + i.
        int[] entries = {R.id.rl_homework, R.id.rl_exam, R.id.rl_communication};
        for (int i = 0; i < entries.length; i++) {
            page.findViewById(entries[i]).performClick();
            // Each tap is checked through the period first, so the start is awaited with peek
            // before the Intent is taken.
            waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(RequireConditionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(8 + i, next.getIntExtra("openCLassEmptyTag", -1));
            // Each empty page is built from its own Intent, and the back arrow reaching a non-zero
            // width shows that it laid out at phone size.
            RequireConditionActivity empty = Robolectric.buildActivity(RequireConditionActivity.class, next).setup().get();
            waitFor(() -> ((android.view.ViewGroup) empty.findViewById(R.id.title_back)).getChildAt(0).getWidth() > 0); // the back arrow shows
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void showsItsNoticesAndMinutes() throws Exception {
        Activity page = open("301");
        RecyclerView notices = page.findViewById(R.id.rv_notice);
        TextView minutes = page.findViewById(R.id.tv_class_score);
        // The notice list and the minutes text load separately, so the wait needs both.
        waitFor(() -> notices.getChildCount() == 1 && minutes.getText().toString().startsWith("共20分钟"));
        // The row's width equal to the list's width shows the phone layout uses a single-column
        // list.
        assertEquals(notices.getWidth(), notices.getChildAt(0).getWidth()); // on a phone a notice spans the list
        assertEquals("第一章视频已更新", ((TextView) notices.getChildAt(0).findViewById(R.id.noticeBulletin_title)).getText().toString());
        notices.getChildAt(0).performClick();
        // The notice tap starts Html5CurrencyActivity at once, so no wait comes before the Intent
        // is taken.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Html5CurrencyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1", next.getStringExtra("noticeId"));
    }

    /** A course whose state fails to load keeps its failure view and 重新加载, which asks again. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void aFailedLoadKeepsItsRetry() throws Exception {
        Activity page = open("399"); // no such course: its state request fails
        View retry = page.findViewById(R.id.net_fresh);
        waitFor(retry::isShown);
        // Idling 500 ms runs any pending delayed hide of the loading view; the retry still showing
        // afterwards means that hide does not cover the failure view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // past the loader's delayed hide
        assertTrue(retry.isShown());
        retry.performClick();
        // Right after the tap the retry view is hidden, which shows a new request is under way.
        assertFalse(retry.isShown()); // loading again
    }

    @Test
    public void aCourseNotStartedYetSaysSo() throws Exception {
        Activity page = open("302"); // its study period has not begun
        // The exam entry checks the study period before opening anything, and for 302 it shows the
        // course_no_start text as a toast.
        page.findViewById(R.id.rl_exam).performClick();
        waitFor(() -> page.getString(R.string.course_no_start).equals(ShadowToast.getTextOfLatestToast()));
    }
}
