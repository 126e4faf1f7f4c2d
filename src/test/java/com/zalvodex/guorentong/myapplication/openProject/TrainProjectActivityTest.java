package com.zalvodex.guorentong.myapplication.openProject;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

/** The open training projects: the list shows, a tap checks the project's entrance and opens its detail page; a search narrows the list. */
@RunWith(RobolectricTestRunner.class)
public class TrainProjectActivityTest {
    @Test
    public void listsProjectsAndOpensOne() throws Exception {
        backend.BackendStandIn.start();
        TrainProjectActivity a = Robolectric.buildActivity(TrainProjectActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_lesson);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() >= 2;
        });
        // the title starts with the state tag (an image span)
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString().endsWith("骨干教师研修班"));

        list.getChildAt(1).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProjectDetailH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("602", next.getStringExtra("openProjectId"));
    }

    @Test
    public void searchesByKeyword() throws Exception {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
        TrainProjectActivity a = Robolectric.buildActivity(TrainProjectActivity.class).setup().get();
        a.findViewById(R.id.save_layout).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) s.findViewById(R.id.et_search)).setText("骨干");
        s.findViewById(R.id.tv_search).performClick();
        shadowOf(a).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        RecyclerView list = a.findViewById(R.id.rv_lesson);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() == 2 && ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().endsWith("骨干教师研修班"); // the course found and the footer
        });
    }
}
