package com.zalvodex.guorentong.myapplication.openLesson;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The open-course catalog: courses list; a suspended one is refused, another opens its intro page; a search narrows the list. */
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

    @Test
    public void searchesByKeyword() throws Exception {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
        TrainLessonActivity a = Robolectric.buildActivity(TrainLessonActivity.class).setup().get();
        a.findViewById(R.id.save_layout).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) s.findViewById(R.id.et_search)).setText("班主任");
        s.findViewById(R.id.tv_search).performClick();
        shadowOf(a).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        RecyclerView list = a.findViewById(R.id.rv_lesson);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() == 2 && ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().endsWith("班主任工作艺术"); // the course found and the footer
        });
    }
}
