package com.zalvodex.guorentong.myapplication.openProject;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The open training projects: the list shows, a tap checks the project's entrance and opens its detail page. */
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
}
