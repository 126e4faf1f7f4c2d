package com.zalvodex.guorentong.myapplication.openLesson;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The open-course catalog: courses list; a suspended one is refused, another opens its intro page. */
@RunWith(RobolectricTestRunner.class)
public class TrainLessonActivityTest {
    @Test
    public void listsCoursesAndOpensOne() throws Exception {
        backend.BackendStandIn.start();
        TrainLessonActivity a = Robolectric.buildActivity(TrainLessonActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_lesson);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() >= 2;
        });
        assertEquals("班主任工作艺术", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(1).performClick();
        waitFor(() -> "该项目已停课".equals(ShadowToast.getTextOfLatestToast()));

        Thread.sleep(700); // a second tap within 600 ms is ignored
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OpenCourseDescActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("courseId"));
    }
}
