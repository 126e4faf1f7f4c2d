package com.zalvodex.guorentong.myapplication.openLesson;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

/** The open class page's homework, exam and discussion entries: each checks the course's study period first. */
@RunWith(RobolectricTestRunner.class)
public class OpenClassStudyActivityTest {
    @Before
    public void start() {
        backend.BackendStandIn.start();
    }

    private Activity open(String courseId) {
        MyOpenLessonListBean.DataBean course = new MyOpenLessonListBean.DataBean();
        course.courseId = courseId;
        course.publishState = 1;
        course.openCourseName = "教师信息技术应用能力提升";
        Intent intent = new Intent().putExtra("myOpenClass", course)
                .putExtra("myLessonState", new LessonStateBean.DataBean.CourseBean());
        Activity page = Robolectric.buildActivity(OpenClassStudyActivity.class, intent).setup().get();
        User.getInstance().storeUserToken(page, "token-student01");
        return page;
    }

    @Test
    public void theEntriesOpenTheirPages() throws Exception {
        Activity page = open("301");
        int[] entries = {R.id.rl_homework, R.id.rl_exam, R.id.rl_communication};
        for (int i = 0; i < entries.length; i++) {
            page.findViewById(entries[i]).performClick();
            waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(RequireConditionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(8 + i, next.getIntExtra("openCLassEmptyTag", -1));
        }
    }

    @Test
    public void aCourseNotStartedYetSaysSo() throws Exception {
        Activity page = open("302"); // its study period has not begun
        page.findViewById(R.id.rl_exam).performClick();
        waitFor(() -> page.getString(R.string.course_no_start).equals(ShadowToast.getTextOfLatestToast()));
    }
}
